package com.mobile.view.company;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.mobile.macro.AppMacro;
import com.mobile.vo.CompanyInfo;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/** What the forms with photos are opened with, and pictures put where the camera / the photo picker leave them. */
public class Photos {

    /** Seed company e001 as the company-details screen hands it on. */
    public static CompanyInfo company() {
        // Same coordinates as the location fix in MfrmPhotoSelectionControllerTest.
        CompanyInfo c = new CompanyInfo();
        c.setId("e001");
        c.setCaption("和平路放心餐厅");
        c.setLongitude(120.155);
        c.setLatitude(30.274);
        return c;
    }

    /** A plain green picture of w x h in AppMacro.PICTURE_PATH (PNG or JPEG by the name). */
    public static File write(String name, int w, int h) throws Exception {
        File file = new File(AppMacro.PICTURE_PATH, name);
        // The picture folder may not exist yet in a fresh test file system.
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // One uniform colour with no pure white in it, so any white pixel found later can only
        // come from a watermark.
        b.eraseColor(Color.rgb(40, 120, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 only matters for JPEG; PNG is lossless and ignores it.
            b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Registers the device's media scanner, which the system asks to turn the camera's file:// target into a content Uri. */
    public static void mediaScanner() {
        // Registered under the "media" authority that MediaStore calls go to.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
    }

    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only call is used; the other operations do nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }
}
