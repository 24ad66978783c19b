/*
 * Turns touch input into presses of one on-screen directional button. Each touch-down inside the
 * button's rectangle counts as a hit, and so does each fling in the button's own direction that
 * crosses its row or column band. Every hit goes to all registered listeners as a success or a
 * failure, depending on the active and locked flags at that moment.
 */
package com.lanvezo.mazedrafts;

import com.lanvezo.framework.Graphics;
import com.lanvezo.framework.Image;
import com.lanvezo.framework.ViewRelativeTouchEvent;

import java.util.ArrayList;
import java.util.List;

public class DirectionButton {

	public abstract static class ButtonListener {
		abstract void onSuccessfulPress();
		abstract void onFailedPress();
		
	}
	
	private List<ButtonListener> listeners;
	boolean active = true;
	boolean locked = false;
	
	
	Image image, image_deactivated, image_locked;
	
	Vector2d position, size;
	Direction direction;
	
	public DirectionButton(Image image, Image image_deactivated,
			Image image_locked, Vector2d position, Vector2d size,
			Direction direction) {
		super();
		listeners = new ArrayList<>();
		this.image = image;
		this.image_deactivated = image_deactivated;
		this.image_locked = image_locked;
		this.position = position;
		this.size = size;
		this.direction = direction;
	}

	public boolean isActiveAndUnlocked() {
		return active && !locked;
	}
	
	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
		// Any change of activation also unlocks the button, so lock must be called again
		// afterwards if the button should stay locked.
		this.locked = false;
	}
	
	public void lock() {
		locked = true;
	}
	
	public void registerListener(ButtonListener listener) {
		listeners.add(listener);
	}
	
	public void update(List<ViewRelativeTouchEvent> touchEvents) {
		for (ViewRelativeTouchEvent event : touchEvents) {
			if (event.getType() == ViewRelativeTouchEvent.TouchType.TOUCH_DOWN) {
				// Bounds are strict, so a touch exactly on an edge misses the button; for example,
				// x equal to position.x does not count.
				if (event.getX() > position.x && event.getX() < position.x+size.x &&
						event.getY() > position.y && event.getY() < position.y+size.y) {
					broadCastTouch();
				}
			}
			else if (event.getType() == ViewRelativeTouchEvent.TouchType.FLING &&
					event.getFlingDirection() == direction) {
				// A fling only has to cross the button's band: an upward fling at any height
				// counts if its x lies within the button's width.
				switch(direction) {
					case UPWARDS:
					case DOWNWARDS:
						if (event.getX() > position.x && event.getX() < position.x + size.x)
							broadCastTouch();
						break;
					case LEFT:
					case RIGHT:
						if (event.getY() > position.y && event.getY() < position.y + size.y)
							broadCastTouch();
						break;
					default:
						break;
				}
			}
		}
	}

	private void broadCastTouch() {
		for (ButtonListener listener : listeners) {
			if (active && !locked)
				listener.onSuccessfulPress();
			else
				listener.onFailedPress();
		}
	}
	
	public void paint(Graphics g) {
		Image image;
		if (locked)
			image = image_locked;
		else if (active)
			image = this.image;
		else image = image_deactivated;
		// An inactive button always shows the deactivated image, and the locked image appears only
		// while the button is both active and locked.
		g.drawScaledImage(active ? image : image_deactivated, (int) position.x, (int) position.y, (int) size.x, (int) size.y, 0);
	}

	public void setText(String string) {
		
	}

}
