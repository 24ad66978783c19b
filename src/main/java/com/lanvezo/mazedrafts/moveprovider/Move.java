package com.lanvezo.mazedrafts.moveprovider;

/**
 * Marker interface shared by all move types
 *
 */
public interface Move {
}
