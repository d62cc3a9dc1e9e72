/*
 * A LinearLayout form for resetting a password. When the finish button is pressed, check validates
 * the phone length, the new password with its confirmation, and the verification-code length in
 * that order. resetPW then sends an updatePassword request through UtilHttpRequest, and the reply
 * comes back to MyHandler. A return code of 0 opens the login screen and closes the host activity;
 * a return code of 1 shows the mapped error text. The timer button reads the phone number through
 * the StructTimerButton1.CallBack methods that this form implements.
 */
package com.evvirio.mph.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.component.ActivityLogin;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.widget.StructTimerButton1;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.HashMap;

public class UIForgetPassWord extends LinearLayout implements View.OnClickListener, StructTimerButton1.CallBack {

    // 电话号码
    EditText mPhoneNumber;

    EditText mPW;

    EditText mPWag;

    // 验证码
    EditText mVerifyCode;

    // 获取验证码的按钮
    StructTimerButton1 mGetVerifyButton;

    Button mFinishButton;

    Context mContext;

    private Resources res;

    private MyHandler mHandler;

    /**
     * Leaves mContext, mHandler and res null; only the attribute constructor prepares them.
     */
    public UIForgetPassWord(Context context) {
        super(context, null);
    }

    public UIForgetPassWord(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // A Handler made with no arguments binds to the Looper of the thread that builds this
        // view, so replies are handled on that thread.
        mHandler = new MyHandler();
        res = mContext.getResources();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPhoneNumber = (EditText) findViewById(R.id.fw_password_phone_number);
        mVerifyCode = (EditText) findViewById(R.id.fw_password_verify_code);
        mPW = (EditText) findViewById(R.id.fw_password_new_pw);
        mPWag = (EditText) findViewById(R.id.fw_password_new_ag);
        mFinishButton = (Button) findViewById(R.id.fw_password_new_finish_button);
        mGetVerifyButton = (StructTimerButton1) findViewById(R.id.fw_password_get_verify_code_button);

        // Registers this form as the timer button's callback, so the button can call
        // getPhoneNumber when a code is requested.
        mGetVerifyButton.setCallBack(this);

        mFinishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fw_password_new_finish_button:
                // The request is sent only when all the input checks pass.
                if (check())
                    resetPW();
                break;

            default:
                break;
        }

    }

    /**
     * mContext must be both an ActivityBasic and a ManagerCallBack, because it is cast to each for
     * the request. The reply is tagged with WHAT_MODIFY_PW so MyHandler can route it.
     */
    private void resetPW() {
        String id = UtilHttpRequest.getAppID();
        String phoneNumber = mPhoneNumber.getText().toString();
        String pw = mPW.getText().toString();
        String verifyCode = mVerifyCode.getText().toString();
        HashMap<String, String> map = UtilHttpRequest.generateParamasResetPW(id, phoneNumber, pw, verifyCode);
        UtilHttpRequest.executeRequest((ActivityBasic) mContext,
                "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "updatePassword", map,
                (ManagerCallBack) mContext, mHandler, MyHandler.WHAT_MODIFY_PW, true);

    }

    public Boolean check() {
        // The && chain short-circuits, so only the first failing check shows its toast; for
        // example, a short phone number stops the password and code checks from running.
        return checkPhoneNumber() && checkPW() && checkVerifyCode() ? true : false;
    }

    private Boolean checkPhoneNumber() {
        Boolean b = null;
        String phoneNumber = mPhoneNumber.getText().toString();
        // getText().toString() gives a String, so the length check against the phone_length2
        // resource is the real test.
        if (phoneNumber != null && phoneNumber.length() >= res.getInteger(R.integer.phone_length2)) {
            b = true;
        } else {
            Toast.makeText(mContext, res.getString(R.string.toast_error_phone_number_error), Toast.LENGTH_SHORT)
                    .show();
            b = false;
        }
        return b;
    }

    private Boolean checkPW() {
        Boolean b = null;
        String pw = mPW.getText().toString();
        String pwag = mPWag.getText().toString();
        // The length is checked before equality, so a short password shows the format toast even
        // when the confirmation does not match.
        if (pw != null && pw.length() >= res.getInteger(R.integer.pw_min_length)) {
            if (pwag != null && pw.equals(pwag)) {
                b = true;
            } else {
                Toast.makeText(mContext, res.getString(R.string.toast_error_pw_not_equal_error), Toast.LENGTH_SHORT)
                        .show();
                b = false;
            }
        } else {
            Toast.makeText(mContext, res.getString(R.string.toast_error_pw_format_error), Toast.LENGTH_SHORT).show();
            b = false;
        }

        return b;
    }

    private Boolean checkVerifyCode() {
        Boolean b = null;
        String verifyCode = mVerifyCode.getText().toString();
        // Only a minimum length is required; the code's content is not checked on this side.
        if (verifyCode != null && verifyCode.length() >= res.getInteger(R.integer.verify_code_length)) {
            b = true;
        } else {
            Toast.makeText(mContext, res.getString(R.string.toast_error_verify_format_error), Toast.LENGTH_SHORT)
                    .show();
            b = false;
        }
        return b;
    }

    /**
     * An inner class, so it can read mContext from the enclosing form.
     */
    class MyHandler extends Handler {

        public static final int WHAT_MODIFY_PW = 1;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = null;
            Bundle bundle = msg.getData();
            if (bundle != null) {
                // The server reply is read from the "json_result" entry of the message bundle;
                // with no bundle, result stays null.
                result = bundle.getString("json_result");
            }
            switch (msg.what) {
                case WHAT_MODIFY_PW:
                    int ret = Util.getRet(result);
                    switch (ret) {
                        case 0:
                            // On success, the login screen opens with SINGLE_TOP and the host
                            // activity is finished, so mContext must be an Activity.
                            mContext.startActivity(new Intent(mContext, ActivityLogin.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            ((Activity) mContext).finish();
                            break;
                        case 1:
                            // On failure, the reply's message must be an integer string used as a
                            // key into Constant.ErrorMap; a non-numeric message makes
                            // Integer.valueOf throw. Any return code other than 0 or 1 does
                            // nothing.
                            Toast.makeText(mContext, Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))),
                                    Toast.LENGTH_SHORT).show();
                            // 失败
                            break;
                    }
                    break;

                default:
                    break;
            }

        }

    }

    @Override
    public void statusChange(int status) {

    }

    /**
     * Gives the timer button the phone number as currently typed, without checking it.
     */
    @Override
    public String getPhoneNumber() {
        return mPhoneNumber.getText().toString();
    }
}
