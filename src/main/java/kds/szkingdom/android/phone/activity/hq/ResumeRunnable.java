/*
 * Runs after the stock detail screen resumes. The first run only marks the screen as loaded. Later
 * runs re-read the current page's stock and redraw all its views. Every run ends with
 * showFirstUseGuide.
 */
package kds.szkingdom.android.phone.activity.hq;

/**
 * 个股详情回到前台后稍后执行：第一次只记下已加载（首页由分页显示时请求），以后（从搜索、诊断等
 * 界面返回）重读自选标志并刷新当前页；然后第一次使用时弹出指示。
 */
class ResumeRunnable implements Runnable {
    private final HQStockDataInfoFragmentActivity activity;

    ResumeRunnable(HQStockDataInfoFragmentActivity activity) {
	this.activity = activity;
    }

    @Override
    public void run() {
	if (activity.isFinishing())
	    return;
	// isLoaded is shared with the activity; it flips once and then stays true.
	if (!activity.isLoaded) {
	    activity.isLoaded = true;
	} else if (activity.currentLayout != null) {
	    activity.currentLayout.updateInfoStock();
	    activity.currentLayout.refreshAllViews();
	}
	activity.showFirstUseGuide();
    }
}
