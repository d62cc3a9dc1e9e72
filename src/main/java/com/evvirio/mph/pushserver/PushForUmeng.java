/*
 * Receives push messages as a subclass of the Umeng push intent service. It reads the JSON body,
 * decrypts its custom field with UtilAndroidRSA and the private key from Settings, and passes the
 * plain text to ResponseUtil.receiveMessage. onCreate builds a ManagerPushDataHelper with this
 * service before any message is handled.
 */
package com.evvirio.mph.pushserver;

import android.content.Context;
import android.content.Intent;

import com.evvirio.mph.appglobal.ManagerPushDataHelper;
import com.evvirio.mph.constant.Settings;
import com.evvirio.mph.util.UtilAndroidRSA;
import com.umeng.message.UmengBaseIntentService;

import org.json.JSONException;
import org.json.JSONObject;

public class PushForUmeng extends UmengBaseIntentService{
	
	@Override
	public void onCreate() {
		super.onCreate();
		new ManagerPushDataHelper(this);
	}
    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        // The expected extra is JSON shaped as {"body":{"custom":"..."}}, where custom holds the
        // encrypted text.
        String message = intent.getStringExtra("body");
        JSONObject jsonObject;
        // Any parse or decryption failure is printed and the message is dropped without being
        // passed on.
        try {
			jsonObject = new JSONObject(message);
			JSONObject ob = jsonObject.getJSONObject("body");
			String msq = ob.getString("custom");
			ResponseUtil.receiveMessage(UtilAndroidRSA.getInstance().decryptByPrivateKey(Settings.RSA_PRIVATE_KEY, msq));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
