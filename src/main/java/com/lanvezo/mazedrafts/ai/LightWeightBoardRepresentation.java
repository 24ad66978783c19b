/*
 * Holds a copyable snapshot of a board for the AI: a grid of tile references and a grid of pieces,
 * both indexed [y][x], plus at most one movement lock. It is built from a Board. Each move is
 * tried by copying the snapshot into a caller-supplied store object with copyInToThis and then
 * changing the store through shiftPiece or shiftBoard. Per-side piece lists are not kept current:
 * mutators clear them and the getters rebuild them from the grid. canShift checks the lock that
 * shiftBoard records, together with the tiles' entry and exit rules.
 */
package com.lanvezo.mazedrafts.ai;

import com.lanvezo.mazedrafts.Axis;
import com.lanvezo.mazedrafts.AxisIndexLock;
import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.Direction;
import com.lanvezo.mazedrafts.LegallyMovable;
import com.lanvezo.mazedrafts.Piece;
import com.lanvezo.mazedrafts.Side;
import com.lanvezo.mazedrafts.Tile;
import com.lanvezo.mazedrafts.Uts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LightWeightBoardRepresentation implements LegallyMovable {
    /**
     * Tile references indexed [row][column]; shifting rearranges these references rather than
     * changing any tile.
     */
    protected Tile[][] tiles;
    /**
     * Authoritative piece positions; each non-null cell's piece must report the same x and y as
     * its cell, which rebuildPieceCaches checks.
     */
    protected Piece[][] pieces;
    /**
     * Per-side list cache, set to null by every mutator and rebuilt on each getter call.
     */
    @Deprecated
    protected List<Piece> whitePieces = null;
    @Deprecated
    protected List<Piece> blackPieces = null;
    /**
     * Direction and line index of the last board shift, or the lock taken over from the Board;
     * null means no line is locked.
     */
    private Direction movementLockDirection;
    private int movementLockIndex;

    /**
     * Creates empty grids of the given size for a subclass to fill; the lock stays unset.
     */
    protected LightWeightBoardRepresentation(int width, int height) {
        tiles = new Tile[height][width];
        pieces = new Piece[height][width];
    }

    public LightWeightBoardRepresentation(Board board) {
        Tile[][] boardTiles = board.getTiles();
        // Copies the tile references into a new array, so later shifts here do not reorder the
        // Board's own grid.
        tiles = new Tile[boardTiles.length][boardTiles[0].length];
        for (int i = 0; i < tiles.length; i++) {
            for (int j = 0; j < tiles[i].length; j++) {
                tiles[i][j] = boardTiles[i][j];
            }
        }
        pieces = new Piece[board.getBoardHeight()][board.getBoardWidth()];
        // Pieces go in at their own coordinates and are the same objects the Board holds;
        // copyInToThis is what makes independent copies.
        for (Piece piece : board.getWhitePieces()) {
            pieces[piece.getY()][piece.getX()] = piece;
        }
        for (Piece piece : board.getBlackPieces()) {
            pieces[piece.getY()][piece.getX()] = piece;
        }
        Collection<AxisIndexLock> boardLocks = board.getLocks();
        // Only one lock can be represented, so a Board with two or more is rejected rather than
        // partly copied.
        if (boardLocks.size() > 1) {
            throw new RuntimeException("Multiple locks not supported by the AI");
        } else if (boardLocks.size() == 1) {
            AxisIndexLock lock = boardLocks.iterator().next();
            lockBoardDirection(lock.getAxis(), lock.getIndex());
        }
    }

    /**
     * Reuses this object's arrays when the tile grid's dimensions already match, and reallocates
     * both grids otherwise.
     */
    public void copyInToThis(LightWeightBoardRepresentation board) {
        blackPieces = null;
        whitePieces = null;
        if (tiles.length != board.tiles.length || tiles[0].length != board.tiles[0].length) {
            tiles = new Tile[board.tiles.length][board.tiles[0].length];
            pieces = new Piece[board.pieces.length][board.pieces[0].length];
        }
        for (int i = 0; i < tiles.length; i++) {
            System.arraycopy(board.tiles[i], 0, tiles[i], 0, board.tiles[i].length);
        }
        for (int i = 0; i < pieces.length; i++) {
            for (int j = 0; j < pieces[i].length; j++) {
                if (board.pieces[i][j] != null) {
                    // Each piece is cloned and its coordinates are reset to its cell, so moves
                    // made on this copy never alter the source's piece objects.
                    Piece piece = new Piece(board.pieces[i][j]);
                    piece.setX(j);
                    piece.setY(i);
                    pieces[i][j] = piece;
                } else {
                    pieces[i][j] = null;
                }

            }
        }
        // The lock is copied too, so a shift on the copy is still blocked on the line the source
        // last shifted.
        movementLockDirection = board.movementLockDirection;
        movementLockIndex = board.movementLockIndex;


    }

    public Tile[][] getTiles() {
        return tiles;
    }

    public List<Piece> getWhitePieces() {
        // Rebuilt on every call, so each call returns a new list reflecting the grid at that
        // moment.
        rebuildPieceCaches();
        return whitePieces;

    }

    public List<Piece> getBlackPieces() {
        rebuildPieceCaches();
        return blackPieces;

    }

    /**
     * Scans rows top to bottom and columns left to right; any piece whose side is not WHITE goes
     * to the black list. A piece whose stored x or y disagrees with its cell causes a throw.
     */
    private void rebuildPieceCaches() {
        blackPieces = new ArrayList<>();
        whitePieces = new ArrayList<>();
        for (int i = 0; i < pieces.length; i++) {
            for (int j = 0; j < pieces[0].length; j++) {
                if (pieces[i][j] != null) {
                    if (!(pieces[i][j].getX() == j && pieces[i][j].getY() == i)) {
                        throw new RuntimeException("piece  position miss match");
                    }
                    if (pieces[i][j].getSide() == Side.WHITE) {
                        whitePieces.add(pieces[i][j]);
                    } else {
                        blackPieces.add(pieces[i][j]);
                    }

                }
            }
        }
    }

    @Override
    public int getBoardWidth() {
        return tiles[0].length;
    }

    @Override
    public int getBoardHeight() {
        return tiles.length;
    }

    @Override
    public boolean pieceCanEnterSpace(Piece piece, int x, int y, Direction travelDirection) {
        // The tile is asked about entry from the side the piece arrives on, the reverse of its
        // travel direction, given the piece already in that cell. Unlike getPiece, this does not
        // bounds-check its coordinates.
        return tiles[y][x].pieceCanEnterFromDirection(piece, travelDirection.reverse(), getPiece(x, y));
    }

    @Override
    public boolean pieceCanExitSpace(Piece piece, int x, int y, Direction travelDirection) {
        return tiles[y][x].pieceCanExitInDirection(piece, travelDirection, getPiece(x, y));
    }

    @Override
    public Piece getPiece(int x, int y) {
        // Off-board coordinates give null rather than throwing, which lets canShift scan one cell
        // past the edge.
        if (x < 0 || x >= pieces[0].length || y < 0 || y >= pieces.length) {
            return null;
        }
        return pieces[y][x];
    }

    private Piece removePiece(int x, int y) {
        blackPieces = null;
        whitePieces = null;
        Piece temp = pieces[y][x];
        pieces[y][x] = null;
        return temp;
    }

    /**
     * Whatever piece was at the target is dropped from the grid, so moving onto an occupied cell
     * removes that piece.
     */
    private void placePiece(Piece piece, int x, int y) {
        blackPieces = null;
        whitePieces = null;
        removePiece(x, y);
        piece.setX(x);
        piece.setY(y);
        pieces[y][x] = piece;
    }

    /**
     * Overwrites store with a copy of this board, then moves the piece inside that copy and
     * returns store itself. Throws if the source cell is empty.
     */
    public LightWeightBoardRepresentation shiftPiece(int fromX, int fromY, int toX, int toY, LightWeightBoardRepresentation store) {
        store.copyInToThis(this);
        LightWeightBoardRepresentation shifted = store;
        Piece movedPiece = shifted.removePiece(fromX, fromY);
        if (movedPiece == null) {
            throw new RuntimeException("No piece to move");
        }
        shifted.placePiece(movedPiece, toX, toY);
        return shifted;
    }

    /**
     * Only tiles move; pieces keep their cells, so a shift carries pieces onto different tiles.
     * The shifted line is then locked in the store, replacing any earlier lock.
     */
    public LightWeightBoardRepresentation shiftBoard(Direction direction, int index, LightWeightBoardRepresentation store) {
        store.copyInToThis(this);
        LightWeightBoardRepresentation shifted = store;
        switch (direction) {
            // UPWARDS and DOWNWARDS rotate the column at index; LEFT and RIGHT rotate the row at
            // index.
            case UPWARDS:
                shifted.shiftAlongY(index, 1);
                break;
            case DOWNWARDS:
                shifted.shiftAlongY(index, -1);
                break;
            case LEFT:
                shifted.shiftAlongX(index, 1);
                break;
            case RIGHT:
                shifted.shiftAlongX(index, -1);
                break;
        }
        shifted.lockBoardDirection(direction, index);
        return shifted;
    }

    private void lockBoardDirection(Axis direction, int index) {
        // A lock taken from the Board records only its axis, so X becomes LEFT and Y becomes
        // UPWARDS; canShift treats a direction and its opposite alike.
        lockBoardDirection(direction == Axis.X ? Direction.LEFT : Direction.UPWARDS, index);
    }

    private void lockBoardDirection(Direction direction, int index) {
        movementLockDirection = direction;
        movementLockIndex = index;
    }

    /**
     * Rotates row x of the tile grid: cell i takes the old tile at i + movement, with the index
     * passed through remainderSpecial. With movement 1, cell 0 takes old tile 1, cell 1 takes old
     * tile 2 and so on, so the tiles move one step left.
     */
    private void shiftAlongX(int x, int movement) {
        Tile[] oldValues = new Tile[tiles[0].length];
        for (int i = 0; i < oldValues.length; i++) {
            oldValues[i] = tiles[x][i];
        }
        for (int i = 0; i < oldValues.length; i++) {
            tiles[x][i] = oldValues[Uts.remainderSpecial(i + movement, oldValues.length)];
        }
    }

    /**
     * Same rotation on column y: movement 1 moves tiles up one row, matching UPWARDS, and -1 moves
     * them down.
     */
    private void shiftAlongY(int y, int movement) {
        Tile[] oldValues = new Tile[tiles.length];
        for (int i = 0; i < oldValues.length; i++) {
            oldValues[i] = tiles[i][y];
        }
        for (int i = 0; i < oldValues.length; i++) {
            tiles[i][y] = oldValues[Uts.remainderSpecial(i + movement, oldValues.length)];
        }
    }

    /**
     * Returns false if this line is locked in either direction along its axis. Otherwise every
     * piece on the line must be able to enter, from the shift direction's side, the tile that
     * slides under it, and to leave its own tile the opposite way, as Board's buttons require.
     */
    public boolean canShift(Direction direction, int index) {
        // A lock only applies to the line with the same index.
        if (movementLockDirection != null && movementLockIndex == index) {
            if (movementLockDirection == direction || movementLockDirection.isOpposite(direction)) {
                return false;
            }
        }
        // The scan covers the whole row or column being shifted.
        int minX, maxX, minY, maxY;
        if (direction == Direction.LEFT || direction == Direction.RIGHT) {
            minX = 0;
            maxX = getBoardWidth();
            minY = index;
            maxY = index;
        } else {
            minX = index;
            maxX = index;
            minY = 0;
            maxY = getBoardHeight();
        }
        // dx and dy match the movement passed to shiftAlongX and shiftAlongY, so (i+dx, j+dy) is
        // the cell whose tile will slide under the piece at (i, j).
        int dx = 0;
        int dy = 0;
        switch (direction) {
            case UPWARDS:
                dy = 1;
                break;
            case DOWNWARDS:
                dy = -1;
                break;
            case LEFT:
                dx = 1;
                break;
            case RIGHT:
                dx = -1;
                break;
        }

        // Bounds are inclusive and reach the width or height, one past the last cell, where
        // getPiece returns null so no tile is looked up.
        for (int i = minX; i <= maxX; i++) {
            for (int j = minY; j <= maxY; j++) {
                Piece piece = getPiece(i, j);
                if (piece != null) {
                    Tile tileMovedFrom = getTileAtPosition_wrapping(i, j);
                    // The neighbouring tile is looked up with wrapping, so a piece at the edge is
                    // checked against the tile on the opposite side. The piece beside it stays
                    // where it is, so it is no occupant of the tile that slides under this one.
                    Tile tileMovedInto = getTileAtPosition_wrapping(i + dx, j + dy);
                    // A false from either tile's rule makes the whole shift illegal.
                    if (!tileMovedInto.pieceCanEnterFromDirection(
                            piece, direction, null) ||
                            !tileMovedFrom.pieceCanExitInDirection(piece, direction.reverse(), getPiece(i, j))) {
                        return false;
                    }
                }

            }
        }
        return true;
    }

    public Tile getTileAtPosition_wrapping(int x, int y) {
        // Coordinates go through remainderSpecial so that neighbours of edge cells can be
        // requested.
        x = Uts.remainderSpecial(x, getBoardWidth());
        y = Uts.remainderSpecial(y, getBoardHeight());
        return tiles[y][x];
    }

    /**
     * Returns the live grid, not a copy; writing to it skips the cache clearing and coordinate
     * updates that placePiece and removePiece perform.
     */
    public Piece[][] getPieceArray() {
        return pieces;
    }

    /**
     * Rows are rendered top to bottom, each tile followed by three spaces and each row ending in a
     * newline.
     */
    public String getBoardAsString(Side perspective) {
        String s = "";
        for (int i = 0; i < tiles.length; i++) {
            String line = "";
            for (int j = 0; j < tiles[0].length; j++) {
                line += tiles[i][j].toStringRepresentation(perspective);
                line += "   ";
            }
            s += line + "\n";
        }
        return s;
    }

    /**
     * Lists pieces in row-major order, one per line.
     */
    public String getPiecesAsString() {
        String returnString = "";
        for (Piece[] pieceSet : pieces) {
            for (Piece piece : pieceSet) {
                if (piece != null) {
                    returnString += piece.toString() + "\n";
                }
            }
        }
        return returnString;
    }

    public Piece[][] getPiecesArray() {
        return pieces;
    }

    @Override
    public Direction[] getExitDirections(int x, int y) {
        return tiles[y][x].getExitDirections();
    }
}
