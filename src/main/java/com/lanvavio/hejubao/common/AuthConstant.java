/*
 * Keeps one process-wide AuthEntity: getEntity reads it lazily from shared preferences as JSON on
 * first use, and setEntity replaces the cached copy without writing it back to preferences.
 */
package com.lanvavio.hejubao.common;

import com.google.gson.Gson;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.entity.AuthEntity;

/**
 * 权限工具类
 */
public class AuthConstant {
    
    private static AuthEntity mEntity;
    
    public static final String URL_TYPE = "url_type";
    
    public static AuthEntity getEntity() {
        // If the stored JSON is empty, Gson yields null, so mEntity stays null and each later call
        // reads preferences again.
        if (mEntity == null) {
            String json = SharedPreferenceUtils.getPreference("preference_name", "auth_entity", "");
            Gson gson = new Gson();//创建Gson对象
            mEntity = gson.fromJson(json, AuthEntity.class);
        }
        return mEntity;
    }
    
    public static void setEntity(AuthEntity entity) {
        mEntity = entity;
    }
    
}
