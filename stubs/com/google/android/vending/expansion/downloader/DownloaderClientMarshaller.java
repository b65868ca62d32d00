// Stand-in for Google's APK expansion downloader library: only what ObbDownloaderActivity uses.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

public class DownloaderClientMarshaller {
	public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int LVL_CHECK_REQUIRED = 1;

	/** Starts the service, which checks the licence before it downloads anything. */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
			Class<?> serviceClass) throws NameNotFoundException {
		// This stub always starts the service and returns LVL_CHECK_REQUIRED, ignoring
		// notificationClient, while the library first checks its stored download state and can
		// return NO_DOWNLOAD_REQUIRED without starting a service.
		context.startService(new Intent(context, serviceClass));
		return LVL_CHECK_REQUIRED;
	}

	/** The client's messenger, and its binding to the service. */
	public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
		// Only state-change messages reach the client here, so onDownloadProgress is never called,
		// unlike the library, whose stub also forwards progress messages.
		final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
			if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) client.onDownloadStateChanged(msg.arg1);
			return true;
		}));
		final ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				client.onServiceConnected(new Messenger(service));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		return new IStub() {
			@Override
			public Messenger getMessenger() {
				return messenger;
			}

			@Override
			public void connect(Context c) {
				c.bindService(new Intent(c, serviceClass), connection, Context.BIND_AUTO_CREATE);
			}

			@Override
			public void disconnect(Context c) {
				c.unbindService(connection);
			}
		};
	}
}
