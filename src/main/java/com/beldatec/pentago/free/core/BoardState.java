/*
 * Holds a 6x6 board as four 3x3 QuadrantState objects keyed by QuadrantLocation, and translates
 * global (x, y) cells, with x across and y down from the top-left, into a quadrant plus a local
 * cell. calculateStateDescription walks the eighteen lines that can hold five in a row through
 * LineAnalysisUtils, which reads cells back through getGlobalMarble. It stores the resulting
 * BoardStateDescription until the next call. equals and hashCode treat two boards as equal when
 * one is a whole-board quarter-turn of the other, with each quadrant compared through
 * QuadrantState allowing for rotation. Callers can also attach a utility score.
 */
package com.beldatec.pentago.free.core;

import android.util.Log;

import com.beldatec.pentago.free.QuadrantState;
import com.beldatec.pentago.free.core.BoardStateDescription.State;

import java.io.Serializable;
import java.util.EnumMap;

public class BoardState implements Serializable {

	/**
	 * Clockwise order of the quadrants, indexed by enum ordinal: TOP_LEFT 0, TOP_RIGHT 1,
	 * BOTTOM_RIGHT 2, BOTTOM_LEFT 3. The enum declares BOTTOM_LEFT before BOTTOM_RIGHT, so
	 * ordinals can't be used as clockwise positions directly.
	 */
	private static int[] quadrantLocationPositionMap;

	static {
		quadrantLocationPositionMap = new int[4];
		quadrantLocationPositionMap[QuadrantLocation.TOP_LEFT.ordinal()] = 0;
		quadrantLocationPositionMap[QuadrantLocation.TOP_RIGHT.ordinal()] = 1;
		quadrantLocationPositionMap[QuadrantLocation.BOTTOM_RIGHT.ordinal()] = 2;
		quadrantLocationPositionMap[QuadrantLocation.BOTTOM_LEFT.ordinal()] = 3;
	}

	/**
	 * Inverse of the table above, turning a clockwise position 0 to 3 back into a location.
	 */
	private static QuadrantLocation[] positionToQuadrantLocationMap;

	static {
		positionToQuadrantLocationMap = new QuadrantLocation[4];
		positionToQuadrantLocationMap[0] = QuadrantLocation.TOP_LEFT;
		positionToQuadrantLocationMap[1] = QuadrantLocation.TOP_RIGHT;
		positionToQuadrantLocationMap[2] = QuadrantLocation.BOTTOM_RIGHT;
		positionToQuadrantLocationMap[3] = QuadrantLocation.BOTTOM_LEFT;
	}

	/**
	 * Gives the copy a new QuadrantState built from each source quadrant, so rotating a quadrant
	 * of the copy works on a separate object. The state description is shared by reference and not
	 * recalculated. The utility score is not copied and starts at 0.
	 */
	public BoardState(BoardState boardState) {
		quadrantMap = new EnumMap<BoardState.QuadrantLocation, QuadrantState>(QuadrantLocation.class);
		for (QuadrantLocation location : boardState.getQuadrantMap().keySet()) {
			quadrantMap.put(location, new QuadrantState(boardState.getQuadrantMap().get(location)));
		}
		stateDescription = boardState.getStateDescription();
	}

	public static enum Marble {
		ABSENT, BLACK, WHITE
	}

	public static enum QuadrantLocation {
		TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
	}

	/**
	 * Step rule for walking a straight line of cells; each call gives the next x or y from the
	 * current one.
	 */
	public static interface IncrementFunction {
		int nextX(int x);

		int nextY(int y);
	}

	/**
	 * Score set by callers; nothing in this class reads it.
	 */
	public int getUtility() {
		return utility;
	}

	public void setUtility(int utility) {
		this.utility = utility;
	}

	/**
	 * Last computed description, set by the EnumMap constructor and shared with copies;
	 * getStateDescription returns it as is, even after marbles change.
	 */
	private BoardStateDescription stateDescription;

	private final EnumMap<QuadrantLocation, QuadrantState> quadrantMap;

	public EnumMap<QuadrantLocation, QuadrantState> getQuadrantMap() {
		return quadrantMap;
	}

