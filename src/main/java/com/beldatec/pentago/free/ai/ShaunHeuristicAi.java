/*
 * Picks moves by depth-limited minimax with alpha-beta pruning over a lazily built tree of
 * LazyBoardStateNode objects. Leaves are scored from the line analyses and the four cells (1,1),
 * (1,4), (4,1) and (4,4). A decided game scores 100 or -100, and the heuristic is clamped to the
 * range -99 to 99, so an open position never ties with a decided result. move sets up the root,
 * chooses a depth, and reads the best transition stored on the root. stopComputation clears a
 * volatile flag that each recursive call checks first, so another thread can cut a search short.
 */
package com.beldatec.pentago.free.ai;

import com.beldatec.pentago.free.core.BoardState;
import com.beldatec.pentago.free.core.BoardStateDescription;
import com.beldatec.pentago.free.core.Difficulty;
import com.beldatec.pentago.free.core.GameState;
import com.beldatec.pentago.free.core.LineAnalysis;
import com.beldatec.pentago.free.core.PentagoBot;
import com.beldatec.pentago.free.core.PentagoMove;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShaunHeuristicAi
    implements PentagoBot {

    /**
     * This time budget applies only to nodes at least two plies below the root, so the root and
     * its first-ply children are always expanded.
     */
    private static long MAX_MILLIS_TO_COMPUTE = 30000;
    private static int MAX_MARBLES_FOR_ROTATION_OPTIMISATION;
    private GameState.Player player;
    private Difficulty difficulty;
    /**
     * The constructor overrides this: EASY searches 1 ply, MEDIUM and HARD search 2.
     */
    private int maxDepth = 2;
    Map<BoardState, Integer> utilityCache;
    /**
     * The flag is volatile so that a stop set from another thread is seen by the searching thread.
     */
    private volatile boolean running = true;

    public ShaunHeuristicAi(GameState.Player player, Difficulty difficulty) {
        super();
        this.player = player;
        this.difficulty = difficulty;

        switch (difficulty) {
        case EASY:
            maxDepth = 1;
            break;
        case MEDIUM:
            maxDepth = 2;
            break;
        case HARD:
            maxDepth = 2;
            break;
        }
    }

    /**
     * The depth is chosen as follows: HARD with more than 17 marbles searches 3 plies, fewer than
     * 5 marbles searches 1, and anything else uses maxDepth. For example, HARD at 20 marbles
     * searches 3, and MEDIUM at 3 marbles searches 1. The method returns null when no best
     * transition was recorded on the root.
     */
    public PentagoMove move(BoardState state) {

        LazyBoardStateNode startNode = new LazyBoardStateNode(state);
        utilityCache = new HashMap<>();
        int numMarbles = getNumMarbles(state);
        long start = System.currentTimeMillis();

        if (difficulty.equals(Difficulty.HARD) && numMarbles > 17) {
            calculateNodeUtility(startNode, player, 3,
                    true, numMarbles, Integer.MIN_VALUE, Integer.MAX_VALUE, start, 3);
        }
        else {
            if (numMarbles < 5) {
                calculateNodeUtility(startNode, player, 1,
                        true, numMarbles, Integer.MIN_VALUE, Integer.MAX_VALUE, start, 1);
            }
            else {
                calculateNodeUtility(startNode, player, maxDepth,
                        true, numMarbles, Integer.MIN_VALUE, Integer.MAX_VALUE, start, maxDepth);

            }

        }
        return startNode.getBestMove() != null ? startNode.getBestMove().getPentagoMove() : null;

    }

    /**
     * Index i runs from 0 to 35 and maps to row i / 6 and column i % 6; for example, i = 14 is row
     * 2, column 2.
     */
    private int getNumMarbles(BoardState state) {
        int num = 0;
        for (int i = 0; i < 36; i++) {
            int row = i / 6;
            int col = i % 6;
            if (!state.getGlobalMarble(row, col).equals(BoardState.Marble.ABSENT)) {
                num++;
            }

        }
        return num;
    }

    @Override
    public void stopComputation() {
        running = false;
    }

    @Override
    public void startComputation() {
        running = true;
    }

    /**
     * The bot's own turns maximise and the opponent's turns minimise. The method returns the
     * node's alpha or beta bound, never a value outside [alpha, beta]. originalDepth minus depth
     * gives the number of plies below the root.
     */
    private int calculateNodeUtility(LazyBoardStateNode node, GameState.Player currentPlayer, int depth, boolean root,
            int numMarbles, int alpha, int beta, long start, int originalDepth) {

        // Once stopped, the node returns its incoming bound unchanged, so the parent's max or min
        // keeps its current bound and the stopped subtree adds nothing.
        if (!running) {
            if (player.equals(currentPlayer)) {
                return alpha;
            }
            else {
                return beta;
            }

        }
        long now = System.currentTimeMillis();

        // A node is scored directly when the depth is used up, when the game is decided, or when
        // time has run out and the node is two or more plies deep, for example depth 1 with
        // originalDepth 3.
        if (depth == 0
                || !node.getBoardState()
                .calculateStateDescription().getState()
                .equals(BoardStateDescription.State.INCOMPLETE)
                || (now - start > MAX_MILLIS_TO_COMPUTE && originalDepth - depth >= 2)) {
            return evaluateStandaloneUtility(node.getBoardState());
        }

        List<LazyBoardStateTransition> children = node.getChildBoardStates(currentPlayer);
        LazyBoardStateTransition best = null;

        for (int i = 0; i < children.size(); i++) {

            LazyBoardStateTransition child = children.get(i);

            if (player.equals(currentPlayer)) {
                // maximise
                int maxUtility = Math.max(alpha, calculateNodeUtility(child.getLazyBoardStateNode(),
                        GameState.nextPlayer(currentPlayer), depth - 1, false, numMarbles + 1, alpha, beta, start,
                        originalDepth));
                // best changes only on a strict improvement over alpha, so among equal scores the
                // first child in the shuffled order is kept.
                if (root && maxUtility > alpha) {
                    best = child;
                }

                alpha = maxUtility;
                // The search stops early at 100, because no sibling can beat a win, or when alpha
                // reaches beta.
                if (alpha == 100 || alpha >= beta) {
                    break;
                }

            }
            else {
                // minimise
                int minUtility = Math.min(beta, calculateNodeUtility(child.getLazyBoardStateNode(),
                        GameState.nextPlayer(currentPlayer), depth - 1, false, numMarbles + 1, alpha, beta, start,
                        originalDepth));

                beta = minUtility;
                // -100 is a forced loss for the bot, so the minimising side needs to search no
                // further.
                if (alpha >= beta || beta == -100) {
                    break;
                }

            }
            // The finished child is replaced with null, not removed. This frees its subtree while
            // keeping the list size and positions, so index i still points at the next child. A
            // break skips this step.
            children.remove(i);
            children.add(i, null);

        }

        // Only the root stores a move, because only the root's move is ever played.
        if (root) {
            node.setBestMove(best);
        }
        if (player.equals(currentPlayer)) {
            return alpha;
        }
        else {
            return beta;
        }

    }

    /**
     * Win and loss are read from the bot's side. Draws score 0. An open position sums the scores
     * of all lines, adds the centre-cell term, and is clamped to 99 or -99.
     */
    public int evaluateStandaloneUtility(BoardState boardState) {

        BoardStateDescription description = boardState.calculateStateDescription();

        switch (description.getState()) {
        case BLACK_WIN:
            if (player.equals(GameState.Player.BLACK)) {
                return 100;
            }
            else {
                return -100;
            }
        case WHITE_WIN:
            if (player.equals(GameState.Player.WHITE)) {
                return 100;
            }
            else {
                return -100;
            }
        case DRAW_NO_FIVES:
        case DRAW_SIMULTANEOUS_FIVES:
            return 0;
        default:
            LineAnalysis[] lines = description.getLineAnalyses();
            int u = 0;
            for (int i = 0; i < lines.length; i++) {
                u += utilityFromLine(lines[i]);
            }

            u += utilityFromMiddlePlacement(boardState);
            if (u >= 100) {
                return 99;
            }
            if (u <= -100) {
                return -99;
            }
            return u;

        }

    }

    private int utilityFromMiddlePlacement(BoardState boardState) {

        // The array has one slot per Marble constant, indexed by ordinal, and counts the four
        // quadrant-centre cells by colour.
        int[] marbleCount = new int[3];
        marbleCount[boardState.getGlobalMarble(1, 1).ordinal()] += 1;
        marbleCount[boardState.getGlobalMarble(4, 4).ordinal()] += 1;
        marbleCount[boardState.getGlobalMarble(1, 4).ordinal()] += 1;
        marbleCount[boardState.getGlobalMarble(4, 1).ordinal()] += 1;

        double utilityScore = 0;

        // The arithmetic is integer, so the halving truncates. With one black centre marble and
        // the bot playing black, the score is 10*1/2 = 5 subtracted, then 10 added, giving 5. If
        // the bot plays white instead, the score is -5. With one marble of each colour, the result
        // is 0 for either side.
        utilityScore -= 10 * (marbleCount[BoardState.Marble.BLACK.ordinal()]
                + marbleCount[BoardState.Marble.WHITE.ordinal()]) / 2;

        if (player.equals(GameState.Player.BLACK)) {
            utilityScore += 10 * marbleCount[BoardState.Marble.BLACK.ordinal()];
        }
        else {
            utilityScore += 10 * marbleCount[BoardState.Marble.WHITE.ordinal()];
        }

        return (int) (utilityScore);

    }

    /**
     * The line is scored from the bot's side: its own line score minus the opponent's.
     */
    private int utilityFromLine(LineAnalysis line) {
        int utilityW = utilityForPlayer(line, GameState.Player.WHITE);
        int utilityB = utilityForPlayer(line, GameState.Player.BLACK);
        if (player.equals(GameState.Player.WHITE)) {
            return utilityW - utilityB;
        }

        return utilityB - utilityW;

    }

    /**
     * A line scores 0 if it can no longer be won by who. Otherwise the marble count sets a base
     * score: 1, 3, 7 or 15 for 0 to 3 marbles. Four or more score 100 if the run is unbroken with
     * both ends empty, and 40 otherwise. Each marble outside the run subtracts 3, and a run lying
     * fully inside rows and columns 1 to 4 adds 1. For example, 3 marbles with 2 in a row give 15
     * - 3 = 12.
     */
    private int utilityForPlayer(LineAnalysis line, GameState.Player who) {

        if (!line.getPossibleWin(who)) {
            return 0;
        }

        int num = line.getNumInARow(who);
        int centerBonus = 0;

        if (line.getStart(who) != null && line.getEnd(who) != null
                && line.getStart(who)[0] > 0 && line.getStart(who)[1] > 0

                && line.getEnd(who)[0] > 0 && line.getEnd(who)[1] > 0

                && line.getStart(who)[0] < 5 && line.getStart(who)[1] < 5

                && line.getEnd(who)[0] < 5 && line.getEnd(who)[1] < 5) {

            centerBonus = 1;

        }
        int obscured = line.getCount(who) - num;

        int marbleCount = line.getCount(who);

        if (marbleCount == 0) {
            return 1 - 3 * obscured + centerBonus;
        }
        if (marbleCount == 1) {
            return 3 - 3 * obscured + centerBonus;
        }
        if (marbleCount == 2) {
            return 7 - 3 * obscured + centerBonus;
        }
        if (marbleCount == 3) {
            return 15 - 3 * obscured + centerBonus;
        }
        if (marbleCount >= 4) {
            if (line.getBothEndsEmpty() && obscured == 0) {
                return 100 - 3 * obscured + centerBonus;
            }
            else {
                return 40 - 3 * obscured + centerBonus;
            }
        }

        // Only a negative marble count gets this far.
        throw new RuntimeException("Should not have outside 0-4 in a row.");

    }

    @Override
    public GameState.Player getPlayer() {
        return player;
    }

    @Override
    public String getAuthor() {
        return "Alex Rivers";
    }

    /**
     * This bot gives no loss or victory messages and returns null for both.
     */
    @Override
    public String getLossString() {
        return null;
    }

    @Override
    public String getVictoryString() {
        return null;
    }

}
