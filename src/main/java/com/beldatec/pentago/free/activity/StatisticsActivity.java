/*
 * Shows the player's stored results for each difficulty as three pie charts, each with a title
 * giving the number of games played. onCreate wires up the views, colours the legend keys with the
 * same colours the chart slices use, applies a bold asset font, and hooks up the back and reset
 * buttons. populateStats reads the numbers from StatisticsUtils and rebuilds every chart from
 * scratch. statisticsReset is the StatisticsResetListener callback from the reset dialog: it
 * clears the stored stats and then calls populateStats, so the screen matches the cleared data.
 */
package com.beldatec.pentago.free.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.fragment.app.DialogFragment;

import com.beldatec.pentago.free.PieChart;
import com.beldatec.pentago.free.R;
import com.beldatec.pentago.free.ResetStatsDialogFragment;
import com.beldatec.pentago.free.StatisticsResetListener;
import com.beldatec.pentago.free.StatisticsUtils;
import com.beldatec.pentago.free.core.Constants;
import com.beldatec.pentago.free.core.Difficulty;
import com.beldatec.pentago.free.core.FinalGameState;

public class StatisticsActivity
        extends AbstractActivity
        implements StatisticsResetListener {

    private PieChart hardChart;
    private PieChart mediumChart;
    private PieChart easyChart;
    /**
     * The legend keys and the chart slices share these three colour fields, so each slice always
     * matches its key.
     */
    private int red = Color.RED;
    private int green = Color.GREEN;
    private int gray = Color.GRAY;
    private TextView easyTitle;
    private TextView hardTitle;
    private TextView mediumTitle;
    private LinearLayout view;
    private DialogFragment resetPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);





        // One variable is reused for all three legend swatches; each gets the colour of the slice
        // it labels.
        ImageView iv = findViewById(R.id.statistics_won_key);
        iv.setBackgroundColor(green);
        iv = findViewById(R.id.statistics_lost_key);
        iv.setBackgroundColor(red);
        iv = findViewById(R.id.statistics_drawn_key);
        iv.setBackgroundColor(gray);


        TextView title = findViewById(R.id.statistics_title);
        easyTitle = findViewById(R.id.statistics_easy);
        mediumTitle = findViewById(R.id.statistics_medium);
        hardTitle = findViewById(R.id.statistics_hard);
        // The root layout is kept in a field, and its background gets the same constant the charts
        // use, so the charts blend into the page.
        view = findViewById(R.id.settings_linear_layout);
        view.setBackgroundColor(Constants.BACKGROUND_COLOUR);


        // The reset button asks first; the dialog's yes calls statisticsReset.
        resetPopup = new ResetStatsDialogFragment(this, this);
        Button reset = findViewById(R.id.reset_button);
        // The dialog is built once in onCreate and shown again, under the tag "resetStats", on
        // each tap.
        reset.setOnClickListener(
                view -> resetPopup.show(getSupportFragmentManager(), "resetStats")
        );

        final Button back = findViewById(R.id.statistics_back_button);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                // Passing 0, 0 right after finish turns off the exit animation.
                overridePendingTransition(0, 0);
            }
        });

        // The font comes from the app's assets folder, and createFromAsset throws if that file is
        // not there.
        Typeface bold = Typeface.createFromAsset(this.getAssets(), "fonts/coolvetica.ttf");
        title.setTypeface(bold);
        reset.setTypeface(bold);
        back.setTypeface(bold);
        hardTitle.setTypeface(bold);
        easyTitle.setTypeface(bold);
        mediumTitle.setTypeface(bold);

        // The charts must be looked up before populateStats runs, because it uses them at once;
        // moving these lookups below that call would give a NullPointerException.
        hardChart = findViewById(R.id.Pie_Hard);
        mediumChart = findViewById(R.id.Pie_Medium);
        easyChart = findViewById(R.id.Pie_Easy);


        populateStats();

    }

    /**
     * The order matters: the stored stats are cleared first, and the redraw after that reads the
     * zeroed values. Reversing the two calls would show the old numbers.
     */
    public void statisticsReset() {
        StatisticsUtils.reset(this);
        populateStats();
    }

    /**
     * Each title reads difficulty label, "played" label, then the count, separated by spaces. Each
     * chart is emptied with removeData before its won, lost and drawn slices are added, so a
     * second call (after a reset) replaces the data and does not append to it.
     */
    public void populateStats() {
        int easyCount = StatisticsUtils.getGamesPlayed(Difficulty.EASY, this);
        int mediumCount = StatisticsUtils.getGamesPlayed(Difficulty.MEDIUM, this);
        int hardCount = StatisticsUtils.getGamesPlayed(Difficulty.HARD, this);

        easyTitle.setText(getResources().getString(R.string.statistics_easy) + " "
                + getResources().getString(R.string.statistics_played) + " " + easyCount);
        mediumTitle.setText(getResources().getString(R.string.statistics_medium) + " "
                + getResources().getString(R.string.statistics_played) + " " + mediumCount);
        hardTitle.setText(getResources().getString(R.string.statistics_hard) + " "
                + getResources().getString(R.string.statistics_played) + " " + hardCount);

        hardChart.removeData();
        hardChart.setBackgroundColor(Constants.BACKGROUND_COLOUR);
        hardChart.addItem(getResources().getString(R.string.statistics_won),
                StatisticsUtils.getStat(Difficulty.HARD, FinalGameState.WIN, this), green);
        hardChart.addItem(getResources().getString(R.string.statistics_lost),
                StatisticsUtils.getStat(Difficulty.HARD, FinalGameState.LOSS, this), red);
        // When no hard games are recorded, the drawn slice gets 10 instead of the stored draw
        // count. The chart then gets a nonzero total, 0 won, 0 lost and 10 drawn, so only the gray
        // slice has any weight.
        hardChart.addItem(getResources().getString(R.string.statistics_drawn),
                hardCount > 0 ? StatisticsUtils.getStat(Difficulty.HARD, FinalGameState.DRAW, this) : 10, gray);

        // Boolean.parseBoolean returns true only for "true" in any letter case, so any other value
        // of the paid string hides the hard chart and its title. INVISIBLE keeps their space in
        // the layout, and the chart is still filled above.
        if (!Boolean.parseBoolean(getString(R.string.paid))) {
            hardChart.setVisibility(View.INVISIBLE);
            hardTitle.setVisibility(View.INVISIBLE);
        }



        mediumChart.removeData();
        mediumChart.setBackgroundColor(Constants.BACKGROUND_COLOUR);
        mediumChart.addItem(getResources().getString(R.string.statistics_won),
                StatisticsUtils.getStat(Difficulty.MEDIUM, FinalGameState.WIN, this), green);
        mediumChart.addItem(getResources().getString(R.string.statistics_lost),
                StatisticsUtils.getStat(Difficulty.MEDIUM, FinalGameState.LOSS, this), red);
        // Same fallback as the hard chart: with no medium games played, the chart shows a
        // drawn-only slice of 10.
        mediumChart.addItem(getResources().getString(R.string.statistics_drawn),
                mediumCount > 0 ? StatisticsUtils.getStat(Difficulty.MEDIUM, FinalGameState.DRAW, this) : 10, gray);


        easyChart.removeData();

        easyChart.setBackgroundColor(Constants.BACKGROUND_COLOUR);
        easyChart.addItem(getResources().getString(R.string.statistics_won),
                StatisticsUtils.getStat(Difficulty.EASY, FinalGameState.WIN, this), green);
        easyChart.addItem(getResources().getString(R.string.statistics_lost),
                StatisticsUtils.getStat(Difficulty.EASY, FinalGameState.LOSS, this), red);
        // Same fallback for easy: with a zero played count, the stored draw count is replaced by
        // 10.
        easyChart.addItem(getResources().getString(R.string.statistics_drawn),
                easyCount > 0 ? StatisticsUtils.getStat(Difficulty.EASY, FinalGameState.DRAW, this) : 10, gray);

    }


    /**
     * The action-bar home item goes up to this activity's declared parent. Any other item falls
     * through to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