	/**
	 * Picks the quadrant from which half of the board x and y fall in, then shifts them into 0..2.
	 * For example, (4, 1) reads TOP_RIGHT at local (1, 1), and (2, 5) reads BOTTOM_LEFT at local
	 * (2, 2). The four tests cover every int pair, so the last branch is never reached.
	 */
	public Marble getGlobalMarble(int x, int y) {
		if (x < 3 && y < 3) {
			return quadrantMap.get(QuadrantLocation.TOP_LEFT).getGlobalMarble(x, y);
		} else if (x >= 3 && y < 3) {
			return quadrantMap.get(QuadrantLocation.TOP_RIGHT).getGlobalMarble(x - 3, y);
		} else if (x < 3 && y >= 3) {
			return quadrantMap.get(QuadrantLocation.BOTTOM_LEFT).getGlobalMarble(x, y - 3);
		} else if (x >= 3 && y >= 3) {
			return quadrantMap.get(QuadrantLocation.BOTTOM_RIGHT).getGlobalMarble(x - 3, y - 3);
		} else {
			throw new IllegalArgumentException("You've lost you're marbles!");
		}
	}

	private int utility;

	/**
	 * 
	 * If you need to clear the marble, use {@link Marble#ABSENT}
	 */
	public void setGlobalMarble(int x, int y, Marble newMarble) {
		// Marks the stored description as outdated; it is refreshed only when
		// calculateStateDescription is called again.
		hasChangedSinceLastCalculate = true;
		if (x < 3 && y < 3) {
			quadrantMap.get(QuadrantLocation.TOP_LEFT).setGlobalMarble(x, y, newMarble);
		} else if (x >= 3 && y < 3) {
			quadrantMap.get(QuadrantLocation.TOP_RIGHT).setGlobalMarble(x - 3, y, newMarble);
		} else if (x < 3 && y >= 3) {
			quadrantMap.get(QuadrantLocation.BOTTOM_LEFT).setGlobalMarble(x, y - 3, newMarble);
		} else if (x >= 3 && y >= 3) {
			quadrantMap.get(QuadrantLocation.BOTTOM_RIGHT).setGlobalMarble(x - 3, y - 3, newMarble);
		} else {
			throw new IllegalArgumentException("You've lost you're marbles!");
		}
	}

	/**
	 * volatile, so a write made on one thread is visible to reads on other threads.
	 */
	private volatile boolean hasChangedSinceLastCalculate = true;

	public BoardStateDescription calculateStateDescription() {
		BoardStateDescription boardStateDescription = new BoardStateDescription();
		boardStateDescription.setState(BoardStateDescription.State.INCOMPLETE);
		// Six rows, six columns and six diagonals of length 5 or 6 are all the lines long enough
		// to hold five in a row, which gives 18 slots.
		LineAnalysis[] lineAnalyses = new LineAnalysis[3 * 6];
		int count = 0;

		for (int i = 0; i < 6; i++) {
			lineAnalyses[count++] = checkRow(i);
			lineAnalyses[count++] = checkColumn(i);
		}
		// Down-right diagonals: (0,1) to (4,5), (0,0) to (5,5), and (1,0) to (5,4).
		lineAnalyses[count++] = LineAnalysisUtils.analyseStraightLine(this, 0, 1, yEqualsX, 5);
		lineAnalyses[count++] = LineAnalysisUtils.analyseStraightLine(this, 0, 0, yEqualsX, 6);
		lineAnalyses[count++] = LineAnalysisUtils.analyseStraightLine(this, 1, 0, yEqualsX, 5);
		// Up-right diagonals: (0,4) to (4,0), (0,5) to (5,0), and (1,5) to (5,1).
		lineAnalyses[count++] = LineAnalysisUtils.analyseStraightLine(this, 0, 4, yEqualsMinusX, 5);
		lineAnalyses[count++] = LineAnalysisUtils.analyseStraightLine(this, 0, 5, yEqualsMinusX, 6);
		lineAnalyses[count++] = LineAnalysisUtils.analyseStraightLine(this, 1, 5, yEqualsMinusX, 5);

		// The rows alone cover every cell, so this stays true only when no cell on the board is
		// empty.
		boolean isFull = true;
		for (int i = 0; i < lineAnalyses.length; i++) {
			int numWhiteInARow = lineAnalyses[i].getWhiteInARow();
			int numBlackInARow = lineAnalyses[i].getBlackInARow();
			isFull = lineAnalyses[i].isFull() && isFull;
			// A run of five or more in any line counts as a win. If several lines qualify for the
			// same colour, the last one scanned supplies the stored start and end cells.
			if (numWhiteInARow >= 5) {
				int[][] whiteWin = new int[2][2];
				whiteWin[0] = lineAnalyses[i].getWhiteStart();
				whiteWin[1] = lineAnalyses[i].getWhiteEnd();
				boardStateDescription.setWhiteWin(whiteWin);
				boardStateDescription.setState(State.WHITE_WIN);
			}
			if (numBlackInARow >= 5) {
				int[][] blackWin = new int[2][2];
				blackWin[0] = lineAnalyses[i].getBlackStart();
				blackWin[1] = lineAnalyses[i].getBlackEnd();
				boardStateDescription.setBlackWin(blackWin);
				boardStateDescription.setState(State.BLACK_WIN);
			}
		}

		// Both colours having a five overrides whichever win state was set last.
		if (boardStateDescription.getBlackWin() != null && boardStateDescription.getWhiteWin() != null) {
			boardStateDescription.setState(State.DRAW_SIMULTANEOUS_FIVES);
		}

		// A full board with no five is a draw. A full board that does contain a five keeps its win
		// state.
		if (isFull && boardStateDescription.getBlackWin() == null && boardStateDescription.getWhiteWin() == null) {
			boardStateDescription.setState(State.DRAW_NO_FIVES);
		}
		boardStateDescription.setLineAnalyses(lineAnalyses);
		stateDescription = boardStateDescription;
		hasChangedSinceLastCalculate = false;

		return stateDescription;
	}

