/*
 * Drives FendaRaFloatManager's floating icon under Robolectric by dispatching touch events to
 * btn_floatView, then reads back its static layout params and the views that Robolectric's window
 * manager holds. Every test starts with the icon shown at (0, 0) and ends by hiding it and closing
 * both side windows, because that state is static and would otherwise reach the next test. The
 * tests cover single creation, the timed snap to the edge, dragging with snapping, and taps on
 * each side.
 */
package com.fendara.sdk.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FendaRaFloatManagerTest {
	private final Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
	private Display display;

	@Before
	public void show() {
		// The start position is kept in statics, so it is reset for every test to place the icon
		// at the top-left corner.
		FendaRaFloatManager.initx = FendaRaFloatManager.inity = 0;
		FendaRaFloatManager.creatFloatView(game);
		// idle runs the tasks due now but not delayed ones, so the snap timer is still waiting.
		shadowOf(Looper.getMainLooper()).idle();
		display = FendaRaFloatManager.wm.getDefaultDisplay();
	}

	@After
	public void hide() {
		// Both remove calls also run when a window was never opened; the tests rely on that doing
		// nothing.
		FendaRaFloatManager.hideFloat();
		FendaRaFloatManager.removeWindowL(game);
		FendaRaFloatManager.removeWindowR(game);
	}

	private List<View> windows() {
		// Lists every view currently added through the manager's WindowManager, so membership
		// shows whether a window is on screen.
		return ((ShadowWindowManagerImpl) Shadow.extract(FendaRaFloatManager.wm)).getViews();
	}

	private void touch(int action, float x, float y) {
		// obtain applies no offset, so the raw coordinates that the touch listener reads equal the
		// x and y given here.
		FendaRaFloatManager.btn_floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void iconIsShownOnceSnapsAfterHideIconSecAndComesBackThere() {
		View icon = FendaRaFloatManager.btn_floatView;
		// A second creation must reuse the icon already shown, as the same-instance check and the
		// count of 1 prove.
		FendaRaFloatManager.creatFloatView(game);
		assertSame(icon, FendaRaFloatManager.btn_floatView);
		assertEquals(1, windows().stream().filter(v -> v == icon).count());
		assertEquals(0, FendaRaFloatManager.params.x);
		// After two seconds there is still no snap; the third second brings it, matching the
		// default hideIconSec of 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, FendaRaFloatManager.params.x);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(-24, FendaRaFloatManager.params.x); // half of the 48 px icon off the left edge
		assertEquals(0, FendaRaFloatManager.params.y);

		// Once hidden and created again, the icon keeps the snapped x of -24 and does not go back
		// to initx 0.
		FendaRaFloatManager.hideFloat();
		assertFalse(windows().contains(icon));
		FendaRaFloatManager.creatFloatView(game);
		assertTrue(windows().contains(FendaRaFloatManager.btn_floatView));
		assertEquals(-24, FendaRaFloatManager.params.x);
	}

	@Test
	public void dragMovesTheIconAndSnapsItOnRelease() {
		// Down at (10, 10), then a move to (210, 1010): deltas of 200 and 1000 are far past the
		// touch slop, so the icon follows from (0, 0).
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 210, 1010);
		assertEquals(200, FendaRaFloatManager.params.x);
		assertEquals(1000, FendaRaFloatManager.params.y);
		touch(MotionEvent.ACTION_UP, 210, 1010);
		assertEquals(display.getWidth() - 24, FendaRaFloatManager.params.x);
		assertEquals(display.getHeight() - 48, FendaRaFloatManager.params.y); // kept on screen
		// After the snap, inity holds the new y, and no right window opened because a drag release
		// is not a tap.
		assertEquals(FendaRaFloatManager.params.y, FendaRaFloatManager.inity);
		assertNull(FendaRaFloatManager.floatViewR);
	}

	@Test
	public void tapOpensTheWindowOnTheIconsSideAndASecondTapClosesIt() {
		// Down and up at the same point with no move make a tap, and x 0 puts the icon on the
		// left.
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		touch(MotionEvent.ACTION_UP, 5, 5);
		assertTrue(windows().contains(FendaRaFloatManager.floatViewL));
		// The left window sits at half its own layout width and at the icon's saved y.
		assertEquals(FloatViewL.viewWidth / 2, FendaRaFloatManager.bigWindowParams.x);
		assertEquals(FendaRaFloatManager.bidy, FendaRaFloatManager.bigWindowParams.y);
		View left = FendaRaFloatManager.floatViewL;
		// A second tap on the left closes the left window that is open.
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		touch(MotionEvent.ACTION_UP, 5, 5);
		assertFalse(windows().contains(left));

		// Setting params.x alone is enough, because the listener reads it directly at the tap.
		FendaRaFloatManager.params.x = display.getWidth() - 24;
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		touch(MotionEvent.ACTION_UP, 5, 5);
		// A tap on the right opens only the right window; the left one stays closed.
		assertNull(FendaRaFloatManager.floatViewL);
		assertTrue(windows().contains(FendaRaFloatManager.floatViewR));
		assertEquals(0, FendaRaFloatManager.bigWindowbParams.x); // flush right
		View right = FendaRaFloatManager.floatViewR;
		// A second right tap closes it, as on the left side.
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		touch(MotionEvent.ACTION_UP, 5, 5);
		assertFalse(windows().contains(right));
	}
}
