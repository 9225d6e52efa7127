/*
 * Picks a move with no look-ahead: an empty cell found in a shuffled scan, plus a quadrant and a
 * rotation direction taken from lists shuffled in place. It keeps no state between moves apart
 * from the player and the two reshuffled lists.
 */
package com.beldatec.pentago.free.ai;

import com.beldatec.pentago.free.core.BoardState;
import com.beldatec.pentago.free.core.GameState;
import com.beldatec.pentago.free.core.PentagoBot;
import com.beldatec.pentago.free.core.PentagoMove;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RandomBot
    implements PentagoBot {

    /**
     * The lists from Arrays.asList are fixed-size but can still be shuffled in place. They are
     * fields, so they are reshuffled on each move and the first element is taken.
     */
    private List<PentagoMove.PentagoRotation> rotationList = Arrays.asList(PentagoMove.PentagoRotation.values());
    private List<BoardState.QuadrantLocation> locationList = Arrays.asList(BoardState.QuadrantLocation.values());
    private GameState.Player player;

    public RandomBot(GameState.Player player) {
        this.player = player;
    }

    @Override
    public PentagoMove move(BoardState b) {
        List<Integer> rows = Arrays.asList(0, 1, 2, 3, 4, 5);
        List<Integer> columns = Arrays.asList(0, 1, 2, 3, 4, 5);
        Collections.shuffle(rows);
        Collections.shuffle(columns);

        // If no cell is empty, the cell stays at (0, 0).
        int[] cell = {0, 0};

        // Every empty cell found overwrites the choice, so the result is the last empty cell in
        // the shuffled row-then-column order.
        for (int row : rows) {
            for (int column : columns) {
                if (b.getGlobalMarble(row, column).equals(BoardState.Marble.ABSENT)) {
                    cell[0] = row;
                    cell[1] = column;
                }
            }
        }

        Collections.shuffle(rotationList);
        Collections.shuffle(locationList);

        PentagoMove move = new PentagoMove( cell[0], cell[1], locationList.get(0), rotationList.get(0), player);

        return move;

    }

    @Override
    public GameState.Player getPlayer() {
        return player;
    }

    /**
     * Starting and stopping do nothing here, because move runs no long search that would need to
     * be interrupted.
     */
    @Override
    public void startComputation() {

    }

    @Override
    public void stopComputation() {

    }

    @Override
    public String getAuthor() {
        return "Alex B. Rivers";
    }

    @Override
    public String getLossString() {
        return "Sincere congratulations";
    }

    @Override
    public String getVictoryString() {
        return "lol you lost to the random bot";
    }
}
