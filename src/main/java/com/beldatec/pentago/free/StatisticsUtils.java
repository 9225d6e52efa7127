/*
 * Keeps per-difficulty counts of draws, losses and wins as ints in a private SharedPreferences
 * file whose name and keys come from string resources. A static table maps each difficulty and
 * result pair to its key resource id. Reads, increments, totals and resets all go through that
 * table, and each write commits synchronously.
 */
package com.beldatec.pentago.free;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldatec.pentago.free.core.Difficulty;
import com.beldatec.pentago.free.core.FinalGameState;

public class StatisticsUtils {
    /**
     * Indexed by enum ordinals, so the table is sized from the two enums; the static block fills
     * the EASY, MEDIUM and HARD rows for DRAW, LOSS and WIN.
     */
    private static int[][] configKeys = new int[Difficulty.values().length][FinalGameState.values().length];

    static {
        configKeys[Difficulty.EASY.ordinal()][FinalGameState.DRAW.ordinal()] = R.string.statistics_easy_draws_key;
        configKeys[Difficulty.EASY.ordinal()][FinalGameState.LOSS.ordinal()] = R.string.statistics_easy_losses_key;
        configKeys[Difficulty.EASY.ordinal()][FinalGameState.WIN.ordinal()] = R.string.statistics_easy_wins_key;

        configKeys[Difficulty.MEDIUM.ordinal()][FinalGameState.DRAW.ordinal()] = R.string.statistics_medium_draws_key;
        configKeys[Difficulty.MEDIUM.ordinal()][FinalGameState.LOSS.ordinal()] = R.string.statistics_medium_losses_key;
        configKeys[Difficulty.MEDIUM.ordinal()][FinalGameState.WIN.ordinal()] = R.string.statistics_medium_wins_key;

        configKeys[Difficulty.HARD.ordinal()][FinalGameState.DRAW.ordinal()] = R.string.statistics_hard_draws_key;
        configKeys[Difficulty.HARD.ordinal()][FinalGameState.LOSS.ordinal()] = R.string.statistics_hard_losses_key;
        configKeys[Difficulty.HARD.ordinal()][FinalGameState.WIN.ordinal()] = R.string.statistics_hard_wins_key;
    }

    public static int getStat(Difficulty difficulty, FinalGameState result, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.statistics_filename), Context.MODE_PRIVATE);

        int configKey = configKeys[difficulty.ordinal()][result.ordinal()];

        // A key that has never been written reads as 0.
        return sharedPref.getInt(context.getString(configKey), 0);
    }

    public static void incrStat(Difficulty difficulty, FinalGameState result, Context context) {
        // Reads and then writes as two separate preference accesses, so a stored count of 4
        // becomes 5.
        setStat(difficulty, result, context, getStat(difficulty, result, context) + 1);
    }

    private static void setStat(Difficulty difficulty, FinalGameState result, Context context, int value) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.statistics_filename), Context.MODE_PRIVATE);

        int configKey = configKeys[difficulty.ordinal()][result.ordinal()];
        String resourceName = context.getString(configKey);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(resourceName, value);
        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
    }

    /**
     * Sums every FinalGameState count for one difficulty: 3 wins, 2 losses and 1 draw give 6.
     */
    public static int getGamesPlayed(Difficulty difficulty, Context context) {
        int gamesPlayed = 0;
        for (FinalGameState finalGameState : FinalGameState.values()) {
            gamesPlayed += getStat(difficulty, finalGameState, context);
        }
        return gamesPlayed;
    }

    /**
     * Writes 0 to every key rather than removing it, so later reads return 0 either way.
     */
    public static void reset(Context context) {
        for (Difficulty difficulty : Difficulty.values()) {
            for (FinalGameState finalGameState : FinalGameState.values()) {
                setStat(difficulty, finalGameState, context, 0);
            }
        }
    }
}
