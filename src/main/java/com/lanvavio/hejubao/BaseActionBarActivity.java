/*
 * Base activity that places the toolbar, progress indicator and content area from a shared default
 * layout, then inflates the subclass layout from getLayoutId into that content area. Every created
 * instance is recorded in a static map of soft references, so the exit dialog can finish all of
 * them before clearing preferences and destroying the application. Requests go through ConnServer
 * with a lazily created listener that turns status codes into messages for the overridable
 * onServerStatus and onServerSuccess hooks; a failure sets a flag sent with the next request, and
 * a success clears it. Auto refresh reposts a runnable on a view during trade time, stops in
 * onPause and restarts in onResume.
 */
package com.lanvavio.hejubao;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.android.base.net.ANetReceiveUIListener;
import com.lanvavio.common.android.base.viewpost.ViewPostFlag;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.receiver.INetReceiveListener;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.PromptUtil;
import com.lanvavio.hejubao.dialog.DialogMgr;
import com.lanvavio.hejubao.server.ConnServer;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @Description: Activity基类
 * 引入toast功能
 * 本父类实现以下功能：
 * 1.自动应答网络请求
 * 2.自动setContentView
 */
public abstract class BaseActionBarActivity extends ActionBarActivity {
    /**
     * Name of the preference store that exit() clears through
     * SharedPreferenceUtils.clearPreference after the user confirms.
     */
    public static final String P_NAME = "preference_name";
    private static final String TAG = BaseActionBarActivity.class.getSimpleName();
    /**
     * Static, so it holds the activities of every subclass, keyed by each activity's toString();
     * soft references let the collector reclaim an activity, and clearAllActivity skips any whose
     * reference is already cleared.
     */
    private static final HashMap<String, SoftReference<Activity>> taskMap = new HashMap<String, SoftReference<Activity>>();
    /**
     * Created on first use by getServerListener and shared by every sendServer overload that does
     * not take its own listener.
     */
    private ServerListener serverListener;
    private TextView toolbarTitle;
    /**
     * Set true by any failed status and false by a success, then passed to ConnServer with every
     * later request from this activity.
     */
    private boolean isChangeServer = false;
    private long firstTime = 0;
    /**
     * Holds the view and runnable pairs for auto refresh; started by allPost and stopped by
     * removeCallbacks in the lifecycle methods below.
     */
    protected final ViewPostFlag postFlag = new ViewPostFlag();
    /**
     * View that runHQZX reposts itself on; set by postAutoRefresh, and may be null.
     */
    private View autoRefreshView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default layout must be set first, because loadingLayout and the toolbar lookup below
        // find content_layout, toolbar and toolbar_title inside it.
        setContentView(R.layout.default_layout);
        loadingLayout();
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(mToolbar);
        // When the toolbar has its own title view, the activity title is shown there and the
        // built-in action bar title is hidden, so it does not appear twice.
        if (toolbarTitle != null) {
            toolbarTitle.setText(getTitle());
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Registers this instance so the exit dialog can finish it; onDestroy removes it again.
        putActivity(this);
    }

    private final void putActivity(Activity atv) {
        // A second put with the same toString key replaces the earlier entry rather than adding
        // one.
        taskMap.put(atv.toString(), new SoftReference<Activity>(atv));
    }

    private final void removeActivity(Activity atv) {
        taskMap.remove(atv.toString());
    }

    /**
     * 结束所有已记录的Activity
     */
    private final void clearAllActivity() {
        // Entries are dropped by clear() after the loop rather than inside it, so nothing is
        // removed from the map while it is being iterated.
        Iterator<Map.Entry<String, SoftReference<Activity>>> iterator = taskMap.entrySet().iterator();
        while (iterator.hasNext()) {
            SoftReference<Activity> activityReference = iterator.next().getValue();
            Activity activity = activityReference.get();
            if (activity != null) {
                activity.finish();
            }
        }
        taskMap.clear();
    }

    /**
     * 获取Activity的布局文件的id
     *
     * @return R.layout.xxx
     */
    protected abstract int getLayoutId();

