/*
 * Adds results to the statistics under a Robolectric application context and reads them back per
 * difficulty and outcome. It then resets, and reads zero for every pair.
 */
package com.beldatec.pentago.free;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.beldatec.pentago.free.core.Difficulty;
import com.beldatec.pentago.free.core.FinalGameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUtilsTest {

    @Test
    public void countsAddUpPerDifficultyAndOutcomeAndResetZeroesAll() {
        // The counts asserted below assume no statistics are stored before this test.
        Context context = RuntimeEnvironment.getApplication();
        StatisticsUtils.incrStat(Difficulty.EASY, FinalGameState.WIN, context);
        StatisticsUtils.incrStat(Difficulty.EASY, FinalGameState.WIN, context);
        StatisticsUtils.incrStat(Difficulty.EASY, FinalGameState.DRAW, context);
        StatisticsUtils.incrStat(Difficulty.HARD, FinalGameState.LOSS, context);
        assertEquals(2, StatisticsUtils.getStat(Difficulty.EASY, FinalGameState.WIN, context));
        assertEquals(0, StatisticsUtils.getStat(Difficulty.EASY, FinalGameState.LOSS, context));
        // Games played sums the outcomes for a difficulty: two wins and one draw give 3 for EASY.
        assertEquals(3, StatisticsUtils.getGamesPlayed(Difficulty.EASY, context));
        assertEquals(0, StatisticsUtils.getGamesPlayed(Difficulty.MEDIUM, context));
        // HARD is counted here even though it is paid-only in play.
        assertEquals(1, StatisticsUtils.getGamesPlayed(Difficulty.HARD, context));

        StatisticsUtils.reset(context);
        // Every Difficulty and FinalGameState pair is checked, so a reset that missed any one of
        // them would fail.
        for (Difficulty difficulty : Difficulty.values()) {
            for (FinalGameState result : FinalGameState.values()) {
                assertEquals(0, StatisticsUtils.getStat(difficulty, result, context));
            }
        }
    }
}
