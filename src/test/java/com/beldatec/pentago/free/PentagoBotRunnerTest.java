/*
 * Runs a PentagoBotRunner with a bot that blocks inside move until stopComputation releases it and
 * then still returns a move. The test waits until the bot is thinking, stops the runner, joins it,
 * and expects no message on the UI handler. Handler.post queues messages with what 0, so
 * hasMessages(0) also sees posted Runnables.
 */
package com.beldatec.pentago.free;

import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;

import com.beldatec.pentago.free.ai.RandomBot;
import com.beldatec.pentago.free.core.BoardState;
import com.beldatec.pentago.free.core.BoardStateTest;
import com.beldatec.pentago.free.core.GameState.Player;
import com.beldatec.pentago.free.core.PentagoBot;
import com.beldatec.pentago.free.core.PentagoMove;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class PentagoBotRunnerTest {

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * thinking opens once move has started, so the stop lands mid-search; stopped is opened only
     * by stopComputation.
     */
    private final CountDownLatch thinking = new CountDownLatch(1);
    private final CountDownLatch stopped = new CountDownLatch(1);

    /** Thinks until it is stopped, then still answers with a move, as a search cut short may. */
    private final PentagoBot bot = new RandomBot(Player.WHITE) {
        @Override
        public PentagoMove move(BoardState boardState) {
            thinking.countDown();
            try {
                stopped.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // After release a real RandomBot move comes back, so the runner has a finished move to
            // deal with after the stop.
            return super.move(boardState);
        }

        /** Lets the move return, then gives the runner a second to post it. */
        @Override
        public void stopComputation() {
            stopped.countDown();
            // Polls up to 100 times at 10 ms, about one second, and leaves early if a message with
            // what 0 shows up.
            for (int i = 0; i < 100 && !uiHandler.hasMessages(0); i++) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    };

    @Test
    public void moveFinishedAfterStopIsNotPosted() throws InterruptedException {
        // The runner works on an empty six by six board.
        PentagoBotRunner runner = new PentagoBotRunner(bot, uiHandler, true, BoardStateTest.board("......", "......", "......", "......", "......", "......"), "board", "move");
        runner.start();
        thinking.await();
        runner.stopComputation();
        // Joining waits for the runner thread to end, so any post it made is already queued when
        // the assertion runs.
        runner.join();
        assertFalse(uiHandler.hasMessages(0));
    }
}
