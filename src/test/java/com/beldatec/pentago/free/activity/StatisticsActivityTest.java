package com.beldatec.pentago.free.activity;

import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    @Test
    public void showsPlayedCountsAndResetsThem() {
        StatisticsUtils.incrStat(Difficulty.EASY, FinalGameState.WIN, RuntimeEnvironment.getApplication());
        StatisticsUtils.incrStat(Difficulty.EASY, FinalGameState.LOSS, RuntimeEnvironment.getApplication());
        StatisticsUtils.incrStat(Difficulty.MEDIUM, FinalGameState.DRAW, RuntimeEnvironment.getApplication());
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        TextView easy = activity.findViewById(R.id.statistics_easy);
        TextView medium = activity.findViewById(R.id.statistics_medium);
        assertEquals("Easy played 2", easy.getText().toString());
        assertEquals("Medium played 1", medium.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Pie_Hard).getVisibility());

        activity.findViewById(R.id.reset_button).performClick();
        assertEquals("Easy played 0", easy.getText().toString());
        assertEquals("Medium played 0", medium.getText().toString());
    }
}
