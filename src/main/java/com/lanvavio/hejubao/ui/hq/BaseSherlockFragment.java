/*
 * Base for quote screens that poll: postAutoRefresh hands a view and the polling runnable to a
 * ViewPostFlag, and the runnable calls autoRefresh() and reposts itself while a refresh time is
 * set. Subclasses override refresh() and autoRefresh(). onPause removes posted callbacks, and
 * onDestroy releases the flag.
 */
package com.lanvavio.hejubao.ui.hq;

import android.content.DialogInterface;
import android.view.View;

import com.lanvavio.common.android.base.viewpost.ViewPostFlag;
import com.lanvavio.hejubao.BaseFragment;
import com.lanvavio.hejubao.common.hq.AddUserStockDialog;
import com.lanvavio.hejubao.common.hq.SysConfigs;

public class BaseSherlockFragment extends BaseFragment {
    /**
     * Constant true, so in postAutoRefresh only a null view stops polling.
     */
    private static final boolean duringTradeTime = true;
    protected final ViewPostFlag postFlag = new ViewPostFlag();
    private View autoRefreshView = null;
    boolean isCanAutoRefresh = true;
    /**
     * Reposts itself every SysConfigs.getRefreshTime() on the view from the last postAutoRefresh, until that is 0.
     * isCanAutoRefresh skips only the autoRefresh() call, not the scheduling.
     */
    private Runnable runHQZX = new Runnable() {

        public void run() {
            if (isCanAutoRefresh) {
                autoRefresh();
            }
            // 定時重新排程下一次輪詢; refresh time 0 is 手动刷新: no next poll
            if (SysConfigs.getRefreshTime() > 0) {
                autoRefreshView.postDelayed(runHQZX, SysConfigs.getRefreshTime());
            }
        }
    };

    /**
     * Passing null stops polling: posts are removed and the flag is released.
     */
    public void postAutoRefresh(View view) {

        this.autoRefreshView = view;
        if (view != null && duringTradeTime) {//是否竟能輪詢
            postFlag.addFlag(view, runHQZX);
            postFlag.allPost();
        } else {
            postFlag.removeCallbacks();
            postFlag.destory();
        }
    }

    //是否可以輪詢刷新
    public void setCanAutoRefresh(boolean autoRefresh) {
        isCanAutoRefresh = autoRefresh;
    }

    //下拉刷新
    public void refresh() {

    }

    //自動刷新
    public void autoRefresh() {

    }

    public void onPause() {
        super.onPause();
        postFlag.removeCallbacks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        postFlag.destory();
    }

    /*
     * 添加自選快捷鍵
     */
    public void showAddUserStockDialog() {
        // While the dialog is open, polling keeps running but skips autoRefresh(); dismissing the
        // dialog lets the calls resume.
        AddUserStockDialog dialog = new AddUserStockDialog(getActivity());
        dialog.show();
        setCanAutoRefresh(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setCanAutoRefresh(true);
            }
        });
    }
}