    private ServerListener getServerListener() {
        if (serverListener == null) {
            serverListener = new ServerListener(this);
        }
        return serverListener;
    }

    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    public Toolbar getToolbar() {
        // Looked up on every call rather than cached; it depends on the default layout holding
        // R.id.toolbar.
        return (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * 设置toolbar的标题
     */
    public void setToolBarTitle(CharSequence title) {
        // With a custom title view the text goes only there; otherwise it becomes the toolbar's
        // own title, and the toolbar is set as the support action bar again.
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        } else {
            getToolbar().setTitle(title);
            setSupportActionBar(getToolbar());
        }
    }

    /**
     * 设置toolbar的标题
     *
     * @param title ：标题
     */
    public void setHtmlToolbarTitle(String title) {
        // Same two paths as setToolBarTitle, but the title is a plain String.
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        } else {
            getToolbar().setTitle(title);
            setSupportActionBar(getToolbar());
        }
    }

    /**
     * 设置toolbar的子标题
     */
    public void setToolBarSubTitle(CharSequence subTitle) {
        // The subtitle always uses the toolbar's built-in subtitle, even when a custom title view
        // exists.
        getToolbar().setSubtitle(subTitle);
        setSupportActionBar(getToolbar());
    }

    public void showProgressBar() {
        // Depends on the default layout holding a view with id R.id.progress.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    private void loadingLayout() {
        // A layout id of 0 means no content layout; otherwise the layout is inflated as a child of
        // content_layout, because a root is passed.
        if (getLayoutId() != 0) {
            ViewGroup mViewGroup = (ViewGroup) findViewById(R.id.content_layout);
            getLayoutInflater().inflate(getLayoutId(), mViewGroup);
        }
    }

    /**
     * 发送一个连云服务请求
     *
     * @param protocol   协议介绍
     * @param msgLevel   请求优先级
     * @param serverType 服务器类型
     */
    public void sendServer(AProtocol protocol, EMsgLevel msgLevel, int serverType) {
        // Uses the shared listener, so the reply updates isChangeServer and reaches the
        // onServerStatus and onServerSuccess hooks.
        ConnServer.sendServer(protocol, msgLevel, getServerListener(), serverType, isChangeServer);
    }

    /**
     * With a caller-supplied listener, the replies to this request never pass through
     * ServerListener, so they leave isChangeServer unchanged.
     */
    public void sendServer(AProtocol protocol, EMsgLevel msgLevel, INetReceiveListener listener, int serverType) {
        ConnServer.sendServer(protocol, msgLevel, listener, serverType, isChangeServer);
    }

    public void sendServer(AProtocol protocol, EMsgLevel msgLevel, int serverType, boolean isKeepAlive) {
        ConnServer.sendServer(protocol, msgLevel, getServerListener(), serverType, isChangeServer, isKeepAlive);
    }

    public void shutdownServer() {
        ConnServer.shutdownServer();
    }

    /**
     * Empty hook: isFaild is true for every status except 0, and msg is the mapped text, the
     * server's own message, or null.
     */
    protected void onServerStatus(boolean isFaild, String msg) {

    }

    protected void onServerSuccess(NetMsg msg, AProtocol ptl) {

    }

    /**
     * Inner class so it can set the enclosing activity's isChangeServer and call its hooks.
     */
    private class ServerListener extends ANetReceiveUIListener {
        protected Activity mActivity;

        ServerListener(Activity activity) {
            super(activity);
            mActivity = activity;
        }

