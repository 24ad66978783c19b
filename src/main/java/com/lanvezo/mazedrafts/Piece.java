/*
 * A game piece that holds its side, board coordinates, a highlight flag and a fade level. It is
 * drawn with an image chosen by its side and written out as XML attribute pairs.
 */
package com.lanvezo.mazedrafts;

import com.lanvezo.framework.Graphics;
import com.lanvezo.framework.Image;

import java.util.HashMap;
import java.util.Map;

public class Piece {
	
	public static String XML_PIECE_NODE = "piece";
	public static String XML_SIDE_NODE = "side";
	public static String XML_X_NODE = "x";
	public static String XML_Y_NODE = "y";
	boolean active;
	
	/**
	 * paint passes 1 - opaquicity as the transparency, so 0 draws nothing and 1 draws fully
	 * opaque; Board raises it from 0 to 1 as the pieces fade in.
	 */
	private double opaquicity = 0;
	
	Side side;
	int x, y;
	
	/**
	 * Copies only the side; the copy starts at 0,0, inactive and with opacity 0.
	 */
	public Piece(Piece piece) {
		side = piece.side;
	}
	
	public Piece(Side side) {
		this.side = side;
	}
	
	public Piece(Side side, int x, int y) {
		this.side = side;
		this.x = x;
		this.y = y;
	}
	
	@Override
	public String toString() {
		return "Piece [side=" + side + ", x=" + x + ", y=" + y + "]";
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public Side getSide() {
		return side;
	}

	public void paint(Graphics g, Vector2d tileOrigin, Vector2d tileSize) {
		Image image;
		switch (side) {
		// Active pieces use the glow variant of their side's image.
		case WHITE: image = active ? Assets.whitePiece_glow : Assets.whitePiece; break;
		case BLACK: image = active? Assets.blackPiece_glow : Assets.blackPiece; break;
		default: throw new RuntimeException("No image for piece");
		}
		g.drawScaledImage(image, (int) tileOrigin.x, (int) tileOrigin.y, 
				(int) tileSize.x, (int) tileSize.y, 1 - opaquicity);
	}

	/**
	 * Keys are the XML node names above; x and y become decimal strings, and side becomes its enum
	 * name, which Side.fromString reads back.
	 */
	public Map<String, String> getXMLAttributes() {
		Map<String, String> m = new HashMap<String, String>();
		m.put(XML_SIDE_NODE, getSide().toString());
		m.put(XML_X_NODE, "" + x);
		m.put(XML_Y_NODE, "" + y);
		return m;
	}

	public void setOpacity(double pieceOpaquicity) {
		this.opaquicity = pieceOpaquicity;
	}
	
	/**
	 * Straight-line distance between board coordinates; for example, (1,2) to (4,6) gives sqrt(9 +
	 * 16) = 5.
	 */
	public double distanceTo(Piece piece) {
		return Math.sqrt(((getX() - piece.getX()) * (getX() - piece.getX()) + (getY() - piece.getY()) * (getY() - piece.getY())));
	}
	
}
