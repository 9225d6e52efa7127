/*
 * A game-tree node for the bot's search, whose child positions are built only when first asked
 * for. Each child is reached through a LazyBoardStateTransition, which pairs the move with a new
 * node holding the board after that move. The search stores its chosen transition on the root
 * through setBestMove. The child list is cached on the node, so it reflects the player passed on
 * the first call.
 */
package com.beldatec.pentago.free.ai;

import com.beldatec.pentago.free.core.BoardMutator;
import com.beldatec.pentago.free.core.BoardState;
import com.beldatec.pentago.free.core.GameState;
import com.beldatec.pentago.free.core.PentagoMove;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LazyBoardStateNode {

    /**
     * This is set only by the search, and only on the root node. It stays null until then.
     */
    private LazyBoardStateTransition bestMove;
    private List<LazyBoardStateTransition> childBoardStates;
    private BoardState boardState;

    public LazyBoardStateNode(BoardState boardState) {
        super();
        this.boardState = boardState;
    }

    /**
     * For every empty cell there are eight moves, one per quadrant and rotation direction. For
     * example, a board with 30 empty cells yields 240 children. Each move is applied to its own
     * copy of this node's board, so no child carries another move's changes.
     */
    public List<LazyBoardStateTransition> getChildBoardStates(GameState.Player player) {
        // The list is built once. On later calls the player argument is ignored and the cached
        // children come back.
        if (childBoardStates == null) {
            childBoardStates = new ArrayList<>();
            for (int r = 0; r < 6; r++) {
                for (int c = 0; c < 6; c++) {
                    if (boardState.getGlobalMarble(r, c).equals(BoardState.Marble.ABSENT)) {

                        PentagoMove[] moves = {

                                new PentagoMove(r, c, BoardState.QuadrantLocation.TOP_LEFT,
                                PentagoMove.PentagoRotation.CLOCKWISE, player),
                                new PentagoMove(r, c, BoardState.QuadrantLocation.TOP_LEFT,
                                PentagoMove.PentagoRotation.ANTICLOCKWISE, player),
                                new PentagoMove(r, c, BoardState.QuadrantLocation.TOP_RIGHT,
                                PentagoMove.PentagoRotation.CLOCKWISE, player),
                                new PentagoMove(r, c, BoardState.QuadrantLocation.TOP_RIGHT,
                                PentagoMove.PentagoRotation.ANTICLOCKWISE, player),
                                new PentagoMove(r, c, BoardState.QuadrantLocation.BOTTOM_LEFT,
                                PentagoMove.PentagoRotation.CLOCKWISE, player),
                                new PentagoMove(r, c, BoardState.QuadrantLocation.BOTTOM_LEFT,
                                PentagoMove.PentagoRotation.ANTICLOCKWISE, player),
                                new PentagoMove(r, c, BoardState.QuadrantLocation.BOTTOM_RIGHT,
                                PentagoMove.PentagoRotation.CLOCKWISE, player),
                                new PentagoMove(r, c, BoardState.QuadrantLocation.BOTTOM_RIGHT,
                                PentagoMove.PentagoRotation.ANTICLOCKWISE, player)

                        };

                        for (int i = 0; i < 8; i++) {
                            PentagoMove m = moves[i];
                            BoardState copy = new BoardState(boardState);
                            copy = BoardMutator.applyPentagoMove(copy, m, player);
                            childBoardStates.add(new LazyBoardStateTransition(m, new LazyBoardStateNode(copy)));
                        }

                    }
                }

            }
        }

        // The list is shuffled in place on every call, including cached ones, so equal-scoring
        // moves are tried, and therefore picked, in a random order.
        Collections.shuffle(childBoardStates);
        return childBoardStates;
    }

    public void setBestMove(LazyBoardStateTransition bestMove) {
        this.bestMove = bestMove;
    }

    public LazyBoardStateTransition getBestMove() {
        return bestMove;
    }

    public BoardState getBoardState() {
        return boardState;
    }

}
