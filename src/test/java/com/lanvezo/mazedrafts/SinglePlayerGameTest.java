/*
 * Plays one single-player round through the view. It checks the drawn board by pixel colours and
 * taps an inactive arrow, which must leave row 7 and the turn unchanged. Then it flings row 3
 * left, selects, deselects and moves a white piece, and waits for black's AI to answer. State is
 * read from private Board fields through field(...) and from the TurnController.
 */
package com.lanvezo.mazedrafts;

import static com.lanvezo.mazedrafts.AppDriver.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvezo.drawing.GameBoardView;
import com.lanvezo.mazedrafts.activities.MainActivity;
import com.lanvezo.mazedrafts.activities.MenuActivity;
import com.lanvezo.mazedrafts.turncontrol.Turn;
import com.lanvezo.mazedrafts.turncontrol.TurnController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collection;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerGameTest {

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.finish();
	}

	@Test
	public void aPersonPlaysWhiteAndTheAIAnswers() {
		MenuActivity menu = app.launch();
		menu.findViewById(R.id.singleplayer_button).performClick();
		MainActivity game = app.startNext(menu, MainActivity.class);
		GameBoardView view = game.findViewById(R.id.the_canvas);
		Board board = view.getBoard();
		TextView title = game.findViewById(R.id.underText_title);
		TurnController turns = (TurnController) field(board, "turnController");

		waitUntilReady(board);
		assertEquals(game.getString(R.string.whiteboardmove_title), title.getText().toString());
		// buttonCentre places the arrow buttons from this width.
		int size = view.getWidth();

		// The drawn board: white and black pieces, an active and an inactive arrow, and a
		// four-way tile's edges, open to both sides.
		runFor(100);
		Bitmap shown = screenshot(view);
		assertTrue(looksLike(pixelAt(shown, centreOf(board, 1, 7)), 0xFFFFFF));
		assertTrue(looksLike(pixelAt(shown, centreOf(board, 1, 0)), 0x000000));
		assertTrue(looksLike(pixelAt(shown, buttonCentre(size, Direction.LEFT, 3)), 0x00C853));
		assertTrue(looksLike(pixelAt(shown, buttonCentre(size, Direction.LEFT, 7)), 0x9E9E9E));
		Vector2d fourWay = board.getTileOrigin(0, 1);
		// A point two pixels inside the left edge of tile (0, 1), at half its height, must show
		// the open-edge colour.
		assertTrue(looksLike(shown.getPixel((int) fourWay.x + 2, (int) (fourWay.y + board.getTileSize().y / 2)), 0x43A047));

		// Row 7's pieces sit on vertical tiles, so its left arrow is inactive: the shift fails.
		Tile[] row7 = board.getTiles()[7].clone();
		double[] arrow = buttonCentre(size, Direction.LEFT, 7);
		tap(view, arrow[0], arrow[1]);
		waitUntil(board, "the failed shift", 2000, () -> field(board, "boardState") == BoardState.SHIFTING_LEFT_FAILED);
		waitUntilReady(board);
		assertArrayEquals(row7, board.getTiles()[7]);
		assertEquals(Turn.WHITEBOARD, turns.getTurn());

		// A fling along row 3 shifts its tiles one step left.
		Tile[] row3 = board.getTiles()[3].clone();
		flingRowLeft(view, 3);
		waitUntil(board, "the shift", 2000, () -> turns.getTurn() == Turn.WHITEPIECE && field(board, "boardState") == BoardState.SHIFTREADY);
		// A left shift by one moves each tile down an index and wraps the first to the end: old
		// index 1 lands at 0 and old index 0 at 7.
		assertSame(row3[1], board.getTiles()[3][0]);
		assertSame(row3[0], board.getTiles()[3][7]);
		waitUntil("the piece-move text", 1000, () -> title.getText().toString().equals(game.getString(R.string.whitepiecemove_title)));

		// Picking a piece shows its legal squares.
		tapSquare(view, 2, 7);
		// Legal squares are computed apart from the view so the highlighted pixels can be checked
		// against them.
		Collection<Vector2i> legal = new LegalMoveSupplier(2, 7, board).getLegalMoves();
		assertTrue(legal.contains(new Vector2i(2, 6)));
		waitUntil("the legal squares", 2000, () -> {
			Bitmap shot = screenshot(view);
			for (Vector2i move : legal) {
				double[] centre = centreOf(board, move.x, move.y);
				if (!looksLike(shot.getPixel((int) centre[0], (int) centre[1]), 0x00B0FF)) {
					return false;
				}
			}
			return true;
		});

		// A square that is not legal moves nothing.
		assertFalse(legal.contains(new Vector2i(3, 7)));
		tapSquare(view, 3, 7);
		// A cleared legalMoveSupplier shows the tap ended the selection instead of moving the
		// piece.
		waitUntil(board, "the tap", 2000, () -> field(board, "legalMoveSupplier") == null);
		assertNotNull(board.getPiece(2, 7));
		assertNull(board.getPiece(3, 7));
		assertEquals(Turn.WHITEPIECE, turns.getTurn());

		// Picked again, the piece moves to a legal square; then black's AI shifts and moves.
		ProgressBar progress = game.findViewById(R.id.adprogress_progressBar);
		pick(view, 2, 7);
		// positions copies the coordinates now; calling it later on the same Piece objects reads
		// where they moved to.
		Piece[] black = board.getBlackPieces().toArray(new Piece[0]);
		int[][] blackBefore = positions(black);
		tapSquare(view, 2, 6);
		waitUntil(board, "the move", 2000, () -> board.getPiece(2, 6) != null && board.getPiece(2, 7) == null);
		// A one-slot array because the lambda cannot assign a captured local; it records whether
		// the progress bar was ever visible during black's turn.
		boolean[] progressShown = {false};
		// The long limit leaves time for black's AI to shift and move before the turn returns to
		// white.
		waitUntil(board, "black's answer", 60000, () -> {
			progressShown[0] |= progress.getVisibility() == View.VISIBLE;
			return turns.getTurn() == Turn.WHITEBOARD;
		});
		// Two turns: white's and black's.
		assertEquals(2, board.getNoOfTurns());
		assertFalse(Arrays.deepEquals(blackBefore, positions(black)));
		assertTrue(progressShown[0]);
		waitUntil("white's turn text", 1000, () -> title.getText().toString().equals(game.getString(R.string.whiteboardmove_title)));
	}

	/**
	 * Truncates the double coordinates to pixel indices.
	 */
	private static int pixelAt(Bitmap bitmap, double[] point) {
		return bitmap.getPixel((int) point[0], (int) point[1]);
	}

	private static int[][] positions(Piece[] pieces) {
		int[][] positions = new int[pieces.length][];
		for (int i = 0; i < pieces.length; i++) {
			positions[i] = new int[] {pieces[i].getX(), pieces[i].getY()};
		}
		return positions;
	}
}
