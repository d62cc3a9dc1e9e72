/*
 * Shows the page whose address arrives in the launching Intent inside a WebView, keeps link clicks
 * inside that view and lets the back key step back through its history. addContents inflates the
 * layout and finds the WebView, then calls init to configure it before the view is attached.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;

public class ActivityRoadStatusConstructPromptDetail extends ActivityBasic2 {
	
	private static final int CONTENT_ID = 1;
	
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(
				R.string.lab_activity_road_status_construct_prompt));
		mMessageBar.setVisibility(View.GONE);
		sendRecord(33);
	}
	
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_road_status_construct_prompt_detail, null);
		mWebView = (WebView)view.findViewById(R.id.webview);
		// init needs mWebView, so it must follow the findViewById call above.
		init();
		addContentSingleItem(view, lp);
	}
	
	private void init(){
		String url = getIntent().getStringExtra("url");
		
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");//字符编码
		mWebView.getSettings().setJavaScriptEnabled(true); 
		mWebView.getSettings().setAllowFileAccess(false);
		// A missing extra or a non-web scheme such as file leaves the view blank.
		if (isWebUrl(url)) {
			mWebView.loadUrl(url);
		}
		mWebView.setBackgroundColor(0); // 设置背景色 
		mWebView.setWebViewClient(new mWebViewClient());
	
		
		
	}
	
	private static boolean isWebUrl(String url) {
		// Example: null gives false at once; an https address passes the second check and gives
		// true.
		return url != null && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
	}
	
	  
	 
	private class mWebViewClient extends WebViewClient{  
		 @Override
		 public boolean shouldOverrideUrlLoading(WebView view, String url) {  
			//调用loadUrl方法为webView加入链接  
			 if (isWebUrl(url)) {
				 view.loadUrl(url);
			 }
			  //返回值true表示该方法方法处理了点击动作  
			return true;  
		}
	}
       
	  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	// Back first walks the WebView history, and only once no earlier page is left does the
	// activity handle the key.
	if(keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {//表示按返回键并且可以后退 
		 mWebView.goBack();//webView后退  
		 return true;  
	}  
		 return super.onKeyDown(keyCode, event);  
	} 
}
