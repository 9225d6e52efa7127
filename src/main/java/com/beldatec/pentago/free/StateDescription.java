/*
 * Carries a game outcome from the State enum and, for a win, the pair of coordinate pairs recorded
 * for the winning colour's five. The other colour's field stays null.
 */
package com.beldatec.pentago.free;

import android.util.Pair;

import com.beldatec.pentago.free.core.BoardState;

public class StateDescription {
    private State state;
    private Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> whiteFive;
    private Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> blackFive;

    /**
     * Maps WHITE or BLACK to its win state; any other marble throws IllegalArgumentException.
     */
    public static State winningMarbleToState(BoardState.Marble marble) {
        switch (marble) {
            case WHITE:
                return State.WHITE_WIN;
            case BLACK:
                return State.BLACK_WIN;
            default:
                throw new IllegalArgumentException("Marble colour: " + marble + " can't have won.");
        }
    }

    /**
     * Stores fiveCoords only for WHITE_WIN or BLACK_WIN. Draws, including DRAW_SIMULTANEOUS_FIVES,
     * and INCOMPLETE leave both coordinate fields null.
     */
    StateDescription(State state, Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> fiveCoords) {
        this.state = state;
        switch (state) {
            case WHITE_WIN:
                whiteFive = fiveCoords;
                break;
            case BLACK_WIN:
                blackFive = fiveCoords;
                break;
        }
    }

    private StateDescription(State state, Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> whiteFive, Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> blackFive) {
        this.state = state;
        this.whiteFive = whiteFive;
        this.blackFive = blackFive;
    }

    public enum State {DRAW_NO_FIVES, DRAW_SIMULTANEOUS_FIVES, WHITE_WIN, BLACK_WIN, INCOMPLETE}

    public State getState() {
        return state;
    }

    public Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> getWhiteFive() {
        return whiteFive;
    }

    public Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> getBlackFive() {
        return blackFive;
    }
}
