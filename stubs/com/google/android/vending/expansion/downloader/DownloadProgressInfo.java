// Stand-in for Google's APK expansion downloader library: only what ObbDownloaderActivity uses.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
	public long mOverallTotal;
	public long mOverallProgress;

	public DownloadProgressInfo(long overallTotal, long overallProgress) {
		mOverallTotal = overallTotal;
		mOverallProgress = overallProgress;
	}
}
