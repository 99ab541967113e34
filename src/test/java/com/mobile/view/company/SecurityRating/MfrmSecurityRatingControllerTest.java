/*
 * Drives the security rating screen against the test server: each test opens it with a serialized
 * company under the extra "CompanyInfo" and waits for its three levels to load, then chooses a
 * level, attaches or removes a photo, and publishes. The helpers depend on that order, because
 * choose and publish act on the grid that open waits to fill, and attach answers the picker that
 * the photo tap starts. Results are checked through the toast, the activity result, the rows
 * stored in the server's appraisals table, and the company details screen opened again afterwards.
 */
package com.mobile.view.company.SecurityRating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.view.company.MfrmCompanyInfoController;
import com.mobile.view.company.Photos;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.SecurityLevel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MfrmSecurityRatingControllerTest extends ServerTestCase {

    /** Opened as the company-details screen does (extra "CompanyInfo"), with its levels loaded. */
    private MfrmSecurityRatingController open(CompanyInfo company) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CompanyInfo", company);
        Intent intent = new Intent(context, MfrmSecurityRatingController.class).putExtras(bundle);
        // setup() takes the activity to a resumed, visible state, but the level list still fills
        // later, which is why open waits below before returning.
        MfrmSecurityRatingController a = Robolectric.buildActivity(MfrmSecurityRatingController.class, intent).setup().get();
        GridView levels = a.findViewById(R.id.security_rating_gridview);
        // Three levels are expected from the server, and choose indexes into them, so choosing
        // before this wait could click into an empty grid.
        waitUntil(() -> levels.getCount() == 3);
        return a;
    }

    private static void choose(MfrmSecurityRatingController a, int position) {
        GridView levels = a.findViewById(R.id.security_rating_gridview);
        // The index is passed as both position and id, so position 1 selects the second level and
        // position 0 the first.
        levels.performItemClick(levels.getChildAt(position), position, position);
    }

    /** Taps the photo and answers the photo picker as it does: temp.png written, result 1 (camera). */
    private static void attach(MfrmSecurityRatingController a) throws Exception {
        a.findViewById(R.id.img_security_tating_photo).performClick();
        // The photo tap must have started the picker for a result. getNextStartedActivityForResult
        // takes that request off the recorded queue, so a later attach sees only a newly started
        // picker.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MfrmPhotoSelectionController.class.getName(), picker.intent.getComponent().getClassName());
        // The result below carries null data, so the only image the screen can use is this 600 by
        // 450 temp.png, and it must be written before the result is delivered.
        Photos.write("temp.png", 600, 450);
        // receiveResult matches the answer to the recorded request, so the screen gets result code
        // 1 for the request it made itself.
        shadowOf(a).receiveResult(picker.intent, 1, null);
    }

    private static void publish(MfrmSecurityRatingController a, String remark) {
        ((EditText) a.findViewById(R.id.edit_safety_rating_evaluate)).setText(remark);
        // The second and third tests publish an empty remark, which shows the screen does not
        // require one.
        a.findViewById(R.id.txt_security_rating_publish).performClick();
    }

    @Test
    public void chosenLevelWithRemarkAndPhotoIsPublishedAndReturned() throws Exception {
        loginAsInspector();
        MfrmSecurityRatingController a = open(Photos.company());
        // The second level is the one the assertions below expect back: level B, stored with level
        // id a2.
        choose(a, 1);
        attach(a);
        publish(a, "整体良好，个别记录不全");
        // Only a successful upload finishes the screen, so this wait also covers the server's
        // answer.
        waitUntil(a::isFinishing);

        assertEquals(text(R.string.security_rating_success), latestToast());
        // The caller gets result code 1 and the chosen SecurityLevel under "upLoadSucceed".
        assertEquals(1, shadowOf(a).getResultCode());
        SecurityLevel back = (SecurityLevel) shadowOf(a).getResultIntent().getSerializableExtra("upLoadSucceed");
        assertEquals("B", back.getLevel());
        assertEquals("良好", back.getLevelName());
        JsonObject r = server.table("appraisals").get(0).getAsJsonObject();
        assertEquals("e001", r.get("enterpriseId").getAsString());
        assertEquals("u1001", r.get("userId").getAsString());
        assertEquals("a2", r.get("levelId").getAsString());
        assertEquals("整体良好，个别记录不全", r.get("describe").getAsString());
        // Only the /files/upload_ prefix of the stored image path is checked, because the test
        // does not fix the rest of the name.
        assertTrue(r.get("imageUrl").getAsString().startsWith("/files/upload_"));

        // the company, opened again, shows the published rating
        Intent again = new Intent(context, MfrmCompanyInfoController.class).putExtra("CompanyInfo", Photos.company());
        TextView rating = Robolectric.buildActivity(MfrmCompanyInfoController.class, again).setup().get().findViewById(R.id.txt_safety_rating);
        // The company screen joins the level and its name with a space, so level B with name 良好
        // shows as "B 良好".
        waitUntil(() -> "B 良好".equals(rating.getText().toString()));
    }

    @Test
    public void levelIsNeededAndADeletedPhotoIsNotSent() throws Exception {
        loginAsInspector();
        MfrmSecurityRatingController a = open(Photos.company());
        // With no level chosen, publish only toasts, and the screen stays usable for the rest of
        // the test.
        publish(a, "");
        assertEquals(text(R.string.security_rating_select_toast), latestToast());
        attach(a);
        // Closing the photo after attaching it must drop it, which the empty imageUrl stored below
        // proves.
        a.findViewById(R.id.img_security_tating_photo_close).performClick();
        choose(a, 0);
        publish(a, "");
        waitUntil(a::isFinishing);
        // get(0) assumes that this publish wrote the first row of the appraisals table.
        assertEquals("", server.table("appraisals").get(0).getAsJsonObject().get("imageUrl").getAsString());
    }

    @Test
    public void refusedRatingAndLostServer() {
        loginAsInspector();
        CompanyInfo unknown = Photos.company();
        // The server does not know id e999 and refuses the rating, which gives
        // security_rating_fail rather than a connection error.
        unknown.setId("e999");
        MfrmSecurityRatingController a = open(unknown);
        choose(a, 0);
        publish(a, "");
        waitUntil(() -> text(R.string.security_rating_fail).equals(latestToast()));
        // Once the server is stopped, the same publish fails to connect and shows
        // upload_rating_failed, and after both failures the screen stays open.
        server.stop();
        publish(a, "");
        waitUntil(() -> text(R.string.upload_rating_failed).equals(latestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void levelsNotLoadedWithoutServer() {
        loginAsInspector();
        // The server is stopped before the screen is created, so the level request fails and the
        // screen shows get_rating_level_error.
        server.stop();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CompanyInfo", Photos.company());
        Robolectric.buildActivity(MfrmSecurityRatingController.class,
                new Intent(context, MfrmSecurityRatingController.class).putExtras(bundle)).setup();
        waitUntil(() -> text(R.string.get_rating_level_error).equals(latestToast()));
    }
}
