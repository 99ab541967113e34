/*
 * Exercises the complaint form for one company. open hands it a serialized CompanyInfo under
 * "companyInfo", attach answers the photo picker by writing temp.png, and commit fills in the
 * phone number and text and taps commit. The tests check the row stored in the server's complaints
 * table and the time saved for the company, the form's checks on phone and text, that a removed
 * photo is not uploaded, and the toasts for a refused complaint and a lost server. Stored rows are
 * read from the end of the table because it already holds seeded complaints.
 */
package com.mobile.view.company.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.util.SaveGeneralDataUtil;
import com.mobile.view.company.Photos;
import com.mobile.view.company.SecurityRating.MfrmPhotoSelectionController;
import com.mobile.vo.CompanyInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MfrmComplaintControllerTest extends ServerTestCase {

    private MfrmComplaintController open(CompanyInfo company) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyInfo", company);
        Intent intent = new Intent(context, MfrmComplaintController.class).putExtras(bundle);
        return Robolectric.buildActivity(MfrmComplaintController.class, intent).setup().get();
    }

    /** Taps the photo and answers the photo picker as it does: temp.png written, result 2 (gallery). */
    private static void attach(MfrmComplaintController a) throws Exception {
        a.findViewById(R.id.img_complaint_photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MfrmPhotoSelectionController.class.getName(), picker.intent.getComponent().getClassName());
        // The picker is started with request code 10, and receiveResult below matches its answer
        // to that recorded request.
        assertEquals(10, picker.requestCode);
        Photos.write("temp.png", 600, 450);
        // Result code 2 is the gallery answer, and the data stays null, so the image can reach the
        // form only through temp.png.
        shadowOf(a).receiveResult(picker.intent, 2, null);
    }

    private static void commit(MfrmComplaintController a, String phone, String text) {
        ((EditText) a.findViewById(R.id.complaint_phone_edit)).setText(phone);
        ((EditText) a.findViewById(R.id.edit_complaint_detail)).setText(text);
        // Both fields are set on every call, so each commit in a test replaces the previous input
        // instead of adding to it.
        a.findViewById(R.id.complaint_btn_commit).performClick();
    }

    @Test
    public void complaintWithPhotoIsStoredAndItsTimeKept() throws Exception {
        loginAsInspector();
        MfrmComplaintController a = open(Photos.company());
        attach(a);
        // The text holds a newline and a percent sign, and the stored describe field must match it
        // exactly.
        commit(a, "13812345678", "后厨卫生很差，地面有积水\n希望尽快检查 100%");
        waitUntil(a::isFinishing);

        assertEquals(text(R.string.upload_complaint_success), latestToast());
        // A successful commit saves a time for company id e001, which SaveGeneralDataUtil can read
        // back.
        assertNotNull(SaveGeneralDataUtil.getTimeInfo(context, "e001"));
        // The new complaint is the last row of the table, after the seeded ones.
        JsonObject c = server.table("complaints").get(server.table("complaints").size() - 1).getAsJsonObject();
        assertEquals("和平路放心餐厅", c.get("enterpriseCaption").getAsString());
        assertEquals("13812345678", c.get("phoneNum").getAsString());
        assertEquals("后厨卫生很差，地面有积水\n希望尽快检查 100%", c.get("describe").getAsString());
        // A new complaint is stored with verifyStatus 0.
        assertEquals(0, c.get("verifyStatus").getAsInt());
        assertTrue(c.get("complaintImg").getAsString().startsWith("/files/upload_"));
    }

    @Test
    public void commitNeedsMobileNumberAndTenCharacters() {
        loginAsInspector();
        MfrmComplaintController a = open(Photos.company());
        // The table size before any commit; none of the rejected commits below may add a row.
        int seeded = server.table("complaints").size();
        // The text here is valid, so this toast comes from the phone check alone: a landline-style
        // number is refused.
        commit(a, "0571-8800", "后厨卫生很差，地面有积水");
        assertEquals(text(R.string.phone_number_wrong_message), latestToast());
        // A text of a single space counts as empty, not as too short.
        commit(a, "13812345678", " ");
        assertEquals(text(R.string.complaint_content_empty), latestToast());
        // Four characters are fewer than the ten the test name requires, which gives the
        // complaint_content_short toast.
        commit(a, "13812345678", "卫生很差");
        assertEquals(text(R.string.complaint_content_short), latestToast());
        assertEquals(seeded, server.table("complaints").size());
    }

    @Test
    public void deletedPhotoIsNotUploaded() throws Exception {
        loginAsInspector();
        MfrmComplaintController a = open(Photos.company());
        attach(a);
        // Closing the photo before commit must leave complaintImg stored as an empty string.
        a.findViewById(R.id.img_complaint_photo_close).performClick();
        commit(a, "13812345678", "后厨卫生很差，地面有积水");
        waitUntil(a::isFinishing);
        assertEquals("", server.table("complaints").get(server.table("complaints").size() - 1).getAsJsonObject().get("complaintImg").getAsString());
    }

    @Test
    public void refusedComplaintAndLostServer() {
        loginAsInspector();
        CompanyInfo unknown = Photos.company();
        unknown.setId("e999");
        MfrmComplaintController a = open(unknown);
        commit(a, "13812345678", "后厨卫生很差，地面有积水");
        // The server refuses id e999, so the form shows upload_complaint_failed. After the server
        // stops, the same commit shows network_error, and the form stays open throughout.
        waitUntil(() -> text(R.string.upload_complaint_failed).equals(latestToast()));
        server.stop();
        commit(a, "13812345678", "后厨卫生很差，地面有积水");
        waitUntil(() -> text(R.string.network_error).equals(latestToast()));
        assertFalse(a.isFinishing());
    }
}
