/*
 * Shows the service guide web page in a WebView with JavaScript enabled. addContents inflates the
 * layout and calls init() before adding it, so the WebView is configured and loading as soon as it
 * appears. Links open inside the WebView, and Back steps through its history before leaving the
 * screen.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.constant.Settings;

public class ActivityServiceGuide extends ActivityBasic2 {

	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(
				R.string.lab_activity_service_guide));
		mMessageBar.setVisibility(View.GONE);
		sendRecord(40);
	}

	private static final int CONTENT_ID = 1;
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		View view = ((LayoutInflater.from(this)).inflate(R.layout.activity_service_guide, null));
		// The WebView is found in the inflated view, since that view is not yet part of the
		// activity.
		mWebView =(WebView) view.findViewById(R.id.webview);
		init();
		addContentSingleItem(view, lp);
    }
	
	private void init(){
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8") ;//设置默认为utf-8
		mWebView.getSettings().setJavaScriptEnabled(true);
		 //调用loadUrl方法为WebView加入链接
		
		mWebView.loadUrl(Settings.url("http://203.0.113.1:8081/mobilePhoneClient/web/serviceguide/fuwuzhinan.html"));
		// Color 0 has zero alpha, so the page background is transparent.
		mWebView.setBackgroundColor(0);
		   //下面就是Android里面的WebView和普通浏览器的区别
		mWebView.setWebViewClient(new mWebViewClient());
	}
	
	 // keeps navigation inside the WebView instead of an external browser
	 private class mWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this same view; returning true means the WebView does not
                // handle it again.
                view.loadUrl(url);
                return true;
        }
	 }
	 
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 
		// Back moves through the page history while there is any; after that, the default key
		// handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
}
