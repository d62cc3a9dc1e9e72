/*
 * Collects a name, phone and ID card number and checks them. It then starts a plugin framework,
 * installs a plugin package and launches an activity from it by class name, passing the entries as
 * extras. When logged in, name and phone are prefilled from the shared user record. The framework
 * instance from initPlug is kept in frame and returned by getFrame.
 */
package com.evvirio.mph.component;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dev.zlin.zenlavia.InstallBundle;
import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.util.Util;

import org.zenlavia.Bundle.installCallback;
import org.zenlavia.app.FrameworkFactory;
import org.zenlavia.app.FrameworkInstance;
import org.osgi.framework.BundleContext;

public class ActivityAdjudicationInfo extends ActivityBasic2 {
	private EditText 			name,phone,id;
	private Button 	 			enter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.lab_adjudication));
		mMessageBar.setVisibility(View.GONE);
		init();
	}
	
	private static final int	CONTENT_ID	= 1;
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		addContentSingleItem(inflater, mParam, R.layout.activity_adjudication_info_main, CONTENT_ID);
	}
	
	private void init() {
		name = (EditText)findViewById(R.id.name);
		phone = (EditText)findViewById(R.id.phone);
		id = (EditText)findViewById(R.id.id);
		enter = (Button)findViewById(R.id.enter);
		
		if(MyApplication.loginStatus) {
			name.setText(MyApplication.mUserStruct.getName());
			phone.setText(MyApplication.mUserStruct.getPhone());
		}
		initListener();
	}
	
	private void initListener() {
		enter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Checks run in order: any blank field gives the incomplete toast, then an invalid
				// ID gives the ID toast. Only when both pass does the plugin start.
				if(!check())  Toast.makeText(getApplicationContext(), R.string.toast_error_informatiuon_no_complete, Toast.LENGTH_SHORT).show();
				else if(!Util.checkIDCard(id.getText().toString())){
					Toast.makeText(getApplicationContext(), R.string.toast_error_identify_card_error, Toast.LENGTH_SHORT).show();
				}
				else {
					//进入插件
					initPlug();
					// The target class is launched in a new task by name, and the JF_JDBH extra is
					// always empty. If starting it throws, a toast is shown and this screen stays
					// open; otherwise the screen finishes.
					try {
						System.out.println("进入traffic.apk");
						Intent intent = new Intent();
						intent.setClassName( getApplicationContext(), "com.lornera.traffic.activity.TrafficFinesActivity");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
						intent.putExtra("JF_Tel",phone.getText().toString());
						intent.putExtra("JF_IDCard",id.getText().toString());
						intent.putExtra("JF_NickName",name.getText().toString());
						intent.putExtra("JF_JDBH","");
						
						startActivity(intent);
						System.out.println("进入traffic.apk完成");
						finish();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), R.string.toast_error_plugin_start, Toast.LENGTH_SHORT).show();
					}
						
				}	
			}
		});
	}
	
	/** definition plugin framework instance */  
	private FrameworkInstance frame =null;
  
	/** get the framework instance */  
	public FrameworkInstance getFrame(){return frame;}  

	private void initPlug() {
		try  
        {  
            // Installs the package through the framework's system bundle context. The callback
            // logs the bundle name and state, treating states 5 and 7 as one outcome and every
            // other state as an install failure.
            frame = FrameworkFactory.getInstance().start(null, this);
            System.out.println("ProxyApplication1");

            BundleContext context = frame.getSystemBundleContext();
            InstallBundle ib = new InstallBundle(context);
            ib.install(
                context, 
                "Traffic.apk",
                "1.0", 
                new installCallback() {
                    @Override
                    public void callback(int state,org.osgi.framework.Bundle installedBundle) {
                    	if(state==5||state==7){
                    		Log.d("", String.format("插件安装 %s ： %d",installedBundle.getName(), state));
                    		System.out.println(String.format("插件安装 %s ： %d",installedBundle.getName(), state));
                    	}else{
                    		System.out.println("插件安装失败 ：%s"+installedBundle.getName());
                    		Log.d("", "插件安装失败 ：%s"+installedBundle.getName());
                    	}
                    }
            	},2,false);
        }catch (Exception ex) {
            // Any exception here prints the error and kills the app's own process, so the launch
            // code after initPlug never runs in that case.
            System.err.println(
                    "Could not create : " + ex);
            ex.printStackTrace();
            int nPid = android.os.Process.myPid();
			android.os.Process.killProcess(nPid);
        }  
	}
	
	/**
	 * True only when all three fields are non-null and hold something besides whitespace; a field
	 * holding only spaces counts as empty.
	 */
	private boolean check() {
		return name.getText()!=null&&!name.getText().toString().replaceAll("\\s", "").equals("")
				&&phone.getText()!=null&&!phone.getText().toString().replaceAll("\\s", "").equals("")
				&&id.getText()!=null&&!id.getText().toString().replaceAll("\\s", "").equals("");
	}
}
