/*
 * Scans one straight line of the board, five or six cells long, and summarises it in a
 * LineAnalysis. The summary gives marble counts per colour, each player's longest same-colour run
 * with its end cells, whether the line is full, whether a five is still possible for each player,
 * and for six-cell lines whether both ends are empty. Cells are read through
 * BoardState.getGlobalMarble while the IncrementFunction advances the coordinates, so the start,
 * direction and length must keep the walk on the 6x6 board.
 */
package com.beldatec.pentago.free.core;

import static com.beldatec.pentago.free.core.GameState.getOtherPlayerForMarble;
import static com.beldatec.pentago.free.core.GameState.getPlayerForMarble;

import com.beldatec.pentago.free.core.BoardState.IncrementFunction;
import com.beldatec.pentago.free.core.BoardState.Marble;
import com.beldatec.pentago.free.core.GameState.Player;

public class LineAnalysisUtils {

	public static LineAnalysis analyseStraightLine(BoardState state, int xStart, int yStart,
			IncrementFunction incrementFunction, int length) {
		LineAnalysis result = new LineAnalysis();
		// Both players start as able to win and the line as full; the loop only ever clears these
		// flags.
		result.setPossibleWin(true, Player.BLACK);
		result.setPossibleWin(true, Player.WHITE);
		result.setFull(true);
		// Number of cells a five can slide by: 1 for a six-cell line, 0 for a five-cell line.
		int margin = length - 5;
		int x = xStart;
		int y = yStart;
		int blackCount = 0;
		int whiteCount = 0;
		// Colour of the run ending at the previous cell; null at the start and after an empty
		// cell.
		Marble currentMarble = null;
		int xStartRun = xStart;
		int yStartRun = yStart;
		boolean startEmpty = false;
		boolean endEmpty = false;
		for (int i = 0; i < length; i++, x = incrementFunction.nextX(x), y = incrementFunction.nextY(y)) {
			Marble nextMarble = state.getGlobalMarble(x, y);
			if (!nextMarble.equals(Marble.ABSENT)) {
				if (nextMarble == Marble.BLACK) {
					blackCount++;
				} else {
					whiteCount++;
				}
				// Cells margin to length-margin-1 lie in every five-cell window of the line. For
				// length 6 that is indices 1 to 4, so one opposing marble there rules out a five.
				// For length 5 every cell counts.
				if (i >= margin && i < length - margin) {
					result.setPossibleWin(false, getOtherPlayerForMarble(nextMarble));
				}
				if (currentMarble == null) {
					// Only a player's first marble sets a best run of one, so a lone marble seen
					// later never replaces a longer stored run.
					if (result.getNumInARow(getPlayerForMarble(nextMarble)) == 0) {
						result.setNumInARow(1, getPlayerForMarble(nextMarble));
						setStartAndEnd(x, y, x, y, result, nextMarble);
					}
					currentMarble = nextMarble;
					xStartRun = x;
					yStartRun = y;
				} else if (currentMarble.equals(nextMarble)) {
					// Run length is measured from the run's first cell to the current one. A new
					// best replaces the stored one only when strictly longer, so on a tie the
					// earlier run is kept.
					int numInARow = result.getNumInARow(getPlayerForMarble(currentMarble));
					int countInThisRun = getLengthOfRun(xStartRun, yStartRun, x, y);
					if (numInARow < countInThisRun) {
						result.setNumInARow(countInThisRun, getPlayerForMarble(currentMarble));
						setStartAndEnd(xStartRun, yStartRun, x, y, result, currentMarble);
					}
				} else {
					// Colour change: the current cell starts a new run, handled like a run after
					// an empty cell.
					if (result.getNumInARow(getPlayerForMarble(nextMarble)) == 0) {
						result.setNumInARow(1, getPlayerForMarble(nextMarble));
						setStartAndEnd(x, y, x, y, result, nextMarble);
					}
					currentMarble = nextMarble;
					xStartRun = x;
					yStartRun = y;
				}
			} else {
				result.setFull(false);
				// End cells are tracked only for six-cell lines, where index 5 is the last cell.
				if (i == 0 && length == 6) {
					startEmpty = true;
				}
				if (i == 5 && length == 6) {
					endEmpty = true;
				}
				currentMarble = null;
			}
		}
		if (startEmpty && endEmpty) {
			result.setBothEndsEmpty(true);
		}
		result.setBlackCount(blackCount);
		result.setWhiteCount(whiteCount);
		return result;
	}

	private static void setStartAndEnd(int xStart, int yStart, int xEnd, int yEnd, LineAnalysis result,
			Marble nextMarble) {
		int[] start = new int[2];
		int[] end = new int[2];
		start[0] = xStart;
		start[1] = yStart;
		end[0] = xEnd;
		end[1] = yEnd;
		result.setStartCoords(start, getPlayerForMarble(nextMarble));
		result.setEndCoords(end, getPlayerForMarble(nextMarble));
	}

	/**
	 * Works for rows, columns and diagonals because one axis always spans the full run. For
	 * example, (1,2) to (4,2) gives max(4, 1) = 4, and (0,5) to (2,3) gives max(3, 3) = 3.
	 */
	private static int getLengthOfRun(int xStart, int yStart, int xEnd, int yEnd) {
		int xLength = Math.abs(xEnd - xStart) + 1;
		int yLength = Math.abs(yEnd - yStart) + 1;
		return Math.max(xLength, yLength);
	}

}
