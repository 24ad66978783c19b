package com.lanvezo.framework;

/**
 * A sound effect the game can hold in Assets.
 */
public interface Sound {
}
