/*
 * Starts AppActivity as Android would, follows its intent into ObbDownloaderActivity and checks
 * the code that reaches AppActivity.loadObbFileResult. A valid OBB zip already in the OBB folder
 * is extracted into the files folder and 0 goes back; without an OBB the download service starts
 * and its refusal, progress and later states are shown; an OBB that is not a zip, or that is gone
 * after a completed download, gives UnZipObbFile's 2 and 1. Each start resets the static code to
 * -1, the value awaitResult waits to see change.
 */
package com.jalrorio.jf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ObbDownloaderActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	{
		// Initialisers run in textual order, so this runs before obb below asks for the OBB
		// folder.
		ShadowEnvironment.addExternalDir("sdcard"); // the device's storage, where the OBB folder is
	}
	/**
	 * Named by the expansion file pattern main.<version>.<package>.obb, here version 1.
	 */
	private final File obb = new File(app.getObbDir(), "main.1.com.jalrorio.jf.obb");

	/** AppActivity as Android starts it, then the ObbDownloaderActivity that it opens. */
	private ObbDownloaderActivity start() {
		// The field is static, so a code left by an earlier test is cleared first.
		AppActivity.loadObbFileResult = -1;
		Robolectric.buildActivity(AppActivity.class).setup();
		// Robolectric only records AppActivity's startActivity call, so the intent is read back
		// and used to build the next activity by hand.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ObbDownloaderActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ObbDownloaderActivity.class, next).setup().get();
	}

	private void awaitResult() throws InterruptedException {
		// Waits up to 400 × 25 ms, about 10 seconds, idling the main looper so UnZipObbFile's
		// posted callback can deliver the code.
		for (int i = 0; i < 400 && AppActivity.loadObbFileResult == -1; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	private void writeObb(byte[] zip) throws Exception {
		obb.getParentFile().mkdirs();
		// 126360014 bytes is 120.51 MB at 1048576 bytes per MB, the size the second test expects
		// in the title.
		try (RandomAccessFile f = new RandomAccessFile(obb, "rw")) {
			f.setLength(126360014); // zeros in front keep the zip's own offsets valid
			f.seek(126360014 - zip.length);
			f.write(zip);
		}
	}

	@Test
	public void readyObbIsExtractedAndAppActivityGets0() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// One folder entry and one file entry make extract take both of its branches.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			// putNextEntry closes the entry before it, and the try's close finishes the archive,
			// so no closeEntry calls are needed.
			zip.putNextEntry(new ZipEntry("empty/"));
			zip.putNextEntry(new ZipEntry("src/main.lua"));
			zip.write("print(1)".getBytes());
		}
		writeObb(bytes.toByteArray());
		ObbDownloaderActivity a = start();
		awaitResult();
		assertEquals(0, AppActivity.loadObbFileResult);
		// Extraction lands in the app's files folder and keeps the entry's relative path.
		assertEquals("print(1)", new String(Files.readAllBytes(new File(app.getFilesDir(), "src/main.lua").toPath())));
		assertTrue(new File(app.getFilesDir(), "empty").isDirectory());
		// The activity starts AppActivity again with the code as extra errCode; the default of -1
		// makes a missing extra fail the check.
		Intent back = shadowOf(a).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(0, back.getIntExtra("errCode", -1));
	}

	@Test
	public void withoutObbTheLicenceCheckRefusesAndStatesAreHandled() {
		// The service is created but not started, and bindService is made to return its binder, so
		// the activity can connect to it.
		ServiceController<ObbDownloaderService> service = Robolectric.buildService(ObbDownloaderService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, ObbDownloaderService.class), service.get().onBind(null));
		ObbDownloaderActivity a = start();
		String title = ((TextView) a.findViewById(R.id.txtTitle)).getText().toString();
		// The title is printed so that a failing check can be compared with what the screen
		// showed.
		System.out.println("ObbDownloaderActivity shows: " + title);
		assertEquals("Downloading Expansion File, file size:120.51MB.", title);
		// Opening the activity with no OBB present starts the download service.
		assertEquals(ObbDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Running the service's start command makes it report state 15, which the activity logs
		// under the tag "onDownloadStateChanged newState:".
		service.startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("onDownloadStateChanged newState:").stream().anyMatch(l -> l.msg.equals("15")));
		assertFalse(obb.exists());
		// 115 is state 15 plus 100, just as state 8 later gives 108.
		assertEquals(115, AppActivity.loadObbFileResult); // the refusal goes back to the game

		// 30 of 120 is 25 percent, and the bar shows 25.
		a.onDownloadProgress(new DownloadProgressInfo(120, 30));
		assertEquals(25, ((ProgressBar) a.findViewById(R.id.progressBarP)).getProgress());
		// Later state changes also reach the game, here 8 as 108.
		a.onDownloadStateChanged(8);
		assertEquals(108, AppActivity.loadObbFileResult);
	}

	@Test
	public void obbThatIsNoZipOrMissingHandsItsErrorCodeBack() throws Exception {
		// Three bytes after zeros are not a zip, so ZipFile throws and extract returns 2.
		writeObb(new byte[] { 1, 2, 3 });
		ObbDownloaderActivity a = start();
		awaitResult();
		assertEquals(2, AppActivity.loadObbFileResult);

		// Deleting the OBB and reporting state 5, a finished download, makes the activity unzip
		// again; the existence check now fails first and gives 1.
		obb.delete();
		AppActivity.loadObbFileResult = -1;
		a.onDownloadStateChanged(5); // download complete, but no file
		// The main looper's clock moves 300 ms ahead, so delayed main-thread tasks run before the
		// wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		awaitResult();
		assertEquals(1, AppActivity.loadObbFileResult);
	}
}
