/*
 * Runs one Pentago game screen, for two players taking turns or for one player against a bot
 * chosen from intent extras for difficulty and bot colour. Touches on the board view drive each
 * turn in two steps: a tap places the mover's marble, then a drag turns a quadrant, which snaps a
 * quarter turn or springs back. Before each human step a snapshot of the GameState is pushed onto
 * a stack, so undo can pop it. In single player, the board goes to a PentagoBotRunner through its
 * handler, and the reply comes back to this activity's handler, which applies and animates the
 * bot's move. The aiBusy flag blocks touches and undo from the time the bot is asked until its
 * rotation animation ends.
 */
package com.beldatec.pentago.free.activity;

import static com.beldatec.pentago.free.core.GameState.nextPlayer;
import static com.beldatec.pentago.free.core.GameState.nextStage;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import com.beldatec.pentago.free.BoardView;
import com.beldatec.pentago.free.PentagoBotRunner;
import com.beldatec.pentago.free.QuadrantState;
import com.beldatec.pentago.free.R;
import com.beldatec.pentago.free.StatisticsUtils;
import com.beldatec.pentago.free.ai.ShaunHeuristicAi;
import com.beldatec.pentago.free.core.BoardMutator;
import com.beldatec.pentago.free.core.BoardState;
import com.beldatec.pentago.free.core.BoardState.Marble;
import com.beldatec.pentago.free.core.BoardStateDescription;
import com.beldatec.pentago.free.core.BoardStateDescription.State;
import com.beldatec.pentago.free.core.Constants;
import com.beldatec.pentago.free.core.Difficulty;
import com.beldatec.pentago.free.core.FinalGameState;
import com.beldatec.pentago.free.core.GameState;
import com.beldatec.pentago.free.core.GameState.Player;
import com.beldatec.pentago.free.core.GameState.StageOfPlay;
import com.beldatec.pentago.free.core.PentagoBot;
import com.beldatec.pentago.free.core.PentagoMove;
import com.beldatec.pentago.free.core.PentagoMove.PentagoRotation;

import java.util.List;
import java.util.Stack;

public class GameActivity extends AbstractActivity implements OnTouchListener {
	
	private static final String LOG_TAG = GameActivity.class.getName();
	/**
	 * Bundle keys for the messages between this activity and the bot runner; both are also handed
	 * to the runner's constructor.
	 */
	public static String AI_MOVE_KEY = "aiMoves";
	public static String BOARD_STATE_KEY = "boardState";
	/**
	 * Keys for the saved instance state, read back in onCreate.
	 */
	private static String SHOULD_RENDER_WIN_KEY = "renderWin";
	private static String AI_PLAYER = "aiPlayer";
	private static String CURRENT_STATE_KEY = "currentState";
	private static String STATE_STACK_KEY = "gameHistory";

	// angle in degrees of a full quadrant rotation
	private static final float ROTATION_ANGLE = 90.0f;
	
	/**
	 * Where the current drag started, taken at ACTION_DOWN and used as the reference point for the
	 * drag angle.
	 */
	private float firstDragX = 0.0f;
	private float firstDragY = 0.0f;
	/**
	 * Last drag angle accepted, in degrees, kept within -90..90 by angleBetween; ACTION_UP
	 * compares it with the snap threshold.
	 */
	private double lastAngle;

	private boolean singlePlayer;
	private Difficulty aiDifficulty;
	
	private ImageView spinnyImageView;

	/**
	 * Snapshots taken before each human placement and rotation; the bot's moves are never pushed,
	 * so undo only restores states from before a human step.
	 */
	private Stack<GameState> gameStateHistory;
	private GameState currentGameState;
	private GameState.Player aiPlayer;

	private BoardView boardView;
	private PentagoBot pentagoBot;
	private PentagoBotRunner pentagoBotRunner;
	private TextView instructionText;
	private TextView spinnyText;
	private TextView title;
	/**
	 * True from the moment the bot is asked for a move until its rotation animation ends or is
	 * cancelled.
	 */
	private boolean aiBusy;

	/**
	 * Quadrant under the finger, set at ACTION_DOWN and, in the placing stage, reset from the lift
	 * point at ACTION_UP.
	 */
	private BoardState.QuadrantLocation currentQuadrantLocation;
	private Handler handler;
	
