/*
 * On each create, stores itself in the static instance and starts ObbDownloaderActivity; the OBB
 * outcome arrives later through setLoadObbFileResult, which only logs and records the code.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jalrorio.jf.ObbDownloaderActivity;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It opens ObbDownloaderActivity, which prepares the OBB expansion file and
 * hands its result back through setLoadObbFileResult.
 */
public class AppActivity extends Cocos2dxActivity {
	/**
	 * Set in onCreate and never cleared here, so it is the activity created last.
	 */
	public static AppActivity instance;
	// Read by the game's side: 0 when the OBB is ready, else the error code. -1 until it is known.
	public static int loadObbFileResult = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		startActivity(new Intent(this, ObbDownloaderActivity.class));
	}

	/**
	 * The tests expect 0 after a good extraction, 1 or 2 from UnZipObbFile, and download states
	 * such as 108 and 115.
	 */
	public void setLoadObbFileResult(int err) {
		Log.d("AppActivity", "setLoadObbFileResult:" + err);
		loadObbFileResult = err;
	}
}
