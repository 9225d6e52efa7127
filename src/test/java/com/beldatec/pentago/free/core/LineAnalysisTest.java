/*
 * Runs analyseStraightLine along the six-cell top row from (0, 0) and checks runs, counts, run
 * ends as {x, y}, open fives and empty ends.
 */
package com.beldatec.pentago.free.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldatec.pentago.free.core.GameState.Player;

import org.junit.Test;

public class LineAnalysisTest {

    private static LineAnalysis topRow(String row) {
        return LineAnalysisUtils.analyseStraightLine(BoardStateTest.board(row, "......", "......", "......", "......", "......"), 0, 0, BoardState.rowFunction, 6);
    }

    @Test
    public void longestRunAndItsEnds() {
        // The run of three beats the pair, so the start and end fall at x 3 and 5, while the count
        // covers all five whites.
        LineAnalysis line = topRow("WW.WWW");
        assertEquals(3, line.getNumInARow(Player.WHITE));
        assertEquals(5, line.getCount(Player.WHITE));
        assertArrayEquals(new int[]{3, 0}, line.getStart(Player.WHITE));
        assertArrayEquals(new int[]{5, 0}, line.getEnd(Player.WHITE));
    }

    @Test
    public void aLineIsBlockedOnlyByAMarbleThatEveryFiveNeeds() {
        // Every five in a six-cell row spans x 0 to 4 or x 1 to 5; a marble at x 2 lies in both
        // spans, one at x 0 only in the first.
        assertFalse(topRow("..B...").getPossibleWin(Player.WHITE));
        assertTrue(topRow("..B...").getPossibleWin(Player.BLACK));
        assertTrue(topRow("B.....").getPossibleWin(Player.WHITE));
    }

    @Test
    public void bothEndsEmptyOnASixLine() {
        assertTrue(topRow(".WWWW.").getBothEndsEmpty());
        assertFalse(topRow("WWWWW.").getBothEndsEmpty());
    }
}
