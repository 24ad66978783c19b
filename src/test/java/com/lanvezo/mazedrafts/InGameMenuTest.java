package com.lanvezo.mazedrafts;

import static com.lanvezo.mazedrafts.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lanvezo.drawing.GameBoardView;
import com.lanvezo.mazedrafts.activities.MainActivity;
import com.lanvezo.mazedrafts.activities.MenuActivity;
import com.lanvezo.mazedrafts.ai.AI;
import com.lanvezo.mazedrafts.ai.AITurn;
import com.lanvezo.mazedrafts.boardDesigns.StandardBoard;
import com.lanvezo.mazedrafts.turncontrol.Turn;
import com.lanvezo.mazedrafts.turncontrol.TurnController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class InGameMenuTest {

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.finish();
	}

	@Test
	public void theMenuKeyPausesTheGameAndOffersRestartAndTheMainMenu() {
		MainActivity game = startOnePlayerGame();
		GameBoardView view = game.findViewById(R.id.the_canvas);
		Board board = view.getBoard();
		flingRowLeft(view, 3);
		waitUntil(board, "the shift", 2000, () -> board.getNoOfTurns() == 1);

		Dialog popup = openMenu(game);
		assertEquals(true, field(board, "boardPaused"));
		assertTrue(looksLike(imageColour(popup.findViewById(R.id.select_level)), 0x1565C0)); // "MENU"
		assertEquals(View.GONE, popup.findViewById(R.id.next_level).getVisibility());

		// Restart puts the board back as it started, white to shift, and resumes it.
		popup.findViewById(R.id.restart).performClick();
		assertFalse(popup.isShowing());
		assertEquals(false, field(board, "boardPaused"));
		Tile[][] start = new StandardBoard().getInitialBoard(null);
		for (int row = 0; row < 8; row++) {
			assertArrayEquals(start[row], board.getTiles()[row]);
		}
		assertEquals(Turn.WHITEBOARD, ((TurnController) field(board, "turnController")).getTurn());
		assertEquals(BoardState.TILEFLIP, field(board, "boardState"));

		// The back button leaves the game for the main menu.
		openMenu(game).findViewById(R.id.select_level).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void aRestartDropsTheTurnThatBlacksAIHasForTheOldGame() {
		MainActivity game = startOnePlayerGame();
		GameBoardView view = game.findViewById(R.id.the_canvas);
		Board board = view.getBoard();
		flingRowLeft(view, 3);
		moveWhiteFrom2_7(view);

		// A restart while black's AI works out its turn, or holds it, drops that turn.
		pauseWhen(view, "black's AI to take up its turn",
				() -> field(board, "aiTurn") != null || ((AI) field(board, "blackAI")).isCurrentlyGeneratingMove());
		openMenu(game).findViewById(R.id.restart).performClick();
		synchronized (board) {
			assertNull(field(board, "aiTurn"));
			assertFalse(((AI) field(board, "blackAI")).isCurrentlyGeneratingMove());
		}

		// On the restarted board white locks column 2; black's first answer leaves it alone.
		waitUntilReady(board);
		double[] arrow = buttonCentre(view.getWidth(), Direction.UPWARDS, 2);
		tap(view, arrow[0], arrow[1]);
		moveWhiteFrom2_7(view);
		pauseWhen(view, "black's answer", () -> field(board, "aiTurn") != null);
		AITurn answer;
		synchronized (board) {
			answer = (AITurn) field(board, "aiTurn");
		}
		Direction shift = answer.getBoardMoveDirection();
		assertFalse(answer.getBoardMoveIndex() == 2 && (shift == Direction.UPWARDS || shift == Direction.DOWNWARDS));

		// A restart while the board holds that answer drops it too.
		openMenu(game).findViewById(R.id.restart).performClick();
		synchronized (board) {
			assertNull(field(board, "aiTurn"));
		}
	}

	/** Starts a one-player game from the menu and waits until its board is ready. */
	private MainActivity startOnePlayerGame() {
		MenuActivity menu = app.launch();
		menu.findViewById(R.id.singleplayer_button).performClick();
		MainActivity game = app.startNext(menu, MainActivity.class);
		waitUntilReady(((GameBoardView) game.findViewById(R.id.the_canvas)).getBoard());
		return game;
	}

	/** Once white's shift has ended, moves white's piece from 2,7 to 2,6 for black's AI to answer. */
	private static void moveWhiteFrom2_7(GameBoardView view) {
		Board board = view.getBoard();
		TurnController turns = (TurnController) field(board, "turnController");
		waitUntil(board, "the shift", 2000, () -> turns.getTurn() == Turn.WHITEPIECE && field(board, "boardState") == BoardState.SHIFTREADY);
		pick(view, 2, 7);
		tapSquare(view, 2, 6);
	}

	/** Waits until the condition holds and pauses the game right there, as the menu key does. */
	private static void pauseWhen(GameBoardView view, String what, BooleanSupplier condition) {
		waitUntil(view.getBoard(), what, 60000, () -> {
			boolean holds = condition.getAsBoolean();
			if (holds) {
				view.setBoardPaused(true);
			}
			return holds;
		});
	}

	private static Dialog openMenu(MainActivity game) {
		int shown = dialogsWith(R.id.restart).size();
		assertTrue(game.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		assertEquals(shown + 1, dialogsWith(R.id.restart).size());
		Dialog popup = dialogsWith(R.id.restart).get(shown);
		assertTrue(popup.isShowing());
		return popup;
	}
}
