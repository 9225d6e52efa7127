/*
 * Builds boards from text rows and checks what calculateStateDescription reports. A five along a
 * row, a column or either diagonal wins. Fives for both players, or a full board without a five,
 * is a draw, but a five on a full board still wins. Whole-board quarter turns must give equal
 * boards, while a moved marble must not. The public board helper is shared with the line and bot
 * tests.
 */
package com.beldatec.pentago.free.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.beldatec.pentago.free.QuadrantState;
import com.beldatec.pentago.free.core.BoardStateDescription.State;

import org.junit.Test;

import java.util.EnumMap;

public class BoardStateTest {

    /** A board from six rows, top first: W white, B black, anything else empty. */
    public static BoardState board(String... rows) {
        // One empty QuadrantState is made for each QuadrantLocation, so every quadrant exists
        // before setGlobalMarble fills cells.
        EnumMap<BoardState.QuadrantLocation, QuadrantState> quadrants = new EnumMap<>(BoardState.QuadrantLocation.class);
        for (BoardState.QuadrantLocation location : BoardState.QuadrantLocation.values()) {
            quadrants.put(location, new QuadrantState());
        }
        BoardState board = new BoardState(quadrants);
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 6; x++) {
                // Rows are indexed by y and characters by x, so callers must pass six strings of
                // at least six characters or the access throws.
                char c = rows[y].charAt(x);
                board.setGlobalMarble(x, y, c == 'W' ? BoardState.Marble.WHITE : c == 'B' ? BoardState.Marble.BLACK : BoardState.Marble.ABSENT);
            }
        }
        return board;
    }

    private static State state(String... rows) {
        return board(rows).calculateStateDescription().getState();
    }

    @Test
    public void fiveInARowColumnOrDiagonalWins() {
        assertEquals(State.WHITE_WIN, state(".WWWWW", "......", "......", "......", "......", "......"));
        assertEquals(State.BLACK_WIN, state("......", "...B..", "...B..", "...B..", "...B..", "...B.."));
        assertEquals(State.WHITE_WIN, state("......", "W.....", ".W....", "..W...", "...W..", "....W."));
        assertEquals(State.BLACK_WIN, state(".....B", "....B.", "...B..", "..B...", ".B....", "......"));
        // Four whites, a gap and a black marble make no five, so the game goes on.
        assertEquals(State.INCOMPLETE, state("WWWW.B", "......", "......", "......", "......", "......"));
    }

    @Test
    public void fivesForBothOrAFullBoardWithoutFiveIsADraw() {
        assertEquals(State.DRAW_SIMULTANEOUS_FIVES, state("WWWWW.", "BBBBB.", "......", "......", "......", "......"));
        assertEquals(State.DRAW_NO_FIVES, state("WWBBWW", "BBWWBB", "WWBBWW", "BBWWBB", "WWBBWW", "BBWWBB"));
        // The board is full, yet White's top row holds five, so the win outranks the full-board
        // draw; the whiteWin entries give the five's first and last columns, 0 and 4.
        BoardStateDescription lastCell = board("WWWWWB", "BBWWBB", "WWBBWW", "BBWWBB", "WWBBWW", "BBWWBB").calculateStateDescription();
        assertEquals(State.WHITE_WIN, lastCell.getState());
        assertEquals(0, lastCell.getWhiteWin()[0][0]);
        assertEquals(4, lastCell.getWhiteWin()[1][0]);
    }

    @Test
    public void boardsEqualWhateverWholeQuarterTurnsApart() {
        String[] rows = {"W.....", "..B...", "......", "...W..", "......", ".B...W"};
        // turned accumulates the rotation, so pass k compares the board after k quarter turns,
        // while rows stays untouched as the reference.
        String[] turned = rows.clone();
        for (int quarterTurns = 1; quarterTurns < 4; quarterTurns++) {
            // A clockwise quarter turn takes (x, y) to (5 - y, x).
            char[][] cells = new char[6][6];
            for (int y = 0; y < 6; y++) {
                for (int x = 0; x < 6; x++) {
                    cells[x][5 - y] = turned[y].charAt(x);
                }
            }
            for (int y = 0; y < 6; y++) {
                turned[y] = new String(cells[y]);
            }
            assertEquals(board(rows), board(turned));
        }
        // Only the black marble in the last row shifts by one cell, which no rotation produces, so
        // the boards must differ.
        assertNotEquals(board(rows), board("W.....", "..B...", "......", "...W..", "......", "B....W"));
    }
}
