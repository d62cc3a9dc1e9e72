/*
 * A LinearLayout login form. After inflation it fills in the last successful login phone and sends
 * clicks to the protocol screen (register), the forgot-password screen, or the login callback.
 * Login passes the phone, password and a device number to LoginCallBack only when the password
 * check passes. onSizeChanged hides the head picture while the view is shorter than before, and
 * onLayout stretches the content block to the view's width.
 */
package com.evvirio.mph.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.component.ActivityFrogetPassWord;
import com.evvirio.mph.component.ActivityProtocol;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;

import java.util.HashMap;

public class UILogin extends LinearLayout implements View.OnClickListener {

    ImageView mHeadPic;

    EditText mPhoneNumber;

    EditText mPW;

    Button mLogin;

    TextView mForgetPW;

    TextView mRegister;

    LinearLayout mAllcontent;

    LoginCallBack mLoginCallBack;

    boolean first = true;

    Context mContext;

    Resources mRes;

    public interface LoginCallBack {
        void login(HashMap<String, String> params);
    }

    /**
     * Leaves mContext and mRes null; only the attribute constructor sets them.
     */
    public UILogin(Context context) {
        super(context, null);
    }

    public UILogin(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mRes = mContext.getResources();
    }

    /**
     * Must be called before the login button is pressed, because onClick calls mLoginCallBack
     * without a null check.
     */
    public void setCallBack(LoginCallBack loginCallBack) {
        this.mLoginCallBack = loginCallBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 高度变小时（如软键盘弹出）隐藏头像
        if(oldh <= h){
            mHeadPic.setVisibility(View.VISIBLE);
        }else{
            mHeadPic.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Raises the minimum width only when it differs, so repeated layout passes do not set it
        // again.
        if (mAllcontent.getMinimumWidth() != getWidth())
            mAllcontent.setMinimumWidth(getWidth());//设置下限宽度
        // The raw width is passed as a MeasureSpec, which reads as UNSPECIFIED mode with that
        // size, and the 0 height spec is UNSPECIFIED as well, so the content reports its natural
        // height.
        mAllcontent.measure(getWidth(), 0);//只测量宽度即可
        mAllcontent.getLayoutParams().width = getWidth();
        mAllcontent.getLayoutParams().height = mAllcontent.getMeasuredHeight();//获取测量高度
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeadPic = (ImageView) findViewById(R.id.login_head_pic);
        mPhoneNumber = (EditText) findViewById(R.id.login_phone_number);
        mPW = (EditText) findViewById(R.id.login_pw);
        mLogin = (Button) findViewById(R.id.login_login_button);
        mRegister = (TextView) findViewById(R.id.login_register_button);
        mForgetPW = (TextView) findViewById(R.id.login_fpw_button);
        mAllcontent = (LinearLayout) findViewById(R.id.allcontent);

        mLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mForgetPW.setOnClickListener(this);
        // Fills in the phone number of the last successful login, taken from
        // Util.getLoginSuccessLast.
        String loginUserLast = Util.getLoginSuccessLast(mContext);
        mPhoneNumber.setText(loginUserLast);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_register_button:
                // Register first opens the protocol screen rather than a sign-up form.
                mContext.startActivity(new Intent(mContext, ActivityProtocol.class));
                break;

            case R.id.login_fpw_button:
                mContext.startActivity(new Intent(mContext, ActivityFrogetPassWord.class));
                break;
            case R.id.login_login_button:
                if (check())
                    mLoginCallBack.login(generateLoginParams());
                break;

            default:
                break;
        }

    }

    private HashMap<String, String> generateLoginParams() {
        String Phone = mPhoneNumber.getText().toString();
        String pw = mPW.getText().toString();
        // A device number from Util.getSoleNum is sent along with the phone and password.
        String number = Util.getSoleNum(mContext);
        
        return UtilHttpRequest.generateParamasLogin(Phone, pw, number);
    }

    /**
     * Only the password length is validated before login; the phone field is sent as typed.
     */
    public Boolean check() {
        return checkPW();
    }

    private Boolean checkPhoneNumber() {
        Boolean b = null;
        String phoneNumber = mPhoneNumber.getText().toString();
        if (phoneNumber != null && phoneNumber.length() >= mRes.getInteger(R.integer.phone_length2)) {
            b = true;
        } else {
            Toast.makeText(mContext, mRes.getString(R.string.toast_error_phone_number_error), Toast.LENGTH_SHORT)
                    .show();
            b = false;
        }
        return b;
    }

    private Boolean checkPW() {
        Boolean b = null;
        String pw = mPW.getText().toString();
        // The minimum length comes from the same pw_min_length resource as the reset form, so both
        // screens apply the same rule.
        if (pw != null && pw.length() >= mRes.getInteger(R.integer.pw_min_length)) {
            b = true;
        } else {
            Toast.makeText(mContext, mRes.getString(R.string.toast_error_pw_format_error), Toast.LENGTH_SHORT).show();
            b = false;
        }
        return b;
    }

}
