/*
 * Starts MainActivity, whose board shows a demo game played by bots, and waits for the first
 * marble. It then checks that the demo places marbles and that each menu button starts the right
 * screen with the right extras.
 */
package com.beldatec.pentago.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldatec.pentago.free.BoardView;
import com.beldatec.pentago.free.R;
import com.beldatec.pentago.free.core.BoardState;
import com.beldatec.pentago.free.core.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private int marbles() {
        BoardState board = ((BoardView) activity.findViewById(R.id.board_view)).getBoardState();
        // 36 cells minus the empty ones gives the marbles placed.
        return 36 - GameActivityTest.count(board, BoardState.Marble.ABSENT);
    }

    @Before
    public void start() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Both demo bots are running once the first of them has moved.
        GameActivityTest.waitUntil(() -> marbles() > 0);
    }

    @After
    public void stop() {
        // Each test gets a fresh activity from start, so this one is destroyed.
        controller.pause().stop().destroy();
    }

    @Test
    public void demoBotsPlaceMarbles() {
        assertTrue(marbles() > 0);
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        activity.findViewById(R.id.single_player_button).performClick();
        // getNextStartedActivity takes the intent off Robolectric's list, so each later call sees
        // the next click's intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Single player goes to the settings screen first, with the flag true.
        assertTrue(intent.getBooleanExtra(Constants.IS_SINGLE_PLAYER_KEY, false));

        activity.findViewById(R.id.two_player_button).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        // The default is true here, so a missing extra fails as well as a true one.
        assertEquals(false, intent.getBooleanExtra(Constants.IS_SINGLE_PLAYER_KEY, true));

        activity.findViewById(R.id.rules_button).performClick();
        assertEquals(RulesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.statistics_button).performClick();
        assertEquals(StatisticsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
