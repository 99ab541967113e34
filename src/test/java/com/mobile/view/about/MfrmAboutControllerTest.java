/*
 * Opens the about screen under Robolectric, checks the version text it shows, and checks that
 * tapping the left part of the title bar finishes the activity.
 */
package com.mobile.view.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mobile.R;
import com.mobile.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MfrmAboutControllerTest extends ServerTestCase {

    @Test
    public void showsTheVersionAndGoesBack() {
        MfrmAboutController a = Robolectric.buildActivity(MfrmAboutController.class).setup().get();
        assertEquals("版本 1.1", ((TextView) a.findViewById(R.id.txt_about_version)).getText().toString());
        // isFinishing turns true as soon as finish is called, so no looper run is needed before
        // the assertion.
        a.findViewById(R.id.ll_title_left).performClick();
        assertTrue(a.isFinishing());
    }
}
