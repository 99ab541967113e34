/*
 * Exercises the inspection form end to end under Robolectric: choosing violation types, taking a
 * photo through the camera intent, waiting for the address looked up for it, and uploading a
 * record that the test reads back from the server's "records" table. The helpers answer the picker
 * and camera requests directly through the shadow activity, so most tests skip the real picker
 * screen. The @Before method sets process-wide proxy properties, and @After clears them so later
 * tests' HTTP traffic is not redirected. Other tests check each precondition of upload in turn,
 * the minimum photo size, photo preview and deletion, the camera permission answer, and server
 * failures.
 */
package com.mobile.view.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.ViolationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

public class MfrmInspectionControllerTest extends ServerTestCase {

    @Before
    public void devices() {
        // The camera flow needs a "media" content provider registered before any photo is taken.
        Photos.mediaScanner();
        // the photo tap also asks the map service's reverse geocoder: the stub server stands in
        // for it as the proxy for outside hosts
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void noProxy() {
        // Clearing both properties keeps the proxy from reaching other tests that run in the same
        // JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private MfrmInspectionController open(CompanyInfo company) {
        // Camera permission is granted before the activity is built, so tapping the picture goes
        // straight to the camera intent instead of a permission request.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        Bundle bundle = new Bundle();
        // The company goes through a Bundle with putSerializable here, unlike putExtra in the
        // licence test; both end up under the "companyInfo" extra key.
        bundle.putSerializable("companyInfo", company);
        Intent intent = new Intent(context, MfrmInspectionController.class).putExtras(bundle);
        return Robolectric.buildActivity(MfrmInspectionController.class, intent).setup().get();
    }

    /** Answers the picker the way MfrmViolationTypeController does on save. */
    private static void chooseTypes(MfrmInspectionController a, String... ids) {
        // The tap must come first so the activity has a pending request for result;
        // getNextStartedActivityForResult then returns the intent to answer.
        a.findViewById(R.id.rl_inspection_illegal_reason).performClick();
        ArrayList<ViolationType> chosen = new ArrayList<>();
        for (String id : ids) {
            ViolationType t = new ViolationType();
            t.setViolationId(id);
            // The description is set to the id only so the form has text to show; these tests need
            // no real type names.
            t.setDescription(id);
            chosen.add(t);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", chosen);
        // Result code 1 is what the picker sets on save, as MfrmViolationTypeControllerTest
        // asserts; the request is identified by its started intent, not by a request code.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 1, new Intent().putExtras(bundle));
    }

    /** Taps the photo and answers the camera the way a camera app does: the picture in the file it was given. */
    private static void takePhoto(MfrmInspectionController a, int w, int h) throws Exception {
        a.findViewById(R.id.img_illegal_picture).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The form must start the camera under request code 12; the permission callback below uses
        // 11.
        assertEquals(12, camera.requestCode);
        // The result intent is null, so the picture has to be in the file the camera was told to
        // use before the result arrives.
        Photos.write("imageUpload.jpg", w, h);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    private static void upload(MfrmInspectionController a) {
        a.findViewById(R.id.btn_illegal_info_upload).performClick();
    }

    @Test
    public void chosenTypesAndPhotoAreUploadedAsMobileInspection() throws Exception {
        loginAsInspector();
        MfrmInspectionController a = open(Photos.company());
        assertEquals("和平路放心餐厅", ((TextView) a.findViewById(R.id.company_inspection_title_text)).getText().toString());

        a.findViewById(R.id.rl_inspection_illegal_reason).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The type picker is started with request code 0, distinct from the camera's 12.
        assertEquals(0, pick.requestCode);
        MfrmViolationTypeController types = Robolectric.buildActivity(MfrmViolationTypeController.class, pick.intent).setup().get();
        ListView list = types.findViewById(R.id.lv_violation_type_list);
        // Six types are expected from the server; clicking positions 0 and 2 ticks the first and
        // third.
        waitUntil(() -> list.getCount() == 6);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        types.findViewById(R.id.text_save).performClick();
        // Feeding back the picker's own result code and intent checks the real save path, not
        // chooseTypes' imitation of it.
        shadowOf(a).receiveResult(pick.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        // Each chosen description is followed by a space, the last one included, so the label ends
        // in a trailing space.
        assertEquals("未公示许可证 环境卫生不达标 ", ((TextView) a.findViewById(R.id.text_violation_type_desc)).getText().toString());

        takePhoto(a, 1920, 1080);
        // currentAdress is filled in later from the reverse geocoder reached through the proxy,
        // and upload needs it.
        waitUntil(() -> a.currentAdress != null);
        // The close icon shows only once a photo is accepted; tooSmallPhotoIsRefused checks that
        // it stays GONE otherwise.
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_security_tating_photo_close).getVisibility());
        ((EditText) a.findViewById(R.id.edit_inspection_illegal_result)).setText("后厨地面积水 已责令整改");
        upload(a);
        // The form finishes itself only after a successful upload, so waiting on isFinishing waits
        // for the server's answer.
        waitUntil(a::isFinishing);

        assertEquals(text(R.string.violation_type_upload_success), latestToast());
        // The newest record is the last entry in the table.
        JsonObject r = server.table("records").get(server.table("records").size() - 1).getAsJsonObject();
        assertEquals("e001", r.get("enterpriseId").getAsString());
        assertEquals(1, r.get("patrolType").getAsInt());
        assertEquals("inspector", r.get("submitPerson").getAsString());
        assertEquals("后厨地面积水 已责令整改", r.get("violationDetails").getAsString());
        // Index 1 is the second type picked, so violationTypeList keeps the order of the picks.
        assertEquals("环境卫生不达标", r.getAsJsonArray("violationTypeList").get(1).getAsJsonObject().get("caption").getAsString());
        // Only the prefix is checked because the server names uploaded files itself.
        assertTrue(r.get("imageUrl").getAsString().startsWith("/files/upload_"));
    }

    @Test
    public void uploadNeedsTypesPhotoAndAddress() throws Exception {
        loginAsInspector();
        // The size before the test lets the last check prove that no refused upload added a
        // record.
        int seeded = server.table("records").size();
        MfrmInspectionController a = open(Photos.company());
        // With nothing chosen the type check fires first; each later step meets one more
        // requirement, so the toasts follow the order of the form's checks.
        upload(a);
        assertEquals(text(R.string.inspection_violation_type_error), latestToast());
        chooseTypes(a, "v01");
        upload(a);
        assertEquals(text(R.string.inspection_violation_image), latestToast());
        server.stop(); // the map service can't be reached
        // 1200x900 passes the size check, so the address is the only thing missing at the next
        // upload.
        takePhoto(a, 1200, 900);
        upload(a);
        // no address: the map service did not answer
        assertEquals(text(R.string.get_current_location_failed), latestToast());
        assertEquals(seeded, server.table("records").size());
    }

    @Test
    public void tooSmallPhotoIsRefused() throws Exception {
        loginAsInspector();
        MfrmInspectionController a = open(Photos.company());
        // 600x240 is below the minimum the form accepts, while 1200x900 in the other tests is
        // accepted.
        takePhoto(a, 600, 240);
        assertEquals(text(R.string.photo_size_small), latestToast());
        assertEquals(View.GONE, a.findViewById(R.id.img_security_tating_photo_close).getVisibility());
    }

    @Test
    public void photoIsPreviewedAndDeleted() throws Exception {
        loginAsInspector();
        MfrmInspectionController a = open(Photos.company());
        takePhoto(a, 1200, 900);
        // Once a photo exists, tapping the picture again opens the full-size preview layer instead
        // of the camera.
        a.findViewById(R.id.img_illegal_picture).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_inspection_result_picture_bg).getVisibility());
        a.findViewById(R.id.rl_inspection_result_picture_bg).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.rl_inspection_result_picture_bg).getVisibility());
        a.findViewById(R.id.img_security_tating_photo_close).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.img_security_tating_photo_close).getVisibility());
        // With types chosen but the photo deleted, upload must complain about the image again,
        // which proves the delete cleared it.
        chooseTypes(a, "v01");
        upload(a);
        assertEquals(text(R.string.inspection_violation_image), latestToast());
    }

    @Test
    public void cameraPermissionAnswer() {
        loginAsInspector();
        MfrmInspectionController a = open(Photos.company());
        // Request code 11 is the form's camera permission request: a denial shows the request
        // toast, and a grant then starts the camera.
        a.onRequestPermissionsResult(11, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(text(R.string.inspection_permission_camera_request), latestToast());
        a.onRequestPermissionsResult(11, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void refusedUploadAndLostServer() throws Exception {
        loginAsInspector();
        CompanyInfo unknown = Photos.company();
        // The server does not know e999, so the connection succeeds but the record is refused.
        unknown.setId("e999");
        MfrmInspectionController a = open(unknown);
        chooseTypes(a, "v01");
        takePhoto(a, 1920, 1080);
        waitUntil(() -> a.currentAdress != null);
        upload(a);
        waitUntil(() -> text(R.string.inspection_upload_failed).equals(latestToast()));
        server.stop();
        upload(a);
        // After the refusal the form stays open for a retry, and a stopped server then gives the
        // network-error toast without finishing.
        waitUntil(() -> text(R.string.network_error).equals(latestToast()));
        assertFalse(a.isFinishing());
    }
}
