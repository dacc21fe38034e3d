/*
 * Static store of app-wide settings, clock correction and device identity. init hands the CPID
 * resource to ServerInfo, loads the saved zixun mode and then gathers IP, MAC, IMEI, IMSI and
 * ANDROID_ID into the DEVICE_ADDRESS trace string. Zixun mode, font size, refresh time, the trace
 * string and the first-run flags are cached in static fields and saved through
 * SharedPreferenceUtils under the stores DB_CONFIG_NAME, TAG or user_data. setTimeFix turns a
 * server time into hourFix and minuteFix, which getFixedDate, duringTradeTime and
 * duringGGTTradeTime add to the device clock; duringTradeTime in turn gates enableAutoRefresHQ.
 */
package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.protocol.dl.ServerConfig;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

/**
 * 系统变量公共基类
 * */
public class SysConfigs {
    /**
     * Also the store name under which the refresh time and the device trace string are saved.
     */
    private static final String TAG = SysConfigs.class.getSimpleName();

    /**
     * Store name for the persisted zixun mode and font size.
     */
    public static String DB_CONFIG_NAME = "kds_configs";
    public static String KEY_LOGINSERVER_NAME = "key_loginserver_name";
    public static String KEY_LOGINSERVER_ADDRESS = "key_loginserver_address";
    public static int currentLoginServerIdx = 0;
    public static int currentHangqingServerIdx = 0;
    public static int currentTradeServerIdx = 0;

    /**
     * 0 makes isSupportAllZixun true; init only logs it.
     */
    public static int SUPPORT_ZIXUN_MODE = 0;
    public final static String KEY_ZIXUN_MODE = "key_zixun_mode";

    public static int YZZZ_MODE = 1; //是否是融资融券使用一账通账号
    private static boolean SUPPORT_YYB_LOGIN = false; //是否支持证券营业部选择方式

    public static int DKHDYH_MODE = 0; //支持多开营业部模式；0不支持，1支持
    public static int RZRQ_DKHDYH_MODE = 0; //信用多开营业部模式；0：不支持多开；1：支持多开（开通营业部用名称存储）；2：支持多开（开通营业部用id存储）
    public static int BJZR_MODE = 1; //支持北京、中润模式的登录注册；默认为1支持

    public static int RZRQ_MODE = 0; //证券融资融券。0：不支持信用交易、1：支持信用交易时可输入验证码模式、2：支持信用交易时不可输入验证码模式
    public static int HASFXTS = 0; //风险提示，0不支持，1支持
    public static int HASFXTS_RZRQ = 0; //信用风险提示，0不支持，1支持
    /**
     * 2 selects native news (isSupportCsZixun) and any other value selects web news. init loads it
     * and setZixinMode saves it.
     */
    public static int CURRENT_ZIXUN_MODE = 0;
    public final static String KEY_FONT_SIZE = "key_font_size";
    /**
     * Null until getCurrentFontSize loads it or setFontSize sets it.
     */
    private static String CURRENT_FONT_SIZE = null;

    // ----内嵌URL相关变量-------
    public static int JJ_MODE = 0; //支持基金交易方式，0不支持

    // ----内嵌URL相关变量结束-----

    //是否支持多用户登录模式，如果支持交易部分让用户输入验证密码，否则只能输入一个登录密码
    public static boolean SUPPORT_TRADE_MULTY_PWD_MODE = false;

    public static boolean SUPPORT_RZRQ_MULTY_PWD_MODE = false;


    public static boolean FIRSTTIMECHOSEWEBSITE = false; //首次进入需要选择的站点
    public static boolean FIRSTTIMECHOSEACCEPTRISK = false; //首次进入需要选择的风险承受能力
    public static boolean FIRSTTIMECHOSEHELP = false; //首次进入需要选择的帮助

    public static boolean mIsHoliday = false;//是否是休市时间
    /**
     * Server-minus-device clock offset written by setTimeFix. hourFix includes an extra 24 so it
     * stays zero or above when the server hour is 0 to 23, and readers reduce it modulo 24.
     */
    public static int hourFix = 0;
    public static int minuteFix = 0;
    //CPID
    public static String CPID;

    //注册登陆跳过短信验证
    public static boolean JUMP_REG_LOGIN = false;

