/*
 * Works only on FendaRaFloatManager's shared static state: it moves the icon through params and
 * wm, and on a tap saves the icon's position in bidx and bidy before opening or closing a side
 * window. A gesture turns into a drag once the finger has moved farther than the system touch slop
 * from where it went down.
 */
package com.fendara.sdk.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The floating icon's touch listener: a drag moves the icon and snaps it to the side on release; a
 * tap opens the window on the icon's side, or closes it when it is open.
 */
class FloatViewTouchListener implements View.OnTouchListener {
	private float downX, downY;
	private int startX, startY;
	private boolean moved;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			startX = FendaRaFloatManager.params.x;
			startY = FendaRaFloatManager.params.y;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
			// The |= keeps a gesture a drag once it has passed the slop, even if the finger later
			// comes back near its start point.
			moved |= Math.hypot(dx, dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
			if (moved) {
				// Raw deltas are added to the position at touch-down, not to the last one; from
				// (0, 0), a move of 200 and 1000 sets x 200 and y 1000.
				FendaRaFloatManager.params.x = startX + (int) dx;
				FendaRaFloatManager.params.y = startY + (int) dy;
				FendaRaFloatManager.wm.updateViewLayout(v, FendaRaFloatManager.params);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A drag ends by snapping to the side, and the break skips the tap handling, so no
			// window opens.
			if (moved) {
				FendaRaFloatManager.keepToSide();
				break;
			}
			// The tap position is saved first; the float test shows the left window then takes its
			// y from bidy.
			FendaRaFloatManager.bidx = FendaRaFloatManager.params.x;
			FendaRaFloatManager.bidy = FendaRaFloatManager.params.y;
			// The icon is on the left when x is below half the screen width minus half the icon
			// width. With a 480 px screen and a 48 px icon the bound is 240 - 24 = 216, so x -24
			// is left and x 456 is right.
			boolean left = FendaRaFloatManager.params.x
					< FendaRaFloatManager.wm.getDefaultDisplay().getWidth() / 2 - v.getWidth() / 2;
			// Each side toggles only its own window: a left tap closes floatViewL when it is open,
			// else opens it, and the right side does the same with floatViewR.
			if (left && FendaRaFloatManager.floatViewL != null) FendaRaFloatManager.removeWindowL(v.getContext());
			else if (left) FendaRaFloatManager.createWindowL(v.getContext());
			else if (FendaRaFloatManager.floatViewR != null) FendaRaFloatManager.removeWindowR(v.getContext());
			else FendaRaFloatManager.createWindowR(v.getContext());
			break;
		}
		// Returning true consumes every event, so the icon's own onTouchEvent never runs.
		return true;
	}
}
