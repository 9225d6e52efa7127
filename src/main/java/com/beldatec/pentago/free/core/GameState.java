/*
 * Bundles a board with whose turn it is and whether that player is placing a marble or rotating a
 * quadrant. Static helpers map between players and marble colours. nextPlayer and nextStage each
 * flip between their two values on their own; the class keeps no rule linking them.
 */
package com.beldatec.pentago.free.core;

import com.beldatec.pentago.free.core.BoardState.Marble;

import java.io.Serializable;

public class GameState implements Serializable {
	public static enum Player {
		BLACK, WHITE
	}

	public static enum StageOfPlay {
		PLACING_MARBLE, ROTATING_QUADRANT
	}

	/**
	 * Any marble other than WHITE, including ABSENT, maps to WHITE here.
	 */
	public static Player getOtherPlayerForMarble(Marble nextMarble) {
		return nextMarble == Marble.WHITE ? Player.BLACK : Player.WHITE;
	}

	/**
	 * ABSENT maps to BLACK; LineAnalysisUtils calls this only for placed marbles.
	 */
	public static Player getPlayerForMarble(Marble nextMarble) {
		return nextMarble == Marble.WHITE ? Player.WHITE : Player.BLACK;
	}

	public static Marble getPlayersMarble(Player player) {
		return player == Player.WHITE ? Marble.WHITE : Marble.BLACK;
	}

	private BoardState boardState;

	public BoardState getBoardState() {
		return boardState;
	}

	public Player getPlayerToPlay() {
		return playerToPlay;
	}

	public StageOfPlay getStageOfPlay() {
		return stageOfPlay;
	}

	private Player playerToPlay;

	private StageOfPlay stageOfPlay;

	public GameState(BoardState boardState, Player playerToPlay, StageOfPlay stageOfPlay) {
		this.boardState = boardState;
		this.playerToPlay = playerToPlay;
		this.stageOfPlay = stageOfPlay;
	}

	public static Player nextPlayer(Player playerToPlay) {
		return playerToPlay == Player.WHITE ? Player.BLACK : Player.WHITE;
	}

	public static StageOfPlay nextStage(StageOfPlay stageOfPlay) {
		return stageOfPlay == StageOfPlay.PLACING_MARBLE ? StageOfPlay.ROTATING_QUADRANT
				: StageOfPlay.PLACING_MARBLE;
	}
}
