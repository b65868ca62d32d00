package com.jalrorio.jf;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The app's OBB download service, started and bound by ObbDownloaderActivity.
 */
public class ObbDownloaderService extends DownloaderService {
}
