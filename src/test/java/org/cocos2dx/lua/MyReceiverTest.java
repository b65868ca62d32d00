/*
 * Sends MyReceiver a broadcast carrying a title and a message, then checks through Robolectric's
 * shadows whether it posted a notification and showed a toast. The outcome depends on the
 * processes that ActivityManager reports: with none matching, the receiver notifies; with a
 * process of the named package under another pid, it stays silent.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private List<Notification> broadcast() {
		// The explicit intent goes straight to MyReceiver, with PTitle and PMsg as the extras it
		// turns into the notification.
		app.sendBroadcast(new Intent(app, MyReceiver.class).putExtra("PTitle", "Energy").putExtra("PMsg", "Full again"));
		// Delivery happens on the main looper, which is idled before the notifications are read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void notifiesWhileTheNamedPackageDoesNotRun() {
		List<Notification> posted = broadcast();
		// One broadcast yields both a toast and exactly one notification.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals("Energy", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Full again", n.extras.getString(Notification.EXTRA_TEXT));
		// Tapping the notification opens AppActivity.
		assertEquals(AppActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void staysQuietWhileAnotherProcessOfThatPackageRuns() {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// The pid is one above this process's own, so the entry stands for another process of that
		// package.
		shadowOf(am).setProcesses(Collections.singletonList(
				new ActivityManager.RunningAppProcessInfo("com.zglm.ezone:remote", android.os.Process.myPid() + 1, null)));
		// Neither a notification nor a toast appears.
		assertTrue(broadcast().isEmpty());
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