        @Override
        protected void onShowStatus(int statusCode, NetMsg msg) {
            super.onShowStatus(statusCode, msg);
            String strMsg = null;
            boolean isFaild = true;
            // A status outside these cases leaves strMsg null but isFaild true; for example,
            // status 3 gives err_net_conn and sets isChangeServer.
            switch (statusCode) {
                case 1: // 服务器异常
                    strMsg = Res.getString(R.string.err_net_servererror);
                    break;
                case 4: // 业务类异常
                    strMsg = Res.getString(R.string.err_net_server);
                    break;
                case 3: // 网络异常
                    strMsg = Res.getString(R.string.err_net_conn);
                    break;
                case 2: // 数据解析异常
                    strMsg = Res.getString(R.string.err_net_parse);
                    break;
                case 0: // 请求服务器成功
                    isFaild = false;
                    strMsg = null;
                    break;
                case -1: // 未知异常
                    strMsg = Res.getString(R.string.err_net_unknown);
                    break;
                case 5: // 连接服务器超时
                    strMsg = Res.getString(R.string.err_net_timeout);
                    break;
            }
            // A non-empty server message replaces the mapped text, even for status 0, where the
            // hook then gets isFaild false with that message.
            if (!StringUtils.isEmpty(msg.getServerMsg())) {
                strMsg = msg.getServerMsg();
            }
            if (isFaild) {
                isChangeServer = true;
            }
            BaseActionBarActivity.this.onServerStatus(isFaild, strMsg);
        }

        @Override
        protected void onSuccess(NetMsg msg, AProtocol ptl) {
            // The flag is cleared before the hook runs, so a request sent from onServerSuccess
            // goes out with isChangeServer false.
            isChangeServer = false;
            super.onSuccess(msg, ptl);
            BaseActionBarActivity.this.onServerSuccess(msg, ptl);
        }
    }

    /**
     * 提示框
     *
     * @param message 提示内容
     */
    public void toast(CharSequence message) {
        // No toast is shown once the activity is finishing.
        if (this != null && !isFinishing()) {
            PromptUtil.toastPrompt(this, message);
        }
    }

    /**
     * 是否加载退出提示
     *
     * @return true/false
     */
    protected abstract boolean isLoaderExitPrompt();

    @Override
    public void onBackPressed() {
        // A subclass that returns true gets the exit confirmation dialog instead of normal back
        // navigation.
        if (!isLoaderExitPrompt()) {
            super.onBackPressed();
        } else {
            exit();
        }
    }

    protected void exit() {
        // Confirm finishes every recorded activity, clears the P_NAME preferences and destroys the
        // application; Cancel has no listener.
        DialogMgr.showDialog(this, getString(R.string.hint), getString(R.string.is_exit), getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearAllActivity();
                SharedPreferenceUtils.clearPreference(P_NAME);
                BaseAppliation.getInstance().destroy();
            }
        }, null);
    }

    public void postAutoRefresh(View view) {
        autoRefreshView = view;
        // Polling starts only during trade time and for a non-null view; otherwise any posted
        // refresh is removed and the flag state destroyed.
        if (SysConfigs.duringTradeTime() && view != null) {
            postFlag.addFlag(view, runHQZX);
            postFlag.allPost();
        } else {
            postFlag.removeCallbacks();
            postFlag.destory();
        }
    }

    /**
     * Each run calls the autoRefresh hook, which does nothing unless a subclass overrides it.
     */
    private Runnable runHQZX = new Runnable() {

        @Override
        public void run() {
            autoRefresh();
            // Reposts itself, so once started it repeats every SysConfigs.getRefreshTime() until
            // the callbacks are removed; refresh time 0 is 手动刷新: no next poll.
            if (SysConfigs.getRefreshTime() > 0) {
                // Depends on autoRefreshView being non-null, which postAutoRefresh ensures for the
                // only path that adds this runnable.
                autoRefreshView.postDelayed(runHQZX, SysConfigs.getRefreshTime());
            }
        }
    };

    //自動刷新
    public void autoRefresh() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts again the refresh that onPause stopped (nothing is posted unless postAutoRefresh was).
        postFlag.allPost();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh while paused; onResume starts it again.
        postFlag.removeCallbacks();
    }

    @Override
    protected void onDestroy() {
        // Drops this instance from the static map so clearAllActivity no longer reaches it, and
        // stops any pending refresh.
        removeActivity(this);
        postFlag.destory();
        super.onDestroy();
    }

}
