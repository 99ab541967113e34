/*
 * Covers the self-inspection upload form. open passes a serialized CompanyInfo under
 * "companyInfo", attach answers the photo picker with temp.png and gallery result 2, and upload
 * fills in the result text and taps upload. A successful upload finishes the screen and stores a
 * record with patrol type 2 and an empty violation type list. The form checks, in order, for
 * non-blank text, for at least ten characters and for a photo. Photo preview and deletion, a
 * refused upload and a stopped server are covered as well.
 */
package com.mobile.view.company.selfinspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.macro.AppMacro;
import com.mobile.view.company.Photos;
import com.mobile.view.company.SecurityRating.MfrmPhotoSelectionController;
import com.mobile.vo.CompanyInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

public class MfrmSelfInspectionControllerTest extends ServerTestCase {

    private MfrmSelfInspectionController open(CompanyInfo company) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyInfo", company);
        Intent intent = new Intent(context, MfrmSelfInspectionController.class).putExtras(bundle);
        return Robolectric.buildActivity(MfrmSelfInspectionController.class, intent).setup().get();
    }

    /** Taps the photo and answers the photo picker as it does: temp.png written, result 2 (from the gallery). */
    private static void attach(MfrmSelfInspectionController a) throws Exception {
        // With no photo attached, tapping the picture opens the picker; photoIsPreviewedAndDeleted
        // shows the same tap opening a preview once a photo is attached.
        a.findViewById(R.id.img_illegal_picture).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MfrmPhotoSelectionController.class.getName(), picker.intent.getComponent().getClassName());
        // The picker must be started with request code 10, and its answer is matched to that
        // recorded request.
        assertEquals(10, picker.requestCode);
        Photos.write("temp.png", 600, 450);
        shadowOf(a).receiveResult(picker.intent, 2, null);
    }

    private static void upload(MfrmSelfInspectionController a, String text) {
        ((EditText) a.findViewById(R.id.edit_self_inspection_illegal_result)).setText(text);
        a.findViewById(R.id.btn_illegal_info_upload).performClick();
    }

    @Test
    public void resultWithGalleryPhotoIsStoredAsSelfInspection() throws Exception {
        loginAsInspector();
        // a photo from the gallery: the camera never wrote its file
        new File(AppMacro.PICTURE_PATH, "imageUpload.jpg").delete();
        MfrmSelfInspectionController a = open(Photos.company());
        attach(a);
        // Attaching a photo makes its close button visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_security_tating_photo_close).getVisibility());
        upload(a, "餐具消毒记录齐全，冷藏温度 4°C，合格率 100%");
        waitUntil(a::isFinishing);

        assertEquals(text(R.string.violation_type_upload_success), latestToast());
        // The last row of the records table is the one this upload added after the seeded rows.
        JsonObject r = server.table("records").get(server.table("records").size() - 1).getAsJsonObject();
        assertEquals("e001", r.get("enterpriseId").getAsString());
        assertEquals(2, r.get("patrolType").getAsInt());
        assertEquals("餐具消毒记录齐全，冷藏温度 4°C，合格率 100%", r.get("violationDetails").getAsString());
        // violationTypeList must be present as an empty array, because getAsJsonArray has to find
        // it.
        assertEquals(0, r.getAsJsonArray("violationTypeList").size());
        assertTrue(r.get("imageUrl").getAsString().startsWith("/files/upload_"));
    }

    @Test
    public void uploadNeedsTenCharactersAndAPhoto() {
        loginAsInspector();
        MfrmSelfInspectionController a = open(Photos.company());
        // The checks run in order: blank text first, then four characters as too short, and last a
        // valid text with no photo, which gets upload_photo_message.
        upload(a, "   ");
        assertEquals(text(R.string.self_inspection_content_empty), latestToast());
        upload(a, "卫生合格");
        assertEquals(text(R.string.self_inspection_content_short), latestToast());
        upload(a, "后厨卫生合格，记录齐全");
        assertEquals(text(R.string.upload_photo_message), latestToast());
    }

    @Test
    public void photoIsPreviewedAndDeleted() throws Exception {
        loginAsInspector();
        MfrmSelfInspectionController a = open(Photos.company());
        attach(a);
        a.findViewById(R.id.img_illegal_picture).performClick();
        // A second tap with a photo attached opens the full-size overlay, and tapping the overlay
        // hides it again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_self_inspection_result_picture_bg).getVisibility());
        a.findViewById(R.id.rl_self_inspection_result_picture_bg).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.rl_self_inspection_result_picture_bg).getVisibility());
        // The close button removes the photo and hides itself, so the next valid upload asks for a
        // photo again.
        a.findViewById(R.id.img_security_tating_photo_close).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.img_security_tating_photo_close).getVisibility());
        upload(a, "后厨卫生合格，记录齐全");
        assertEquals(text(R.string.upload_photo_message), latestToast());
    }

    @Test
    public void refusedUploadAndLostServer() throws Exception {
        loginAsInspector();
        CompanyInfo unknown = Photos.company();
        unknown.setId("e999");
        MfrmSelfInspectionController a = open(unknown);
        attach(a);
        upload(a, "后厨卫生合格，记录齐全");
        // The server refuses id e999, which gives inspection_upload_failed. After the server
        // stops, the same upload gives network_error, and the screen stays open.
        waitUntil(() -> text(R.string.inspection_upload_failed).equals(latestToast()));
        server.stop();
        upload(a, "后厨卫生合格，记录齐全");
        waitUntil(() -> text(R.string.network_error).equals(latestToast()));
        assertFalse(a.isFinishing());
    }
}
