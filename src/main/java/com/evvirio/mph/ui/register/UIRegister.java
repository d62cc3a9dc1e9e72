/*
 * A tab bar over one StructRegister content view that switches it between personal and company
 * registration. Tapping a tab highlights it with the pressed colour, resets the other tab to the
 * default colour and tells the content view which mode to show. Once inflation finishes, the view
 * starts in personal mode. Bitmaps passed to setBitmap are forwarded to the content view.
 */
package com.evvirio.mph.ui.register;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;

public class UIRegister extends LinearLayout implements View.OnClickListener {
    TextView mPersonalRegisterTab;
    TextView mCompanyRegisterTab;
    StructRegister mPersonalRegisterView;
    Context mContext;

    public UIRegister(Context context) {
        super(context, null);
    }

    public UIRegister(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mPersonalRegisterTab = (TextView) findViewById(R.id.register_personal_register_view);
        mCompanyRegisterTab = (TextView) findViewById(R.id.register_company_register_view);
        mPersonalRegisterView = (StructRegister) findViewById(R.id.register_test_content);

        mPersonalRegisterTab.setOnClickListener(this);
        mCompanyRegisterTab.setOnClickListener(this);
        
        // Runs after the lookups, because it uses all three views, and sets a definite starting
        // state so the highlighted tab matches the content mode from the start.
        changeToPersonalRegister();
    }
    
    /**
     * The colours and the content mode change together, so the highlighted tab always matches the
     * form that is shown.
     */
    private void changeToPersonalRegister() {
		mPersonalRegisterTab.setBackgroundColor(getResources().getColor(R.color.button_1_background_pressed_color));		
		mCompanyRegisterTab.setBackgroundColor(getResources().getColor(R.color.button_1_background_default_color));
		
		mPersonalRegisterView.changeToPersonalRegister();
	}
    
    private void changeToCompanyRegister() {
		mPersonalRegisterTab.setBackgroundColor(getResources().getColor(R.color.button_1_background_default_color));		
		mCompanyRegisterTab.setBackgroundColor(getResources().getColor(R.color.button_1_background_pressed_color));
		
		mPersonalRegisterView.changeToCompanyRegister();
	}
    
    /**
     * Both the bitmap and the id go unchanged to the content view, which decides what the id
     * selects.
     */
    public void setBitmap(Bitmap bitmap, int id){
    	mPersonalRegisterView.setBitmap(bitmap, id);
    }

	@Override
	public void onClick(View v) {
		// Clicks from any other id fall through with no effect, so only the two tabs switch the
		// mode.
		switch(v.getId()){
		case R.id.register_personal_register_view:
			changeToPersonalRegister();
			break;
		case R.id.register_company_register_view:
			changeToCompanyRegister();
			break;
		}
	}
}
