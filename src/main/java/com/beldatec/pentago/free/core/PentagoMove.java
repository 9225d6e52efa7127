/*
 * One full Pentago turn: a marble placed at global cell (x, y), followed by a rotation of one
 * quadrant in one direction, tagged with a player. BoardMutator.applyPentagoMove reads the cell,
 * quadrant and rotation, but takes the marble colour from its own argument rather than this player
 * field. setPlayer is the only setter.
 */
package com.beldatec.pentago.free.core;

import com.beldatec.pentago.free.core.BoardState.QuadrantLocation;
import com.beldatec.pentago.free.core.GameState.Player;

import java.io.Serializable;

public class PentagoMove implements Serializable {
	public PentagoMove(int marbleXLocation, int marbleYLocation, QuadrantLocation quadrantLocation,
			PentagoRotation rotation, GameState.Player player) {
		super();
		this.marbleXLocation = marbleXLocation;
		this.marbleYLocation = marbleYLocation;
		this.quadrantLocation = quadrantLocation;
		this.pentagoRotation = rotation;
		this.player = player;
	}

	/**
	 * BoardMutator turns CLOCKWISE into a rotation step of +1 and ANTICLOCKWISE into -1.
	 */
	public static enum PentagoRotation {
		CLOCKWISE, ANTICLOCKWISE
	}

	private int marbleXLocation;

	private int marbleYLocation;

	private QuadrantLocation quadrantLocation;

	private PentagoRotation pentagoRotation;

	private GameState.Player player;

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(GameState.Player player) {
		this.player = player;
	}

	@Override
	public String toString() {
		// For example: "Placing marble at (4, 1), rotating quadrant TOP_RIGHT CLOCKWISE".
		return "Placing marble at (" + marbleXLocation + ", " + marbleYLocation + "), rotating quadrant "
				+ quadrantLocation + " " + pentagoRotation;
	}

	public int getMarbleXLocation() {
		return marbleXLocation;
	}

	public int getMarbleYLocation() {
		return marbleYLocation;
	}

	public QuadrantLocation getQuadrantLocation() {
		return quadrantLocation;
	}

	public PentagoRotation getPentagoRotation() {
		return pentagoRotation;
	}
}
