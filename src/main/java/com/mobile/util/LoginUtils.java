/*
 * Stores the logged-in User as one JSON string in a private preferences file and reads it back
 * with Gson. The same constant names both the file and the key.
 */
package com.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.vo.User;

/**
 * 保存与读取登录用户（服务器地址、账号、权限等）
 */
public class LoginUtils {

    private static final String USER_INFO = "userInfo";
    private static Gson gson = new Gson();

    /**
     * 读取保存的用户，没有保存过时返回null；每次返回一个新的对象
     */
    public static User getUserInfo(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return gson.fromJson(sharedPre.getString(USER_INFO, ""), User.class);
    }

    public static boolean saveUserInfo(Context context, User user) {
        SharedPreferences sharedPre = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether the write succeeded.
        return sharedPre.edit().putString(USER_INFO, gson.toJson(user)).commit();
    }
}