	private void initViews() {
		Button undoButton = this.findViewById(R.id.undo_button);
		Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/coolvetica.ttf");
		undoButton.setTypeface(font);
		Button largeBackButton = this.findViewById(R.id.game_back_button);
		largeBackButton.setTypeface(font);
		instructionText = this.findViewById(R.id.instruction);
		instructionText.setText(Constants.PLACE_MARBLE_TEXT);
		this.spinnyImageView = this.findViewById(R.id.spinny_image_view);
		this.spinnyText = this.findViewById(R.id.spinny_text);
		this.spinnyText.setText(Constants.THINKING_TEXT);
		this.title = this.findViewById(R.id.game_title);
		
		singlePlayer = this.getIntent().getBooleanExtra(Constants.IS_SINGLE_PLAYER_KEY, true);
		// The difficulty arrives as an enum ordinal, with MEDIUM's ordinal as the default.
		aiDifficulty =  Difficulty.values()[ this.getIntent().getIntExtra(Constants.DIFFICULTY, Difficulty.MEDIUM.ordinal()) ];
		boolean whiteAi = this.getIntent().getBooleanExtra(Constants.WHITE_COLOUR_AI_KEY, false);
		// With no extra the bot plays black, and since a new game starts with white, the human
		// moves first.
		aiPlayer = whiteAi? Player.WHITE : Player.BLACK; 
		
		boardView = this.findViewById(R.id.board_view);
		
		this.instructionText.setTypeface(font);
		this.title.setTypeface(font);
		this.spinnyText.setTypeface(font);
		
		this.boardView.setBackgroundColor(Constants.BACKGROUND_COLOUR);
		
		// Passing 0 and 0 to overridePendingTransition closes the screen with no transition
		// animation.
		largeBackButton.setOnClickListener((v) -> {
			this.finish();
			this.overridePendingTransition( 0, 0 );
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		this.initViews();
		// A plain handler, so onDestroy always has one; single player replaces it below with the
		// one that receives the bot's moves.
		this.handler = new Handler();
		
		if (savedInstanceState != null) {
			this.currentGameState = (GameState) savedInstanceState.get(CURRENT_STATE_KEY);
			// A Parcel gives the saved Stack back as a list.
			this.gameStateHistory = new Stack<GameState>();
			this.gameStateHistory.addAll((List<GameState>) savedInstanceState.get(STATE_STACK_KEY));
			this.aiPlayer = (Player) savedInstanceState.get(AI_PLAYER);
			boolean shouldRenderWin = (boolean) savedInstanceState.get(SHOULD_RENDER_WIN_KEY);
			this.boardView.setShouldRenderWin(shouldRenderWin);
			// A game saved before its first move has no state and restores as a new one.
			if (this.currentGameState != null) {
				this.setText(this.currentGameState);
			}
		}
		else {
			this.gameStateHistory = new Stack<GameState>();
		}

		if (this.boardView != null) {
			this.boardView.setOnTouchListener(this);
			if (this.currentGameState != null) {
				this.boardView.setBoardState(this.currentGameState.getBoardState());
			}
		}

		// The replacement handler is created on the UI thread in onCreate, so the bot's move is
		// applied there. Win rendering is switched off while the rotation animates, and doEnd
		// switches it back on.
		if (singlePlayer) {
			this.handler = new Handler() {
				public void handleMessage(android.os.Message message) {
					PentagoMove aiMove  = (PentagoMove) message.getData().get(AI_MOVE_KEY);
					if (aiMove != null) {
						boardView.setShouldRenderWin(false);
						synchronized (this) {
							currentGameState = GameActivity.this.applyMoveAndAnimate(boardView, boardView.getBoardState(), aiMove);
							BoardStateDescription boardStateDescription = calculateState();
							setText(currentGameState);
							updateStats(boardStateDescription);
						}
					}		
				}
			};
			
			title.setText("Single Player - " + this.aiDifficulty.toString());
			
			pentagoBot = new ShaunHeuristicAi(this.aiPlayer, this.aiDifficulty);
			// The runner gets isAiToPlay() and the board view's current board; in a new game
			// currentGameState is still null at this point.
			pentagoBotRunner = new PentagoBotRunner(pentagoBot, handler, isAiToPlay(), boardView.getBoardState(), BOARD_STATE_KEY, AI_MOVE_KEY);
			pentagoBotRunner.start();
		}
		else {
			title.setText("Two Player");
		}

		// If the bot moves first in a new game, currentGameState stays null until its move
		// arrives; aiBusy keeps onTouch from reading it in the meantime.
		if (singlePlayer) {
			if (!isAiToPlay()) {
				// player to play
				if (this.currentGameState == null) {
					BoardState boardState = new BoardState(boardView.getBoardState());
					currentGameState = new GameState(boardState, Player.WHITE, StageOfPlay.PLACING_MARBLE);
				}
			}
			else {
				// AI to play, in a new game or a restored one
				aiBusy = true;
				instructionText.setVisibility(View.INVISIBLE);
				this.spinnyText.setVisibility(View.VISIBLE);
				this.spinnyImageView.setVisibility(View.VISIBLE);
				AnimationDrawable frameAnimation = (AnimationDrawable) this.spinnyImageView
						.getBackground();
				frameAnimation.start();
				instructionText.invalidate();
				instructionText.requestLayout();
				spinnyImageView.invalidate();
				spinnyImageView.requestLayout();
				spinnyText.invalidate();
				spinnyText.requestLayout();
			}
		}
		else {
			if (currentGameState == null) {
				BoardState boardState = new BoardState(boardView.getBoardState());
				currentGameState = new GameState(boardState, Player.WHITE, StageOfPlay.PLACING_MARBLE);
			}
		}
	}

	/**
	 * The bot moves at once when the game shown, restored or new, has it to play and is not over.
	 * A new game has white to play.
	 */
	private boolean isAiToPlay() {
		if (currentGameState == null) {
			return aiPlayer.equals(Player.WHITE);
		}
		return currentGameState.getPlayerToPlay().equals(aiPlayer) && !currentGameState.getBoardState().getStateDescription().isGameOver();
	}

	/**
	 * Stops the bot as MainActivity stops its own, so no reply lands and its thread ends.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pentagoBotRunner != null) {
			pentagoBotRunner.stopComputation();
			// A null token removes every pending message and callback on the handler.
			handler.removeCallbacksAndMessages(null);
		}
	}

	protected synchronized void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// The history Stack is saved as one Serializable; onCreate copies it back into a new
		// Stack.
		bundle.putSerializable(STATE_STACK_KEY, this.gameStateHistory);
		bundle.putSerializable(CURRENT_STATE_KEY, this.currentGameState);
		bundle.putSerializable(AI_PLAYER, aiPlayer);
		bundle.putSerializable(SHOULD_RENDER_WIN_KEY, boardView.isShouldRenderWin());
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (aiBusy) {
			return false;
		}
		boolean gameOver = currentGameState.getBoardState().getStateDescription().isGameOver();
		// A winning placement leaves the stage at ROTATING_QUADRANT, so that rotation is still
		// allowed; only a game that is over with the placing stage next refuses input.
		if (gameOver && currentGameState.getStageOfPlay() == StageOfPlay.PLACING_MARBLE) {
			return false;
		}
		int rotationDirection = 0;
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			lastAngle = 0.0;
			this.firstDragX = motionEvent.getX();
			this.firstDragY = motionEvent.getY();
			// set current quadrant location
			currentQuadrantLocation = boardView.getQuadrantLocationAtCoordinates((int) this.firstDragX, (int) this.firstDragY);
			// The active quadrant is set even when it is null, so a tap outside the board clears
			// the highlight.
			boardView.setActiveQuadrantLocation(currentQuadrantLocation);
			if (currentQuadrantLocation == null) {
				// tap outside the board
				return false;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float x = motionEvent.getX();
			float y = motionEvent.getY();
			if (currentGameState.getStageOfPlay() == StageOfPlay.ROTATING_QUADRANT) {
				// The angle is measured around the quadrant's centre, from the drag start to the
				// finger; the quadrant width is halved for the y offset as well.
				double angle = this.angleBetween(
						boardView.getQuadrantTopLeftOffset(currentQuadrantLocation)[0] + boardView.getQuadrantWidth()/2,
						boardView.getQuadrantTopLeftOffset(currentQuadrantLocation)[1] + boardView.getQuadrantWidth()/2,
						x, y, this.firstDragX, this.firstDragY);
				// Readings that jump 135 degrees or more from the last one are dropped. For
				// example, a last angle of 90 and a new reading of -88 differ by 178, so the
				// quadrant stays at 90 instead of flipping when the finger swings past the far
				// side.
				if (Math.abs(lastAngle - angle) < 135.0) {
					this.lastAngle = angle;
					boardView.getQuadrant(currentQuadrantLocation).setClockwiseDragAngle((float) -lastAngle);
					boardView.invalidate();
					boardView.requestLayout();
				}
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (currentGameState.getStageOfPlay() == StageOfPlay.ROTATING_QUADRANT) {
				// The drag must come within SNAP_ANGLE of a full quarter turn either way; any
				// smaller drag sets rotationDirection to nothing and the quadrant springs back
				// below.
				if (lastAngle >= ROTATION_ANGLE - Constants.SNAP_ANGLE) { 
					// rotate clock wise
					rotationDirection = -1;
				}
				else if (lastAngle <= -ROTATION_ANGLE + Constants.SNAP_ANGLE) {
					// rotate anti-clock wise;
					rotationDirection = 1;
				}

				if (rotationDirection != 0) {
					synchronized(this) {
						// The snapshot is taken before rotateAndSnapQuadrant changes the view's
						// board.
						GameState newState = new GameState(new BoardState(currentGameState.getBoardState()), currentGameState.getPlayerToPlay(), currentGameState.getStageOfPlay());
						gameStateHistory.add(newState);
						
						boardView.rotateAndSnapQuadrant(rotationDirection, currentQuadrantLocation);
						currentGameState = new GameState(new BoardState(boardView.getBoardState()), nextPlayer(currentGameState.getPlayerToPlay()), nextStage(currentGameState.getStageOfPlay()));
						// setText runs calculateStateDescription on this board first, so the
						// game-over check below reads the description of the rotated board.
						setText(currentGameState);
						if (currentGameState.getBoardState().getStateDescription().isGameOver()) {
							boardView.setShouldRenderWin(true);
						}
						boardView.setBoardState(currentGameState.getBoardState());
						updateStats(currentGameState.getBoardState().getStateDescription());
					}
					
					boardView.invalidate();
					boardView.requestLayout();
					
					// The bot is only asked while the game is still INCOMPLETE, so a finished game
					// never starts a bot move.
					if (currentGameState.getBoardState().getStateDescription().getState().equals(State.INCOMPLETE) && singlePlayer) {
						enqueueAiMove(boardView);
					}
				}
				else {
					boardView.getQuadrant(currentQuadrantLocation).setClockwiseDragAngle(0);
					boardView.invalidate();
					boardView.requestLayout();
				}
			}
			else {
				// In the placing stage the target is judged from where the finger lifts, not where
				// it went down.
				currentQuadrantLocation = boardView.getQuadrantLocationAtCoordinates((int) motionEvent.getX(), (int) motionEvent.getY());
				boardView.setActiveQuadrantLocation(currentQuadrantLocation);
				if (currentQuadrantLocation == null) {
					// tap outside the board
					return true;
				}
				int [] quadTopLeftCoords =  boardView.getQuadrantTopLeftOffset(currentQuadrantLocation);

				// Converts to pixels inside the quadrant so the bounds check and
				// getMarbleCoordinatesAtPixels work in quadrant-local space.
				int x = ((int) motionEvent.getX()) - quadTopLeftCoords[0];
				int y = ((int) motionEvent.getY()) - quadTopLeftCoords[1];
				if (x < boardView.getQuadrantWidth() && y < boardView.getQuadrantHeight() && x >= 0 && y >= 0) {
					int [] coordinates = boardView.getMarbleCoordinatesAtPixels(x, y, boardView
							.getQuadrantWidth());
					// A null result means the tap hit no marble cell, and nothing changes.
					if (coordinates != null) {
						Marble marbleToReplace = boardView.getQuadrant(currentQuadrantLocation).getGlobalMarble(coordinates[0], coordinates[1]);
						// Only empty cells take a marble; tapping an occupied one does nothing and
						// pushes no history.
						if (marbleToReplace == Marble.ABSENT) {
							// add old state to history
							GameState newState = new GameState(new BoardState(currentGameState.getBoardState()), currentGameState.getPlayerToPlay(), currentGameState.getStageOfPlay());
							gameStateHistory.add(newState);

							// update board state
							boardView.getQuadrant(currentQuadrantLocation).setGlobalMarble(coordinates[0], coordinates[1], GameState.getPlayersMarble(currentGameState.getPlayerToPlay()));
							// The same player keeps the turn and only the stage advances, so the
							// next gesture is that player's rotation.
							currentGameState = new GameState(new BoardState(boardView.getBoardState()), currentGameState.getPlayerToPlay(), nextStage(currentGameState.getStageOfPlay()));
							setText(currentGameState);
							boardView.setBoardState(currentGameState.getBoardState());
							
							boardView.invalidate();
							boardView.requestLayout();
						}
					}
				}
			}
			break;
		}
		}
		return true;
	}

	private BoardStateDescription calculateState() {
		return boardView.getBoardState().calculateStateDescription();
	}

	/**
	 * Only end states count, from the human's side: a win by the bot's colour is a LOSS, a win by
	 * the other colour is a WIN, and both draw kinds count as a DRAW. INCOMPLETE falls to the
	 * default and records nothing.
	 */
	private void updateStats(BoardStateDescription boardStateDescription) {
		if (singlePlayer) {
			switch (boardStateDescription.getState()) {
			case BLACK_WIN: {
				if (pentagoBot.getPlayer().equals(Player.BLACK)) {
					StatisticsUtils.incrStat(aiDifficulty, FinalGameState.LOSS, this);
				}
				else {
					StatisticsUtils.incrStat(aiDifficulty, FinalGameState.WIN, this);
				}
				break;
			}
			case WHITE_WIN: {
				if (pentagoBot.getPlayer().equals(Player.WHITE)) {
					StatisticsUtils.incrStat(aiDifficulty, FinalGameState.LOSS, this);
				}
				else {
					StatisticsUtils.incrStat(aiDifficulty, FinalGameState.WIN, this);
				}
				break;
			}
			case DRAW_NO_FIVES:
			case DRAW_SIMULTANEOUS_FIVES: {
				StatisticsUtils.incrStat(aiDifficulty, FinalGameState.DRAW, this);
				break;
			}
			default: {
				break;
			}
			}
		}
	}
	
	/**
	 * Shows the thinking spinner, then posts the board view's board to the runner's handler under
	 * BOARD_STATE_KEY; the reply arrives later in this activity's handler.
	 */
	private void enqueueAiMove(BoardView boardView) {
		this.aiBusy = true;
		instructionText.setVisibility(View.INVISIBLE);
		this.spinnyImageView.setVisibility(View.VISIBLE);
		this.spinnyText.setVisibility(View.VISIBLE);
		AnimationDrawable frameAnimation = (AnimationDrawable) this.spinnyImageView
				.getBackground();
		frameAnimation.start();
		instructionText.invalidate();
		instructionText.requestLayout();
		BoardState boardState = boardView.getBoardState();
		Bundle enqueueMoveMessage = new Bundle();
		enqueueMoveMessage.putSerializable(BOARD_STATE_KEY, boardState);
		Message msg = Message.obtain();
		msg.setData(enqueueMoveMessage);
		pentagoBotRunner.getHandler().sendMessage(msg);
	}

	/**
	 * The move is applied at once through BoardMutator for the bot's colour, and the turned
	 * quadrant is then animated backwards into place. For an anticlockwise move its drag angle
	 * starts at +90, for a clockwise move at -90, and it eases to 0 over 2000 ms. The returned
	 * state has the human to play and the placing stage.
	 */
	private GameState applyMoveAndAnimate(BoardView boardView, BoardState currentBoardState, PentagoMove aiMove) {
		Log.d(LOG_TAG, "Applying move: " + aiMove);
		instructionText.setVisibility(View.VISIBLE);
		spinnyImageView.setVisibility(View.INVISIBLE);
		this.spinnyText.setVisibility(View.INVISIBLE);
		AnimationDrawable frameAnimation = (AnimationDrawable) this.spinnyImageView
				.getBackground();
		frameAnimation.stop();
		instructionText.invalidate();
		instructionText.requestLayout();
		BoardState newBoardState = BoardMutator.applyPentagoMove(currentBoardState, aiMove, pentagoBot.getPlayer());
		final QuadrantState quadrant = newBoardState.getQuadrant(aiMove.getQuadrantLocation());
		boardView.setActiveQuadrantLocation(aiMove.getQuadrantLocation());
		// ObjectAnimator reaches the angle through the quadrant's setClockwiseDragAngle setter,
		// which it finds by the property name.
		ObjectAnimator animator = ObjectAnimator.ofFloat(quadrant, "clockwiseDragAngle", (aiMove.getPentagoRotation().equals(PentagoRotation.ANTICLOCKWISE)? 1 : -1) * ROTATION_ANGLE, 0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				boardView.invalidate();
				boardView.requestLayout();
			}
		});
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.setDuration(2000L);
		animator.addListener(new AnimatorListener() {

			// Runs on both end and cancel, so aiBusy is always cleared and the quadrant is left at
			// rest with the win shown.
			private void doEnd() {
				quadrant.setClockwiseDragAngle(0);
				boardView.setShouldRenderWin(true);
				boardView.invalidate();
				boardView.requestLayout();
				aiBusy = false;
			}

			public void onAnimationCancel(Animator arg0) {
				doEnd();
			}

			public void onAnimationEnd(Animator arg0) {
				doEnd();
			}

			public void onAnimationRepeat(Animator arg0) {
			}

			public void onAnimationStart(Animator arg0) {
			}
		});
		animator.start();
		// now return new state without animation applied
		BoardState cpy = new BoardState(newBoardState);
		cpy.getQuadrant(aiMove.getQuadrantLocation()).setClockwiseDragAngle(0);
		return new GameState(cpy, nextPlayer(pentagoBot.getPlayer()), StageOfPlay.PLACING_MARBLE);
	}
	
