// Stand-in for Google's APK expansion downloader library: only what ObbDownloaderActivity uses.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
	void onClientUpdated(Messenger clientMessenger);
}
