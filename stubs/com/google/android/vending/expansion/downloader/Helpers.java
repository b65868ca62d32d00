// Stand-in for Google's APK expansion downloader library: only what ObbDownloaderActivity uses.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

public class Helpers {

	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	/** True when the file is in the app's OBB folder with exactly the given size. */
	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File file = new File(c.getObbDir(), fileName);
		if (file.exists()) {
			if (file.length() == fileSize) return true;
			if (deleteFileOnMismatch) file.delete();
		}
		return false;
	}
}
