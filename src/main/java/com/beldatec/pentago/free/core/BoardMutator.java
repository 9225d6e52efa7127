package com.beldatec.pentago.free.core;

import static com.beldatec.pentago.free.core.GameState.getPlayersMarble;

import com.beldatec.pentago.free.QuadrantState;
import com.beldatec.pentago.free.core.GameState.Player;
import com.beldatec.pentago.free.core.PentagoMove.PentagoRotation;

public class BoardMutator {
	/**
	 * Changes and returns the same state object. The marble is placed before the rotation, so a
	 * rotation of that quadrant carries the new marble with it. ignoreRotation skips the rotation
	 * step.
	 */
	public static BoardState applyPentagoMove(BoardState state,PentagoMove move,Player moveFor,boolean ignoreRotation) {
		state.setGlobalMarble(move.getMarbleXLocation(), move.getMarbleYLocation(),getPlayersMarble(moveFor));
		if (!ignoreRotation) {
			QuadrantState quadrantState = state.getQuadrant(move.getQuadrantLocation());
			// CLOCKWISE steps the rotation by +1 and any other value by -1.
			quadrantState.incrRotationState(move.getPentagoRotation().equals(PentagoRotation.CLOCKWISE)?1:-1);
		}
		return state;
	}

	public static BoardState applyPentagoMove(BoardState state, PentagoMove move,
			Player moveFor) {
		return applyPentagoMove(state, move,moveFor, false);
	}
}