    /**
     * Filled by initNickedInfo and joined by setDeviceAddress.
     */
    public static String IP, MAC, IMEI, IMSI, ANDROID_ID, DEVICE_ADDRESS;
    private final static String ADDRESS = "DEVICE_ADDRESS";

    /**
     * 控制是否区分深交所的卖出流水合单显示
     */
    public static boolean JJLSWT;
    public static boolean JJLSCJ;

    public static String TELNUMBER;

    //调整登录的时候有使用新版本的问卷调查记录，是否显示问卷的配置
    private static boolean SUPPORT_LC_HAS_CREDIT = false;

    /**
     * Order matters here. CPID is read and handed to ServerInfo first, and initNickedInfo runs
     * last because it builds DEVICE_ADDRESS from the fields it collects.
     */
    public static final void init(Context c) {
        CPID = Res.getString(R.string.cpid);
        ServerInfo.setCpid(CPID);
        // The current static value is the fallback, so with nothing stored the mode stays 0.
        CURRENT_ZIXUN_MODE = SharedPreferenceUtils.getPreference(DB_CONFIG_NAME, KEY_ZIXUN_MODE, CURRENT_ZIXUN_MODE);
        BaseLogger.getLogger().d("Login.First", String.format("资讯风格,配置：%s,所选:%s", SUPPORT_ZIXUN_MODE, CURRENT_ZIXUN_MODE));

        initNickedInfo(c);
    }

    /**
     * 是否支持营业部登录方式
     *
     * @return
     */
    public static boolean isSupportYYBLogin() {
        return SUPPORT_YYB_LOGIN;
    }

    public static boolean isSuppertGGZX() {
        return KConfigs.hasGGZX;
    }

    /**
     * 是否支持资讯风格
     *
     * @return
     */
    public static boolean isSupportAllZixun() {
        return SUPPORT_ZIXUN_MODE == 0;
    }

    /**
     * 是否支持原生资讯系统
     *
     * @return
     */
    public static boolean isSupportCsZixun() {
        // This method and isSupportWebZixun are exact opposites for any mode value.
        return CURRENT_ZIXUN_MODE == 2;
    }

    /**
     * 是否支持WEB资讯系统
     *
     * @return
     */
    public static boolean isSupportWebZixun() {
        return CURRENT_ZIXUN_MODE != 2;
    }

    /**
     * 是否支持字体切换
     */
    public static boolean isSupportCustomFont() {
        return Res.getBoolean(R.bool.kconfigs_hasCustomFont);
    }

    public static String getCurrentFontSize() {
        // Null or empty triggers a read from the store, defaulting to normalfont. After that the
        // cached value is returned without touching the store.
        if (StringUtils.isEmpty(CURRENT_FONT_SIZE)) {
            CURRENT_FONT_SIZE = SharedPreferenceUtils.getPreference(DB_CONFIG_NAME, KEY_FONT_SIZE, "normalfont");
        }
        return CURRENT_FONT_SIZE;
    }

    public static boolean isDisplayBigFont() {
        // True only for the exact string bigfont.
        if (!StringUtils.isEmpty(getCurrentFontSize()) &&
                getCurrentFontSize().equals("bigfont")) {
            return true;
        }
        return false;
    }

    public static boolean isSupportMultyPWDMode() {
        return SUPPORT_TRADE_MULTY_PWD_MODE;
    }

    public static boolean isRzrqSupportMultyPWDMode() {
        return SUPPORT_RZRQ_MULTY_PWD_MODE;
    }

    public static boolean isSuppertKlineDefine()
    {
      return KConfigs.hasCustomKlineMA;
    }

    public static boolean isSupportQuestionSurvey() {
        return KConfigs.hasQuestionSurvey;
    }

    public static void setZixinMode(int value) {
        CURRENT_ZIXUN_MODE = value;
        // Write-through: the static cache and the stored value are updated together.
        SharedPreferenceUtils.setPreference(DB_CONFIG_NAME, KEY_ZIXUN_MODE, CURRENT_ZIXUN_MODE);
    }

