/*
 * Hands a payment request on to Initialize and, when the user comes back, reads the stored payment
 * result. onCreate forwards the incoming "xml" extra and keeps the "flag" extra. onResume parses
 * Utils.getPayResult() with PayResultParserHandler. It opens SashierSuccessActivity when respCode
 * is "0000" and closes this activity otherwise.
 */
package com.dev.zlin.zenlavia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;

import com.example.trafficmanager3.R;
import com.hxcr.umspay.activity.Initialize;
import com.hxcr.umspay.util.Utils;

public class DialogActivity extends Activity {
    private static String TAG = "NetUtil";
    /**
     * Set to 1 when PayBroadcastReceiver launches this activity, which makes the next resume skip
     * parsing and reset it to 0.
     */
    private int flag = 0;
    private boolean inPayStatus;// 支付结果标识

    public Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Transparent);
        // Set once for each creation and cleared before parsing, so one creation handles at most
        // one result.
        inPayStatus = true;
        final Intent intent = getIntent();
        final Intent myintent = new Intent(this, Initialize.class);
        myintent.putExtra("xml", intent.getExtras().getString("xml"));
        myintent.putExtra("istest", "0");
        flag = intent.getIntExtra("flag", 0);
        myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myintent);
    }

    @Override
    protected void onResume() {
        try {
            // With flag 1, the resume that directly follows onCreate takes the else branch, so the
            // result is only read on a later resume.
            if (inPayStatus && (Utils.getPayResult() != null) && (flag == 0)) {
                inPayStatus = false;
                PayResultParserHandler handler = new PayResultParserHandler();
                Xml.parse(Utils.getPayResult(), handler);
                // 交易成功
                if (!"".equals(handler.getRespCode()) && handler.getRespCode().equals("0000")) {
                    Intent i = new Intent();
                    i.setClassName(this, "com.lornera.traffic.activity.SashierSuccessActivity");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(i, 0);
                    finish();
                } else {
                    finish();
                }
            } else {
                flag = 0;
            }
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付结果界面的返回，不要再进入到此界面了
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
