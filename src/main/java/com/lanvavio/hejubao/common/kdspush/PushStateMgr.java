/*
 * Persists the push switches and the reminder mode in one preference file through
 * SharedPreferenceUtils, with a default for every getter when nothing has been saved. The master
 * switch and the three per-type switches checked by LongConnection.getData default to true. The
 * reminder mode defaults to 2, which PushServiceControler.isAlarmTime treats as no time
 * restriction.
 */
package com.lanvavio.hejubao.common.kdspush;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;

public class PushStateMgr {

    // ~ Static fields/initializers
    // =====================================================================================

    private static PushStateMgr instance;
    /**
     * File name shared by every key below; renaming it or a key leaves previously saved values
     * unread.
     */
    private final String pName = "PNAME_PUSH_MGR";
    private final String key_PUSH = "KEY_PUSH";

    private final String key_GPYJ = "KEY_PUSH_GPYJ";
    private final String key_GSZX = "KEY_PUSH_GSZX";
    private final String key_XXTZ = "KEY_PUSH_XXTZ";

    private final String key_Alarm_Time = "key_Alarm_Time";
    private final String key_XXDL = "key_XXDL";

    // ~ Constructors
    // =========================================================================================

    public PushStateMgr() {
    }

    /**
     * Instances hold no state of their own, since every value lives in the preference file, so any
     * instance reads the same data.
     */
    public static PushStateMgr getInstance() {
        if (instance == null) {
            instance = new PushStateMgr();
        }
        return instance;
    }

    // ~ Methods
    // ================================================================================================

    public void setPushOpen(boolean value) {
        SharedPreferenceUtils.setPreference(pName, key_PUSH, value);
    }

    public boolean getIsPushOpen() {
        return SharedPreferenceUtils.getPreference(pName, key_PUSH, true).booleanValue();
    }

    public void setGPYJState(boolean value) {
        SharedPreferenceUtils.setPreference(pName, key_GPYJ, value);
    }

    public boolean getGPYJState() {
        return SharedPreferenceUtils.getPreference(pName, key_GPYJ, true);
    }

    public void setGSZXState(boolean value) {
        SharedPreferenceUtils.setPreference(pName, key_GSZX, value);
    }

    public boolean getGSZXState() {
        return SharedPreferenceUtils.getPreference(pName, key_GSZX, true);
    }

    public void setXXTZState(boolean value) {
        SharedPreferenceUtils.setPreference(pName, key_XXTZ, value);
    }

    public boolean getXXTZState() {
        return SharedPreferenceUtils.getPreference(pName, key_XXTZ, true);
    }

    public void setAlarmTimeMode(int value) {
        SharedPreferenceUtils.setPreference(pName, key_Alarm_Time, value);
    }

    /**
     * Values 0 and 1 select a morning or an afternoon window in isAlarmTime; any other value means
     * no restriction.
     */
    public int getAlarmTimeMode() {
        // 默认两个时间段
        int value = SharedPreferenceUtils.getPreference(pName, key_Alarm_Time, 2);
        return value;
    }

    public void setXXDLState(boolean value) {
        SharedPreferenceUtils.setPreference(pName, key_XXDL, value);
    }

    public boolean getXXDLState() {
        return SharedPreferenceUtils.getPreference(pName, key_XXDL, true);
    }

}
