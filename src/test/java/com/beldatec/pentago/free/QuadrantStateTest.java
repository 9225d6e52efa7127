/*
 * Checks the mapping between a quadrant's local cells and board-wide cells under rotation, and
 * that BoardMutator places a move's marble before turning its quadrant. The first test writes and
 * reads through the global view, then writes locally and reads globally; the second applies two
 * moves to an empty board.
 */
package com.beldatec.pentago.free;

import static org.junit.Assert.assertEquals;

import com.beldatec.pentago.free.core.BoardMutator;
import com.beldatec.pentago.free.core.BoardState;
import com.beldatec.pentago.free.core.BoardState.Marble;
import com.beldatec.pentago.free.core.BoardState.QuadrantLocation;
import com.beldatec.pentago.free.core.BoardStateTest;
import com.beldatec.pentago.free.core.GameState.Player;
import com.beldatec.pentago.free.core.PentagoMove;
import com.beldatec.pentago.free.core.PentagoMove.PentagoRotation;

import org.junit.Test;

public class QuadrantStateTest {

    @Test
    public void aMarbleSetAtAGlobalCellReadsBackThereUnderEachRotation() {
        // Rotation runs from -1 to 4, past the range 0 to 3 at both ends; (0,2) is the transpose
        // of (2,0), so it stays empty only if the mapping keeps x and y apart.
        for (int rotation = -1; rotation < 5; rotation++) {
            QuadrantState quadrant = new QuadrantState();
            quadrant.setRotation(rotation);
            quadrant.setGlobalMarble(2, 0, Marble.WHITE);
            assertEquals(Marble.WHITE, quadrant.getGlobalMarble(2, 0));
            assertEquals(Marble.ABSENT, quadrant.getGlobalMarble(0, 2));
        }
        QuadrantState quadrant = new QuadrantState();
        quadrant.setLocalMarble(0, 0, Marble.BLACK);
        quadrant.incrRotationState(1);
        // One clockwise turn moves the local top-left corner to the top-right corner, global
        // (2,0).
        assertEquals(Marble.BLACK, quadrant.getGlobalMarble(2, 0));
    }

    @Test
    public void aMovePlacesItsMarbleThenTurnsItsQuadrant() {
        BoardState board = BoardStateTest.board("......", "......", "......", "......", "......", "......");
        // White at (0,0), then TOP_LEFT clockwise: the marble ends at (2,0) and the quadrant
        // counts one clockwise rotation.
        BoardMutator.applyPentagoMove(board, new PentagoMove(0, 0, QuadrantLocation.TOP_LEFT, PentagoRotation.CLOCKWISE, Player.WHITE), Player.WHITE);
        assertEquals(Marble.WHITE, board.getGlobalMarble(2, 0));
        assertEquals(1, board.getQuadrant(QuadrantLocation.TOP_LEFT).getClockwiseRotations());

        // (3,3) is BOTTOM_RIGHT's top-left cell; an anticlockwise turn carries it to the
        // bottom-left corner, (3,5), and is counted as three clockwise rotations.
        BoardMutator.applyPentagoMove(board, new PentagoMove(3, 3, QuadrantLocation.BOTTOM_RIGHT, PentagoRotation.ANTICLOCKWISE, Player.BLACK), Player.BLACK);
        assertEquals(Marble.BLACK, board.getGlobalMarble(3, 5));
        assertEquals(3, board.getQuadrant(QuadrantLocation.BOTTOM_RIGHT).getClockwiseRotations());
    }
}
