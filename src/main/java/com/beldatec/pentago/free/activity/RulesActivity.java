/*
 * Shows the rules screen, with a title and three text sections on the app background colour, all
 * in the bundled font. A back button closes the screen, and the action-bar home item navigates up
 * to the parent.
 */
package com.beldatec.pentago.free.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import com.beldatec.pentago.free.R;
import com.beldatec.pentago.free.core.Constants;

public class RulesActivity extends AbstractActivity implements View.OnTouchListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/coolvetica.ttf");
        View view = findViewById(R.id.rules_scroll_view);
        view.setBackgroundColor(Constants.BACKGROUND_COLOUR);
        TextView textViewTitle = findViewById(R.id.rules_title);
        TextView one = findViewById(R.id.rules_part_one);
        TextView two = findViewById(R.id.rules_part_two);
        TextView three = findViewById(R.id.rules_part_three);

        Button backButton = findViewById(R.id.rules_back_button);

        backButton.setTypeface(typeFace);
        textViewTitle.setTypeface(typeFace);
        one.setTypeface(typeFace);
        two.setTypeface(typeFace);
        three.setTypeface(typeFace);

        // finish returns to the screen that opened this one, and overridePendingTransition(0, 0)
        // turns off the closing animation.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0,0);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Returning true marks the home item as handled; other items go to the default
                // handling.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /*Block user from interacting with the page*/
    @Override public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every touch event as consumed for any view this listener is
        // attached to.
        return true;
    }
}
