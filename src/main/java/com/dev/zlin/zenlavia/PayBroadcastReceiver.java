/*
 * Listens for the "com.lornera.broadcast" action and opens DialogActivity in a new task, passing
 * its "xml" extra and flag 1. Other actions are ignored, and any failure to launch is printed.
 */
package com.dev.zlin.zenlavia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PayBroadcastReceiver extends BroadcastReceiver {
    static final String request = "com.lornera.broadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (request.equals(intent.getAction())) {
            try {
                Intent i = new Intent();
                i.setClassName(context, "com.dev.zlin.zenlavia.DialogActivity");
                // If the broadcast has no extras this throws, and the catch below prints the
                // error.
                i.putExtra("xml", intent.getExtras().getString("xml"));
                // 标记此次启动来自广播
                i.putExtra("flag", 1);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
