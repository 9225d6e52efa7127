/*
 * Presses settings buttons, then play, and reads the extras of the GameActivity intent that play
 * starts. Difficulty travels as the enum ordinal; choosing black makes white the bot's colour.
 */
package com.beldatec.pentago.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldatec.pentago.free.R;
import com.beldatec.pentago.free.core.Constants;
import com.beldatec.pentago.free.core.Difficulty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Clicks play and returns the intent it started, for the caller to check.
     */
    private Intent play() {
        activity.findViewById(R.id.play_button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void easyAndBlackStartAGameAgainstAWhiteBot() {
        activity.findViewById(R.id.settings_difficulty_easy).performClick();
        activity.findViewById(R.id.settings_colour_black).performClick();
        Intent intent = play();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        // The default -1 is no ordinal, so a missing extra fails.
        assertEquals(Difficulty.EASY.ordinal(), intent.getIntExtra(Constants.DIFFICULTY, -1));
        // The human chose black, so the bot plays white.
        assertTrue(intent.getBooleanExtra(Constants.WHITE_COLOUR_AI_KEY, false));
        assertTrue(intent.getBooleanExtra(Constants.IS_SINGLE_PLAYER_KEY, false));
    }

    @Test
    public void hardLeavesTheDifficultyInTheFreeBuild() {
        activity.findViewById(R.id.settings_difficulty_easy).performClick();
        // In the free build the Hard click does not replace the Easy choice, which goes on to the
        // game unchanged.
        activity.findViewById(R.id.settings_difficulty_hard).performClick();
        assertEquals(Difficulty.EASY.ordinal(), play().getIntExtra(Constants.DIFFICULTY, -1));
    }
}
