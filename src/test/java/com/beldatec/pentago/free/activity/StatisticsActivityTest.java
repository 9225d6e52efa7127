/*
 * Stores a few results, opens StatisticsActivity, and checks its played counts and that the Hard
 * pie is invisible. Reset only opens a confirmation dialog; the test turns the screen while it is
 * open, confirms on the rebuilt dialog, and expects every count shown as zero.
 */
package com.beldatec.pentago.free.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beldatec.pentago.free.R;
import com.beldatec.pentago.free.StatisticsUtils;
import com.beldatec.pentago.free.core.Difficulty;
import com.beldatec.pentago.free.core.FinalGameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    @Test
    public void showsPlayedCountsAndResetsThemOnceConfirmed() {
        StatisticsUtils.incrStat(Difficulty.EASY, FinalGameState.WIN, RuntimeEnvironment.getApplication());
        StatisticsUtils.incrStat(Difficulty.EASY, FinalGameState.LOSS, RuntimeEnvironment.getApplication());
        StatisticsUtils.incrStat(Difficulty.MEDIUM, FinalGameState.DRAW, RuntimeEnvironment.getApplication());
        ActivityController<StatisticsActivity> controller = Robolectric.buildActivity(StatisticsActivity.class).setup();
        StatisticsActivity activity = controller.get();
        TextView easy = activity.findViewById(R.id.statistics_easy);
        TextView medium = activity.findViewById(R.id.statistics_medium);
        // One EASY win and one EASY loss give "Easy played 2".
        assertEquals("Easy played 2", easy.getText().toString());
        assertEquals("Medium played 1", medium.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Pie_Hard).getVisibility());

        // Reset only asks, and its question outlives a screen turn.
        activity.findViewById(R.id.reset_button).performClick();
        // Idling lets the dialog fragment show; the counts stay unchanged until it is confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Easy played 2", easy.getText().toString());
        // Recreation rebuilds the dialog with its empty constructor, and onAttach then takes the
        // new activity as its listener.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The views are looked up again because recreation replaced the activity that easy and
        // medium belong to.
        assertEquals("Easy played 0", ((TextView) controller.get().findViewById(R.id.statistics_easy)).getText().toString());
        assertEquals("Medium played 0", ((TextView) controller.get().findViewById(R.id.statistics_medium)).getText().toString());
    }
}
