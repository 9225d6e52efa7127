/*
 * Plays each turn either at random or with the heuristic search bot, mixing the two to weaken
 * play. Each move call draws one uniform double and compares it with the configured probability.
 * Both inner bots are built for the same player, and startComputation and stopComputation are
 * forwarded to both.
 */
package com.beldatec.pentago.free.ai;

import com.beldatec.pentago.free.core.BoardState;
import com.beldatec.pentago.free.core.Difficulty;
import com.beldatec.pentago.free.core.GameState;
import com.beldatec.pentago.free.core.PentagoBot;
import com.beldatec.pentago.free.core.PentagoMove;

import java.util.Random;

public class PartiallyRandomBot
    implements PentagoBot {

    private double probabilityOfRandomMove;
    private ShaunHeuristicAi shaunHeuristicAi;
    private RandomBot randomBot;
    private GameState.Player player;
    private Random random;

    public PartiallyRandomBot(Difficulty difficulty, double probabilityOfRandomMove, GameState.Player who) {
        super();
        this.probabilityOfRandomMove = probabilityOfRandomMove;
        shaunHeuristicAi = new ShaunHeuristicAi(who, difficulty);
        randomBot = new RandomBot(who);
        player = who;
        random = new Random();
    }

    public PentagoMove move(BoardState b) {
        // nextDouble lies in [0, 1). So 0.25 sends about one move in four to the random bot, 0
        // never does, and any value of 1 or more always does.
        if (random.nextDouble() < probabilityOfRandomMove) {
            return randomBot.move(b);
        }
        else {
            return shaunHeuristicAi.move(b);
        }
    }

    public GameState.Player getPlayer() {
        return player;
    }

    @Override
    public void stopComputation() {
        shaunHeuristicAi.stopComputation();
        randomBot.stopComputation();
    }

    @Override
    public void startComputation() {
        shaunHeuristicAi.startComputation();
        randomBot.startComputation();
    }

    /**
     * This bot gives no author or end-of-game messages, and returns null for all three.
     */
    @Override
    public String getAuthor() {
        return null;
    }

    @Override
    public String getLossString() {
        return null;
    }

    @Override
    public String getVictoryString() {
        return null;
    }

}
