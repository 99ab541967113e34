/*
 * Tests the photo dialog that gets a picture from the camera or the gallery, checks its size,
 * saves it as temp.png under AppMacro.PICTURE_PATH and returns a result code that tells which
 * source was used. The @Before method grants camera and fine-location permission, sets a last
 * known GPS fix and runs the main looper so a location is reported before any test opens the
 * dialog. open deletes any leftover temp.png, so the checks that the file is absent and the
 * decoded sizes come only from the current test. The remaining tests cover an undecodable gallery
 * picture, a too-small photo, the camera permission flow on opening and on tapping take picture,
 * and cancel.
 */
package com.mobile.view.company.SecurityRating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.macro.AppMacro;
import com.mobile.view.company.Photos;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

public class MfrmPhotoSelectionControllerTest extends ServerTestCase {

    @Before
    public void devices() {
        Photos.mediaScanner();
        // Granted for every test; cameraOpensOnTheGrantOnlyAfterTakePictureIsTapped denies the
        // camera again itself.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.274);
        fix.setLongitude(120.155);
        // The fix has to be in place before the looper runs so that the location client has
        // something to report.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // the location client's first report
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MfrmPhotoSelectionController open() {
        new File(AppMacro.PICTURE_PATH, "temp.png").delete();
        return Robolectric.buildActivity(MfrmPhotoSelectionController.class).setup().get();
    }

    private static Bitmap saved() {
        // decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(AppMacro.PICTURE_PATH + "temp.png");
    }

    /** Some white watermark text in the bottom-left corner of an otherwise green picture. */
    private static boolean watermarked(Bitmap b) {
        // The scan covers rows height-60 to height-31 and columns 25 to 199; for a 640x360 picture
        // that is rows 300 to 329. Any opaque pure white pixel there counts, since the rest of the
        // picture is green.
        for (int y = b.getHeight() - 60; y < b.getHeight() - 30; y++) {
            for (int x = 25; x < 200; x++) {
                if (b.getPixel(x, y) == 0xFFFFFFFF) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void cameraPhotoIsScaledWatermarkedAndReturned() throws Exception {
        MfrmPhotoSelectionController a = open();
        a.findViewById(R.id.txt_take_picture).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Photos.write("imageUpload.jpg", 1920, 1080);
        // The camera answer carries no data intent; the dialog reads the imageUpload.jpg written
        // just before.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // Result code 1 marks a camera photo and 2 a gallery picture.
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        Bitmap b = saved();
        // 1920x1080 comes back as 640x360, a third of each side, so the aspect ratio is kept.
        assertEquals(640, b.getWidth());
        assertEquals(360, b.getHeight());
        assertTrue(watermarked(b));
    }

    @Test
    public void galleryPictureIsReturned() throws Exception {
        MfrmPhotoSelectionController a = open();
        a.findViewById(R.id.txt_select_picture).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // the gallery app hands back a content Uri of the picture
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The shadow resolver serves the registered stream for this Uri, so the dialog must read
        // the picture through the content resolver rather than a file path.
        shadowOf(context.getContentResolver()).registerInputStream(picked, new FileInputStream(Photos.write("picked.jpg", 1000, 1600)));
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(2, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // The 1000x1600 gallery picture keeps its width of 1000, while the camera photo above is
        // scaled down.
        assertEquals(1000, saved().getWidth());
    }

    @Test
    public void undecodableGalleryPictureClosesTheDialogWithNoResult() throws Exception {
        MfrmPhotoSelectionController a = open();
        a.findViewById(R.id.txt_select_picture).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A8");
        // Bytes that do not decode as an image make the dialog finish cancelled without writing
        // temp.png.
        shadowOf(context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("not a picture".getBytes()));
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertFalse(new File(AppMacro.PICTURE_PATH, "temp.png").exists());
    }

    @Test
    public void tooSmallPictureKeepsTheDialogOpen() throws Exception {
        MfrmPhotoSelectionController a = open();
        a.findViewById(R.id.txt_take_picture).performClick();
        // 500x300 is under the minimum, so the dialog shows the toast and stays open for another
        // try.
        Photos.write("imageUpload.jpg", 500, 300);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(text(R.string.photo_size_small), latestToast());
        assertFalse(a.isFinishing());
        assertFalse(new File(AppMacro.PICTURE_PATH, "temp.png").exists());
    }

    /** Answers the camera permission dialog that a has just opened. */
    private static void answerCamera(MfrmPhotoSelectionController a, int answer) {
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        // Under Robolectric, requestPermissions starts this intent for result, and the reply's
        // names and results extras reach onRequestPermissionsResult.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.intent.getAction());
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granting in the application as well makes later permission checks see the grant.
            shadowOf((Application) a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{answer}));
    }

    @Test
    public void cameraOpensOnTheGrantOnlyAfterTakePictureIsTapped() {
        shadowOf((Application) context).denyPermissions(Manifest.permission.CAMERA);
        MfrmPhotoSelectionController a = open();
        // the permission asked on opening: granted, the dialog still offers camera or gallery
        answerCamera(a, PackageManager.PERMISSION_GRANTED);
        // The grant that answers the request made on opening starts no camera; only a grant that
        // follows a tap on take picture does, as b shows below.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertFalse(a.isFinishing());

        // Camera is denied again before b opens, so b also asks on opening.
        shadowOf((Application) context).denyPermissions(Manifest.permission.CAMERA);
        MfrmPhotoSelectionController b = open();
        answerCamera(b, PackageManager.PERMISSION_DENIED);
        b.findViewById(R.id.txt_take_picture).performClick();
        answerCamera(b, PackageManager.PERMISSION_GRANTED);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(b).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void deniedCameraAndCancel() {
        MfrmPhotoSelectionController a = open();
        // A denial for request 11 shows the toast but leaves the dialog open, so cancel can still
        // be tapped.
        a.onRequestPermissionsResult(11, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(text(R.string.inspection_permission_camera_request), latestToast());
        a.findViewById(R.id.ll_cancel).performClick();
        assertTrue(a.isFinishing());
        // Cancel finishes with RESULT_CANCELED, the same result as an undecodable gallery picture.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
