/*
 * Checks the bots on boards built with BoardStateTest.board, reading results from the board's
 * state description or from line scoring. The heuristic bot must complete its own five, leave
 * Black no winning reply and score a solid run above a gapped one. The random bot must pick only
 * empty cells.
 */
package com.beldatec.pentago.free.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.beldatec.pentago.free.core.BoardMutator;
import com.beldatec.pentago.free.core.BoardState;
import com.beldatec.pentago.free.core.BoardStateDescription.State;
import com.beldatec.pentago.free.core.BoardStateTest;
import com.beldatec.pentago.free.core.Difficulty;
import com.beldatec.pentago.free.core.GameState.Player;
import com.beldatec.pentago.free.core.PentagoBot;
import com.beldatec.pentago.free.core.PentagoMove;

import org.junit.Test;

public class BotsTest {

    /** A copy of the board after the bot's move on it. */
    private static BoardState afterMove(BoardState board, PentagoBot bot) {
        // The bot chooses its move on the board as given, and that move is then applied for the
        // bot's own player to a new BoardState built from it.
        return BoardMutator.applyPentagoMove(new BoardState(board), bot.move(board), bot.getPlayer());
    }

    @Test
    public void heuristicBotTakesAWinningMove() {
        // White's top-row four needs only the cell at x 4 to become five.
        BoardState board = BoardStateTest.board("WWWW..", "......", "......", "BB....", "......", "...BB.");
        assertEquals(State.WHITE_WIN, afterMove(board, new ShaunHeuristicAi(Player.WHITE, Difficulty.EASY)).calculateStateDescription().getState());
    }

    @Test
    public void heuristicBotBlocksAFour() {
        BoardState board = BoardStateTest.board("B.....", "B.....", "B.....", "B..W..", "......", "W....W");
        BoardState answered = afterMove(board, new ShaunHeuristicAi(Player.WHITE, Difficulty.MEDIUM));
        // Every Black reply to White's answer is generated, so the test fails if any single reply
        // completes Black's column of four.
        for (LazyBoardStateTransition reply : new LazyBoardStateNode(answered).getChildBoardStates(Player.BLACK)) {
            assertNotEquals(State.BLACK_WIN, reply.getLazyBoardStateNode().getBoardState().calculateStateDescription().getState());
        }
    }

    @Test
    public void heuristicScoresThreeInARowAboveThreeWithAGap() {
        ShaunHeuristicAi bot = new ShaunHeuristicAi(Player.WHITE, Difficulty.EASY);
        int run = bot.evaluateStandaloneUtility(BoardStateTest.board("WWW...", "......", "......", "......", "......", "......"));
        // Both rows hold three white marbles, so only the gap can tell the two scores apart.
        int gap = bot.evaluateStandaloneUtility(BoardStateTest.board("WW.W..", "......", "......", "......", "......", "......"));
        assertTrue(run > gap);
    }

    @Test
    public void randomBotPlaysOnlyEmptyCells() {
        // Only cells (2, 2) and (5, 4) are empty, so each of the twenty moves must land on one of
        // them.
        BoardState board = BoardStateTest.board("WBWBWB", "BWBWBW", "WB.BWB", "BWBWBW", "WBWBW.", "BWBWBW");
        RandomBot bot = new RandomBot(Player.BLACK);
        for (int i = 0; i < 20; i++) {
            PentagoMove move = bot.move(board);
            assertEquals(BoardState.Marble.ABSENT, board.getGlobalMarble(move.getMarbleXLocation(), move.getMarbleYLocation()));
        }
    }
}
