/*
 * Result of BoardState.calculateStateDescription: the game state, the start and end cells of each
 * colour's five, and the eighteen LineAnalysis objects the result came from. isGameOver is true
 * for every state except INCOMPLETE, including a state that was never set.
 */
package com.beldatec.pentago.free.core;

import java.io.Serializable;

public class BoardStateDescription implements Serializable {
	
	/**
	 * {start, end} pair of {x, y} cells for white's five; null when white has none.
	 */
	private int[][] whiteFive = null;

	private int[][] blackFive = null;

	private State state;

	public void setState(State state) {
		this.state = state;
	}

	public void setWhiteWin(int[][] whiteWin) {
		this.whiteFive = whiteWin;
	}

	public void setBlackWin(int[][] blackWin) {
		this.blackFive = blackWin;
	}

	private LineAnalysis[] lineAnalyses;

	public void setLineAnalyses(LineAnalysis[] lineAnalyses) {
		this.lineAnalyses = lineAnalyses;
	}

	public LineAnalysis[] getLineAnalyses() {
		return lineAnalyses;
	}

	public State getState() {
		return state;
	}

	public int[][] getWhiteWin() {
		return whiteFive;
	}

	public int[][] getBlackWin() {
		return blackFive;
	}

	public boolean isGameOver() {
		return state != State.INCOMPLETE;
	}

	public enum State {
		DRAW_NO_FIVES, DRAW_SIMULTANEOUS_FIVES, WHITE_WIN, BLACK_WIN, INCOMPLETE;
	}

}
