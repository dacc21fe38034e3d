/*
 * Shows the H5 page at /html/views/lc/home/lczq.html in a pull-to-refresh WebView and passes
 * refresh and navigation events between the page script and native code. onCreateView sets the URL
 * and pull options before the base fragment builds its view, and onViewCreated then installs the
 * JavaScript bridge, the clients and the pull listener before loading the URL. A pull down or up
 * calls refreshLCZQ() or loadMoreLCZQ() in the page. When the page calls onRefreshFinish, the
 * bridge broadcasts "action.receive.refresh.complete" and RefreshCompleteReceiver ends the pull
 * animation. The receiver is registered in onResume only while this fragment is the activity's
 * current one, and it is unregistered in onDestroy.
 */
package kds.szkingdom.licai.android.phone;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.lanvavio.common.util.log.Logger;
import com.fennovik.framework.app.KingDomFragmentActivity;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.h5.activity.KdsH5ContentSherlockFragmentActivity;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class LiCaiSherlockFragment extends WebkitSherlockFragment {
    /**
     * One receiver instance is kept for the fragment's whole life, so onDestroy unregisters the
     * same object that onResume registered.
     */
    private BroadcastReceiver mBroadcastReceiver = new RefreshCompleteReceiver(LiCaiSherlockFragment.this);
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These settings are made before super.onCreateView is called.
        String url = Configs.getJiaoYiUrl(mActivity, "/html/views/lc/home/lczq.html");
        setUrl(url);
        setPullMode(true);
        setIsResumeLoad(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mActivity.unregisterReceiver(mBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver was not registered while this tab was never current.
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // This runs only when the hosting activity reports this fragment as current. In that case
        // the completion receiver is registered and the page is asked to refresh its data on each
        // resume.
        if(((KingDomFragmentActivity)getSherlockActivity()).getCurrentFragment() instanceof LiCaiSherlockFragment){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action.receive.refresh.complete");
            mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
            getKdsWebView().loadUrl("javascript:refreshLCZQ()");
        }
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        // The title is set only while this fragment is the current one.
        if(((KingDomFragmentActivity)getSherlockActivity()).getCurrentFragment() instanceof LiCaiSherlockFragment){
            mActionBar.hideIcon();

            List<Map<String, Object>> tabbarList = JsonConfigsParser.getJsonConfigInfo(
                    OtherPageConfigsManager.getInstance().getConfig(), "KDS_Common_Tabbar",
                    new String[]{"functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel"});
            // Each config entry that is not "KDS_LiCai" sets the default title "理财" and the loop
            // continues. The first match sets its configured name and stops the loop. For example,
            // entries [KDS_HQ, KDS_LiCai] first set "理财" and then set the configured name. If
            // nothing matches, or the list is null or empty, the title stays "理财".
            if (tabbarList != null && tabbarList.size() > 0) {
                for (Map<String, Object> map : tabbarList) {
                    Object code = map.get("functionCode");
                    if ("KDS_LiCai".equals(code)) {
                        mActionBar.resetTitleToDefault();
                        // The Locale is compared by reference. traditionalName is used only when
                        // the current language is exactly Locale.TRADITIONAL_CHINESE; every other
                        // language gets simpleName.
                        mActionBar.setTitle(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? (String)map.get("traditionalName")
                                :  (String)map.get("simpleName"));
                        break;
                    }
                    mActionBar.resetTitleToDefault();
                    mActionBar.setTitle("理财");
                }
            } else {
                mActionBar.resetTitleToDefault();
                mActionBar.setTitle("理财");
            }
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bridge is added before the page is loaded at the end of this method, so the page
        // script can call onRefreshFinish and switchWebView.
        addJavascriptInterface(new LiCaiJavascriptInterface(LiCaiSherlockFragment.this));
        getKdsWebView().setVerticalScrollBarEnabled(false);
        // BOTH enables pull-down (refresh) and pull-up (load more), and both are handled by the
        // listener below.
        getPullToRefreshWebView().setMode(Mode.BOTH);
        getKdsWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console messages get default handling only when Logger is enabled. Returning
                // true marks them as handled, which suppresses them.
                if(Logger.isEnabled()){
                    return super.onConsoleMessage(consoleMessage);
                }else {
                    return true;
                }
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title is ignored and the action bar keeps the fixed title.
                mActionBar.setTitle("理财");
            }

        });
        getKdsWebView().setWebViewClient(new KdsWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After every page load, if the native side is logged out, the page's logout() is
                // called so that the page state follows the native login state.
                if (!KdsUserAccount.getIsLogin()) {
                    Logger.info("LiCaiSherlockFragment", "退出登录");
                    getKdsWebView().loadUrl("javascript:logout()");
                }
            }

        });

        // Neither callback ends the refresh animation itself. That happens only when the page
        // calls onRefreshFinish and the broadcast reaches the registered receiver.
        getPullToRefreshWebView().setOnRefreshListener(new OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                getKdsWebView().loadUrl("javascript:refreshLCZQ()");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
                getKdsWebView().loadUrl("javascript:loadMoreLCZQ()");
                Logger.info("LiCaiSherlockFragment","----onPullUpToRefresh----");
            }
        });

        getKdsWebView().loadUrl(getUrl());
    }

    /**
     * javascript与web通讯类
     *
     */
    class LiCaiJavascriptInterface extends JavascriptInterface {
        /**
         * The fragment whose activity sends the broadcast and hides the keyboard.
         */
        WebkitSherlockFragment baseFragment;

        public LiCaiJavascriptInterface(WebkitSherlockFragment baseFragment) {
            super(baseFragment);
            this.baseFragment = baseFragment;
        }
        //下拉刷新结束执行方法
        @android.webkit.JavascriptInterface
        public void onRefreshFinish(){
            // The broadcast is sent through the activity. RefreshCompleteReceiver gets it only
            // while it is registered, which is after onResume saw this fragment as current.
            Intent refreshCompleteIntent = new Intent("action.receive.refresh.complete");
            baseFragment.mActivity.sendBroadcast(refreshCompleteIntent);
        }
        @android.webkit.JavascriptInterface
        @Override
        public void switchWebView(String url,final int hasRefresh, final int direction) {
            super.switchWebView(url, hasRefresh, direction);
            Configs.getJiaoYiUrl(baseFragment.mActivity, "/html/views/" + url);
            Logger.debug("JYHomeJavascriptInterface", "switchWebView url = " + url + ",hasRefresh=" + hasRefresh + ",direction=" + direction);
            baseFragment.hideKdsKeyboard();
            // When direction is -100 or -1, nothing is done beyond the base handling and hiding
            // the keyboard. Any other value opens KdsH5ContentSherlockFragmentActivity with the
            // url as received and hasRefresh in the bundle. That cast requires the hosting
            // activity to implement ISubTabView.
            if(direction != -100 && direction != -1){
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("hasRefresh", hasRefresh);
                KActivityMgr.switchWindow((ISubTabView) LiCaiSherlockFragment.this.mActivity, KdsH5ContentSherlockFragmentActivity.class, bundle,
                        0, false);
            }
        }

    }

}
