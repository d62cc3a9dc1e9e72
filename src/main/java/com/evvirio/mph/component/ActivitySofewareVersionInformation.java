/*
 * Shows the details of an available app update and lets the user install it or start, stop, resume
 * and restart its download. The starting intent supplies the update details and a "type" that
 * picks the first screen state. Button clicks switch the views at once and then pass the command
 * to the running DownLoadService, if there is one. A broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, moves the same views between in-progress, paused and finished
 * states and fills the progress bar from the service's reported byte counts.
 */
package com.evvirio.mph.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.pushserver.DownLoadService;
import com.evvirio.mph.ui.datastruct.VersionInformation;
import com.evvirio.mph.util.OptimizeFile;
import com.evvirio.mph.util.Util;

import java.io.File;

public class ActivitySofewareVersionInformation extends Activity{
	/**
	 * Update details taken from the intent extra "VersionInformation"; when it is absent this
	 * stays null and every button handler does nothing.
	 */
	private VersionInformation vi;
	private TextView versionName;
	private TextView versionContent;
	private ProgressBar progress;
	private Button install;
	private Button reDownload;
	private Button continueDownload;
	private Button stopDownload;
	private LinearLayout downloadCompleteLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sofeware_version_information);
		init();
		initListener();
		registerReceiver();
	}

	private void init(){
		// The type defaults to 0 when the intent lacks it: 0 hides progress, completion layout,
		// continue and stop; 1 shows progress and stop; 2 shows only the completion layout; 3
		// shows only continue; any other value leaves the layout's own visibility.
		int type = 0;
		if(null != getIntent()){
			vi = getIntent().getParcelableExtra("VersionInformation");
			type = getIntent().getIntExtra("type", 0);
		}
		versionName = (TextView)findViewById(R.id.version_name);
		versionContent = (TextView)findViewById(R.id.content);
		progress = (ProgressBar)findViewById(R.id.progressBar);
		install = (Button)findViewById(R.id.install);
		reDownload = (Button)findViewById(R.id.redownload);
		continueDownload = (Button)findViewById(R.id.continue_download);
		stopDownload = (Button)findViewById(R.id.stop_download);
		downloadCompleteLayout = (LinearLayout)findViewById(R.id.download_complete_layout);
		// A maximum of 100 lets the receiver pass a whole percentage straight to setProgress.
		progress.setMax(100);
		if(null != vi){
			versionName.setText(String.format(getString(R.string.activity_version_name_title), vi.getVersionName()));
			versionContent.setText(vi.getContent());
		}
		
		switch(type){
		case 0:
			downloadCompleteLayout.setVisibility(View.GONE);
			progress.setVisibility(View.GONE);
			continueDownload.setVisibility(View.GONE);
			stopDownload.setVisibility(View.GONE);
			break;
		case 1:
			downloadCompleteLayout.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			continueDownload.setVisibility(View.GONE);
			stopDownload.setVisibility(View.VISIBLE);
			break;
		case 2:
			progress.setVisibility(View.GONE);
			downloadCompleteLayout.setVisibility(View.VISIBLE);
			continueDownload.setVisibility(View.GONE);
			stopDownload.setVisibility(View.GONE);
			break;
		case 3:
			downloadCompleteLayout.setVisibility(View.GONE);
			progress.setVisibility(View.GONE);
			continueDownload.setVisibility(View.VISIBLE);
			stopDownload.setVisibility(View.GONE);
			break;	
		}
	}

	private void initListener(){
		//安装
		install.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null != vi){
					// The APK is looked for in the download directory under the name OptimizeFile
					// derives from the update URL.
					File file = new File(OptimizeFile.getDownloadDir()+File.separator+OptimizeFile.getFileName(vi.getUrl()));
					Util.installAPK(getApplicationContext(), file);
				}
				
			}
		});
		
		//重新下载
		reDownload.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(null != vi){
					// The views switch to the in-progress state before the service is called, so
					// they change even if no service instance exists.
					downloadCompleteLayout.setVisibility(View.GONE);
					progress.setVisibility(View.VISIBLE);
					continueDownload.setVisibility(View.GONE);
					stopDownload.setVisibility(View.VISIBLE);
					// getInstance can return null when the service is not running; then only the
					// views change and no download starts.
					if(null != DownLoadService.getInstance())
						DownLoadService.getInstance().reDownload(vi.getUrl());
				}
			}
			
		});
		
		//继续下载
		continueDownload.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(null != vi){
					downloadCompleteLayout.setVisibility(View.GONE);
					progress.setVisibility(View.VISIBLE);
					continueDownload.setVisibility(View.GONE);
					stopDownload.setVisibility(View.VISIBLE);
					if(null != DownLoadService.getInstance())
						DownLoadService.getInstance().download(vi.getUrl());
				}
				
			}
			
		});
		
		/**
		 * 暂停下载
		 */
		stopDownload.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(null != vi){
					downloadCompleteLayout.setVisibility(View.GONE);
					// Pausing hides the bar and shows continue, the same state a type 1 broadcast
					// produces.
					progress.setVisibility(View.GONE);
					continueDownload.setVisibility(View.VISIBLE);
					stopDownload.setVisibility(View.GONE);
					if(null != DownLoadService.getInstance())
						DownLoadService.getInstance().stopDownload();
				}
			}
		});
		
	}
	
	private DownloadReceiver receiver;
	private void registerReceiver(){
		// The receiver is kept in a field so that onDestroy can unregister the same instance.
		receiver = new DownloadReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(getString(R.string.action_download_progress));
		registerReceiver(receiver, intentFilter);
	}


	class DownloadReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(getString(R.string.action_download_progress))){
				System.out.println("DownloadReceiver ..........");
				Bundle bundle = intent.getExtras();
				if(null != bundle){
					// Broadcast type 0 reports progress, 1 a paused download and 2 a finished one;
					// other values change nothing.
					int type = bundle.getInt("type");
					switch(type){
					case 0:
						progress.setVisibility(View.VISIBLE);
						downloadCompleteLayout.setVisibility(View.GONE);
						continueDownload.setVisibility(View.GONE);
						stopDownload.setVisibility(View.VISIBLE);
						long downloadSize = intent.getLongExtra("downloadSize", 0);
						long length = intent.getLongExtra("length", 0);
						// A zero length would divide by zero, so the bar then keeps its last
						// value.
						if(length != 0){
							// Example: 512 of 2048 bytes gives 0.25 × 100, so the bar shows 25.
							int progressSize = (int)(downloadSize*1.0f/length*100);
							progress.setProgress(progressSize);
						}
						break;
					case 1:
						progress.setVisibility(View.GONE);
						downloadCompleteLayout.setVisibility(View.GONE);
						continueDownload.setVisibility(View.VISIBLE);
						stopDownload.setVisibility(View.GONE);
						break;	
					case 2:
						progress.setVisibility(View.GONE);
						downloadCompleteLayout.setVisibility(View.VISIBLE);
						continueDownload.setVisibility(View.GONE);
						stopDownload.setVisibility(View.GONE);
						break;
					}
				}
			}
		}	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != receiver){
			unregisterReceiver(receiver);
		}
	}
	
	
}