	/**
	 * The result text appears only when the game is over and the stage is placing; after a winning
	 * placement the rotate prompt still shows until the rotation is done. Single player words the
	 * result as the human's win or loss by comparing the winner with aiPlayer, and two players
	 * name the winning colour.
	 */
	private void setText(GameState gameState) {
		// set instructions
		gameState.getBoardState().calculateStateDescription();
		if (gameState.getBoardState().getStateDescription().isGameOver() && gameState.getStageOfPlay() == StageOfPlay.PLACING_MARBLE) {
			String newText = "You lose!";
			switch(gameState.getBoardState().getStateDescription().getState()) {
			case BLACK_WIN : {
				if (singlePlayer) {
					if (aiPlayer.equals(Player.BLACK)) {
						newText = "You lose!";
					}
					else {
						newText = "You win!";
					}
				}
				else {
					newText = "Black wins!";
				}
				break;
			}
			case WHITE_WIN: {
				if (singlePlayer) {
					if (aiPlayer.equals(Player.WHITE)) {
						newText = "You lose!";
					}
					else {
						newText = "You win!";
					}
				}
				else {
					newText = "White wins!";
				}
				break;
			}
			case DRAW_NO_FIVES: 
			case DRAW_SIMULTANEOUS_FIVES: {
				newText = "The game is a draw.";
				break;
			}
			default: {
				newText = "";
				break;
			}
			}
			instructionText.setText(newText);
		}
		else {
			switch(gameState.getStageOfPlay()) {
				case PLACING_MARBLE: {
					instructionText.setText(Constants.PLACE_MARBLE_TEXT);
					break;
				}
				case ROTATING_QUADRANT: {
					instructionText.setText(Constants.ROTATE_QUADRANT_TEXT);
					break;
				}
			}
		}
	}

