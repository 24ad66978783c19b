/*
 * Runs one maze-drafts game on a square grid of tiles whose rows and columns can be slid, with
 * white and black pieces that move over them, and draws it all inside a square of `size` pixels.
 * The constructor builds tiles and pieces from a BoardDesign, but the edge buttons only exist once
 * the first `paint` calls `initialise` with the real drawing width. `update_offTread` drives a
 * state machine: the tile flip, then the piece fade-in, then turns in which either a line of tiles
 * is shifted or a piece is moved, as the TurnController allows. A human plays through button and
 * tile touches; an attached AI supplies an AITurn instead. `legalMoveSupplier` holds the current
 * selection, `locks` holds the last shifted line, and game over is broadcast to listeners once.
 */
package com.lanvezo.mazedrafts;

import android.view.View;
import android.widget.ProgressBar;

import com.lanvezo.drawing.UnderTextHandler;
import com.lanvezo.framework.Graphics;
import com.lanvezo.framework.ViewRelativeTouchEvent;
import com.lanvezo.mazedrafts.ai.AI;
import com.lanvezo.mazedrafts.ai.AITurn;
import com.lanvezo.mazedrafts.boardDesigns.BoardDesign;
import com.lanvezo.mazedrafts.campaign.GameOverListener;
import com.lanvezo.mazedrafts.metadata.MetaData;
import com.lanvezo.mazedrafts.metadata.MetaDataPiece;
import com.lanvezo.mazedrafts.turncontrol.TurnController;
import com.lanvezo.mazedrafts.turncontrol.WinningReason;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Acts as the LegallyMovable that each LegalMoveSupplier is built with, so piece lookup, tile
 * entry and exit checks and board dimensions come from here.
 */
public class Board implements LegallyMovable {

    // Tells the board to initialise childen (note we can't initialise straight away
    // as we can't get the proper dimensions until it's been measured)
    private boolean initialised;

    /**
     * Refreshed from the Graphics width on every paint, but the buttons keep the positions worked
     * out at the first initialise.
     */
    private int size; // No of screen pixels wide
    /**
     * Button sets and the flip loop use this fixed count of 8, while tile loops use the lengths of
     * the tiles array supplied by the design.
     */
    private static int boardSize = 8;
    /**
     * Starts in TILEFLIP; update_offTread moves it through PIECE_FADE_IN to SHIFTREADY and then
     * into and out of the shifting states.
     */
    private BoardState boardState = BoardState.TILEFLIP;
    private List<Piece> whitePieces;
    private List<Piece> blackPieces;
    /**
     * Replaced in the constructor and on restart by the design's initial board, so this initial
     * array is never used.
     */
    private Tile[][] tiles = new Tile[boardSize][boardSize]; // [y] [x] array
    /**
     * First index is Direction.asIndex(), second is the row or column the button sits beside.
     */
    private DirectionButton[][] buttons = new DirectionButton[4][boardSize];

    /**
     * Cleared and then given one lock in each startShift, so after a shift it holds just the line
     * that was shifted.
     */
    private Collection<AxisIndexLock> locks;

    // Using all this stuff to scale the board.
    private Vector2d position;
    /**
     * Fractions of `size`; for a 800 pixel board the inner border and each gap between tiles are 8
     * pixels.
     */
    private static double innerBorderFraction = 0.01; // Percentage of the board taken
    private static double interTileFraction = 0.01;
    /**
     * Width of the frame on each side; 0.09 of an 800 pixel board is 72 pixels, and corners use
     * the same size.
     */
    private double edgeFraction = 0.09;
    private double cornerFraction = edgeFraction;

    // Note - flip values run down from top left of board
    private static int LEFT = Direction.LEFT.asIndex();
    private static int RIGHT = Direction.RIGHT.asIndex();
    private static int TOP = Direction.UPWARDS.asIndex();
    private static int BOTTOM = Direction.DOWNWARDS.asIndex();
    
    // Animation members
    private static final double INITIALBOARDFLIPTIME = 3; //seconds
    /**
     * pieceOpaquicity climbs from 0 to 1 over this time.
     */
    private static final double PIECE_FADE_IN_TIME = 0.3; // seconds
    /**
     * A shift animation runs while shiftFraction climbs from 0 to 1, so it takes 0.2 seconds; at
     * 1/60 second per update that is 12 updates.
     */
    private static double SHIFTTIME = 0.2; //seconds
    /**
     * Peak offset, in tile strides, that a refused shift wobbles out to before sliding back.
     */
    private static double FAILED_SHIFT_FRACTION = 0.3;
    private double shiftFraction = 0.0;
    /**
     * Row or column of the running shift, read both by the draw offsets and by the tile shift when
     * the animation ends.
     */
    private int shiftingIndex = 0;
    private double boardFlipLevel;
    /**
     * Applied to every piece on each draw, so all pieces fade in together.
     */
    private double pieceOpaquicity;

    private TurnController turnController;
    /**
     * Only startShift adds to this, so it counts board shifts, not piece moves.
     */
    private int noOfTurns;

    /**
     * One AITurn covers a whole AI turn: it stays set while its board shift runs and is cleared
     * only after its piece move is made.
     */
    private AITurn aiTurn;
    /**
     * Current selection and its legal moves, or null when nothing is selected; paint draws it as
     * an overlay.
     */
    private volatile LegalMoveSupplier legalMoveSupplier;

    // Used in AI games for tracking progress
    private ProgressBar progressBar;
    /**
     * A null AI means that side is played by touch; isAIsTurn and getActiveAI rely on this.
     */
    private AI whiteAI;
    private AI blackAI;

    private BoardDesign boardDesign;
    /**
     * A set, so adding the same listener twice still calls it once per broadcast.
     */
    private Collection<GameOverListener> gameOverListeners;
    /**
     * When false, the flip and fade-in both finish on their next update.
     */
    private boolean animateBoard;
    /**
     * While true the update time slice is forced to 0, which freezes the time-driven animations.
     */
    private boolean boardPaused;
    /**
     * Set after the first broadcast so the game-over listeners are called once per game.
     */
    private boolean haveBroadCaseGameOver;

    private MetaData metaData;

