/*
 * Stores the last complaint time per company as one JSON map, keyed by company id, in a private
 * SharedPreferences file. getAll decodes the whole map with Gson, and getTimeInfo looks up one
 * entry. saveTimeInfo reads the map, replaces the entry for the same company id and writes the
 * whole map back.
 */
package com.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.view.map.MfrmComplaintSaveTime;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SaveGeneralDataUtil {

    private static Gson gson = new Gson();

    public static Map<String, MfrmComplaintSaveTime> getAll(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences("lastComplaintTime", Context.MODE_PRIVATE);
        String jsonInfo = sharedPre.getString("lastComplaintTime", "");
        Type type = new TypeToken<Map<String, MfrmComplaintSaveTime>>() {
        }.getType();
        // With nothing saved yet, the default empty string makes Gson return null, which both
        // callers check.
        return gson.fromJson(jsonInfo, type);
    }

    public static MfrmComplaintSaveTime getTimeInfo(Context context, String companyId) {
        Map<String, MfrmComplaintSaveTime> mapInfo = getAll(context);
        if (mapInfo == null)
            return null;
        return mapInfo.get(companyId);
    }

    public static void saveTimeInfo(Context context, MfrmComplaintSaveTime complaintTime) {
        Map<String, MfrmComplaintSaveTime> mapInfo = getAll(context);
        if (mapInfo == null)
            mapInfo = new HashMap<String, MfrmComplaintSaveTime>();
        mapInfo.put(complaintTime.getCompanyId(), complaintTime);
        String jsonInfo = gson.toJson(mapInfo);
        SharedPreferences sharedPre = context.getSharedPreferences("lastComplaintTime", Context.MODE_PRIVATE);
        // commit writes synchronously before returning.
        sharedPre.edit().putString("lastComplaintTime", jsonInfo).commit();
    }

}
