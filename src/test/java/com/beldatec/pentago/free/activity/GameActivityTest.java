/*
 * Drives GameActivity through its board view: helpers turn board cells and angles into pixel
 * touches passed straight to onTouch, and read back marbles and the instruction text. Each test
 * starts the activity with intent extras for single player, difficulty and bot colour, optionally
 * restoring a saved bundle. Bot moves come from PentagoBotRunner threads and reach the board
 * through the main looper, so tests idle it with waitUntil. After each test every runner thread
 * must have ended.
 */
package com.beldatec.pentago.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import com.beldatec.pentago.free.BoardView;
import com.beldatec.pentago.free.PentagoBotRunner;
import com.beldatec.pentago.free.R;
import com.beldatec.pentago.free.StatisticsUtils;
import com.beldatec.pentago.free.core.BoardState;
import com.beldatec.pentago.free.core.BoardState.Marble;
import com.beldatec.pentago.free.core.BoardState.QuadrantLocation;
import com.beldatec.pentago.free.core.Constants;
import com.beldatec.pentago.free.core.Difficulty;
import com.beldatec.pentago.free.core.FinalGameState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private ActivityController<GameActivity> controller;
    /**
     * start reads this when it builds the intent, so a test can change it between two starts, as
     * the last test does.
     */
    private Difficulty difficulty = Difficulty.EASY;

    /** Idles the main looper until the condition holds, for five seconds of real time at most. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Returns quietly on timeout; the caller's assertions then fail instead.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static long botRunners() {
        // getAllStackTraces lists only live threads, so this counts bot runners still running.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof PentagoBotRunner).count();
    }

    /** No bot runner outlives its game, nor leaks into the next test. */
    @After
    public void destroy() throws InterruptedException {
        // Destroying first and then waiting lets runner threads finish after the activity is gone.
        controller.pause().stop().destroy();
        waitUntil(() -> botRunners() == 0);
        assertEquals(0, botRunners());
    }

    private GameActivity start(boolean singlePlayer, boolean whiteAi, Bundle saved) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra(Constants.IS_SINGLE_PLAYER_KEY, singlePlayer)
                .putExtra(Constants.DIFFICULTY, difficulty.ordinal())
                .putExtra(Constants.WHITE_COLOUR_AI_KEY, whiteAi);
        controller = Robolectric.buildActivity(GameActivity.class, intent);
        // With a bundle, setup(saved) restores state as a recreated activity would; the idle then
        // runs work posted during startup.
        controller = saved == null ? controller.setup() : controller.setup(saved);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private BoardView board() {
        return controller.get().findViewById(R.id.board_view);
    }

    private Marble marble(int x, int y) {
        return board().getBoardState().getGlobalMarble(x, y);
    }

    private String instruction() {
        return ((TextView) controller.get().findViewById(R.id.instruction)).getText().toString();
    }

    /**
     * Static so MainActivityTest can count marbles on its own board too.
     */
    static int count(BoardState board, Marble marble) {
        int count = 0;
        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 6; y++) {
                count += board.getGlobalMarble(x, y) == marble ? 1 : 0;
            }
        }
        return count;
    }

    private int count(Marble marble) {
        return count(board().getBoardState(), marble);
    }

    private void touch(int action, float x, float y) {
        // Both MotionEvent times are 0 and the meta state is 0; only the action and the position
        // matter to these tests.
        controller.get().onTouch(board(), MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(int x, int y) {
        // x is the column and y the row, each quadrant three by three: (4,0) lies in TOP_RIGHT.
        QuadrantLocation quadrant = y < 3 ? (x < 3 ? QuadrantLocation.TOP_LEFT : QuadrantLocation.TOP_RIGHT)
                : (x < 3 ? QuadrantLocation.BOTTOM_LEFT : QuadrantLocation.BOTTOM_RIGHT);
        int[] offset = board().getQuadrantTopLeftOffset(quadrant);
        float cell = board().getQuadrantWidth() / 3f;
        // Aims at the cell's centre: with a quadrant 300 wide, cell is 100 and x = 4 gives offset
        // plus 150.
        float pixelX = offset[0] + (x % 3 + 0.5f) * cell;
        float pixelY = offset[1] + (y % 3 + 0.5f) * cell;
        touch(MotionEvent.ACTION_DOWN, pixelX, pixelY);
        touch(MotionEvent.ACTION_UP, pixelX, pixelY);
    }

    /** Presses right of the quadrant's centre and drags round it by the given angle, clockwise positive. */
    private void drag(QuadrantLocation quadrant, double degrees) {
        int[] offset = board().getQuadrantTopLeftOffset(quadrant);
        float radius = board().getQuadrantWidth() / 3f;
        float centreX = offset[0] + board().getQuadrantWidth() / 2f;
        float centreY = offset[1] + board().getQuadrantWidth() / 2f;
        // Screen y grows downwards, so a positive angle turns clockwise; 90 degrees ends straight
        // below the centre.
        float x = centreX + (float) (radius * Math.cos(Math.toRadians(degrees)));
        float y = centreY + (float) (radius * Math.sin(Math.toRadians(degrees)));
        touch(MotionEvent.ACTION_DOWN, centreX + radius, centreY);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A turn that places a marble and then turns the bottom right quadrant, which stays empty. */
    private void turn(int x, int y) {
        tap(x, y);
        drag(QuadrantLocation.BOTTOM_RIGHT, 90);
    }

    /** White builds the top row and black fills the bottom left corner, white first: after eight turns white has four. */
    private void play(int turns) {
        // Traced: white takes (0,0) to (3,0) in the top row; black takes (0,4), (1,4), (0,5) and
        // (1,5), all outside BOTTOM_RIGHT. An odd count drops its last turn.
        for (int i = 0; i < turns / 2; i++) {
            turn(i, 0);
            turn(i % 2, 4 + i / 2);
        }
    }

    private Bundle saveAndDestroy() {
        Bundle saved = new Bundle();
        // State is saved before destroy, as on a real screen turn.
        controller.saveInstanceState(saved);
        controller.pause().stop().destroy();
        return saved;
    }

    @Test
    public void twoPlayerGameIsWonWithFiveInARow() {
        start(false, false, null);
        play(8);
        turn(4, 0);
        // turn(4,0) gives white five in the top row; afterwards a tap places nothing.
        assertEquals("White wins!", instruction());
        tap(5, 5);
        assertEquals(Marble.ABSENT, marble(5, 5));
    }

    @Test
    public void shortDragAndOccupiedCellChangeNothing() {
        start(false, false, null);
        turn(0, 0);
        // It is black's turn, and tapping white's cell leaves both the marble and the stage
        // unchanged.
        tap(0, 0);
        assertEquals(Marble.WHITE, marble(0, 0));
        assertEquals(Constants.PLACE_MARBLE_TEXT, instruction());
        tap(5, 0);
        // Black has placed at (5,0); a 45 degree drag on TOP_LEFT does not count as a turn, since
        // a turn would carry (0,0) away.
        drag(QuadrantLocation.TOP_LEFT, 45);
        assertEquals(Marble.WHITE, marble(0, 0));
        assertEquals(Constants.ROTATE_QUADRANT_TEXT, instruction());
    }

    @Test
    public void botAnswersWithOneMarbleOfItsColour() throws InterruptedException {
        start(true, false, null);
        turn(0, 0);
        // Waits both for black's marble and for the prompt handed back to the human.
        waitUntil(() -> count(Marble.BLACK) > 0 && instruction().equals(Constants.PLACE_MARBLE_TEXT));
        assertEquals(1, count(Marble.BLACK));
        assertEquals(1, count(Marble.WHITE));
        assertEquals(Constants.PLACE_MARBLE_TEXT, instruction());
    }

    @Test
    public void finishedSinglePlayerGameIsCountedForTheHuman() {
        start(false, false, null);
        play(8);
        // The two-player game, with white one short of five, is restored as single player with
        // white human, so the winning move counts as the human's EASY win.
        start(true, false, saveAndDestroy());
        turn(4, 0);
        assertEquals("You win!", instruction());
        assertEquals(1, StatisticsUtils.getStat(Difficulty.EASY, FinalGameState.WIN, controller.get()));
        assertEquals(1, StatisticsUtils.getGamesPlayed(Difficulty.EASY, controller.get()));
    }

    @Test
    public void twoUndosTakeBackPlacementAndTurn() {
        start(false, false, null);
        tap(0, 0);
        // The clockwise turn carries the marble from (0,0) to (2,0); the first undo reverts only
        // the turn, and the second removes the placement.
        drag(QuadrantLocation.TOP_LEFT, 90);
        assertEquals(Marble.WHITE, marble(2, 0));
        controller.get().findViewById(R.id.undo_button).performClick();
        assertEquals(Marble.WHITE, marble(0, 0));
        assertEquals(Constants.ROTATE_QUADRANT_TEXT, instruction());
        controller.get().findViewById(R.id.undo_button).performClick();
        assertEquals(0, count(Marble.WHITE));
        assertEquals(Constants.PLACE_MARBLE_TEXT, instruction());
    }

    @Test
    public void upGoesToTheMenu() {
        GameActivity activity = start(false, false, null);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }

    @Test
    public void parcelledTwoPlayerGameKeepsBoardMoverStageAndHistory() {
        start(false, false, null);
        turn(0, 0);
        tap(1, 1);
        // A trip through a Parcel forces the bundle to be marshalled, not just passed on as object
        // references.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saveAndDestroy());
        parcel.setDataPosition(0);

        start(false, false, parcel.readBundle(GameActivity.class.getClassLoader()));
        assertEquals(Marble.WHITE, marble(0, 0));
        assertEquals(Marble.BLACK, marble(1, 1));
        assertEquals(Constants.ROTATE_QUADRANT_TEXT, instruction());
        // Restored at black's turning stage, undo takes back black's placement and black places
        // again.
        controller.get().findViewById(R.id.undo_button).performClick();
        assertEquals(Marble.ABSENT, marble(1, 1));
        tap(2, 2);
        assertEquals(Marble.BLACK, marble(2, 2));
    }

    @Test
    public void screenTurnAfterTheBotsOpeningKeepsTheHumansTurn() throws InterruptedException {
        // The bot plays white and opens; after recreation the human, black, is still to move, and
        // the opening is not repeated.
        start(true, true, null);
        waitUntil(() -> count(Marble.WHITE) == 1 && instruction().equals(Constants.PLACE_MARBLE_TEXT));
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(Marble.WHITE));
        tap(0, 0);
        assertEquals(Marble.BLACK, marble(0, 0));
    }

    @Test
    public void screenTurnBeforeTheBotsOpeningStillLetsItOpen() throws InterruptedException {
        start(true, true, null);
        // Recreated before the bot has moved, the game must still get exactly one opening.
        controller.recreate();
        waitUntil(() -> count(Marble.WHITE) == 1 && instruction().equals(Constants.PLACE_MARBLE_TEXT));
        assertEquals(1, count(Marble.WHITE));
        assertEquals(Constants.PLACE_MARBLE_TEXT, instruction());
    }

    @Test
    public void screenTurnWhileTheBotThinksBringsOneReply() throws InterruptedException {
        start(false, false, null);
        // Four turns leave white at (0,0) and (1,0) and black at (0,4) and (1,4); the human then
        // adds (4,0).
        play(4);
        // With five marbles down a medium bot searches two plies, long enough to turn the screen.
        difficulty = Difficulty.MEDIUM;
        start(true, false, saveAndDestroy());
        turn(4, 0);
        controller.recreate();
        waitUntil(() -> count(Marble.BLACK) > 2 && instruction().equals(Constants.PLACE_MARBLE_TEXT));
        // Exactly three black marbles means recreation brought one reply, not two.
        assertEquals(3, count(Marble.BLACK));
        int empty = 0;
        // Scans cells in row order, x = index % 6 and y = index / 6, for the first empty one; the
        // human's marble there shows it is their turn.
        while (marble(empty % 6, empty / 6) != Marble.ABSENT) {
            empty++;
        }
        tap(empty % 6, empty / 6);
        assertEquals(Marble.WHITE, marble(empty % 6, empty / 6));
    }
}
