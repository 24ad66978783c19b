/*
 * Builds a random board layout: tile types are drawn in randomly weighted proportions, shuffled
 * into a width-by-height grid, then white and black pieces are scattered onto tiles that accept
 * them. Tile counts are fixed first and only then shuffled, so each tile's share follows its
 * weighting rather than independent draws. Pieces of one colour never share a square, and black
 * never takes a white square.
 */
package com.lanvezo.leveldesignandpc;

import com.lanvezo.mazedrafts.Piece;
import com.lanvezo.mazedrafts.Side;
import com.lanvezo.mazedrafts.Tile;
import com.lanvezo.mazedrafts.Vector2i;
import com.lanvezo.mazedrafts.boardDesigns.BoardDesign;
import com.lanvezo.mazedrafts.boardDesigns.BoardJavaDesign;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BoardDesignSuite {
    Collection<TileWeighting> availableTiles;

    int numberOfWhitePieces;
    int numberOfBlackPieces;

    int boardWidth;
    int boardHeight;

    boolean restrictPiecesToReasonablePositions = false;

    public BoardDesignSuite(int boardWidth, int boardHeight, Collection<TileWeighting> availableTiles, int numberOfWhitePieces, int numberOfBlackPieces, boolean restrictPiecesToReasonablePositions){
        this.availableTiles = availableTiles;
        this.numberOfWhitePieces = numberOfWhitePieces;
        this.numberOfBlackPieces = numberOfBlackPieces;

        this.boardWidth = boardWidth;
        this.boardHeight = boardHeight;

        this.restrictPiecesToReasonablePositions = restrictPiecesToReasonablePositions;
    }

    public BoardDesign generateRandomDesign(){
        Random rnd = new Random();

        Map<Tile, Double> tileWeightings = new HashMap<Tile, Double>();
        double totalWeighting = 0;

        for(TileWeighting tileWeighting : availableTiles){
            // Each call draws new weightings, so two designs from the same suite generally differ
            // in tile mix.
            double weighting = tileWeighting.getRandomWeighting(); //TODO: MAYBE THIS SHOULD BE DETERMINISTIC
            totalWeighting += weighting;
            tileWeightings.put(tileWeighting.getTile(), weighting);
        }

        //for storage of all tiles created
        int totalTilesRequired = boardWidth * boardHeight;
        List<Tile> tilesToAdd = new ArrayList<Tile>(totalTilesRequired);

        //how many of each tile do we want to add?
        for(Tile tile : tileWeightings.keySet()){
            // Floors each tile's share of the grid; for example, weights 1 and 2 on an 8x8 grid
            // give 21 and 42 tiles, one short of 64.
            int noOftilesToAdd = (int)Math.floor((tileWeightings.get(tile) / totalWeighting) * totalTilesRequired);
            // The weighting entry is overwritten with the count; nothing reads it afterwards.
            tileWeightings.put(tile, (double)noOftilesToAdd);

            for(int i =0; i<noOftilesToAdd; i++){
                tilesToAdd.add(tile.clone());
            }
        }

        //add more tiles if we came out short (will be some error introduced here and their probabilities will change)
        while(tilesToAdd.size() < totalTilesRequired){
            // Fills the shortfall from tiles already in the list, so at least one tile must have
            // been added, since Random.nextInt(0) throws.
            tilesToAdd.add(tilesToAdd.get(rnd.nextInt(tilesToAdd.size())));
        }

        //randomly sort tiles
        Collections.shuffle(tilesToAdd);

        //move tiles into a grid
        Tile[][] tiles = new Tile[boardHeight][boardWidth];
        int tileNo = 0;
        for(int i=0; i<tiles.length; i++){
            for(int j=0; j<tiles[i].length; j++){
                tiles[i][j] = tilesToAdd.get(tileNo);
                tileNo ++;
            }
        }

        //Add pieces

        int escape = 0; //don't do this more than 100 times

        //White
        List<Vector2i> whitePositions = new ArrayList<Vector2i>(numberOfWhitePieces);
        // Each colour gets at most 100 placement attempts, so fewer pieces than requested may be
        // placed.
        while(whitePositions.size()< numberOfWhitePieces && escape<100){
            escape ++;
            // When restricted, white goes only on the last two rows, boardHeight-2 and
            // boardHeight-1.
            Vector2i position = new Vector2i(rnd.nextInt(boardWidth), restrictPiecesToReasonablePositions?(rnd.nextInt(2) + boardHeight -2 ):(rnd.nextInt(boardHeight)));
            if(!whitePositions.contains(position) && tiles[position.y][position.x].pieceCanOccupy(new Piece(Side.WHITE), null)){
                whitePositions.add(position);
            }
        }

        //Black
        List<Vector2i> blackPositions = new ArrayList<Vector2i>(numberOfWhitePieces);
        escape = 0;
        while(blackPositions.size()< numberOfBlackPieces && escape<100){
            escape ++;
            // When restricted, black goes only on rows 0 and 1, opposite the white rows.
            Vector2i position = new Vector2i(rnd.nextInt(boardWidth), restrictPiecesToReasonablePositions?(rnd.nextInt(2)):(rnd.nextInt(boardHeight)));
            // Black also skips squares already given to white, which matters when positions are
            // unrestricted.
            if(!blackPositions.contains(position) && !whitePositions.contains(position) && tiles[position.y][position.x].pieceCanOccupy(new Piece(Side.BLACK), null)){
                blackPositions.add(position);
            }
        }

        return new BoardJavaDesign(tiles, whitePositions, blackPositions);
    }
}