    public static void setFontSize(String fontSize) {
        CURRENT_FONT_SIZE = fontSize;
        SharedPreferenceUtils.setPreference(DB_CONFIG_NAME, KEY_FONT_SIZE, CURRENT_FONT_SIZE);
    }

    public static boolean isHoliday() {
        return mIsHoliday;
    }

    public static void setHoliday(boolean isHoliday) {
        mIsHoliday = isHoliday;

    }

    /**
     * 设置服务器时间与本机时间的偏移时间
     *
     * @param t [HHMMSS]
     */
    public static void setTimeFix(String t) {
        //0.获取客户端系统时间
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        //1.t格式化
        while (t.length() < 6) {
            // Left-pads the server time to six digits, so 93005 becomes 093005, giving sHour 9 and
            // sMinute 30. Seconds are ignored, a null t or non-digit text throws, and longer input
            // uses only its first four characters.
            t = "0" + t;
        }
        int sHour = Integer.parseInt(t.substring(0, 2));
        int sMinute = Integer.parseInt(t.substring(2, 4));
        // Device time is read in GMT+08:00, the same zone duringTradeTime uses.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        int tmpMinute = sMinute - minute;
        //同一个小时就忽略了偏差
        if (tmpMinute >= 50) {
            hourFix = sHour + 24 - hour + 1;
            minuteFix = tmpMinute - 60;
        } else if (tmpMinute <= -50) {
            hourFix = sHour + 24 - hour - 1;
            minuteFix = tmpMinute + 60;
        } else {
            // Server 10:30 and device 10:25 give hourFix 24 and minuteFix 5, which then becomes 3.
            // Across all three cases minuteFix ends between -51 and 47.
            hourFix = sHour + 24 - hour;
            minuteFix = tmpMinute;
        }
        minuteFix = minuteFix - 2; //提前2分钟请求

    }

    /**
     * 自动刷新是否打开
     *
     * @return
     */
    public static boolean enableAutoRefresHQ(long refreshTime) {
        // A refresh interval of 0 turns auto refresh off at any time of day.
        if (refreshTime == 0) {
            return false;
        }

        return duringTradeTime();
    }

    /**
     * 返回校正后的时间
     *
     * @return 如果从未赋值返回当前时间
     */
    public static Date getFixedDate() {
        // Uses the default time zone and Calendar.add, which carries across fields, so 11:03 with
        // minuteFix -7 becomes 10:56.
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        // hourFix 含 +24 的偏移，取模后为实际小时差
        c.add(Calendar.HOUR, hourFix % 24);
        c.add(Calendar.MINUTE, minuteFix);
        return c.getTime();
    }

    /**
     * 是否在交易时间内（不含节假日： 9：10--11：30 和 13：00-15：00）
     *
     * @return
     */
    public static boolean duringTradeTime() {
        boolean isDuringTradeTime = false;
        // The holiday flag, set through setHoliday, returns false before any clock math.
        if (mIsHoliday) {
            isDuringTradeTime = false;
        } else {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            // hourFix is at least 0, so the modulo yields 0 to 23 here.
            int hour = (c.get(Calendar.HOUR_OF_DAY) + hourFix) % 24;
            int minute = (c.get(Calendar.MINUTE) + minuteFix);
            // Device minute 0 to 59 plus minuteFix -51 to 47 stays within -51 to 106, so one carry
            // or borrow step normalises it. For example, 10:58 with minuteFix 4 gives 62, which
            // becomes 11:02.
            if (minute >= 60) {
                hour = (hour + 1) % 24;
                minute = minute % 60;
            } else if (minute < 0) {
                hour = (hour - 1) % 24;
                minute = (minute + 60) % 60;
            }
            // In server-adjusted time the checks accept 09:10 to 11:30 and 13:00 to 14:59. Hour 11
            // is left to the next branch, which stops at minute 30.
            if ((hour == 9 && minute >= 10) || (hour > 9 && hour < 11)) {
                isDuringTradeTime = true;
            } else if ((hour == 11 && minute <= 30) || (hour >= 13 && hour < 15)) {
                isDuringTradeTime = true;
            } else if (isHKStock() && (hour >= 15 && hour <= 16 && minute <= 30)) {
                //只对港股增加收盘后阶段
                isDuringTradeTime = true;
            }
            BaseLogger.getLogger().d("Refresh", String.format("duringTradeTime()=>系统时间为,[%s]:[%s]", hour, minute));
            BaseLogger.getLogger().d("Refresh", String.format("duringTradeTime()=>是否是交易时间:[%s]", isDuringTradeTime));
        }
        return isDuringTradeTime;
    }

