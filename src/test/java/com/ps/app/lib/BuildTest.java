/*
 * Builds an AppCompatActivity, so the app's theme and generated resources load, then checks how
 * PasswordEditText handles a caret and a range selection.
 */
package com.ps.app.lib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.ps.app.lib.utils.PasswordEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The build: a first-commit view on the app's AppCompat theme, from the generated resources. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void passwordFieldKeepsTheCaretAtTheEnd() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PasswordEditText field = new PasswordEditText(activity);
        field.setText("secret");
        // A caret set at 2 is moved to the end, which is 6 for "secret"; the range 1 to 4 below is
        // kept as given.
        field.setSelection(2);
        assertEquals(6, field.getSelectionStart());
        field.setSelection(1, 4);
        assertEquals(1, field.getSelectionStart());
        assertEquals(4, field.getSelectionEnd());
    }
}
