/*
 * Base activity that serves as the HTTP manager callback: it shows a non-cancelable progress
 * dialog before a request, and each success or failure callback hides it again. On success the raw
 * response line goes to the caller's handler as a message whose what is the command code, with the
 * text under the "json_result" key. The three failure callbacks post to bHandler instead, which
 * turns them into short toasts.
 */
package com.evvirio.mph.ui.abandon;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.evvirio.mph.util.httpmanager.HttpThreadInterface;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.io.File;

public class FragmentActivityBasic extends FragmentActivity implements ManagerCallBack {
	/**
	 * Must match the case in onCreateDialog; showDialog and dismissDialog both use this id.
	 */
	public  static final int PROGESS_DIALOG_ID = 1;
	/**
	 * Assigned only in onCreateDialog, so null here means the dialog has never been created.
	 */
	private ProgressDialog mProgressDialog;
	
	/**
	 * Message codes for bHandler. The obj type differs by code: a String for exceptions and a
	 * boxed Integer for the two error-code cases, matching the casts in BasicHandler.
	 */
	public static final int WHAT_onExceptionThrow = 1;
	public static final int WHAT_onOtherReasonFailed = 2;
	public static final int WHAT_onRequestFailed = 3;
	
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs the activity; toasts posted from network callback threads then run there.
	 */
	BasicHandler bHandler = new BasicHandler();
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id){
		case PROGESS_DIALOG_ID:
			// Both flags are false, so the dialog cannot be cancelled with back and closes only
			// through hideDialog.
			mProgressDialog = ProgressDialog.show(this, "", "请等待...", false, false, null);
			dialog = mProgressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	public void hideDialog(){
		// dismissDialog throws for an id that was never shown, so the null and not-showing checks
		// skip it.
		if(mProgressDialog == null || !mProgressDialog.isShowing())
			return;
		else
			dismissDialog(PROGESS_DIALOG_ID);
	}

	@Override
	public void onCallBeforeExecuteRequest() {
		showDialog(PROGESS_DIALOG_ID);
	}

	@Override
	public void onRequestSuccess(Handler curHandler, String responseLine,
			int commandCode, HttpThreadInterface manager, String result) {
		Message msg = Message.obtain(curHandler, commandCode);
		Bundle bundle = new Bundle();
		bundle.putString("json_result", responseLine);
		msg.setData(bundle);
	    curHandler.sendMessage(msg);
		hideDialog();
	}

	@Override
	public void onOtherReasonFailed(Handler curHandler, int errorCode) {
		hideDialog();
		// errorCode is autoboxed to Integer, which BasicHandler casts back before building the
		// toast text.
		bHandler.sendMessage(Message.obtain(bHandler, WHAT_onOtherReasonFailed, errorCode));
	}

	@Override
	public void onRequestFailed(Handler curHandler, int responseCode) {
		hideDialog();
		bHandler.sendMessage(Message.obtain(bHandler, WHAT_onRequestFailed, responseCode));
	}

	@Override
	public void onExceptionThrow(Handler curHandler, Exception e) {
		hideDialog();
		// Only the exception's toString text crosses threads; e must be non-null or this line
		// throws.
		bHandler.sendMessage(Message.obtain(bHandler, WHAT_onExceptionThrow, e.toString()));
	}

	@Override
	public void onDownLoadSize(long downloadSize, long totleSize) {
		
	}

	@Override
	public void onInstallAPK(File file) {
		
	}
	
	class BasicHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case WHAT_onExceptionThrow:Toast.makeText(FragmentActivityBasic.this, (String)msg.obj, Toast.LENGTH_SHORT).show();break;
			case WHAT_onOtherReasonFailed:Toast.makeText(FragmentActivityBasic.this, "其他错误代码：" + (Integer)msg.obj, Toast.LENGTH_SHORT).show();break;
			case WHAT_onRequestFailed: Toast.makeText(FragmentActivityBasic.this, "网络错误代码：" + (Integer)msg.obj, Toast.LENGTH_SHORT).show();break;
			// Unknown codes fall back to the default Handler behaviour.
			default:super.handleMessage(msg);
			}
		}
	}
}