    /**
     * 是否在交易时间内（不含节假日： 8：50--12：10 和 12：50-16：10）
     * 港股通
     *
     * @return
     */
    public static boolean duringGGTTradeTime() {
        boolean isDuringTradeTime = false;
        if (mIsHoliday) {
            isDuringTradeTime = false;
        } else {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            int hour = (c.get(Calendar.HOUR_OF_DAY) + hourFix) % 24;
            int minute = (c.get(Calendar.MINUTE) + minuteFix);
            if (minute >= 60) {
                hour = (hour + 1) % 24;
                minute = minute % 60;
            } else if (minute < 0) {
                hour = (hour - 1) % 24;
                minute = (minute + 60) % 60;
            }
            // Uses the same adjusted clock as duringTradeTime. Both windows include their end
            // minute, so 12:10 and 16:10 pass while 12:11 to 12:49 fall in neither.
            if ((hour == 8 && minute >= 50) || (hour >= 9 && hour < 12) || (hour == 12 && minute <= 10)) {
                isDuringTradeTime = true;
            } else if ((hour == 12 && minute >= 50) || (hour >= 13 && hour < 16) || (hour == 16 && minute <= 10)) {
                isDuringTradeTime = true;
            }
            BaseLogger.getLogger().d("Refresh", String.format("duringTradeTime()=>系统时间为,[%s]:[%s]", hour, minute));
            BaseLogger.getLogger().d("Refresh", String.format("duringTradeTime()=>是否是交易时间:[%s]", isDuringTradeTime));
        }
        return isDuringTradeTime;
    }

    /**
     * 从数据仓读配置
     *
     * @return
     */
    public static long getRefreshTime() {
        // The integer resource default_refresh_time is the fallback when nothing is stored under
        // TAG.
        long time = Res.getInteger(R.integer.default_refresh_time);
        return SharedPreferenceUtils.getPreference(TAG, REFRESH_TIME, time);
    }

    /**
     * 保存配置到数据仓库
     *
     * @param time
     */
    public static void setRefreshTime(long time) {
        SharedPreferenceUtils.setPreference(TAG, REFRESH_TIME, time);
    }

    private static final String REFRESH_TIME = "refresh_time";

    public static boolean isHKStock() {
        return false;
    }

    /**
     * 初始化昵称信息
     */
    public static void initNickedInfo(Context c) {
        // Any exception from the Wi-Fi service is printed and leaves IP and MAC at their previous
        // values.
        try {
            WifiManager wifi = (WifiManager) c
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                IP = getNetworkIP(c);
                MAC = info.getMacAddress();
            } else {
                IP = "";
                MAC = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // TELNUMBER is assigned only in the branch without a TelephonyManager.
        TelephonyManager tm = (TelephonyManager) c
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                IMEI = tm.getDeviceId();
                IMSI = tm.getSubscriberId();
            } catch (SecurityException e) {
                // Android 10 and later give these ids to privileged apps only.
                IMEI = "";
                IMSI = "";
            }
        } else {
            IMEI = "";
            IMSI = "";
            TELNUMBER = "";
        }
        ANDROID_ID = Settings.Secure.getString(c.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // Runs last so the trace string sees the values gathered above.
        setDeviceAddress();

    }

