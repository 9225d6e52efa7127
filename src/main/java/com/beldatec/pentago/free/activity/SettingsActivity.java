package com.beldatec.pentago.free.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.beldatec.pentago.free.HardDifficultyDialogFragment;
import com.beldatec.pentago.free.R;
import com.beldatec.pentago.free.core.Constants;
import com.beldatec.pentago.free.core.Difficulty;

/**
 * Single-player setup. The GameActivity intent is filled in as the radio choices change and
 * launched only when play is pressed.
 */
public class SettingsActivity extends AbstractActivity {

    // Creates a fragment only once for this activity
    private final DialogFragment hardPopup = new HardDifficultyDialogFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        View scrollView = findViewById(R.id.settings_linear_layout);
        scrollView.setBackgroundColor(Constants.BACKGROUND_COLOUR);
        // we get the boolean of whether this is a single player game. This should
        // always be true, but better safe than sorry.
        final boolean singlePlayer = getIntent().getBooleanExtra(Constants.IS_SINGLE_PLAYER_KEY, true);

        // our buttons
        Button playButton = findViewById(R.id.play_button);
        Button backButton = findViewById(R.id.back_button);

        final RadioGroup difficultySelect = findViewById(R.id.settings_difficulty_select);
        final RadioButton easySelectButton = findViewById(R.id.settings_difficulty_easy);
        final RadioButton mediumSelectButton = findViewById(R.id.settings_difficulty_medium);
        final RadioButton hardSelectButton = findViewById(R.id.settings_difficulty_hard);

        final RadioGroup colourSelect = findViewById(R.id.settings_colour_select);

        // We create our intent, but don't move to the activity until we click 'play'
        final Intent intent = new Intent(this, GameActivity.class);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/coolvetica.ttf");

        playButton.setTypeface(typeFace);
        backButton.setTypeface(typeFace);
        easySelectButton.setTypeface(typeFace);
        easySelectButton.setTextColor(Color.BLACK);
        mediumSelectButton.setTypeface(typeFace);
        mediumSelectButton.setTextColor(Color.BLACK);
        hardSelectButton.setTypeface(typeFace);
        hardSelectButton.setTextColor(Color.BLACK);


        TextView settingsTitle = findViewById(R.id.settings_title);
        TextView settingColourTitle = findViewById(R.id.settings_colour_title);
        TextView settingDifficultyTitle = findViewById(R.id.settings_difficulty_title);
        settingsTitle.setTypeface(typeFace);
        settingColourTitle.setTypeface(typeFace);
        settingDifficultyTitle.setTypeface(typeFace);

        // The different onClick events for the components on the screen
        difficultySelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The selected difficulty is passed on as the ordinal of the enum value.
                if (checkedId == R.id.settings_difficulty_easy) {
                    // Sent as an ordinal, so reordering Difficulty changes which level an index
                    // means.
                    intent.putExtra(Constants.DIFFICULTY, Difficulty.EASY.ordinal());
                } else if (checkedId == R.id.settings_difficulty_medium) {
                    intent.putExtra(Constants.DIFFICULTY, Difficulty.MEDIUM.ordinal());
                } else if (checkedId == R.id.settings_difficulty_hard) {
                    // Hard difficulty is only available in the paid version
                    if (Boolean.parseBoolean(getString(R.string.paid))) {
                        intent.putExtra(Constants.DIFFICULTY, Difficulty.HARD.ordinal());
                    }
                }
            }
        });

        colourSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing black for the player makes the AI white, and choosing white makes it
                // black.
                if (checkedId == R.id.settings_colour_black) {
                    intent.putExtra(Constants.WHITE_COLOUR_AI_KEY, true);
                } else if (checkedId == R.id.settings_colour_white) {
                    intent.putExtra(Constants.WHITE_COLOUR_AI_KEY, false);
                }
            }
        });

        // When pressing play, we go to the game activity and then use the "startGameActivity"
        // logic to define the difficulty and user colour.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameActivity(singlePlayer, intent);
            }
        });

        // use the handy trick of 'finish()'
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Passing 0, 0 closes the screen with no transition animation.
                overridePendingTransition(0, 0);
            }
        });
    }

    private void startGameActivity(boolean fromSinglePlayer, Intent intent) {
        // Overwrites the flag on the shared intent before each launch.
        intent.putExtra(Constants.IS_SINGLE_PLAYER_KEY, fromSinglePlayer);
        startActivity(intent);
    }

}