	/**
	 * Returns the signed angle at (x1, y1) from the bearing of (x3, y3) to that of (x2, y2),
	 * brought into -180..180 and then held within plus or minus 90. For example, a start to the
	 * right of the centre gives atan2(100, 0) = 90 degrees, and a finger below the centre gives
	 * atan2(0, 100) = 0. The difference of -90 becomes (360 - 90) % 360 = 270, and 270 - 360 =
	 * -90.
	 */
	private double angleBetween(float x1, float y1, float x2, float y2, float x3, float y3) {
		double slope1 = Math.atan2(x2 - x1, y2 - y1);
		double slope2 = Math.atan2(x3 - x1, y3 - y1);

		double angle = ((360 + Math.toDegrees(slope1 - slope2)) % 360);
		if (angle >= 180)
			angle -= 360;
		if (angle > ROTATION_ANGLE) {
			return ROTATION_ANGLE;
		} else if (angle < -ROTATION_ANGLE) {
			return -ROTATION_ANGLE;
		}
		return angle;
	}

	/**
	 * Each call pops one snapshot. After a human rotation and the bot's reply, the top snapshot is
	 * the board before that rotation, so one undo also removes the bot's move.
	 */
	public void undo(View view) {
		if (!gameStateHistory.isEmpty() && !aiBusy) {
			currentGameState = gameStateHistory.pop();
			setText(currentGameState);
			// The view gets a new BoardState built from the popped one, because placing a marble
			// edits the view's board in place through getQuadrant.
			boardView.setBoardState(new BoardState(currentGameState.getBoardState()));
			boardView.setShouldRenderWin(false);
			boardView.invalidate();
			boardView.requestLayout();
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item navigates up to the parent activity; every other item goes to the default
		// handling.
		switch (item.getItemId()) {
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
