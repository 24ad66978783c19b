/*
 * Defines how a touch listener reports each pointer's down state and coordinates, and hands out
 * the queued touch events for the game to read.
 */
package com.lanvezo.framework.implementation;

import android.view.View;

import com.lanvezo.framework.Input;

import java.util.List;

/**
 * Handles touch input (phones) on Android devices
 */
public interface TouchHandler extends View.OnTouchListener{
    public boolean isTouchDown(int pointer);
    public int getTouchX(int pointer);
    public int getTouchY(int pointer);
    public List<Input.TouchEvent> getTouchEvents();
}
