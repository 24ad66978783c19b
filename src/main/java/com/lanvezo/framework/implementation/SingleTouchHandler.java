package com.lanvezo.framework.implementation;

import android.view.MotionEvent;
import android.view.View;

import com.lanvezo.framework.Input;
import com.lanvezo.framework.ViewRelativeTouchEvent;
import com.lanvezo.framework.ViewRelativeTouchEvent.TouchType;
import com.lanvezo.mazedrafts.Direction;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows one finger on a view. When it lifts, a touch that moved less than swipeDistance becomes
 * a TOUCH_DOWN where it landed, and a longer one a FLING from where it started, in the direction it
 * mainly moved. Events queue up until getTouchEvents takes them.
 */
public class SingleTouchHandler implements TouchHandler {

	private final int swipeDistance;
	private final List<Input.TouchEvent> touchEvents = new ArrayList<>();
	private boolean touchDown;
	private int touchX, touchY, startX, startY;

	public SingleTouchHandler(int swipeDistance) {
		this.swipeDistance = swipeDistance;
	}

	@Override
	public synchronized boolean onTouch(View view, MotionEvent event) {
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchDown = true;
				startX = touchX;
				startY = touchY;
				break;
			case MotionEvent.ACTION_UP:
				touchDown = false;
				int dx = touchX - startX;
				int dy = touchY - startY;
				if (Math.max(Math.abs(dx), Math.abs(dy)) < swipeDistance) {
					touchEvents.add(new ViewRelativeTouchEvent(TouchType.TOUCH_DOWN, startX, startY, null));
				} else {
					// Screen y grows downwards, as Direction's dy does.
					Direction direction = Math.abs(dx) > Math.abs(dy)
							? (dx > 0 ? Direction.RIGHT : Direction.LEFT)
							: (dy > 0 ? Direction.DOWNWARDS : Direction.UPWARDS);
					touchEvents.add(new ViewRelativeTouchEvent(TouchType.FLING, startX, startY, direction));
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				touchDown = false;
				break;
		}
		return true;
	}

	@Override
	public synchronized boolean isTouchDown(int pointer) {
		return pointer == 0 && touchDown;
	}

	@Override
	public synchronized int getTouchX(int pointer) {
		return touchX;
	}

	@Override
	public synchronized int getTouchY(int pointer) {
		return touchY;
	}

	/**
	 * Returns the events since the last call and forgets them.
	 */
	@Override
	public synchronized List<Input.TouchEvent> getTouchEvents() {
		List<Input.TouchEvent> events = new ArrayList<>(touchEvents);
		touchEvents.clear();
		return events;
	}
}