    /**
     * The piece lists must exist before setUpPieces fills them, and the design's getInitialBoard
     * is handed this board before construction has finished.
     */
    public Board(int size, Vector2d position, BoardDesign boardDesign) {
        // Data holders
        whitePieces = new ArrayList<Piece>();
        blackPieces = new ArrayList<Piece>();
        turnController = new TurnController();
        locks = new HashSet<AxisIndexLock>();
        gameOverListeners = new HashSet<GameOverListener>();
        initialised = false;
        noOfTurns = 0;
        boardFlipLevel = -0.2;
        pieceOpaquicity = 0.0;
        animateBoard = true;
        boardPaused = false;
        haveBroadCaseGameOver = false;
        metaData = new MetaData();

        // Setting up the board
        this.size = size;
        this.position = position;
        this.boardDesign = boardDesign;
        tiles = boardDesign.getInitialBoard(this);
        setUpPieces(boardDesign);
    }

    /**
     * Puts the game back to its first state without rebuilding the buttons, so it relies on
     * initialise having created them through an earlier paint before updateButtonActivation runs
     * at the end.
     */
    public void restartBoard() {
        legalMoveSupplier = null;
        boardState = BoardState.TILEFLIP;
        boardPaused = false;
        tiles = boardDesign.getInitialBoard(this);
        setUpPieces(boardDesign);
        boardFlipLevel = -0.2;
        boardPaused = false;
        haveBroadCaseGameOver = false;
        pieceOpaquicity = 0.0;
        noOfTurns = 0;
        turnController.reset();
        locks.clear();
        // A turn held or still being worked out belongs to the old game: drop it, and give each
        // AI side a clone, which has the same settings and no pending turn.
        aiTurn = null;
        try {
            // A clone failure is rethrown unchecked as IllegalStateException, so a restart either
            // gets both AIs replaced or fails.
            whiteAI = whiteAI == null ? null : whiteAI.clone();
            blackAI = blackAI == null ? null : blackAI.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        updateButtonActivation();
    }

    public void attachUnderTextHandler(UnderTextHandler underTextHandler) {
        turnController.attachUnderTextHandler(underTextHandler);
    }

    public Tile[][] getTiles() {
        return tiles;
    }

    public Collection<Piece> getWhitePieces() {
        return whitePieces;
    }

    public Collection<Piece> getBlackPieces() {
        return blackPieces;
    }

    /**
     * Stores only the progress bar that update_onMainTread shows and hides.
     */
    public void addExtraStates(ProgressBar progressBar, GameType gameType) {
        this.progressBar = progressBar;
    }

    /**
     * Called by paint on the first draw with the drawing width, since the buttons need the real
     * pixel size to be laid out.
     */
    public void initialise(int size) {
        initialised = true;
        this.size = size;
        setUpButtons();
        updateButtonActivation();
    }

    public Collection<AxisIndexLock> getLocks() {
        return locks;
    }

    /**
     * Lays out eight square buttons along each edge between the corners. For a 800 pixel board at
     * the origin, cornersize and edgeWidth are 72, the 656 pixels between corners give a stride of
     * 82, and button 3 sits 72 + 246 = 318 pixels along. A successful press starts a real shift of
     * that line; a failed press only plays the refused-shift wobble.
     */
    private void setUpButtons() {
        int cornersize = (int) (cornerFraction * size);
        int edgeWidth = (int) (edgeFraction * size);
        int totalPixelsOnSide = size - cornersize * 2;

        // Adding the individual buttons
        for (int i = 0; i < boardSize; i++) {
            // Copied into a final local so each listener keeps its own line index rather than the
            // loop variable.
            final int index = i;
            buttons[LEFT][i] = new DirectionButton(Assets.buttonLeft, Assets.buttonLeft_deactivated,Assets.buttonLeft_locked, 
            		new Vector2d(
            				+ position.x,
                            +cornersize + ((double)i * totalPixelsOnSide / boardSize)
                            + position.y), 
                            new Vector2d(edgeWidth, edgeWidth), 
                            Direction.LEFT);
            buttons[LEFT][i].registerListener(new DirectionButton.ButtonListener() {
                @Override
                void onSuccessfulPress() {
                    // The side is read when the button is pressed, so the lock is recorded against
                    // whichever side is active then.
                    startShift(BoardState.SHIFTING_LEFT, index, turnController.getActiveSide());
                }
                @Override
                void onFailedPress() {
                    startFailedShift(BoardState.SHIFTING_LEFT_FAILED, index);
                }
            });
        }
        for (int i = 0; i < boardSize; i++) {
            final int index = i;
            buttons[RIGHT][i] = new DirectionButton(Assets.buttonRight, Assets.buttonRight_deactivated, Assets.buttonRight_locked,
            		new Vector2d(
            				+ size - edgeWidth + position.x, 
                            cornersize + ((double)i * totalPixelsOnSide / boardSize)
                            + position.y), 
                            new Vector2d(edgeWidth, edgeWidth), Direction.RIGHT);
            buttons[RIGHT][i].registerListener(new DirectionButton.ButtonListener() {
                @Override
                void onSuccessfulPress() {
                    startShift(BoardState.SHIFTING_RIGHT, index, turnController.getActiveSide());
                }
                @Override
                void onFailedPress() {
                    startFailedShift(BoardState.SHIFTING_RIGHT_FAILED, index);
                }
            });
        }
        for (int i = 0; i < boardSize; i++) {
            final int index = i;
            buttons[TOP][i] = new DirectionButton(Assets.buttonUp, Assets.buttonUp_deactivated, Assets.buttonUp_locked,
            										new Vector2d(cornersize + ((double)i * totalPixelsOnSide / boardSize) + position.x,
                                                    		     position.y),
                                                    new Vector2d(edgeWidth, edgeWidth), Direction.UPWARDS);
            buttons[TOP][i].registerListener(new DirectionButton.ButtonListener() {
                @Override
                void onSuccessfulPress() {
                    startShift(BoardState.SHIFTING_UP, index, turnController.getActiveSide());
                }
                @Override
                void onFailedPress() {
                    startFailedShift(BoardState.SHIFTING_UP_FAILED, index);
                }
            });
        }
        for (int i = 0; i < boardSize; i++) {
            final int index = i;
            buttons[BOTTOM][i] = new DirectionButton(Assets.buttonDown, Assets.buttonDown_deactivated, Assets.buttonDown_locked,
            											new Vector2d(
            												cornersize + ((double)i * totalPixelsOnSide / boardSize) + position.x, 
                            								position.y + size - edgeWidth), 
                            							new Vector2d(edgeWidth, edgeWidth), Direction.DOWNWARDS);
            buttons[BOTTOM][i].registerListener(new DirectionButton.ButtonListener() {
                @Override
                void onSuccessfulPress() {
                    startShift(BoardState.SHIFTING_DOWN, index, turnController.getActiveSide());
                }
                @Override
                void onFailedPress() {
                    startFailedShift(BoardState.SHIFTING_DOWN_FAILED, index);
                }
            });
        }
    }

    /**
     * Clears both lists first so a restart does not keep the old game's pieces.
     */
    private void setUpPieces(BoardDesign boardDesign) {
        whitePieces.clear();
        blackPieces.clear();
        Collection<Vector2i> whitePositions = boardDesign.getWhitePiecePositions();
        Collection<Vector2i> blackPositions = boardDesign.getBlackPiecePositions();

        for (Vector2i position : whitePositions) {
            placePiece(new Piece(Side.WHITE),position.getX(),position.getY());
        }
        for (Vector2i position : blackPositions) {
            placePiece(new Piece(Side.BLACK),position.getX(),position.getY());
        }
    }

    /**
     * Scans a fresh combined list, white before black, and returns the first piece at the square
     * or null for an empty square.
     */
    @Override
    public Piece getPiece(int x, int y) {
        for (Piece p : getAllPieces()) {
            if (p.getX() == x && p.getY() == y) {
                return p;
            }
        }
        return null;
    }

    /**
     * No check is made for a piece already on the square; movePiece removes any occupant first.
     */
    public void placePiece(Piece piece, int x, int y) {
        piece.setX(x);
        piece.setY(y);

        if (piece.getSide() == Side.BLACK) {
            blackPieces.add(piece);
        }
        else {
            whitePieces.add(piece);
        }
    }

    /**
     * Black pieces are searched before white ones; only the first matching piece is removed, and
     * null comes back if the square is empty.
     */
    public Piece removePiece(int x, int y) {
        for (Piece p : blackPieces) {
            if (p.getX() == x && p.getY() == y) {
                // Removes by identity through a second iterator and returns at once, so the outer
                // for-each never continues over the changed list.
                Iterator<Piece> iter = blackPieces.iterator();
                while (iter.hasNext()) {
                    if (p == iter.next()) {
                        iter.remove();
                        return p;
                    }
                }
            }
        }
        for (Piece p : whitePieces) {
            if (p.getX() == x && p.getY() == y) {
                Iterator<Piece> iter = whitePieces.iterator();
                while (iter.hasNext()) {
                    if (p == iter.next()) {
                        iter.remove();
                        return p;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Draws back to front: backboard, frame, tiles, buttons and pieces, with the legal-move
     * overlay last so it sits on top.
     */
    public void paint(Graphics g) {
        if (!initialised) {
            initialise(g.getWidth());
        }
        size = g.getWidth();
        drawBackBoard(g);

        drawCorners(g);
        drawTiles(g);
        drawHorisontalSides(g);
        drawVerticalSides(g);
        drawButtons(g);
        drawPieces(g);

        if (legalMoveSupplier != null) {
            legalMoveSupplier.paint(g, this);
        }
    }

    public void setAnimateBoard(boolean animateBoard) {
        this.animateBoard = animateBoard;
    }

    /**
     * Touches Android views, which must be updated on the UI thread, so only the progress bar and
     * the turn text are handled here.
     */
    public void update_onMainTread() {
        if (initialised) {
            // Updating progress bar
            if (progressBar != null) {
                if (getActiveAI() != null) {
                    if (getActiveAI().isCurrentlyGeneratingMove()) {
                        progressBar.setVisibility(View.VISIBLE);
                        // AI progress runs from 0 to 1; 0.42 becomes 42 on the bar.
                        int progressValue = (int) (getActiveAI().getProgress() * 100d);
                        progressBar.setProgress(progressValue);
                    }
                    else {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
                else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            turnController.updateTextForTurn();
        }
    }

    /**
     * Advances the game by one time slice. Flip, fade-in and shift animations consume time; in
     * SHIFTREADY a human's touches or the active AI's turn are handled, and once the game is over
     * the listeners are told once.
     */
    public void update_offTread(double timeSlice, List<ViewRelativeTouchEvent> touchEvents) {
        if (initialised) {
        	if (boardPaused) {
        		timeSlice = 0;
        	}
        	
            if (boardState == BoardState.TILEFLIP) {
            	// An empty list lets the flip advance by time; any touch, or a null list, adds a
            	// full 1.0 to the flip level, for example from -0.2 to 0.8, so taps hurry the flip
            	// along.
            	if (touchEvents != null && touchEvents.isEmpty()) {
            		updateBoardFlip(timeSlice);
            	}
            	else {
            		updateBoardFlip(INITIALBOARDFLIPTIME);
            	}
            }
            else if (boardState == BoardState.PIECE_FADE_IN) {
            	updatePieceFadeIn(timeSlice);
            }
            else if (boardState.isShifting() || boardState.isFailedShifting()) {
                // Both real and refused shifts share this timer; with a 1/60 second slice it grows
                // by about 0.083 per update.
                shiftFraction += timeSlice / SHIFTTIME;

                if (shiftFraction >= 1) {
                	// Only a real shift moves tiles; a refused one just ends its animation and
                	// leaves the grid and turn unchanged.
                	if (boardState.isShifting()) {
                		switch (boardState) {
                		// Up and left slide tile index i + 1 into i, down and right slide i - 1
                		// into i.
                		case SHIFTING_UP:
                			shiftAlongY(shiftingIndex, 1);
                			break;
                		case SHIFTING_DOWN:
                			shiftAlongY(shiftingIndex, -1);
                			break;
                		case SHIFTING_LEFT:
                			shiftAlongX(shiftingIndex, 1);
                			break;
                		case SHIFTING_RIGHT:
                			shiftAlongX(shiftingIndex, -1);
                			break;
                			default:
                		}
                	}
                    // Activation is recomputed after the tiles have moved, since both buttons and
                    // pieces depend on the new layout.
                    boardState = BoardState.SHIFTREADY;
                    shiftFraction = 0;
                    updateButtonActivation();
                    updatePieceActivation();
                }
            }
            else {
                if (!isGameOver()) {
                	if (!isAIsTurn()) {
                		// Player's turn
                		
                		if (touchEvents.size() > 0) {
	                        for (DirectionButton[] buttonsPart : buttons) {
	                            for (DirectionButton button : buttonsPart) {
	                            	if (button != null) {
	                            		button.update(touchEvents);
	                            	}
	                            }
	                        }
                		}
                        
                        updateTilePresses(touchEvents);
                	}
                	else {
                		// AI's turn
                		if (aiTurn == null) {
                			// We have to ask the AI for a turn
                			AI currentAI = getActiveAI();
                			// Prompted on every update until turnIsReady reports true, which is
                			// how update_onMainTread gets an AI that is busy generating a move.
                			currentAI.promptToCreateTurn(this, turnController.getActiveSide());
                			if (currentAI.turnIsReady()) {
                    			aiTurn = currentAI.getDelayedTurnB(turnController.getActiveSide()); // (Note the turn may be ready but still be null)
                    			
                    			// A ready but null turn ends the game against the active side: no
                    			// pieces gives ALL_PIECES_TAKEN, a true moveIsPossible gives
                    			// ALL_PIECES_TRAPPED and a false one gives BOARD_LOCKED.
                    			if (aiTurn == null) {
                    				if (getPiecesOfSide(turnController.getActiveSide()).isEmpty()) {
                    					// Losing side has no pieces left on the board
                    					onNoMovePossible(turnController.getActiveSide(), WinningReason.ALL_PIECES_TAKEN);
                    				}
                    				else {
                    					if (moveIsPossible()) {
                    						onNoMovePossible(turnController.getActiveSide(), WinningReason.ALL_PIECES_TRAPPED);
                    					}
                    					else {
                    						onNoMovePossible(turnController.getActiveSide(), WinningReason.BOARD_LOCKED);
                    					}
                    				}
                    			}
                			}
                		}
                		else {
                			// We have an AI turn but we haven't done it yet
                			if (turnController.boardIsUnlocked()) {
                				// Plays the board part of the AI turn; aiTurn is kept so its piece
                				// move is made once the turn controller no longer reports the
                				// board as unlocked.
                				startShift(aiTurn.getBoardMoveDirection().asShiftingState(), aiTurn.getBoardMoveIndex(), turnController.getActiveSide());
                			}
                			else {
                				// Built while the piece is still on its starting square, and
                				// assigned only after movePiece, because movePiece clears
                				// legalMoveSupplier; this leaves the AI's path on screen.
                				LegalMoveSupplier legalMoveSupplierAI = new LegalMoveSupplier(aiTurn.getFromX(), aiTurn.getFromY(), this,true);
                				legalMoveSupplierAI.setToDisplayLegalPathTo(aiTurn.getToX(), aiTurn.getToY());
                				movePiece(aiTurn.getFrom(),aiTurn.getTo());
                				legalMoveSupplier = legalMoveSupplierAI;
                				
                				// After the piece move the turn passes on, activation is refreshed
                				// for the next side, and a human side is checked for any move
                				// left.
                				turnController.advanceTurn();
                				updateButtonActivation();
                				updatePieceActivation();
                				aiTurn = null;
                				validateIfPlayerMovePossible();
                			}
                		}
                	}
                }
                else {
                	// The flag keeps repeated updates after game over from calling the listeners
                	// again.
                	if (!haveBroadCaseGameOver) {
	                	broadcastGameOver(turnController.getWinningReason(), turnController.getWinningSide());
	                	haveBroadCaseGameOver = true;
                	}
                }
            }
        }
    }
    
    /**
     * The flip sweeps along the diagonals from the top left. The level is scaled by 16 (height
     * plus width), and each tile gets (row + column - scaled level) / 3. At level 0.5 the scaled
     * value is 8, so the tile at row 2, column 3 gets (5 - 8) / 3 = -1 and the one at 7, 7 gets 2.
     * At the final level 1 the last tile gets (14 - 16) / 3, about -0.67.
     */
    public void updateBoardFlip(double timeSlice) {
    	boardFlipLevel += timeSlice / INITIALBOARDFLIPTIME; // rises from -0.2 up to 1
        if (boardFlipLevel > 1 || !animateBoard) {
            boardFlipLevel = 1;
            boardState = BoardState.PIECE_FADE_IN;
        }
        double expandedFlipLevel = boardFlipLevel * (getBoardHeight() + getBoardWidth());
        int numberOfRowsAtOnce = 3; // affects the time the whole board takes to flip up
        for (int row = 0; row < getBoardHeight(); row++) {
            for (int column = 0; column < getBoardHeight(); column++) {
                int diagonal = row + column;
                tiles[row][column].setFlipLevel((diagonal - expandedFlipLevel) / numberOfRowsAtOnce);
            }
        }
    }
    
    /**
     * Only acts in PIECE_FADE_IN; the opacity is capped at 1 and the state moves to SHIFTREADY on
     * the call after it reaches 1, so at 1/60 second slices it takes about 18 updates plus one.
     */
    public void updatePieceFadeIn(double timeSlice) {
    	if (boardState == BoardState.PIECE_FADE_IN) {
	    	if (pieceOpaquicity >= 1 || !animateBoard) {
	    		pieceOpaquicity = 1;
	    		boardState = BoardState.SHIFTREADY;
	    	}
	    	else {
	    		pieceOpaquicity += timeSlice / PIECE_FADE_IN_TIME;
	    	}
    	}
    }

    /**
     * Returns the AI for the side to move, or null when a human plays that side.
     */
    public AI getActiveAI() {
    	return turnController.isSidesTurn(Side.WHITE)? whiteAI : blackAI;
    }
    
    public Collection<Piece> getPiecesOfSide(Side side) {
        return side == Side.WHITE? whitePieces : blackPieces;
    }

    /**
     * The answer depends on the current turn phase. When the board is unlocked it reads the
     * buttons, so updateButtonActivation must have run since the last change. Otherwise it asks a
     * LegalMoveSupplier for each piece of the unlocked side, checking black when black is unlocked
     * and white otherwise. It returns false when neither side's pieces are unlocked.
     */
    public boolean moveIsPossible() {
        if (getPiecesOfSide(turnController.getActiveSide()).isEmpty()) {
            // If there're no side's pieces, then nor legal moves can be made. 
            // If it's a losing side with no pieces then game over, a winning side with no pieces isn't possible
            return false; 
        }
        else {
            if (turnController.boardIsUnlocked()) {
            	for (DirectionButton[] buttonSet : buttons) {
            		for (DirectionButton button : buttonSet) {
            			if (button.isActiveAndUnlocked()) {
            				return true;
            			}
            		}
            	}
            	
            	return false;
            }
            else {
                if (turnController.blackPiecesUnlocked() || turnController.whitePiecesUnlocked()) {
                    // Only checking the moves of the unlocked pieces
                    for (Piece piece : (turnController.blackPiecesUnlocked() ? blackPieces : whitePieces)) {
                        LegalMoveSupplier supplier = new LegalMoveSupplier(piece.getX(), piece.getY(), this);
                        if (!supplier.getLegalMoves().isEmpty()) {
                            return true;
                        }
                    }
                    return false;
                }
                else {
                    return false;
                }
            }
        }
    }

    public boolean isAIsTurn() {
    	return getActiveAI() != null;
    }
    
    /**
     * Whichever side cannot move, the other side is recorded as the winner.
     */
    public void onNoMovePossible(Side sidePlaying, WinningReason reasonForNoMovePossible) {
        turnController.setWinningSide(sidePlaying == Side.WHITE ? Side.BLACK : Side.WHITE, reasonForNoMovePossible);
    }

    /**
     * For each touched tile, a square that is not the active side's piece and is a legal
     * destination of the current selection receives the selected piece, and the turn passes on.
     * Any other touched square either selects the piece on it or, if empty, clears the selection.
     */
    public void updateTilePresses(List<ViewRelativeTouchEvent> touchEvents) {
        if (!touchEvents.isEmpty()) {
            for (int i = 0; i < tiles.length; i++) { // y = i
                for (int j = 0; j < tiles[i].length; j++) { // x = j
                    if (tiles[i][j].isTouched(touchEvents)) {
                        Vector2i proposedDestination = new Vector2i(j, i);
                        boolean touchOnCurrentSidePiece = (getPiece(j, i) != null && getPiece(j, i).getSide() == turnController.getActiveSide());
                        if (!touchOnCurrentSidePiece && legalMoveSupplier != null && !legalMoveSupplier.hasAlreadyProvidedPath() && legalMoveSupplier.isLegalMove(proposedDestination)) {
                            // This is a valid move so we can move the selected piece to that position
                            movePiece(legalMoveSupplier.getStartingPosition(), proposedDestination);
                            turnController.advanceTurn();
                            updateButtonActivation();
                            updatePieceActivation();
                            // Only a human side is judged here; for an AI side a null turn from
                            // the AI triggers the same game-over handling in update_offTread.
                            if (!isAIsTurn() && !moveIsPossible()) {
                            	if (getPiecesOfSide(turnController.getActiveSide()).isEmpty()) {
                            		onNoMovePossible(turnController.getActiveSide(), WinningReason.ALL_PIECES_TAKEN);
                            	}
                            	else {
                            		onNoMovePossible(turnController.getActiveSide(), WinningReason.BOARD_LOCKED); // We'll assume that the board's locked
                            	}
                            }
                        }
                        else {
                            // Touching any piece, the opponent's included, goes through
                            // updateLegalMoveSupplier, which only keeps a selection when that
                            // piece's side is unlocked.
                            if (getPiece(j, i) != null) {
                                // The previous legal move supplier is wrong if there is piece currently selected
                                // (Note we also don't need to check for the scenario (legalMoveSupplier != null && legalMoveSupplier.alreadyProvidedPath()) as the case would be where that piece was chosen)
                                // If this position opened up a new legal move provider for a particular position
                                updateLegalMoveSupplier(j, i);
                            }
                            else {
                                legalMoveSupplier = null;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The mover is taken off first, so the second removal only takes a piece of either side
     * already on the destination, and a move onto the same square puts the mover straight back.
     * When the start square is empty the destination is still cleared. The selection is dropped
     * afterwards.
     */
    public void movePiece(Vector2i from, Vector2i to) {
        Piece piece = removePiece(from.x,from.y);
        removePiece(to.x,to.y);
        if (piece != null) {
            placePiece(piece, to.x, to.y);
        }

        legalMoveSupplier = null;
    }

    /**
     * Expects a piece at the given square; callers check for one before calling.
     */
    public void updateLegalMoveSupplier(int startingX, int startingY) {
        Piece piece = getPiece(startingX, startingY);

        if (turnController.piecesUnlockedForSide(piece.getSide())) {
            legalMoveSupplier = new LegalMoveSupplier(startingX,startingY,this);
        }
        else {
            legalMoveSupplier = null;
        }
    }
    
    /**
     * Pieces of a side are marked active exactly when the turn controller has that side's pieces
     * unlocked.
     */
    public void updatePieceActivation() {
    	if (turnController.blackPiecesUnlocked()) {
    		for (Piece piece : blackPieces) {
    			piece.setActive(true);
    		}
    	}
    	else {
    		for (Piece piece : blackPieces) {
    			piece.setActive(false);
    		}
    	}
    	if (turnController.whitePiecesUnlocked()) {
    		for (Piece piece : whitePieces) {
    			piece.setActive(true);
    		}
    	}
    	else {
    		for (Piece piece : whitePieces) {
    			piece.setActive(false);
    		}
    	}
    }

    /**
     * Locks are applied after all four sets have been recomputed.
     */
    public void updateButtonActivation() {
        updateButtonSetActivation(Direction.UPWARDS);
        updateButtonSetActivation(Direction.DOWNWARDS);
        updateButtonSetActivation(Direction.LEFT);
        updateButtonSetActivation(Direction.RIGHT);
        updateButtonLocks();
    }

    /**
     * An X-axis lock marks the left and right buttons of that index and a Y-axis lock the up and
     * down ones, so both directions of the last shifted line are locked.
     */
    private void updateButtonLocks() {
        for (AxisIndexLock lock : locks) {
        	if (lock.axis == Axis.X) {
        		buttons[Direction.LEFT.asIndex()][lock.index].lock();
        		buttons[Direction.RIGHT.asIndex()][lock.index].lock();
        	}
        	else {
        		buttons[Direction.UPWARDS.asIndex()][lock.index].lock();
        		buttons[Direction.DOWNWARDS.asIndex()][lock.index].lock();
        	}
        }
    }

    /**
     * A line's button is active only if every piece on that line can leave its tile and enter the
     * tile that will slide under it, and the board is unlocked. Pieces keep their coordinates
     * while tiles slide, so for a left shift (dx = +1) a piece at x = 3 ends up on the tile now at
     * x = 4. The wrapping lookup is needed because x + dx or y + dy can be -1 or 8 at an edge.
     */
    private void updateButtonSetActivation(Direction direction) {
        for (int entry = 0; entry < boardSize; entry++) {

            // Both direction sets require both x and y of the pieces
            List<Piece> piecesInRange;
            if (direction == Direction.LEFT || direction == Direction.RIGHT) {
                // Left and right buttons shift a row, so this takes every piece with y equal to
                // entry.
                piecesInRange = getPiecesInRegion(0,boardSize,entry,entry);
            }
            else {
                piecesInRange = getPiecesInRegion(entry, entry, 0, boardSize);
            }

            // Next we determine whether any of these pieces can successfully shift in the given direction
            int dx = 0;
            int dy = 0;
            switch (direction) {
                case UPWARDS:
                    dy = +1;
                    break;
                case DOWNWARDS:
                    dy = -1;
                    break;
                case LEFT:
                    dx = +1;
                    break;
                case RIGHT:
                    dx = -1;
                    break;
            }
            boolean canMove = true;
            for (Piece piece : piecesInRange) {
                Tile tileMovedFrom = getTileAtPosition_wrapping(piece.getX(),piece.getY());
                Tile tileMovedInto = getTileAtPosition_wrapping(piece.getX()+dx,piece.getY()+dy);
                if (!tileMovedInto.pieceCanEnterFromDirection(piece,direction,null)
                        || !tileMovedFrom.pieceCanExitInDirection(piece, direction.reverse(), null)) {
                    canMove = false;
                }
            }
            if (!turnController.boardIsUnlocked()) {
                canMove = false;
            }

            buttons[direction.asIndex()][entry].setActive(canMove);
        }
    }

    /**
     * All four bounds are inclusive, so a range of entry to entry picks out a single row or
     * column.
     */
    public List<Piece> getPiecesInRegion(int minX, int maxX, int minY, int maxY) {
        List<Piece> piecesInRange = new ArrayList<Piece>();
        for (Piece piece : getAllPieces()) {
            if (piece.getX() >= minX && piece.getX() <= maxX && piece.getY() >= minY && piece.getY() <= maxY) {
                piecesInRange.add(piece);
            }
        }
        return piecesInRange;
    }
    
    public List<Piece> getAllPieces() {
        List<Piece> allPieces = new ArrayList<Piece>();
        allPieces.addAll(whitePieces);
        allPieces.addAll(blackPieces);
        return allPieces;
    }

    /**
     * The tile is asked with the piece already on the square, if any.
     */
    public boolean pieceCanOccupySpace(Piece piece, int x, int y) {
        return tiles[y][x].pieceCanOccupy(piece,getPiece(x,y));
    }

    /**
     * The tile is asked about the side the piece arrives from, the reverse of its travel
     * direction, together with the current occupant.
     */
    @Override
    public boolean pieceCanEnterSpace(Piece piece, int x, int y, Direction travelDirection) {
        return tiles[y][x].pieceCanEnterFromDirection(piece,travelDirection.reverse(),getPiece(x,y));
    }
    @Override
    public boolean pieceCanExitSpace(Piece piece, int x, int y, Direction travelDirection) {
        return tiles[y][x].pieceCanExitInDirection(piece,travelDirection,getPiece(x,y));
    }

    /**
     * Only starts the wobble animation: no turn advance, no lock and no turn count.
     */
    public void startFailedShift(BoardState failedDirection, int index) {
        boardState = failedDirection; 
        shiftingIndex = index;
    }

    /**
     * Counts the turn, replaces the previous lock with this line, drops any selection and passes
     * the turn at once; the tiles themselves only move when the animation finishes in
     * update_offTread.
     */
    public void startShift(BoardState direction, int index, Side causingSide) {
        noOfTurns += 1;
        locks.clear();

        boardState = direction; 
        shiftingIndex = index;
        legalMoveSupplier = null;
        turnController.advanceTurn();

        locks.add(new AxisIndexLock(direction.getAssociatedShiftAxis_ifAny(), index, causingSide));
    }

    /**
     * Copies the line first so later reads are not affected by earlier writes. With movement 1
     * each entry i takes the tile from i + 1, the index passing through the same
     * Uts.remainderSpecial as getTileAtPosition_wrapping. The first index of `tiles` stays fixed
     * at `x`.
     */
    private void shiftAlongX(int x, int movement) {
        Tile[] oldValues = new Tile[tiles.length];
        for (int i = 0; i < oldValues.length; i++) {
            oldValues[i] = tiles[x][i];
        }
        for (int i = 0; i < oldValues.length; i++) {
            tiles[x][i] = oldValues[Uts.remainderSpecial(i + movement, oldValues.length)];
        }
        validateIfPlayerMovePossible();
    }

    /**
     * Same as shiftAlongX but with the second index fixed, so entry i of that column takes the
     * tile at i + movement.
     */
    private void shiftAlongY(int y, int movement) {
        Tile[] oldValues = new Tile[tiles[0].length];
        for (int i = 0; i < oldValues.length; i++) {
            oldValues[i] = tiles[i][y];
        }
        for (int i = 0; i < oldValues.length; i++) {
            tiles[i][y] = oldValues[Uts.remainderSpecial(i + movement, oldValues.length)];
        }
        validateIfPlayerMovePossible();
    }

    /**
     * Ends the game when a human side to move has nothing to do: no pieces gives ALL_PIECES_TAKEN,
     * otherwise ALL_PIECES_TRAPPED.
     */
    private void validateIfPlayerMovePossible() {
        if (!isAIsTurn() && !moveIsPossible()) {
            if (getPiecesOfSide(turnController.getActiveSide()).isEmpty()) {
                // Game Over; Side Has No Pieces Left
                onNoMovePossible(turnController.getActiveSide(), WinningReason.ALL_PIECES_TAKEN);
            } 
            else {
                onNoMovePossible(turnController.getActiveSide(), WinningReason.ALL_PIECES_TRAPPED);
            }
        }
    }

    /**
     * Entries stay null until initialise has run, hence the null check.
     */
    private void drawButtons(Graphics g) {
        for (int i = 0; i < buttons.length; i++) {
            for (int j = 0; j < buttons[i].length; j++) {
                if (buttons[i][j] != null) {
                    buttons[i][j].paint(g);
                }
            }
        }
    }

    /**
     * Covers the whole board square with the backboard image repeated in tiles one fifth of the
     * board wide.
     */
    private void drawBackBoard(Graphics g) {
        g.drawScaledTiledImage(Assets.backboard, 
        						(int) position.x, (int) position.y, 
        						size, size, 
        						size/5, size/5, 
        						0);
    }

    /**
     * Each corner is a square of cornerFraction times the board size, 72 pixels on an 800 pixel
     * board.
     */
    private void drawCorners(Graphics g) {
        int cornerSize = (int) (size * cornerFraction);
        // Upper left
        g.drawScaledImage(Assets.cornerPiece, 
        				(int) position.x, 
        				(int) position.y, 
        				cornerSize,
                        cornerSize, 
                        0);
        // Upper right
        g.drawScaledImage(Assets.cornerPiece, 
        				(int) position.x + size - cornerSize, 
        				(int) position.y, 
        				cornerSize,
                        cornerSize, 
                        0);
        // Lower right
        g.drawScaledImage(Assets.cornerPiece, 
        				(int) position.x + size - cornerSize, 
        				(int) position.y + size - cornerSize, 
        				cornerSize,
                        cornerSize, 
                        0);
        //Lower left
        g.drawScaledImage(Assets.cornerPiece, 
        				(int) position.x, 
        				(int) position.y + size - cornerSize, 
                		cornerSize,
                		cornerSize, 
                		0);
    }

    /**
     * Tiles Assets.verticleSides down the left and right frame between the corners, each repeat
     * scaled to the frame width while keeping the image's aspect ratio.
     */
    private void drawHorisontalSides(Graphics g) {
        int edgeWidth = (int) (size * edgeFraction);
        int cornerSize = (int) (size * cornerFraction);
        int pieceHeight = (int) ((double) edgeWidth / Assets.verticleSides.getWidth() * Assets.verticleSides.getHeight());
        int startY = (int) (position.y + cornerSize);
        int endY = (int) position.y + size - cornerSize;

        g.drawScaledTiledImage(Assets.verticleSides,
        						(int) position.x, startY,
                                edgeWidth, endY - startY,
                                edgeWidth, pieceHeight,
                                0);

        g.drawScaledTiledImage(Assets.verticleSides, 
        						(int) position.x + size - cornerSize, startY,
        						edgeWidth, endY - startY, 
        						edgeWidth, pieceHeight, 
        						0);
    }

    /**
     * Tiles Assets.horizontalSides along the top and bottom frame between the corners, each repeat
     * scaled to the frame height while keeping the image's aspect ratio.
     */
    private void drawVerticalSides(Graphics g) {
        int edgeHeight = (int) (size * edgeFraction);
        int cornerSize = (int) (size * cornerFraction);
        int pieceWidth = (int) ((double) edgeHeight / Assets.horizontalSides.getHeight() * Assets.horizontalSides.getWidth());
        int startX = (int) (position.x + cornerSize);
        int endX = (int) position.x + size - cornerSize;

        g.drawScaledTiledImage(Assets.horizontalSides,
                                startX, (int) position.y, 
                                endX - startX, edgeHeight, 
                                pieceWidth, edgeHeight, 
                                0);

        g.drawScaledTiledImage(Assets.horizontalSides, 
        						startX, (int) position.y + size - cornerSize, 
        						endX - startX, edgeHeight, 
        						pieceWidth, edgeHeight, 
        						0);
    }

    /**
     * Tiles sit inside the frame and inner border. For an 800 pixel board, positions step by 640 /
     * 8 = 80 pixels, while each tile is drawn (800 - 144 - 16 - 56) / 8 = 73 pixels across,
     * leaving a 7 pixel gap. The row or column being shifted is drawn offset by part of a stride.
     */
    private void drawTiles(Graphics g) {
        int edgePixels = (int) (size * edgeFraction);
        int innerBorderPixels = (int) (size * innerBorderFraction);
        int interTilePixels = (int) (size * interTileFraction);
        int remainingPixels = size - edgePixels * 2 - innerBorderPixels * 2 - (boardSize - 1) * interTilePixels;
        int tileRegionPixels = size - edgePixels * 2 - innerBorderPixels * 2;
        int startTilesX = (int) (position.x + edgePixels + innerBorderPixels);
        int startTilesY = (int) (position.y + edgePixels + innerBorderPixels);
        Vector2d tileSize = new Vector2d(remainingPixels / tiles.length,remainingPixels / tiles[0].length);

        // Work out the shifting fraction now
        double shiftAmount;
        if (boardState.isShifting()) {
        	shiftAmount = shiftFraction;
        }
        else if (boardState.isFailedShifting()) {
        	// Note a smaller fraction than shiftFraction is used here
            if (shiftFraction < 0.5) {
                shiftAmount = 2 * shiftFraction * FAILED_SHIFT_FRACTION;
            } else {
                shiftAmount = (1 - 2 * (shiftFraction - 0.5)) * FAILED_SHIFT_FRACTION;
            }
        }
        else {
        	shiftAmount = 0;
        }

        for (int i = 0; i < tiles.length; i++) {
            for (int j = 0; j < tiles[i].length; j++) {
                if (tiles[i][j] != null) {

                    double shiftDirection;
                    // Left and up shifts draw tiles moving towards lower indices, matching the
                    // tile order that shiftAlongX and shiftAlongY leave behind.
                    if (boardState.getAssociatedDirection_ifAny() == Direction.LEFT || boardState.getAssociatedDirection_ifAny() == Direction.UPWARDS) {
                        shiftDirection = -1;
                    }
                    else {
                        shiftDirection = 1;
                    }

                    // Only the line at shiftingIndex gets an offset: for a left shift of row 2 at
                    // fraction 0.5, each tile of that row is drawn half a stride to the left.
                    double xShift = shiftDirection * (boardState.getAssociatedShiftAxis_ifAny() == Axis.X && i == shiftingIndex ? shiftAmount : 0);
                    double yShift = shiftDirection * (boardState.getAssociatedShiftAxis_ifAny() == Axis.Y && j == shiftingIndex ? shiftAmount : 0);
                    
                    int startX = (int) (startTilesX + (j + xShift) * tileRegionPixels / tiles.length);
                    int startY = (int) (startTilesY + (i + yShift) * tileRegionPixels / tiles[j].length);
                    tiles[i][j].paint(g, new Vector2d(startX, startY), tileSize);
                }
            }
        }
    }

    /**
     * Pieces are drawn at their grid squares with no shift offset, and the current fade opacity is
     * applied on each frame.
     */
    private void drawPieces(Graphics g) {
    	for (Piece piece : getAllPieces()) {
    		piece.setOpacity(pieceOpaquicity);
            piece.paint(g, getTileOrigin(piece.getX(), piece.getY()), getTileSize());
        }
    }

    /**
     * Same layout as drawTiles without any shift: on an 800 pixel board at the origin, column 3
     * starts at 80 + 3 × 80 = 320.
     */
    public Vector2d getTileOrigin(int x, int y) {
        int edgePixels = (int) (size * edgeFraction);
        int innerBorderPixels = (int) (size * innerBorderFraction);
        int tileRegionPixels = size - edgePixels * 2 - innerBorderPixels * 2;
        int startTilesX = (int) (position.x + edgePixels + innerBorderPixels);
        int startTilesY = (int) (position.y + edgePixels + innerBorderPixels);
        int startX = (int) (startTilesX + (double) x * tileRegionPixels / tiles.length);
        int startY = (int) (startTilesY + (double) y * tileRegionPixels / tiles[0].length);
        return new Vector2d(startX, startY);
    }
    /**
     * Matches the tile size that drawTiles uses, so pieces are drawn the same size as their tiles.
     */
    public Vector2d getTileSize() {
        int edgePixels = (int) (size * edgeFraction);
        int innerBorderPixels = (int) (size * innerBorderFraction);
        int interTilePixels = (int) (size * interTileFraction);
        int remainingPixels = size - edgePixels * 2 - innerBorderPixels * 2 - (boardSize - 1) * interTilePixels;
        return new Vector2d(remainingPixels / tiles.length,remainingPixels / tiles[0].length);
    }


    /**
     * Lets callers pass coordinates one step off the board, as the button checks do.
     */
    public Tile getTileAtPosition_wrapping(int x, int y) {// Will wrap
        x = Uts.remainderSpecial(x, boardSize);
        y = Uts.remainderSpecial(y, boardSize);
        return tiles[y][x];
    }

    @Override
    public int getBoardWidth() {
        return boardSize;
    }

    @Override
    public int getBoardHeight() {
        return boardSize;
    }

    @Override
    public Direction[] getExitDirections(int x, int y) {
        return tiles[y][x].getExitDirections();
    }

    /**
     * Lists tile rows from index 0 downwards as seen by the given side, then every piece and the
     * shift count.
     */
    public String toStringAsPerspective(Side perspective) {
        String string = "";
        for(int i = 0; i < tiles.length; i++) {
            String line = "";
            for (int j = 0; j < tiles[0].length; j++) {
                // This assumes a square board
                line += tiles[i][j].toStringRepresentation(perspective);
                line += "   "; // Separate values on a line by space
            }
            string += line + '\n';
        }
        string += '\n';
        string += "Pieces:\n";
        for (Piece p : getAllPieces()) {
            string += p.toString() + '\n';
        }
        string += "Turns: " + noOfTurns + '\n';
        return string;
    }

    public boolean isGameOver() {
        return turnController.isGameOver();
	}

    public Side getWinningSide() {
        return turnController.getWinningSide();
	}

    public WinningReason getWinningReason() {
        return turnController.getWinningReason();
	}

    public int getNoOfTurns() {
        return noOfTurns;
    }

    /**
     * Passing null hands that side back to touch play.
     */
    public void attachAI(AI ai, Side side) {
    	if (side == Side.WHITE) {
    		whiteAI = ai;
    	}
    	else {
    		blackAI = ai;
    	}
    }

    private void broadcastGameOver(WinningReason winningReason, Side winningSide) {
        for (GameOverListener gameOverListener : gameOverListeners) {
        	gameOverListener.onGameOver(this,winningReason,winningSide);
        }
    }

    /**
     * Rejected here so a broadcast never meets a null listener.
     */
    public void addGameOverListener(GameOverListener gameOverListener) {
        if (gameOverListener == null) {
            throw new NullPointerException();
        }
        gameOverListeners.add(gameOverListener);
    }

    /**
     * Takes effect on the next update, which then runs with a time slice of 0.
     */
    public void setBoardPaused(boolean boardPaused) {
        this.boardPaused = boardPaused;
    }
    
	public boolean needsSpecialAI() {
		return boardDesign.hasSpecialAI();
	}

	public String getSpecialAIName() {
		return boardDesign.getSpecialAI_Name();
	}

    public BoardDesign getBoardDesign() {
        return boardDesign;
    }

    public void addMetaData(MetaDataPiece piece) {
        metaData.addMetaDataPiece(piece);
    }

    /**
     * Builds the metadata element against the given Document for the caller to insert.
     */
    public Element getMetaDataXML(Document doc) {
        return metaData.getXML(doc);
    }
}
