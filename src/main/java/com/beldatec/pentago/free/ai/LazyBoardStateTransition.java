/*
 * One edge of the search tree: the move played, the node it leads to, and an integer utility that
 * stays 0 until setUtility is called.
 */
package com.beldatec.pentago.free.ai;

import com.beldatec.pentago.free.core.PentagoMove;

public class LazyBoardStateTransition {

    private PentagoMove move;
    private LazyBoardStateNode destinationState;
    private int utility;

    public LazyBoardStateTransition(PentagoMove move, LazyBoardStateNode destinationState) {
        super();
        this.move = move;
        this.destinationState = destinationState;
    }

    public PentagoMove getPentagoMove() {
        return move;
    }

    public LazyBoardStateNode getLazyBoardStateNode() {
        return destinationState;
    }

    public void setUtility(int utility) {
        this.utility = utility;
    }

    public int getUtility() {
        return utility;
    }

}
