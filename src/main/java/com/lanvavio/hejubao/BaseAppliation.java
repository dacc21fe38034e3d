/*
 * Application subclass that keeps a static reference to itself and, on create, sets up
 * preferences, system configs, chart themes and K-line configs before starting the push
 * connection. setFormwrokInit installs the init object for the framework proxy; destroy installs
 * the destroy object and runs it, and the activity exit dialog reaches this through getInstance().
 */
package com.lanvavio.hejubao;

import com.lanvavio.common.android.base.ApplicationInit;
import com.lanvavio.common.android.base.destroy.FormworkDestroyProxy;
import com.lanvavio.common.android.base.init.FormworkInitProxy;
import com.lanvavio.hejubao.common.hq.KConfigs;
import com.lanvavio.hejubao.common.hq.KLineTheme;
import com.lanvavio.hejubao.common.hq.MinuteViewTheme;
import com.lanvavio.hejubao.common.hq.PreferencesMgr;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.kdspush.PushServiceControler;
import com.lanvavio.hejubao.destroy.BaseFormworkDestroy;
import com.lanvavio.hejubao.init.BaseFormworkInit;

/**
 * @describe: 在此类，处理一切全局逻辑
 */
public class BaseAppliation extends ApplicationInit {

    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static BaseAppliation mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // 初始化偏好设置管理bean
        PreferencesMgr.newInstance(getApplicationContext());
        SysConfigs.init(getApplicationContext());
        MinuteViewTheme.initTheme();
        KLineTheme.initKLTheme();
        // Runs before PushServiceControler.start, which the note below says reads
        // KConfigs.hasPushService.
        KConfigs.init();
        // 推送长连接 (KConfigs.hasPushService and the user's push setting decide)
        PushServiceControler.start(this);
    }

    public static BaseAppliation getInstance() {
        return mInstance;
    }

    @Override
    public void setFormwrokInit() {
        FormworkInitProxy.getInstance().setFormworkInit(new BaseFormworkInit());
    }

    @Override
    public void destroy() {
        // A new destroy object is installed on every call before the proxy runs it.
        FormworkDestroyProxy.getInstance().setFormworkDestroy(new BaseFormworkDestroy());
        FormworkDestroyProxy.getInstance().destroy();
    }
}
