// Stand-in for the Umeng push SDK's PushAgent: keeps the intent-service class it is given and
// whether push is enabled. deliverMessage hands a message to that service the way the push
// service would: it starts the service with the message in the extra "body".
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

public class PushAgent {
	public static final String EXTRA_BODY = "body";

	private static PushAgent instance;

	private final Context context;
	private boolean enabled;
	private Class<? extends UmengBaseIntentService> serviceClass;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
		this.serviceClass = serviceClass;
	}

	public boolean deliverMessage(String message) {
		if (!enabled || serviceClass == null) {
			return false;
		}
		Intent intent = new Intent(context, serviceClass);
		intent.putExtra(EXTRA_BODY, message);
		return context.startService(intent) != null;
	}
}
