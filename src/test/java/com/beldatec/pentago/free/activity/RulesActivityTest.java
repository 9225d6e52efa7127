/*
 * Opens RulesActivity and checks that all three rule texts are on screen and not empty.
 */
package com.beldatec.pentago.free.activity;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beldatec.pentago.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesActivityTest {

    @Test
    public void theThreeRuleTextsShow() {
        RulesActivity activity = Robolectric.buildActivity(RulesActivity.class).setup().get();
        for (int id : new int[]{R.id.rules_part_one, R.id.rules_part_two, R.id.rules_part_three}) {
            TextView text = activity.findViewById(id);
            // isShown also needs every ancestor visible and the view attached to a window.
            assertTrue(text.isShown() && text.getText().length() > 0);
        }
    }
}
