/*
 * Result holder for one analysed board line, filled by LineAnalysisUtils.analyseStraightLine and
 * read by BoardState.calculateStateDescription. It keeps separate black and white values for
 * marble count, longest run, that run's first and last cells, and whether a five is still
 * possible. It also records whether the line is full and whether both end cells of a six-cell line
 * are empty. The Player-keyed accessors switch between the paired colour fields; their default
 * branches are never reached because Player has only BLACK and WHITE.
 */
package com.beldatec.pentago.free.core;

import com.beldatec.pentago.free.core.GameState.Player;

import java.io.Serializable;

public class LineAnalysis implements Serializable {

	private int whiteCount;

	private int blackCount;

	/**
	 * Length of the longest unbroken white run in the line; 0 when the line has no white marble.
	 */
	private int whiteInARow;

	private int blackInARow;

	/**
	 * First cell of that run as {x, y}; null until a white marble is seen. whiteEnd holds the last
	 * cell.
	 */
	private int[] whiteStart;

	/**
	 * Cleared once a black marble sits in a cell shared by every five-cell window of the line.
	 */
	private boolean possibleWhiteWin;

	private boolean possibleBlackWin;

	private int[] whiteEnd;

	private int[] blackStart;

	private int[] blackEnd;

	/**
	 * True only when no cell of the line is empty.
	 */
	private boolean isFull;

	/**
	 * Set only for six-cell lines whose first and last cells are both empty, so it stays false for
	 * five-cell lines.
	 */
	private boolean bothEndsEmpty;

	public boolean getBothEndsEmpty() {
		return bothEndsEmpty;
	}

	public void setBothEndsEmpty(boolean bothEndsEmpty) {
		this.bothEndsEmpty = bothEndsEmpty;
	}

	public boolean isFull() {
		return isFull;
	}

	public void setFull(boolean isFull) {
		this.isFull = isFull;
	}

	public int[] getStart(Player player) {
		switch (player) {
		case BLACK:
			return blackStart;
		case WHITE:
			return whiteStart;
		default:
			return null;
		}
	}

	public int[] getEnd(Player player) {
		switch (player) {
		case BLACK:
			return blackEnd;
		case WHITE:
			return whiteEnd;
		default:
			return null;
		}
	}

	public boolean getPossibleWin(Player player) {
		switch (player) {
		case BLACK:
			return possibleBlackWin;
		case WHITE:
			return possibleWhiteWin;
		default:
			return false;
		}
	}

	public int getCount(Player player) {
		switch (player) {
		case BLACK:
			return blackCount;
		case WHITE:
			return whiteCount;
		default:
			return 0;
		}
	}

	public void setBlackCount(int blackCount) {
		this.blackCount = blackCount;
	}

	public void setWhiteCount(int whiteCount) {
		this.whiteCount = whiteCount;
	}

	public int[] getWhiteStart() {
		return whiteStart;
	}

	public int[] getWhiteEnd() {
		return whiteEnd;
	}

	public int[] getBlackStart() {
		return blackStart;
	}

	public int[] getBlackEnd() {
		return blackEnd;
	}

	public int getWhiteInARow() {
		return whiteInARow;
	}

	public int getBlackInARow() {
		return blackInARow;
	}

	public boolean possibleForWhiteWin() {
		return possibleWhiteWin;
	}

	public boolean possibleForBlackWin() {
		return possibleBlackWin;
	}

	public void setPossibleWin(boolean possibleWin, Player player) {
		switch (player) {
		case BLACK:
			possibleBlackWin = possibleWin;
			break;
		case WHITE:
			possibleWhiteWin = possibleWin;
			break;
		default:
			break;
		}
	}

	/**
	 * Records a new longest run. LineAnalysisUtils sets the matching start and end cells right
	 * after this, so the three stay in step.
	 */
	public void setNumInARow(int numInARow, Player player) {
		switch (player) {
		case BLACK:
			blackInARow = numInARow;
			break;
		case WHITE:
			whiteInARow = numInARow;
			break;
		default:
			break;
		}
	}

	public void setStartCoords(int[] start, Player player) {
		switch (player) {
		case BLACK:
			blackStart = start;
			break;
		case WHITE:
			whiteStart = start;
			break;
		default:
			break;
		}
	}

	public void setEndCoords(int[] end, Player player) {
		switch (player) {
		case BLACK:
			blackEnd = end;
			break;
		case WHITE:
			whiteEnd = end;
			break;
		default:
			break;
		}
	}

	public int getNumInARow(Player player) {
		switch (player) {
		case BLACK:
			return blackInARow;
		case WHITE:
			return whiteInARow;
		default:
			return 0;
		}
	}

}
