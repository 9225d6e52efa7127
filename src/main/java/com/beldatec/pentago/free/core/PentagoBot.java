package com.beldatec.pentago.free.core;

import com.beldatec.pentago.free.core.GameState.Player;

/**
 * Computer opponent: returns a move for a board, gives messages and an author name, plays as one
 * player, and has its computation started and stopped.
 */
public interface PentagoBot {

	public abstract PentagoMove move(BoardState boardState);

	public abstract String getLossString();

	public abstract String getVictoryString();

	public abstract String getAuthor();

	public abstract void stopComputation();

	public abstract Player getPlayer();

	public abstract void startComputation();

}
