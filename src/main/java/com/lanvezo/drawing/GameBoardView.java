package com.lanvezo.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;

import com.lanvezo.framework.Input;
import com.lanvezo.framework.ViewRelativeTouchEvent;
import com.lanvezo.framework.implementation.AndroidGraphics;
import com.lanvezo.framework.implementation.SingleTouchHandler;
import com.lanvezo.framework.implementation.TouchHandler;
import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.GameType;
import com.lanvezo.mazedrafts.Side;
import com.lanvezo.mazedrafts.activities.MenuActivity;
import com.lanvezo.mazedrafts.ai.DifficultyLevelAIProvider;

import java.util.ArrayList;
import java.util.List;

import settings.GameSettings;

/**
 * The square view that plays a Board. While it is in a window a game loop runs off the UI thread,
 * refreshRating times a second: it updates the board with the time and the touches since the last
 * frame, then has the UI thread paint the board into a frame as wide as the view and update the
 * board's views. The two threads take turns with the board, holding its lock.
 */
public class GameBoardView extends View {

	private final TouchHandler touchHandler;
	private volatile Board board;
	private boolean boardPaused;
	private Thread gameLoop;
	private Bitmap frame;
	private volatile boolean framePending;

	private final Runnable drawFrame = new Runnable() {
		@Override
		public void run() {
			framePending = false;
			int width = getWidth();
			if (width > 0) {
				if (frame == null || frame.getWidth() != width) {
					frame = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
				}
				synchronized (board) {
					board.paint(new AndroidGraphics(new Canvas(frame)));
					board.update_onMainTread();
				}
				invalidate();
			}
		}
	};

	public GameBoardView(Context context, AttributeSet attributes) {
		super(context, attributes);
		touchHandler = new SingleTouchHandler(ViewConfiguration.get(context).getScaledTouchSlop());
		setOnTouchListener(touchHandler);
	}

	/**
	 * A pause asked for before this keeps holding on the new board.
	 */
	public void setBoard(Board board) {
		this.board = board;
		board.setBoardPaused(boardPaused);
	}

	public Board getBoard() {
		return board;
	}

	public void setBoardPaused(boolean boardPaused) {
		this.boardPaused = boardPaused;
		if (board != null) {
			board.setBoardPaused(boardPaused);
		}
	}

	public void restartBoard() {
		synchronized (board) {
			board.restartBoard();
		}
	}

	/**
	 * Sets the board up for the game type with the saved settings: the animation, and an AI for
	 * each AI side, the board's own when it names one, else one of the chosen difficulty.
	 */
	public void initialise(Board board, ProgressBar progressBar, GameType gameType) {
		board.addExtraStates(progressBar, gameType);
		GameSettings settings = GameSettings.getLoadOrCreateSettings(getContext());
		board.setAnimateBoard(settings.getAnimate_board());
		DifficultyLevelAIProvider aiProvider = new DifficultyLevelAIProvider();
		for (Side side : Side.values()) {
			if (gameType.isAIOnSide(side)) {
				board.attachAI(board.needsSpecialAI() ? aiProvider.getNamedAI(board.getSpecialAIName())
						: aiProvider.getAIForDifficulty(settings.getDifficultyLevel_AILevelUnits()), side);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		gameLoop = new Thread(new Runnable() {
			@Override
			public void run() {
				runGameLoop();
			}
		}, "game loop");
		gameLoop.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		gameLoop.interrupt();
		super.onDetachedFromWindow();
	}

	private void runGameLoop() {
		long framePeriod = 1000 / MenuActivity.refreshRating;
		long lastFrame = System.nanoTime();
		try {
			while (true) {
				long now = System.nanoTime();
				List<ViewRelativeTouchEvent> touchEvents = new ArrayList<>();
				for (Input.TouchEvent touchEvent : touchHandler.getTouchEvents()) {
					touchEvents.add((ViewRelativeTouchEvent) touchEvent);
				}
				synchronized (board) {
					board.update_offTread((now - lastFrame) / 1e9, touchEvents);
				}
				lastFrame = now;
				// A frame still waiting for the UI thread is not asked for twice.
				if (!framePending) {
					framePending = true;
					post(drawFrame);
				}
				Thread.sleep(framePeriod);
			}
		} catch (InterruptedException e) {
			// the view has left its window
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (frame != null) {
			canvas.drawBitmap(frame, 0, 0, null);
		}
	}
}
