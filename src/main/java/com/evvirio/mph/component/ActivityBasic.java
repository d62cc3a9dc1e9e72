/*
 * Base activity that acts as the ManagerCallBack for HTTP requests. It shows a progress dialog
 * before a request runs, posts a successful reply to the caller's handler as "json_result" with
 * what set to the request type, and turns failures into toasts. When the caller passes no handler,
 * replies are dropped and failures stay silent, which is how sendRecord sends its record quietly.
 */
package com.evvirio.mph.component;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.HttpThreadInterface;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.io.File;

/**
 * Base of the app's screens: the progress dialog (id 1) while a request runs, replies handed to
 * the caller's handler as "json_result" under the request code, failures as toasts.
 */
public class ActivityBasic extends Activity implements ManagerCallBack {
	private static final int PROGESS_DIALOG_ID = 1;
	private static final String RECORD_URL = "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do";
	private ProgressDialog mProgressDialog;

	/** Toasts are raised on the main thread, whichever thread reported the failure. */
	private final Handler mToastHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(ActivityBasic.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == PROGESS_DIALOG_ID) {
			// The last false makes the dialog non-cancelable, so back cannot close it; it stays
			// until hideDialog dismisses it.
			mProgressDialog = ProgressDialog.show(this, "", "请等待...", false, false, null);
			return mProgressDialog;
		}
		return super.onCreateDialog(id);
	}

	public void showDialog() {
		showDialog(PROGESS_DIALOG_ID);
	}

	public void hideDialog() {
		// Request callbacks may arrive on a worker thread, and the dialog has to be dismissed on
		// the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// dismissDialog throws if the dialog was never shown through showDialog, so a
				// dialog that is null or not showing is skipped.
				if (mProgressDialog != null && mProgressDialog.isShowing())
					dismissDialog(PROGESS_DIALOG_ID);
			}
		});
	}

	/** Sends the usage record of one operation: no dialog, no handler, nothing shown. */
	public void sendRecord(int operationId) {
		UtilHttpRequest.executeRequestAuto(this, RECORD_URL, "operationRecord",
				UtilHttpRequest.generateParamasOperationRecord(String.valueOf(operationId), Util.getSoleNum(this)),
				this, null, -1, false);
	}

	@Override
	public void onCallBeforeExecuteRequest() {
		showDialog(PROGESS_DIALOG_ID);
	}

	@Override
	public void onRequestSuccess(Handler handler, String result, int type, HttpThreadInterface httpThread, String tag) {
		if (handler != null) {
			// obtain sets both the target and what, so the caller's handler sees the request type
			// as msg.what.
			Message msg = Message.obtain(handler, type);
			Bundle bundle = new Bundle();
			bundle.putString("json_result", result);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		// The dialog is hidden once the message is posted, not after the handler has run.
		hideDialog();
	}

	@Override
	public void onRequestFailed(Handler handler, int errorCode) {
		hideDialog();
		if (handler != null)
			mToastHandler.obtainMessage(0, "网络错误代码：" + errorCode).sendToTarget();
	}

	@Override
	public void onExceptionThrow(Handler handler, Exception e) {
		hideDialog();
		if (handler != null)
			mToastHandler.obtainMessage(0, e.toString()).sendToTarget();
	}

	@Override
	public void onOtherReasonFailed(Handler handler, int errorCode) {
		hideDialog();
		if (handler != null)
			mToastHandler.obtainMessage(0, "其他错误代码：" + errorCode).sendToTarget();
	}

	@Override
	public void onDownLoadSize(long download, long fileSize) {
	}

	@Override
	public void onInstallAPK(File file) {
	}
}
