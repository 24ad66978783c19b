package com.lanvezo.leveldesignandpc;

import com.lanvezo.mazedrafts.Tile;

import java.util.Random;

/**
 * The weighting of a tile (i.e. the probability of that tile occurring)
 * needs to fluctuate.
 * This ADT is a Tile provider with a randomised (within bounds) weighting.
 *
 * It employs the lazy evaluation strategy to only calculate a new random
 * weighting when it is called upon.
 *
 */

public class TileWeighting {

	/**
	 * Weights are stored as doubles even when whole numbers are given.
	 */
	private final Tile tile;
	private final double minWeight;
	private final double maxWeight;

	public TileWeighting(Tile tile, double minWeight, double maxWeight) {
		this.tile = tile;
		this.minWeight = minWeight;
		this.maxWeight = maxWeight;
	}

	/**
	 * Gets a random weighting within the given bounds of this object.
	 */

	public double getRandomWeighting(){
		Random rnd = new Random();
		// Uniform draw in [minWeight, maxWeight). For example, with 2 and 8, nextDouble() = 0.5
		// gives 5.0. Bounds are not checked, so swapped bounds still give values between them.
		return (rnd.nextDouble() * (maxWeight - minWeight) + minWeight);
	}

	/**
	 * Gets the tile that is associated with this weighting.
	 *
	 * Return a clone only.
	 */

	public Tile getTile() {
		return tile.clone();
	}

	@Override
	public String toString() {
		return "TileWeighting [tile=" + tile + ", minWeight=" + minWeight + ", maxWeight=" + maxWeight + "]";
	}

}
