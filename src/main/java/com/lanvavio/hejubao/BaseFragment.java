/*
 * Base fragment that mirrors the activity's request handling: requests go through ConnServer with
 * a lazily created listener that turns status codes into messages for the overridable
 * onServerStatus and onServerSuccess hooks. It keeps its own failure flag, separate from the host
 * activity's. Toolbar and progress calls cast the host to BaseActionBarActivity, so these methods
 * need that host and fail with ClassCastException under any other activity.
 */
package com.lanvavio.hejubao;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.net.ANetReceiveUIListener;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.common.util.PromptUtil;
import com.lanvavio.hejubao.server.ConnServer;

/**
 * fragment基类
 */
public abstract class BaseFragment extends Fragment {
    private ServerListener serverListener;
    /**
     * Set true by any failed status and false by a success, then passed with this fragment's later
     * requests.
     */
    private boolean isChangerServer = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns on options menu callbacks such as onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    private ServerListener getServerListener() {
        if (serverListener == null) {
            // Bound to the activity attached when the first request is sent, and reused for every
            // later request.
            serverListener = new ServerListener(getActivity());
        }
        return serverListener;
    }

    protected Toolbar getToolbar() {
        // Cast precondition: the host must be a BaseActionBarActivity, as in the other toolbar and
        // progress helpers here.
        return ((BaseActionBarActivity) getActivity()).getToolbar();
    }

    protected TextView getToolbarTitle() {
        return ((BaseActionBarActivity) getActivity()).getToolbarTitle();
    }

    protected void setToolbarTitle(CharSequence title) {
        ((BaseActionBarActivity) getActivity()).setToolBarTitle(title);
    }

    protected void setToolbarSubTitle(CharSequence subTitle) {
        ((BaseActionBarActivity) getActivity()).setToolBarSubTitle(subTitle);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    public void sendServer(AProtocol protocol, EMsgLevel msgLevel, int serverType) {
        ConnServer.sendServer(protocol, msgLevel, getServerListener(), serverType, isChangerServer);
    }

    public void sendServer(AProtocol protocol, EMsgLevel msgLevel, int serverType, boolean isKeepAlive) {
        ConnServer.sendServer(protocol, msgLevel, getServerListener(), serverType, isChangerServer, isKeepAlive);
    }

    class ServerListener extends ANetReceiveUIListener {
        protected Activity mActivity;

        ServerListener(Activity activity) {
            super(activity);
            mActivity = activity;
        }

        @Override
        protected void onShowStatus(int statusCode, NetMsg msg) {
            super.onShowStatus(statusCode, msg);
            System.out.println("=============onShowStatus==============");
            String strMsg = null;
            boolean isFaild = true;
            // Same mapping as the activity: a status outside these cases leaves strMsg null but
            // still counts as a failure.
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
                    System.out.println("=======success======");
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
            // A non-empty server message replaces the mapped text, even on success.
            if (!StringUtils.isEmpty(msg.getServerMsg())) {
                strMsg = msg.getServerMsg();
            }
            if (isFaild) {
                isChangerServer = true;
            }
            BaseFragment.this.onServerStatus(isFaild, strMsg);
        }

        @Override
        protected void onSuccess(NetMsg msg, AProtocol ptl) {
            // Cleared before the hook runs, so a request sent from onServerSuccess goes out with
            // the flag false.
            isChangerServer = false;
            super.onSuccess(msg, ptl);
            BaseFragment.this.onServerSuccess(msg, ptl);
        }
    }

    protected void onServerStatus(boolean isFaild, String msg) {
    }

    protected void onServerSuccess(NetMsg msg, AProtocol ptl) {
    }

    /**
     * 显示加载框
     */
    protected void showProgressBar() {
        ((BaseActionBarActivity)getActivity()).showProgressBar();
    }

    /**
     * 隐藏加载框
     */
    protected void hideProgressBar() {
        ((BaseActionBarActivity)getActivity()).hideProgressBar();
    }

    /**
     * 提示框
     *
     * @param message
     *            提示内容
     */
    public void toast(CharSequence message) {
        // getActivity() is null when the fragment is detached; then, or while the host is
        // finishing, no toast is shown.
        if (getActivity() != null && !getActivity().isFinishing()) {
            PromptUtil.toastPrompt(getActivity(), message);
        }
    }

    /**
     * 是否正在刷新
     *
     * @return true/false
     */
    protected boolean isRefreshing() {
        // Returns false by default; subclasses may override it to report a refresh in progress.
        return false;
    }

}
