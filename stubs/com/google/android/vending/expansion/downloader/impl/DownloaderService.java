// Stand-in for Google's APK expansion downloader service. Its licence check always refuses, as no
// licence server is reached: it reports STATE_FAILED_UNLICENSED and downloads nothing.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {
	private Messenger mClient;
	private int mState;
	/**
	 * Every incoming message is taken as a client registration, whatever its what code, unlike the
	 * library's service, which handles several request codes.
	 */
	private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
		mClient = msg.replyTo;
		sendState();
		return true;
	}));

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mState = IDownloaderClient.STATE_FAILED_UNLICENSED;
		sendState();
		return START_NOT_STICKY;
	}

	private void sendState() {
		if (mClient == null || mState == 0) return;
		try {
			mClient.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, mState, 0));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
