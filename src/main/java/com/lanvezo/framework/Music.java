package com.lanvezo.framework;

/**
 * A piece of music the game can hold in Assets.
 */
public interface Music {
}
