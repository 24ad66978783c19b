/*
 * Checks the game's rules on a Board built from eight text rows, driving it with the same touch
 * events its view would send. board() turns each character into a tile, places the pieces and runs
 * two empty updates. fling and tap then feed touches through update_offTread, and turn reads the
 * private turn controller through AppDriver.field. The tests cover legal piece moves and line
 * shifts, and the lock a shift leaves for the other side. They also check that the AI's
 * lightweight copy agrees with the board's direction buttons, that Direction and BoardState load
 * in either order, and the three ways a game ends.
 */
package com.lanvezo.mazedrafts;

import static org.junit.Assert.*;

import com.lanvezo.framework.ViewRelativeTouchEvent;
import com.lanvezo.framework.ViewRelativeTouchEvent.TouchType;
import com.lanvezo.mazedrafts.ai.LightWeightBoardRepresentation;
import com.lanvezo.mazedrafts.boardDesigns.BoardJavaDesign;
import com.lanvezo.mazedrafts.tiles.BlockedTile;
import com.lanvezo.mazedrafts.tiles.CornerTile;
import com.lanvezo.mazedrafts.tiles.DarkPermittedTile;
import com.lanvezo.mazedrafts.tiles.FourWayTile;
import com.lanvezo.mazedrafts.tiles.HorizontalTile;
import com.lanvezo.mazedrafts.tiles.LightPermittedTile;
import com.lanvezo.mazedrafts.tiles.ThreeWayTile;
import com.lanvezo.mazedrafts.tiles.VerticalTile;
import com.lanvezo.mazedrafts.turncontrol.Turn;
import com.lanvezo.mazedrafts.turncontrol.TurnController;
import com.lanvezo.mazedrafts.turncontrol.WinningReason;

import org.junit.Test;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The rules of a two-person game, played on a Board through the touches its view hands on. Boards
 * are drawn as rows of tiles: + four-way, - horizontal, | vertical, # blocked, l light and d dark
 * permitted, c a corner open down and left, t a three-way closed to the left.
 */
public class BoardRulesTest {

	/**
	 * Given both to the Board constructor and to initialise. The tests find squares through
	 * getTileOrigin, so none of them depends on this value.
	 */
	private static final int SIZE = 320;

