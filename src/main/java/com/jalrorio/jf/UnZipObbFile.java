/*
 * unZip checks for the file and extracts on a new thread, then posts the code to a Handler on the
 * main looper, so the callback runs on the main thread exactly once per call. extract writes every
 * entry below destDir at its stored path, creating folders as needed and replacing files already
 * there.
 */
package com.jalrorio.jf;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts the OBB zip off the UI thread and reports on the main thread: 0 through onSuccess, 1 when
 * the file is not there, 2 when reading or writing fails.
 */
public class UnZipObbFile {

	public void unZip(final String obbPath, final String destDir, final UnZipObbFileCallback cb) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A missing file gives 1 without being opened; any other problem, a file that is
				// not a zip included, gives 2 from extract.
				final int err = !new File(obbPath).exists() ? 1 : extract(obbPath, destDir);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (err == 0) cb.onSuccess();
						else cb.onFailed(err);
					}
				});
			}
		}).start();
	}

	private int extract(String obbPath, String destDir) {
		// One 64 KiB buffer is reused for every entry.
		byte[] buf = new byte[65536];
		try (ZipFile zip = new ZipFile(obbPath)) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				// The entry's stored name becomes a path below destDir, so "src/main.lua" ends up
				// at destDir/src/main.lua.
				File out = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// A file entry can come before its folder entry, or without one, so its folders
				// are made here.
				out.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
					// Copies until read reports the end of the entry; the try closes both streams
					// even when a write fails.
					for (int n; (n = in.read(buf)) > 0;) os.write(buf, 0, n);
				}
			}
			// Reached only after every entry is written; an IOException stops at the failing entry
			// and leaves the files already written in place.
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return 2;
		}
	}
}