    /**
     * Wi-Fi networks report the address from WifiManager. Any other active network takes the first
     * non-loopback address over all interfaces, which may be IPv6. The result is null when there
     * is no active network, nothing qualifies, or enumeration fails.
     */
    private static String getNetworkIP(Context c) {
        String strIP = null;

        ConnectivityManager connectMgr = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = null;
        info = connectMgr.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == (ConnectivityManager.TYPE_WIFI)) {
                WifiManager wifi = (WifiManager) c
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                strIP = intToIp(wifiInfo.getIpAddress());
            } else {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();

                        Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses();
                        while (enumIpAddr.hasMoreElements()) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()) {
                                strIP = inetAddress.getHostAddress()
                                        .toString();
                                return strIP;
                            }
                        }
                    }
                } catch (SocketException ex) {
                    BaseLogger.getLogger().e("WifiPreference IpAddress",
                            ex.toString());
                }
            }
        }

        return strIP;
    }

    /**
     * WifiInfo stores the address with the first octet in the low byte, so 0x0101A8C0 prints as
     * 192.168.1.1. getByName parses the numeric literal without a lookup.
     */
    private static String intToIp(int i) {
        String ip = null;
        try {
            ip = InetAddress.getByName(
                    String.format("%d.%d.%d.%d", (i & 0xff),
                            (i >> 8 & 0xff), (i >> 16 & 0xff),
                            (i >> 24 & 0xff))).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Same interface scan as the non-Wi-Fi branch of getNetworkIP, without checking the active
     * network. Returns null when no non-loopback address is found.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();

                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            BaseLogger.getLogger().e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

    public static String getTelphone() {
        return TELNUMBER;
    }

    /* 获取当前设备留痕静态请求变量 格式 TELNUMBER,IMEI,版本号,IMSI,MAC,ANDROID_ID,IP
     */
    public static void setDeviceAddress() {

        // Joined with commas in a fixed order. A field that is still null appears as the text
        // null.
        DEVICE_ADDRESS = TELNUMBER + "," + IMEI + ","
                + getClientDisplayVersion() + "," + IMSI + "," + MAC + "," + ANDROID_ID + ","
                + IP;

        BaseLogger.getLogger().d("Trade", String.format("设置留痕:%s", DEVICE_ADDRESS));

        // Persisted so getDeviceAddress can recover it in a process where setDeviceAddress has not
        // run.
        SharedPreferenceUtils.setPreference(TAG, ADDRESS, DEVICE_ADDRESS);
    }

    public static String getDeviceAddress() {
        // Logged before the fallback, so the log can show null while the returned value comes from
        // the store. An empty string is returned when nothing was saved.
        BaseLogger.getLogger().d("Trade", String.format("读取留痕:%s", DEVICE_ADDRESS));

        if (StringUtils.isEmpty(DEVICE_ADDRESS)) {
            DEVICE_ADDRESS = SharedPreferenceUtils.getPreference(TAG, ADDRESS, "");
        }

        return DEVICE_ADDRESS;
    }

    public static boolean isSelectSiteOnFirst() {
        return FIRSTTIMECHOSEWEBSITE;
    }

    /**
     * The static flag always changes; 1 or 0 is written to the user_data store only when updateDB
     * is true.
     */
    public static void setSelectSiteOnFirst(boolean val, boolean updateDB) {
        FIRSTTIMECHOSEWEBSITE = val;
        if (updateDB) {
            SharedPreferenceUtils.setPreference("user_data", "key_selectsite_on_first", val ? 1 : 0);
        }
    }

    public static boolean isRiskOnFirst() {
        return FIRSTTIMECHOSEACCEPTRISK;
    }

    public static void setRiskOnFirst(boolean val, boolean updateDB) {
        FIRSTTIMECHOSEACCEPTRISK = val;
        if (updateDB) {
            SharedPreferenceUtils.setPreference("user_data", "key_risk_on_first", val ? 1 : 0);
        }
    }

    public static boolean isDisplayHelpOnFirst() {
        return FIRSTTIMECHOSEHELP;
    }

    public static void setDisplayHelpOnFirst(boolean val, boolean updateDB) {
        FIRSTTIMECHOSEHELP = val;
        if (updateDB) {
            SharedPreferenceUtils.setPreference("user_data", "key_help_on_first", val ? 1 : 0);
        }
    }

    public static String getClientVersion() {
        return Res.getString(R.string.config_version);
    }

    public static String getClientDisplayVersion() {
        return Res.getString(R.string.about_txt_version);
    }

    public static String getClientSoftType() {
        return Res.getString(R.string.config_apptype);
    }

    public static boolean isEnableCheckUserOnTradeLogin() {
        // Both conditions must hold: the skip flag is off and ServerConfig enables the check.
        return !JUMP_REG_LOGIN && ServerConfig.isEnableCheckUserOnTradeLogin();
    }

}