	/**
	 * Rows are read as rows[y].charAt(x), so each string must hold at least eight characters. Any
	 * character not listed, such as '#', gives a BlockedTile. The white and black pairs are {x,
	 * y}.
	 */
	private static Board board(String[] rows, int[][] white, int[][] black) {
		Tile[][] tiles = new Tile[8][8];
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				switch (rows[y].charAt(x)) {
					case '+': tiles[y][x] = new FourWayTile(); break;
					case '-': tiles[y][x] = new HorizontalTile(); break;
					case '|': tiles[y][x] = new VerticalTile(); break;
					case 'l': tiles[y][x] = new LightPermittedTile(); break;
					case 'd': tiles[y][x] = new DarkPermittedTile(); break;
					case 'c': tiles[y][x] = new CornerTile(Direction.DOWNWARDS, Direction.LEFT); break;
					case 't': tiles[y][x] = new ThreeWayTile(Direction.LEFT); break;
					default: tiles[y][x] = new BlockedTile();
				}
			}
		}
		Board board = new Board(SIZE, new Vector2d(), new BoardJavaDesign(tiles, positions(white), positions(black)));
		// Must run after construction and before the first update.
		board.initialise(SIZE);
		// no flip or fade-in to wait for
		board.setAnimateBoard(false);
		// Two updates with no touches let the board step through its opening before any test sends
		// input.
		update(board);
		update(board);
		return board;
	}

	/**
	 * Each pair is read as x then y, so {0, 4} is the first square of the fifth row. An empty
	 * array gives an empty list.
	 */
	private static List<Vector2i> positions(int[][] squares) {
		List<Vector2i> positions = new ArrayList<>();
		for (int[] square : squares) {
			positions.add(new Vector2i(square[0], square[1]));
		}
		return positions;
	}

	private static void update(Board board, ViewRelativeTouchEvent... touches) {
		// A time step of 1 and a new ArrayList, so the board gets a resizable list of its own
		// rather than the fixed-size one that Arrays.asList returns.
		board.update_offTread(1, new ArrayList<>(Arrays.asList(touches)));
	}

	/** A fling along a line, then the time for its shift to end. */
	private static void fling(Board board, Direction direction, int index) {
		// A horizontal fling (dy 0) touches column 3 of the given row, and a vertical one touches
		// row 3 of the given column. For example, LEFT, 3 touches square 3,3 and UPWARDS, 2
		// touches square 2,3. The offset of 5 puts the touch inside the tile rather than on its
		// corner.
		Vector2d origin = board.getTileOrigin(direction.getDy() == 0 ? 3 : index, direction.getDy() == 0 ? index : 3);
		update(board, new ViewRelativeTouchEvent(TouchType.FLING, (int) origin.x + 5, (int) origin.y + 5, direction));
		update(board);
	}

	/** A tap on a square, placed where the view draws it. */
	private static void tap(Board board, int x, int y) {
		// Every tile's stored origin and size are first set from the board's layout, so a touch is
		// matched to the square that getTileOrigin reports. The array is [row][column], but
		// getTileOrigin takes the column first.
		for (int row = 0; row < 8; row++) {
			for (int column = 0; column < 8; column++) {
				board.getTiles()[row][column].setTileOrigin(board.getTileOrigin(column, row));
				board.getTiles()[row][column].setTileSize(board.getTileSize());
			}
		}
		Vector2d origin = board.getTileOrigin(x, y);
		// A touch-down carries no direction.
		update(board, new ViewRelativeTouchEvent(TouchType.TOUCH_DOWN, (int) origin.x + 5, (int) origin.y + 5, null));
	}

	private static Turn turn(Board board) {
		// The controller is private to Board, so it is read by reflection.
		return ((TurnController) AppDriver.field(board, "turnController")).getTurn();
	}

	/**
	 * A set, because the order of legal moves does not matter when comparing them.
	 */
	private static HashSet<Vector2i> squares(int[]... squares) {
		return new HashSet<>(positions(squares));
	}

	@Test
	public void piecesMoveAlongOpenPathsOntoEmptySquaresOrToCapture() {
		// Row 0 is "+--+#+++", so white's piece at 0,0 reaches 1,0 and 2,0, then takes black at
		// 3,0 and stops before the blocked 4,0.
		Board board = board(new String[] {
				"+--+#+++",
				"########",
				"+-+-####",
				"########",
				"++l+d+##",
				"########",
				"++l+d###",
				"########"},
				new int[][] {{0, 0}, {0, 2}, {2, 2}, {0, 4}},
				new int[][] {{3, 0}, {0, 6}});
		// the path ends at a blocked tile; the black piece on it can be taken
		assertEquals(squares(new int[] {1, 0}, new int[] {2, 0}, new int[] {3, 0}),
				new HashSet<>(new LegalMoveSupplier(0, 0, board).getLegalMoves()));
		// a piece of the same side blocks the way
		assertEquals(squares(new int[] {1, 2}), new HashSet<>(new LegalMoveSupplier(0, 2, board).getLegalMoves()));
		// white may cross light-permitted tiles but not dark ones, black neither light ones
		assertEquals(squares(new int[] {1, 4}, new int[] {2, 4}, new int[] {3, 4}),
				new HashSet<>(new LegalMoveSupplier(0, 4, board).getLegalMoves()));
		// Black's piece at 0,6 reaches 1,6 and stops before the light tile at 2,6.
		assertEquals(squares(new int[] {1, 6}), new HashSet<>(new LegalMoveSupplier(0, 6, board).getLegalMoves()));
	}

	@Test
	public void aShiftRotatesItsLineUsesTheBoardPhaseAndLocksTheLineForTheOtherSide() {
		String open = "++++++++";
		Board board = board(new String[] {open, open, open, open, open, open, open, open},
				new int[][] {{0, 7}}, new int[][] {{0, 0}});
		// A clone, so the tiles can be compared by identity after the shift.
		Tile[] row3 = board.getTiles()[3].clone();
		fling(board, Direction.LEFT, 3);
		for (int x = 0; x < 8; x++) {
			// A left shift wraps: column x now holds the old tile x + 1, so column 7 holds the old
			// tile from column 0.
			assertSame(row3[(x + 1) % 8], board.getTiles()[3][x]);
		}
		// The shift used white's board phase, so white now moves a piece.
		assertEquals(Turn.WHITEPIECE, turn(board));

		// Only the side to move picks its pieces.
		tap(board, 0, 0);
		tap(board, 1, 0);
		// Black's tap during white's turn left black's piece at 0,0.
		assertNotNull(board.getPiece(0, 0));
		tap(board, 0, 7);
		tap(board, 1, 7);
		assertNotNull(board.getPiece(1, 7));
		assertEquals(Turn.BLACKBOARD, turn(board));

		// Row 3 is locked for black: the shift fails and uses no turn.
		Tile[] shifted = board.getTiles()[3].clone();
		fling(board, Direction.RIGHT, 3);
		assertArrayEquals(shifted, board.getTiles()[3]);
		assertEquals(Turn.BLACKBOARD, turn(board));
		// The count still shows the one turn made so far.
		assertEquals(1, board.getNoOfTurns());

		Tile[] column2 = new Tile[8];
		for (int y = 0; y < 8; y++) {
			column2[y] = board.getTiles()[y][2];
		}
		fling(board, Direction.UPWARDS, 2);
		for (int y = 0; y < 8; y++) {
			// An upward shift wraps the same way: row y holds the old row y + 1, and row 7 holds
			// the old row 0.
			assertSame(column2[(y + 1) % 8], board.getTiles()[y][2]);
		}
		assertEquals(Turn.BLACKPIECE, turn(board));
	}

	@Test
	public void aLineCannotShiftWhenOneOfItsPiecesCannotFollow() {
		String open = "++++++++";
		// White's piece stands on the vertical tile at 2,5. It cannot follow row 5 sideways, but
		// it can follow column 2 up.
		Board board = board(new String[] {open, open, open, open, open, "++|+++++", open, open},
				new int[][] {{2, 5}}, new int[][] {{0, 0}});
		Tile[] row5 = board.getTiles()[5].clone();
		fling(board, Direction.LEFT, 5);
		assertArrayEquals(row5, board.getTiles()[5]);
		// The refused shift leaves white still in its board phase.
		assertEquals(Turn.WHITEBOARD, turn(board));
		fling(board, Direction.UPWARDS, 2);
		assertEquals(Turn.WHITEPIECE, turn(board));
	}

	@Test
	public void theAIConsidersTheShiftsThatTheBoardAllows() {
		String open = "++++++++";
		// two white pieces side by side on row 6: the piece beside one does not stop its line
		Board board = board(new String[] {open, open, "+c++++++", open, "++++t+++", open, open, open},
				new int[][] {{1, 2}, {5, 6}, {6, 6}}, new int[][] {{4, 4}});
		// Built from the live board, so both sides start from the same tiles and pieces.
		LightWeightBoardRepresentation copy = new LightWeightBoardRepresentation(board);
		// Buttons are indexed [direction.asIndex()][line].
		DirectionButton[][] buttons = (DirectionButton[][]) AppDriver.field(board, "buttons");
		int allowed = 0;
		for (Direction direction : Direction.values()) {
			for (int index = 0; index < 8; index++) {
				if (copy.canShift(direction, index)) {
					allowed++;
				}
				// The message names the direction and line that disagree.
				assertEquals(direction + " " + index, buttons[direction.asIndex()][index].isActiveAndUnlocked(),
						copy.canShift(direction, index));
			}
		}
		// Guards against a board on which every shift is refused, which would make the loop prove
		// nothing.
		assertTrue(allowed > 0);
	}

	@Test
	public void theAIsCopyOfABoardThatIsNotSquareRotatesWholeLines() {
		// An anonymous subclass, three tiles wide and two high: each of the two rows holds three
		// tiles.
		LightWeightBoardRepresentation wide = new LightWeightBoardRepresentation(3, 2) {};
		Tile[][] tiles = wide.getTiles();
		for (Tile[] row : tiles) {
			for (int x = 0; x < 3; x++) {
				row[x] = new FourWayTile();
			}
		}
		// shiftBoard writes into the representation passed in and returns it, so each call gets a
		// fresh one and the source tiles stay as they are for the comparison.
		Tile[][] shifted = wide.shiftBoard(Direction.LEFT, 0, new LightWeightBoardRepresentation(3, 2) {}).getTiles();
		for (int x = 0; x < 3; x++) {
			// Row 0 wraps by three: x = 2 holds the old tile 0.
			assertSame(tiles[0][(x + 1) % 3], shifted[0][x]);
		}
		shifted = wide.shiftBoard(Direction.UPWARDS, 2, new LightWeightBoardRepresentation(3, 2) {}).getTiles();
		for (int y = 0; y < 2; y++) {
			// Column 2 wraps by two: y = 1 holds the old row 0.
			assertSame(tiles[(y + 1) % 2][2], shifted[y][2]);
		}
	}

	@Test
	public void eachDirectionKeepsItsStepAndShiftWhicheverOfItAndBoardStateLoadsFirst() throws Exception {
		for (Direction direction : Direction.values()) {
			// Each direction's dx and dy map back to that same constant.
			assertSame(direction, Direction.getDirectionFromDXDY(direction.getDx(), direction.getDy()));
		}
		// a loader of its own, in which BoardState is set up before Direction
		URL classes = Direction.class.getProtectionDomain().getCodeSource().getLocation();
		// The parent is the platform loader, which cannot see these classes. This loader therefore
		// loads and initialises them afresh, apart from the copies the test has already loaded.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader())) {
			// The true argument runs BoardState's static set-up now, before Direction has been
			// touched in this loader.
			Class.forName(BoardState.class.getName(), true, loader);
			Class<?> directions = Class.forName(Direction.class.getName(), true, loader);
			for (Object direction : directions.getEnumConstants()) {
				// Reached by reflection, because classes from the other loader are not the types
				// this test compiled against.
				Object state = directions.getMethod("asShiftingState").invoke(direction);
				assertNotNull(direction.toString(), state);
				// Each shifting state must point back to the constant that produced it.
				assertSame(direction, state.getClass().getMethod("getAssociatedDirection_ifAny").invoke(state));
			}
		}
	}

	@Test
	public void aSideLeftWithoutPiecesLosesAndTheListenersAreToldOnce() {
		String open = "++++++++";
		Board board = board(new String[] {open, open, open, open, open, open, open, open},
				new int[][] {{0, 7}}, new int[][] {{1, 7}});
		// Records every call, so a second notification of the same game would show up as a second
		// entry.
		List<Side> winners = Collections.synchronizedList(new ArrayList<>());
		board.addGameOverListener((over, reason, side) -> winners.add(side));
		// White shifts row 3, which holds no piece, then takes black's only piece at 1,7 from 0,7.
		fling(board, Direction.LEFT, 3);
		tap(board, 0, 7);
		tap(board, 1, 7);
		// Further updates give the board time to end the game and call its listeners.
		for (int i = 0; i < 5; i++) {
			update(board);
		}
		assertTrue(board.getBlackPieces().isEmpty());
		assertEquals(WinningReason.ALL_PIECES_TAKEN, board.getWinningReason());
		// Exactly one WHITE entry, so the listeners were told once.
		assertEquals(Arrays.asList(Side.WHITE), winners);
	}

	@Test
	public void aSideWhosePiecesCannotMoveAfterItsShiftLoses() {
		// White's piece at 0,7 and black's at 7,0 both sit on open tiles walled in by blocked
		// ones. Row 3, the only open row, holds no piece.
		Board board = board(new String[] {
				"#######+", "########", "########", "++++++++", "########", "########", "########", "+#######"},
				new int[][] {{0, 7}}, new int[][] {{7, 0}});
		fling(board, Direction.LEFT, 3);
		// After its shift, white's only piece still has nowhere to go, so black wins at once.
		assertEquals(Side.BLACK, board.getWinningSide());
		assertEquals(WinningReason.ALL_PIECES_TRAPPED, board.getWinningReason());
	}

	@Test
	public void aSideThatCannotShiftAnyLineLosesToALockedBoard() {
		// Every black piece sits on a vertical tile walled above and below, so no line but row 3
		// can shift, and white's shift of row 3 locks it for black.
		Board board = board(new String[] {
				"|#######", "##|#####", "###|####", "+++#####", "####|###", "#####|##", "######|#", "#######|"},
				new int[][] {{0, 3}},
				new int[][] {{0, 0}, {2, 1}, {3, 2}, {4, 4}, {5, 5}, {6, 6}, {7, 7}});
		fling(board, Direction.LEFT, 3);
		// White's piece on row 3 can still move, so the game goes on.
		assertFalse(board.isGameOver());
		tap(board, 0, 3);
		tap(board, 1, 3);
		// After white's move, no line is left that black can shift.
		assertEquals(Side.WHITE, board.getWinningSide());
		assertEquals(WinningReason.BOARD_LOCKED, board.getWinningReason());
	}
}