	public BoardStateDescription getStateDescription() {
		return stateDescription;
	}

	/**
	 * Walks down-right, for example (0,1), (1,2), (2,3).
	 */
	public static IncrementFunction yEqualsX = new IncrementFunction() {
		public int nextX(int x) {
			return x + 1;
		}

		public int nextY(int y) {
			return y + 1;
		}
	};

	/**
	 * Walks up-right, for example (0,4), (1,3), (2,2).
	 */
	public static IncrementFunction yEqualsMinusX = new IncrementFunction() {
		public int nextX(int x) {
			return x + 1;
		}

		public int nextY(int y) {
			return y - 1;
		}
	};

	public static IncrementFunction rowFunction = new IncrementFunction() {

		public int nextX(int x) {
			return x + 1;
		}

		public int nextY(int y) {
			return y;
		}
	};

	public static IncrementFunction columnFunction = new IncrementFunction() {

		public int nextX(int x) {
			return x;
		}

		public int nextY(int y) {
			return y + 1;
		}
	};

	/**
	 * Scans column xStart from y = 0 through y = 5.
	 */
	private LineAnalysis checkColumn(int xStart) {
		return LineAnalysisUtils.analyseStraightLine(this, xStart, 0, columnFunction, 6);
	}

	private LineAnalysis checkRow(int yStart) {
		return LineAnalysisUtils.analyseStraightLine(this, 0, yStart, rowFunction, 6);
	}

	public QuadrantState getQuadrant(QuadrantLocation quadrantLocation) {
		return quadrantMap.get(quadrantLocation);
	}

	/**
	 * The map is kept, not copied. An EnumMap over QuadrantLocation can hold at most four keys, so
	 * a size of four means every quadrant is present. The description is computed at once so
	 * getStateDescription is never null for boards built here.
	 */
	public BoardState(EnumMap<QuadrantLocation, QuadrantState> states) {
		if (states.keySet().size() != 4) {
			throw new IllegalArgumentException("You must have four quadrants");
		}
		this.quadrantMap = states;
		calculateStateDescription();
	}

	@SuppressWarnings("boxing")
	@Override
	public int hashCode() {
		int hashcode = 0;
		for (QuadrantState state : this.quadrantMap.values()) {
			hashcode = hashcode ^ state.quadrantRotationInvariantHash();
		}
		Log.d("hash", " is " + hashcode);
		return hashcode;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof BoardState) {
			BoardState otherBoardsState = (BoardState) o;

			// Tries each of the four quarter-turns of the other board; one match is enough.
			for (int rotation = 0; rotation < 4; rotation++) {
				if (equalsBoardStateWith(otherBoardsState, rotation)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * For each location, shifts its clockwise position by rotationOtherBy to find the quadrant of
	 * the other board that would land there. It then asks QuadrantState to compare the two,
	 * allowing for that same number of turns. It fails on the first mismatch.
	 */
	private boolean equalsBoardStateWith(BoardState otherBoardsState, int rotationOtherBy) {
		for (int locationIndex = 0; locationIndex < QuadrantLocation.values().length; locationIndex++) {
			QuadrantLocation location = QuadrantLocation.values()[locationIndex];
			int actualPosition = (quadrantLocationPositionMap[location.ordinal()] + rotationOtherBy);
			// Wraps the position into 0..3 and keeps it non-negative for negative sums. For
			// example, BOTTOM_LEFT (3) plus 3 turns gives (6 % 4 + 4) % 4 = 2, which is
			// BOTTOM_RIGHT.
			int normalizedActualPosition = (actualPosition % 4 + 4) % 4;
			QuadrantLocation otherIndexGuess = positionToQuadrantLocationMap[normalizedActualPosition];
			if (quadrantMap.get(location).equals(otherBoardsState.getQuadrant(otherIndexGuess), rotationOtherBy)) {
				continue;
			}
			return false;
		}
		return true;

	}

}
