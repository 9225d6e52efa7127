/*
 * Runs the main menu, which opens the rules, statistics, settings and two-player screens while a
 * bot-versus-bot game plays itself on the board view behind the buttons. Two PentagoBotRunner
 * threads each hold one PartiallyRandomBot. A move they post to the main-thread handler is applied
 * and animated, and after a two-second pause the board is passed to the runner of the other
 * colour. When a game ends, a restart is scheduled five seconds later. The running flag, changed
 * only by startZeroPlayerAnimation and stopGame, stops repeated lifecycle calls from starting or
 * stopping the runners twice.
 */
package com.beldatec.pentago.free.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;

import com.beldatec.pentago.free.BoardView;
import com.beldatec.pentago.free.PentagoBotRunner;
import com.beldatec.pentago.free.QuadrantState;
import com.beldatec.pentago.free.R;
import com.beldatec.pentago.free.ai.PartiallyRandomBot;
import com.beldatec.pentago.free.core.BoardMutator;
import com.beldatec.pentago.free.core.BoardState;
import com.beldatec.pentago.free.core.BoardStateDescription;
import com.beldatec.pentago.free.core.Constants;
import com.beldatec.pentago.free.core.Difficulty;
import com.beldatec.pentago.free.core.GameState;
import com.beldatec.pentago.free.core.PentagoBot;
import com.beldatec.pentago.free.core.PentagoMove;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AbstractActivity {

    /**
     * Bundle key under which both runners send back their chosen PentagoMove, so one handler
     * receives moves from either bot.
     */
    public static String MAIN_PAGE_AI_MOVE_KEY = "aiMovesMainActivity";
    private static String CURRENT_STATE_KEY = "currentState";
    private static final String RUNNING_KEY = "runningKey";
    /**
     * Runner one is built with aiKeyOne and runner two with aiKeyTwo, and a board sent to a runner
     * is bundled under that runner's own key.
     */
    private static String aiReceiverKeyOne = "aiKeyOne";
    private static String aiReceiverKeyTwo = "aiKeyTwo";
    /**
     * Holds only the delayed restart posted by restartGame.
     */
    private Handler resetHandler;
    private static final String LOG_TAG = MainActivity.class.getName();

    private BoardView boardView;

    /**
     * True from the end of startZeroPlayerAnimation until stopGame has stopped and joined both
     * runners.
     */
    private volatile boolean running;
    /**
     * Holds the two-second pause after each move before the next board is sent.
     */
    private Handler delayHandler;

    private GameState currentGameState;

    private PentagoBotRunner pentagoBotRunner1;
    private PentagoBotRunner pentagoBotRunner2;
    private Handler handler;
    private PentagoBot pentagoBot1;
    private PentagoBot pentagoBot2;

    private void startMultiplayerActivity() {
        startGameActivity(false);
    }

    private void startRulesActivity() {
        Intent intent = new Intent(this, RulesActivity.class);
        startActivity(intent);
    }

    private void startGameActivity(boolean fromSinglePlayer) {
        /*intent is an abstract description of an operation to be performed*/
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra(Constants.IS_SINGLE_PLAYER_KEY, fromSinglePlayer);
        startActivity(intent);
    }

    private void startSettingsActivity(boolean fromSinglePlayer) {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra(Constants.IS_SINGLE_PLAYER_KEY, fromSinglePlayer);
        startActivity(intent);
    }

    private void startStatisticsActivity() {
        Intent intent = new Intent(this, StatisticsActivity.class);
        startActivity(intent);
    }

    /**
     * Both maps are keyed by the player who has just moved. After WHITE moves, the board goes to
     * runner two under aiKeyTwo, and after BLACK moves it goes to runner one under aiKeyOne.
     * Because the runners are recreated, the runner map is refilled on every start. Being static,
     * these maps are shared by every instance of this activity.
     */
    static final Map<GameState.Player, PentagoBotRunner> nextRunnerForPlayer = new HashMap<>();
    static final Map<GameState.Player, String> nextReceiverKeyForPlayer = new HashMap<>();
    static {
        nextReceiverKeyForPlayer.put(GameState.Player.WHITE, aiReceiverKeyTwo);
        nextReceiverKeyForPlayer.put(GameState.Player.BLACK, aiReceiverKeyOne);
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        View viewGroup = this.findViewById(R.id.main_parent_layout);
        viewGroup.setBackgroundColor(Constants.BACKGROUND_COLOUR);
        Button singlePlayerButton = findViewById(R.id.single_player_button);
        Button twoPlayerButton = findViewById(R.id.two_player_button);
        Button rulesButton = findViewById(R.id.rules_button);
        Button statisticsButton = findViewById(R.id.statistics_button);
        boardView = findViewById(R.id.board_view);

        // Loading the font asset for use by text labels
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/coolvetica.ttf");
        rulesButton.setTypeface(typeFace);
        twoPlayerButton.setTypeface(typeFace);
        singlePlayerButton.setTypeface(typeFace);
        statisticsButton.setTypeface(typeFace);
        // Make pentagoBots
        pentagoBot1 = new PartiallyRandomBot(Difficulty.EASY, 0.5, GameState.Player.WHITE);
        pentagoBot2 = new PartiallyRandomBot(Difficulty.EASY, 0.4, GameState.Player.BLACK);

        delayHandler = new Handler();
        resetHandler = new Handler();

        // Built on the main thread, so moves posted by the runner threads are handled here on the
        // main thread, where views may be touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final PentagoMove pentagoMove = (PentagoMove) msg.getData().get(MAIN_PAGE_AI_MOVE_KEY);
                // Messages with no move under the key are ignored.
                if (pentagoMove == null) {
                    return;
                }
                // The rotation runs for 2000 ms, the same as the pause below, so the next board is
                // read about when the animation finishes.
                currentGameState = applyMoveAndAnimate(boardView, boardView.getBoardState(), pentagoMove);
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BoardStateDescription state = calculateStateAndFinishIfEnd();
                        if (state.getState().equals(BoardStateDescription.State.INCOMPLETE)) {
                            // Looking up by the player who just moved gives the opponent's key and
                            // runner.
                            final String receiverKey = nextReceiverKeyForPlayer.get(pentagoMove.getPlayer());
                            final PentagoBotRunner pentagoBotRunner = nextRunnerForPlayer.get(pentagoMove.getPlayer());
                            // If any of these is missing, nothing is sent and the demo stays still
                            // until the next restart.
                            if (boardView.getBoardState() == null || receiverKey == null || pentagoBotRunner == null || pentagoBotRunner.getHandler() == null) {
                                return;
                            }
                            sendBoardStateToHandlerOnKey(boardView.getBoardState(), receiverKey, pentagoBotRunner.getHandler());
                        }
                    }
                }, 2000); //Pause for 2 seconds before updating the next board.
            }
        };


        // onStart and onResume call this again right after, and the running flag turns those calls
        // into no-ops.
        startZeroPlayerAnimation();
    }

    /**
     * Sets up a fresh round only when none is running: an empty board, WHITE to place first, two
     * new runner threads and a rebuilt opponent map.
     */
    private synchronized void startZeroPlayerAnimation() {
        if (!running) {
            EnumMap<BoardState.QuadrantLocation, QuadrantState> initialQuadrants = new EnumMap<>(BoardState.QuadrantLocation.class);
            for (BoardState.QuadrantLocation location : BoardState.QuadrantLocation.values()) {
                initialQuadrants.put(location, new QuadrantState());
            }
            // Drops any move, pause or restart still queued from the previous round so it cannot
            // land on the new empty board.
            handler.removeCallbacksAndMessages(null); //Remove ALL callbacks and messages
            delayHandler.removeCallbacksAndMessages(null);
            resetHandler.removeCallbacksAndMessages(null);
            boardView.setBoardState(new BoardState(initialQuadrants));
            currentGameState = new GameState(new BoardState(boardView.getBoardState()), GameState.Player.WHITE, GameState.StageOfPlay.PLACING_MARBLE);

            // The third argument is true only for runner one, because bot one is WHITE. Both
            // runners receive the same starting board and their own receiver key.
            pentagoBotRunner1 = new PentagoBotRunner(pentagoBot1, handler, pentagoBot1.getPlayer().equals(GameState.Player.WHITE), boardView.getBoardState(), aiReceiverKeyOne, MAIN_PAGE_AI_MOVE_KEY);
            pentagoBotRunner1.startComputation();
            pentagoBotRunner1.start();

            pentagoBotRunner2 = new PentagoBotRunner(pentagoBot2, handler, pentagoBot2.getPlayer().equals(GameState.Player.WHITE), boardView.getBoardState(), aiReceiverKeyTwo, MAIN_PAGE_AI_MOVE_KEY);
            pentagoBotRunner2.startComputation();
            pentagoBotRunner2.start();


            // Rebuilt here because the old runner objects no longer exist after a restart.
            nextRunnerForPlayer.clear();
            nextRunnerForPlayer.put(GameState.Player.WHITE, pentagoBotRunner2);
            nextRunnerForPlayer.put(GameState.Player.BLACK, pentagoBotRunner1);

            boardView.invalidate();
            boardView.requestLayout();
            running = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startZeroPlayerAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        startZeroPlayerAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopGame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopGame();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopGame();
    }

    /**
     * Clears queued work first so no further move or restart is handled, then stops each runner
     * and blocks on join until its thread ends. An interrupt is only logged, and running is still
     * set to false, so a later start creates fresh runners.
     */
    private synchronized void stopGame() {
        if (running) {
            try {
                handler.removeCallbacksAndMessages(null); //Remove ALL callbacks and messages
                delayHandler.removeCallbacksAndMessages(null);
                resetHandler.removeCallbacksAndMessages(null);
                pentagoBotRunner1.stopComputation();
                pentagoBotRunner1.join();

            } catch (InterruptedException e) {
                Log.e(LOG_TAG, "Interrupted killing ai 1: " + e);
            }
            try {
                pentagoBotRunner2.stopComputation();
                pentagoBotRunner2.join();
            } catch (InterruptedException e) {
                Log.e(LOG_TAG, "Interrupted killing ai 2: " + e);
            }
            running = false;
        }
    }

    /**
     * dispatchMessage runs the target handler's handleMessage at once on the calling thread
     * instead of queuing the message.
     */
    private void sendBoardStateToHandlerOnKey(BoardState boardstate, String key, Handler handler) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, boardstate);
        Message message = Message.obtain();
        message.setData(bundle);
        handler.dispatchMessage(message);
    }

    private GameState applyMoveAndAnimate(final BoardView boardView, BoardState oldBoardState, PentagoMove pentagoMove) {
        // The bot's move is applied for the player recorded in the move itself, not for the
        // current game state's player.
        BoardState newBoardState = BoardMutator.applyPentagoMove(oldBoardState, pentagoMove, pentagoMove.getPlayer());
        final QuadrantState currentQuadrant = newBoardState.getQuadrant(pentagoMove.getQuadrantLocation());
        boardView.setActiveQuadrantLocation(pentagoMove.getQuadrantLocation());
        // ANTICLOCKWISE gives 1, so the angle animates from 90 to 0 degrees; CLOCKWISE gives -1,
        // so it animates from -90 to 0.
        int orientation = pentagoMove.getPentagoRotation().equals(PentagoMove.PentagoRotation.ANTICLOCKWISE) ? 1 : -1;
        ObjectAnimator animation = ObjectAnimator.ofFloat(currentQuadrant, "clockwiseDragAngle", orientation * 90f, 0f);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                boardView.invalidate();
                boardView.requestLayout();
            }
        });
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(2000);

        // Both end and cancel force the angle to 0 and enable win rendering, so a cancelled
        // rotation still leaves the quadrant at rest and any win drawn.
        animation.addListener(new Animator.AnimatorListener() {

            private void doEnd() {
                currentQuadrant.setClockwiseDragAngle(0f);
                boardView.setShouldRenderWin(true);
                boardView.invalidate();
                boardView.requestLayout();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                doEnd();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Do nothing.
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                doEnd();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Do nothing.
            }
        });
        animation.start();
        // The returned state carries the move's result with the moved quadrant's angle already at
        // 0, and the other player to place next.
        BoardState updatedBoardState = new BoardState(newBoardState);
        updatedBoardState.getQuadrant(pentagoMove.getQuadrantLocation()).setClockwiseDragAngle(0);
        return new GameState(updatedBoardState, GameState.nextPlayer(pentagoMove.getPlayer()), GameState.StageOfPlay.PLACING_MARBLE);
    }

    /**
     * Reads the outcome from the board shown in the view.
     */
    private BoardStateDescription calculateStateAndFinishIfEnd() {
        BoardStateDescription boardStateDescription = boardView.getBoardState().calculateStateDescription();
        switch (boardStateDescription.getState()) {
            case BLACK_WIN:
            case WHITE_WIN:
            case DRAW_NO_FIVES:
            case DRAW_SIMULTANEOUS_FIVES:
                // For any finished game, a restart is queued for five seconds later. The handler
                // sends nothing further, because the state is not INCOMPLETE.
                restartGame(5000);
                break;
            default:
                break;
        }
        return boardStateDescription;
    }
    /**
     * Runs on the main thread through resetHandler, so the stop and restart cannot overlap a move
     * being handled there.
     */
    public void restartGame(long delayMillis) {
        resetHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopGame();
                startZeroPlayerAnimation();
            }
        }, delayMillis);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    /*View is the datatype in Android that represents a component*/
    public void singlePlayer(View singlePlayerView) {
        // Single player opens the settings screen first, where difficulty and colour are chosen
        // before the game starts.
        startSettingsActivity(true);
    }

    public void twoPlayer(View twoPlayerView) {
        // Two players skip settings and open GameActivity with the single-player flag false.
        startMultiplayerActivity();
    }

    public void rules(View rulesView) {
        startRulesActivity();
    }

    public void statistics(View statsView) {
        startStatisticsActivity();
    }

}
