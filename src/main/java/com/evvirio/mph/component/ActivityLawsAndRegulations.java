/*
 * Shows laws and regulations in an in-app WebView loaded from a fixed address passed through
 * Settings.url, with JavaScript on and a transparent background. Links open in the same WebView,
 * and the back key steps back through its history before it leaves the page.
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

public class ActivityLawsAndRegulations extends ActivityBasic2 {

	private static final int CONTENT_ID = 1;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mActionBar.setTitle(getResources().getString(R.string.lab_activity_laws_and_regulations));
		
		mMessageBar.setVisibility(View.GONE);
		
		sendRecord(39);
	}

	@Override
	public void addContents() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// Inflated with no parent; the layout params are applied when addContentSingleItem
			// adds the view.
			View view =  LayoutInflater.from(this).inflate(R.layout.activity_laws_and_regulations, null);
			mWebView = (WebView) view.findViewById(R.id.webview);
			
			// Must run after mWebView is found, since init uses it straight away.
			init();
			
			addContentSingleItem(view, lp);

	}

	private void init() {

		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setJavaScriptEnabled(true);

		String url = "http://203.0.113.10:8081/mobilePhoneClient/web/lawsandregulations/zindex.html";

		mWebView.loadUrl(Settings.url(url));

		// Colour 0 is fully transparent, so the layout's background shows through.
		mWebView.setBackgroundColor(0);

		mWebView.setWebViewClient(new mWebViewClient());
	}

	// 在当前WebView中打开页面内的链接
	private class mWebViewClient extends WebViewClient{  
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
              view.loadUrl(url);  
              // Loads the link into this same view and returns true so WebView does not open it
              // elsewhere.
              return true;  
       }  
 }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while there is history; other keys, and back on the first page, go
		// to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else {
			boolean ret =  super.onKeyDown(keyCode, event);
		    return ret;
		}
	}
}
