/*
 * Each tile is a maze square described by two arrays of per-direction entry flags, one for the
 * white/light side and one for the black/dark side. The constructor derives the exit directions
 * and a fully-blocked flag from those arrays, and the movement checks read the same flags plus the
 * side of any occupant. paint squeezes the tile horizontally according to flipLevel, picks the
 * front, flipping or full back image, and then keeps the drawn rectangle so isTouched tests
 * against where the tile was last painted. XML attributes carry the simple class name, which
 * getTileFromXMLAttributes maps back to a subclass.
 */
package com.lanvezo.mazedrafts;

import com.lanvezo.framework.Graphics;
import com.lanvezo.framework.Image;
import com.lanvezo.framework.ViewRelativeTouchEvent;
import com.lanvezo.framework.implementation.AndroidImage;
import com.lanvezo.mazedrafts.tiles.BlockedTile;
import com.lanvezo.mazedrafts.tiles.CornerTile;
import com.lanvezo.mazedrafts.tiles.DarkPermittedTile;
import com.lanvezo.mazedrafts.tiles.FourWayTile;
import com.lanvezo.mazedrafts.tiles.HorizontalTile;
import com.lanvezo.mazedrafts.tiles.LightPermittedTile;
import com.lanvezo.mazedrafts.tiles.ThreeWayTile;
import com.lanvezo.mazedrafts.tiles.VerticalTile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Tile implements Cloneable{
	
	private Vector2d tileOrigin;
	private Vector2d tileSize;
	/**
	 * Indexed first by Side index equivalent, then by direction index, holding the arrays exactly
	 * as the constructor received them.
	 */
	private boolean[][] piecesOfSideCanEnter = new boolean[2][];
	/**
	 * Stays within 0 to 1 through setFlipLevel: 0 shows the face, 1 shows the back.
	 */
	private double flipLevel = 0;
	/**
	 * These two vectors are reused on every paint and then become tileOrigin and tileSize, so the
	 * tile holds references to them rather than to the caller's vectors.
	 */
	Vector2d flippedOrigin = new Vector2d();
	Vector2d flippedSize = new Vector2d();
	
	public static String TILE_TYPE_NODE_NAME = "type";
	
	/**
	 * Keyed by Tile equality, so every tile with the same flag pattern shares one front image,
	 * kept at the size it was first built at.
	 */
	public static Map<Tile, Image> imageCache = new HashMap<Tile, Image>();
	public static Image backOfTileCache;
	
	private final Direction[] exitDirections;
	
	/*
	 * Cached result of isFullyBlocked, computed once at construction.
	 */
	private boolean fullyBlocked;
	
	/**
	 * Only TOUCH_DOWN events count, and the rectangle is open, so a touch exactly on an edge
	 * misses; with no origin or size set yet the result is false.
	 */
	public boolean isTouched(List<ViewRelativeTouchEvent> touchEvents){
		boolean touched = false;
		if(tileSize!=null && tileOrigin!=null){
			for(ViewRelativeTouchEvent touchEvent : touchEvents){
				if (touchEvent.getType() == ViewRelativeTouchEvent.TouchType.TOUCH_DOWN) {
					if(touchEvent.getX()>tileOrigin.x && touchEvent.getX()<tileOrigin.x+tileSize.x){
						if(touchEvent.getY()>tileOrigin.y && touchEvent.getY()<tileOrigin.y+tileSize.y){
							touched = true;
							break;
						}
					}
				}
			}
		}
		return touched;
	}
	
	public Vector2d getTileOrigin() {
		return tileOrigin;
	}

	public void setTileOrigin(Vector2d tileOrigin) {
		this.tileOrigin = tileOrigin;
	}

	public Vector2d getTileSize() {
		return tileSize;
	}

	public void setTileSize(Vector2d tileSize) {
		this.tileSize = tileSize;
	}

	public Tile(boolean[] lightPieceCanEnterFrom, boolean[] darkPieceCanEnterFrom){
		this.piecesOfSideCanEnter[Side.WHITE.indexEquivalent] = lightPieceCanEnterFrom;
		this.piecesOfSideCanEnter[Side.BLACK.indexEquivalent] = darkPieceCanEnterFrom;
		
		ArrayList<Direction>refittedExitDirections = new ArrayList<Direction>();
		for(Direction direction : Direction.values()){
			// A direction counts as an exit if either side may use it, so a square open only to
			// light pieces on the left still lists LEFT.
			if(piecesOfSideCanEnter[Side.WHITE.indexEquivalent][direction.numericEquivalent] || piecesOfSideCanEnter[Side.BLACK.indexEquivalent][direction.numericEquivalent]){
				refittedExitDirections.add(direction);
			}
		}
		
		this.exitDirections = refittedExitDirections.toArray(new Direction[refittedExitDirections.size()]);
		// Must follow the assignment of both flag arrays, which it reads.
		this.fullyBlocked = isFullyBlocked();
	}
	
	/**
	 * Entry needs the mover's side flag for that direction and a square that is empty or held by
	 * the other side.
	 */
	public boolean pieceCanEnterFromDirection(Piece piece, Direction direction, Piece occupyingPiece){
		return piecesOfSideCanEnter[piece.getSide().getIndexEquivalent()][direction.asIndex()] && this.pieceCanOccupy(piece, occupyingPiece);
	}
	
	/**
	 * Exit reads the same per-direction flag as entry, so a side that may enter from a direction
	 * may also leave toward it; the occupant is not consulted.
	 */
	public boolean pieceCanExitInDirection(Piece piece, Direction direction, Piece occupyingPiece){
		return piecesOfSideCanEnter[piece.getSide().getIndexEquivalent()][direction.asIndex()];
	}
	
	public boolean pieceCanOccupy(Piece piece, Piece occupyingPiece){
		// A same-side occupant blocks; an opposing one does not, which allows capture-style moves.
		return occupyingPiece == null || occupyingPiece.getSide() != piece.getSide();
	}
	
	public Direction[] getExitDirections(){
		return exitDirections;
	}
	
	private boolean isFullyBlocked(){
		for(boolean canEnterFrom : piecesOfSideCanEnter[Side.WHITE.getIndexEquivalent()]){
			if(canEnterFrom){
				return false;
			}
		}
		for(boolean canEnterFrom : piecesOfSideCanEnter[Side.BLACK.getIndexEquivalent()]){
			if(canEnterFrom){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Three characters: left wall, up/down marker, right wall; e.g. entry only from LEFT and
	 * UPWARDS gives " _|".
	 */
	public String toStringRepresentation(Side side){
		boolean [] tileEnries = this.piecesOfSideCanEnter[side.getIndexEquivalent()];
		String value = "";
		if(!tileEnries[Direction.LEFT.asIndex()]){
			value+="|";
		}else{
			value+=" ";
		}
		if(!tileEnries[Direction.UPWARDS.asIndex()] && !tileEnries[Direction.DOWNWARDS.asIndex()]){
			value+="=";
		}else if(!tileEnries[Direction.UPWARDS.asIndex()]){
			value+="^";
		}else if(!tileEnries[Direction.DOWNWARDS.asIndex()]){
			value+="_";
		}else{
			value+=" ";
		}
		if(!tileEnries[Direction.RIGHT.asIndex()]){
			value+="|";
		}else{
			value+=" ";
		}
		return value;
	}
	
	public Map<String, String> getXMLAttributes(){
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put(TILE_TYPE_NODE_NAME, this.getClass().getSimpleName());
		// Subclass entries are added after the type, so a subclass key named "type" would replace
		// it.
		attributes.putAll(getSubXMLAttributes());
		return attributes;
	}
	
	protected abstract Map<String, String> getSubXMLAttributes();
	
	public static Direction getDirectionFromAttributes(String atributeName, Map<String, String> attributes ){
		return Direction.fromString(attributes.get(atributeName));
	}
	
	/**
	 * Names are matched against subclass simple names, the inverse of getXMLAttributes; CornerTile
	 * and ThreeWayTile also receive the attribute map, and any other name throws.
	 */
	public static Tile getTileFromXMLAttributes(String tileName, Map<String, String> attributes){
		Tile tile;
		if(tileName.equals(BlockedTile.class.getSimpleName())){
			tile = new BlockedTile();
		} else if(tileName.equals(CornerTile.class.getSimpleName())){
			tile = new CornerTile(attributes);
		} else if(tileName.equals(DarkPermittedTile.class.getSimpleName())){
			tile = new DarkPermittedTile();
		} else if(tileName.equals(LightPermittedTile.class.getSimpleName())){
			tile = new LightPermittedTile();
		} else if(tileName.equals(HorizontalTile.class.getSimpleName())){
			tile = new HorizontalTile();
		} else if(tileName.equals(VerticalTile.class.getSimpleName())){
			tile = new VerticalTile();
		} else if(tileName.equals(ThreeWayTile.class.getSimpleName())){
			tile = new ThreeWayTile(attributes);
		} else if(tileName.equals(FourWayTile.class.getSimpleName())){
			tile = new FourWayTile();
		} else {
			throw new RuntimeException("Unsupported tile type");
		}
		return tile;
	}
	
	/**
	 * Clamps out-of-range input, e.g. -0.2 becomes 0 and 1.5 becomes 1.
	 */
	public void setFlipLevel(double flipLevel){
		if(flipLevel<0){
			flipLevel = 0;
		}else if(flipLevel>1){
			flipLevel = 1;
		}
		this.flipLevel = flipLevel;
	}
	
	public void paint (Graphics graphics, Vector2d tileOrigin, Vector2d tileSize){

		// These steps compute 1 - |cos(pi * flipLevel)|: 0 at flipLevel 0, 1 at 0.5 (zero width),
		// back to 0 at 1; at 0.25 it is about 0.29.
		double tmp = 0.5;
		tmp -= 0.5 * Math.cos(flipLevel * Math.PI);
		tmp -= 0.5;
		tmp = Math.abs(tmp);
		tmp = 0.5-tmp;
		tmp /= 0.5;
		double squeezedAmount = tmp;
		
		double inflationFactor = 0.6;
		flippedOrigin.x=tileOrigin.x+inflationFactor*squeezedAmount*tileSize.x;
		flippedOrigin.y=tileOrigin.y;
		flippedSize.x = tileSize.x*(1-squeezedAmount);
		flippedSize.y = tileSize.y;
		// Only an exact 1 uses the sized back image; past the halfway point the flipping back
		// asset is drawn, otherwise the face.
		if(flipLevel==1){
			Image backOfTile = getCachedSizedBackOfTile((int)tileSize.x, (int)tileSize.y);
			graphics.drawScaledImage(backOfTile , (int)flippedOrigin.x, (int)flippedOrigin.y, (int)flippedSize.x, (int)flippedSize.y, 0);
		}else if (flipLevel>.5){
			graphics.drawScaledImage(Assets.backOfTile_flipping , (int)flippedOrigin.x, (int)flippedOrigin.y, (int)flippedSize.x, (int)flippedSize.y, 0);
		}else{
			graphics.drawScaledImage(getTileSpecificImage((int)tileSize.x, (int)tileSize.y), (int)flippedOrigin.x, (int)flippedOrigin.y, (int)flippedSize.x, (int)flippedSize.y, 0);
		}
		// Later hit tests use the squeezed rectangle, and any value set through setTileOrigin or
		// setTileSize is replaced here on the next paint.
		this.tileOrigin = flippedOrigin;
		this.tileSize = flippedSize;
	}
	
	protected final Image getTileSpecificImage(int width, int height){
		// Width and height matter only when this flag pattern has no cached image yet.
		Image tileSpecificImage = imageCache.get(this);
		if(tileSpecificImage==null){
			tileSpecificImage = this.generateTileSpecificImage(width, height);
			imageCache.put(this, tileSpecificImage);
		}
		return tileSpecificImage;
	}
	
	public static Image getCachedSizedBackOfTile(int width, int height){
		// The size passed on the first call fixes the cached back image for all later calls.
		if(backOfTileCache ==null){
			List<AndroidImage> images = new ArrayList<AndroidImage>(1);
			images.add((AndroidImage)Assets.backOfTile);
			backOfTileCache = AndroidImage.overlayImage(images, width, height);
		}
		return backOfTileCache;
	}
	
	@Override
	abstract public Tile clone();
	
	protected Image generateTileSpecificImage(int width, int height){
		int whiteIndex = Side.WHITE.getIndexEquivalent();
		int blackIndex = Side.BLACK.getIndexEquivalent();
		if(!fullyBlocked){
			List<AndroidImage> images = new ArrayList<AndroidImage>(4);
			// Each direction index gets one layer chosen by which sides may enter there, and the
			// layers are overlaid into one image.
			for(int i=0; i<this.piecesOfSideCanEnter[0].length; i++){
				if(piecesOfSideCanEnter[whiteIndex][i] && piecesOfSideCanEnter[blackIndex][i]){
					images.add((AndroidImage)Assets.allPermitted[i]);
				}else if(piecesOfSideCanEnter[whiteIndex][i]){
					images.add((AndroidImage)Assets.lightPermitted[i]);
				}else if(piecesOfSideCanEnter[blackIndex][i]){
					images.add((AndroidImage)Assets.darkPermitted[i]);
				}else{
					images.add((AndroidImage)Assets.nonePermitted[i]);
				}
			}
			return AndroidImage.overlayImage(images, width, height);
		}else{
			List<AndroidImage> images = new ArrayList<AndroidImage>(1);
			images.add((AndroidImage)Assets.blockedTile);
			return AndroidImage.overlayImage(images, width, height);
		}
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		for(int i=0; i< piecesOfSideCanEnter.length; i++){
			for(int j=0; j<piecesOfSideCanEnter[i].length; j++){
				// Each flag multiplies in the prime and 1 or 2, so tiles with equal flag arrays
				// hash equally, matching equals.
				result = result * prime
				* ((piecesOfSideCanEnter[i][j]) ? 1 : 2);
			}
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Tile))
			return false;
		Tile other = (Tile) obj;
		if (!Arrays.equals(exitDirections, other.exitDirections))
			return false;
		if (!Arrays.deepEquals(piecesOfSideCanEnter, other.piecesOfSideCanEnter))
			return false;
		return true;
	}
	
}
