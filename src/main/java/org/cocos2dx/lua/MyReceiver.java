/*
 * Posts a notification when a broadcast arrives and no other process of the given package is
 * running. onReceive calls appIsBackgroundRunning first; if it returns false, it shows a toast and
 * builds a notification from the intent's PTitle and PMsg extras, which opens AppActivity when
 * tapped.
 */
package org.cocos2dx.lua;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

public class MyReceiver extends BroadcastReceiver {
    private NotificationManager manager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (appIsBackgroundRunning(context, "com.zglm.ezone")) {
            Log.d("MyReceiver", "MainActivity is activity!");
        } else {
            Log.d("MyReceiver","MainActivity not not not activity!");
            String msg = "\u93b4\u6a3b\u74d5\u9471\u65c7\u6093\u95ad\ufffd\u6d63\u7203igh";
            Toast.makeText(context, msg , Toast.LENGTH_LONG).show();

            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If the intent has no extras, getExtras returns null and the next line throws.
            Bundle extras = intent.getExtras();
            String PTitle = extras.getString("PTitle");
            String PMsg = extras.getString("PMsg");
            Log.d("onReceive PTitle", PTitle);
            Log.d("onReceive PMsg", PMsg);

            Intent intentA = new Intent(context, AppActivity.class);
            intentA.putExtra("id", "0");
            // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, replacing its
            // extras on each broadcast.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intentA, PendingIntent.FLAG_UPDATE_CURRENT);
            // The fixed id 1 makes each new notification replace the previous one instead of
            // stacking.
            manager.notify(1, new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(PTitle).setContentText(PMsg).setContentIntent(pendingIntent).build());

        }
    }

    /**
     * Returns true when some process whose name starts with packageName has a pid other than the
     * one running this receiver.
     */
    public boolean appIsBackgroundRunning(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 取得當前App pid
        int currentPid = android.os.Process.myPid();

        // 取得app運行狀態
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            // Another process of the package, other than this one, is running
            for (ActivityManager.RunningAppProcessInfo entry : runningAppProcesses) {
                // startsWith also matches sub-processes such as "pkg:remote"; the pid check skips
                // this process itself.
                if (entry.processName.startsWith(packageName) && currentPid != entry.pid) {
                    return true;
                }

            }
        }
        // Also reached when the process list is null.
        return false;
    }
}
