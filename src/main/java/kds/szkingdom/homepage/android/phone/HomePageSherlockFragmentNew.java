/*
 * Shows a home page made of an auto-scrolling advert carousel above an embedded H5 page, both
 * inside a pull-to-refresh scroll view. Pulling down sends an init-config request and also asks
 * the page to refresh through javascript. The request's success handler copies notice, upgrade and
 * advert settings into KdsSysConfig static fields and then rebuilds the carousel from those
 * fields. Broadcasts join the parts: the page's onRefreshFinish call and the update-homepage
 * action both reach the receiver registered in onViewCreated, which must be unregistered in
 * onDestroyView. A Handler message repeated every delayMillis advances the carousel; it is armed
 * in onResume and cancelled in onPause.
 */
package kds.szkingdom.homepage.android.phone;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.utils.AsyncImageLoader;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;
import com.lanvavio.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.InitConfigProtocol;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;
import com.viewpagerindicator.CirclePageIndicator;
import com.fennovik.modemain.android.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kds.szkingdom.android.phone.h5.activity.KdsActiveSherlockFragmentActivity;
import kds.szkingdom.android.phone.h5.activity.KdsH5ContentSherlockFragmentActivity;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitWebView;

/**
 * 新版首页
 */
public class HomePageSherlockFragmentNew extends BaseSherlockFragment{

	private static final String TAG = "HomePageSherlockFragmentNew";
	
	
	ViewPager mViewPager;
	
	CirclePageIndicator mIndicator;
	ViewPagerAdapter mAdapter;
	
	
	
	/** 广告列表 */
	ArrayList advtList;
	
	/** handler消息，滚动广告 **/
	private static final int START_SCROLL = 1;
	/**
	 * Delay in milliseconds between automatic carousel page advances, used both when the timer is
	 * first armed and each time it is re-armed.
	 */
	private static final int delayMillis = 3000;
	
	WebkitWebView mWebView;
	
	/** 下拉刷新控件 */
	PullToRefreshScrollView mPullToRefreshScrollView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with attachToRoot false because the fragment framework attaches it
		// to the container itself.
		View view = inflater.inflate(R.layout.kds_homepage_layout, container, false);
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Dropping pending START_SCROLL messages stops the carousel while the fragment is not
		// visible; onResume arms it again.
		stopScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		// startScroll clears any pending message before posting a new one, so repeated resumes do
		// not stack several timers.
		startScroll();
	}

	@Override
	public void onDestroyView() {
		// Pairs with registerReceiver in onViewCreated; unregistering a receiver that is not
		// registered throws IllegalArgumentException, so the two calls must stay matched.
		mActivity.unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}
	
	/** 
	 * {@inheritDoc} 
	 */
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// Hides the action bar each time the tab is re-entered, not just on first creation.
		mActionBar.hide();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		//主页轮播
		mViewPager = (ViewPager) view.findViewById(R.id.auto_scroll_viewpager);  
        // The adapter starts with empty lists, so getCount is 0 until initViewPagerData supplies
        // adverts.
        mAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // The indicator is bound after the adapter is set because CirclePageIndicator requires the
        // pager to already have an adapter.
        mIndicator.setViewPager(mViewPager);
		
		//H5首页(交易前台首页)
		mWebView = (WebkitWebView) view.findViewById(R.id.homepage_webview);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setWebViewClient(new KdsWebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Builds four quoted javascript string arguments: platform, device model, client
				// version, and a stored alias that falls back to SysConfigs.IMEI when no alias is
				// saved.
				String clientInfo = "\"Android\",\""+Build.MODEL+"\",\""+KdsSysConfig.getClientVersion(mActivity)+"\",\""+(String)SharedPreferenceUtils.getPreference("user_data", "name_ts_alias", SysConfigs.IMEI)+"\"";
				Logger.debug("HomePageSherlockFragment onPageStarted", "【初始化设置】设置客户端留痕信息:"+clientInfo);
				mWebView.loadUrl("javascript:setClientInfo("+clientInfo+")");
				
				// If the native side is logged out, the page is told to log out too, so the H5
				// session state matches the app.
				if(!KdsUserAccount.getIsLogin()){
					Logger.debug("WoSherlockFragment", "退出登录");
					mWebView.loadUrl("javascript:logout()");
				}
				
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				// Console output is passed to default handling only when logging is enabled;
				// returning true marks the message as handled, which suppresses it.
				if(Logger.isLoggable()){
					return super.onConsoleMessage(consoleMessage);
				}else{
					return true;
				}
			}
		});
		
		
		// Exposes the bridge to page scripts as window.KDS_Native; only its @JavascriptInterface
		// methods are callable from javascript.
		mWebView.addJavascriptInterface(new HomeJavascriptInterface(mActivity), "KDS_Native");
		// The home page path is resolved against the trading base URL by Configs.getJiaoYiUrl.
		mWebView.loadUrl(Configs.getJiaoYiUrl(mActivity,"/html/views/sy/home/home.html"));
		
		//下拉刷新
		mPullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scv_scrollView);
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// Two refreshes run side by side: the native config request and the page's own
				// refresh. The spinner is stopped by InitConfigListener or by the refresh-complete
				// broadcast that the page triggers through onRefreshFinish.
				reqInit();
				mWebView.loadUrl("javascript:refreshSY()");
			}
		});
		
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.receive.refresh.complete");
		filter.addAction("action.update.homepage");
		// The receiver is registered on the activity, so any sender of these two actions reaches
		// it, including HomeJavascriptInterface and other screens.
		mActivity.registerReceiver(mBroadcastReceiver, filter);
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("action.receive.refresh.complete")){
				mPullToRefreshScrollView.onRefreshComplete();
				
			}else if(intent.getAction().equals("action.update.homepage")){
				initViewPagerData();
				
			}
		}
	};

	
	
	/**
	 * 初始化广告数据 
	 */
	final void initViewPagerData(){
		 // Rebuilds the carousel from the static KdsSysConfig advert arrays. Entries whose
		 // position is homepop or hometext are skipped, and index counts the kept ones. For
		 // example, with advtCount 4 and positions banner, homepop, banner, hometext, two
		 // AdvtItems and two ImageViews are created. Each image URL is prefixed with the address
		 // of the default server info for 205.
		 List viewList = new ArrayList();
		 advtList = new ArrayList();
		 
		 int index = 0;
		 for (int i = 0; i < KdsSysConfig.advtCount; i++) {
			 if(!"homepop".equals(KdsSysConfig.advtPosition[i]) && !"hometext".equals(KdsSysConfig.advtPosition[i])){
				 ServerInfo defaultServerInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(205);
				 String url = defaultServerInfo.getAddress()+KdsSysConfig.advtPicUrl[i];
				 AdvtItem advtItem = new AdvtItem(url, KdsSysConfig.advtLinked[i], KdsSysConfig.advtTitle[i], KdsSysConfig.advtOrderNum[i]);
				 advtList.add(advtItem);
				 
				 index++;
			 }
		}
		 
		 // Sorting by ascending orderNum happens before the views are made, so view i always pairs
		 // with advtList entry i in the adapter.
		 Collections.sort(advtList, new MyComparator());
		 
		 for (int i = 0; i < index; i++) {
			ImageView imageView = new ImageView(mActivity);
			final int curPos = i;
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click handler reads the advTList field when clicked, not when the view
					// was built, so it always reads the list that is current at that moment.
					Logger.debug("HomePageSherlockFragment", "jumTo url =====" + ((AdvtItem) advtList.get(curPos)).getTitle());
					
					Bundle b = new Bundle();
					b.putString("title", ((AdvtItem) advtList.get(curPos)).getTitle());
					b.putString("url", ((AdvtItem) advtList.get(curPos)).getJumpAddress());
					// Opens the advert's link in KdsActiveSherlockFragmentActivity with title and
					// url extras; the host activity must implement ISubTabView or the cast throws
					// ClassCastException.
					KActivityMgr.switchWindow((ISubTabView) mActivity, KdsActiveSherlockFragmentActivity.class, b, false);
				}
			});
			viewList.add(imageView);
		}
		 
		// The adapter is given the same advtList instance; with getItemPosition returning
		// POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page.
		mAdapter.setData(viewList, advtList);
		mAdapter.notifyDataSetChanged();
		 
		// Arms the auto-scroll timer once the carousel data is in place.
		mHandler.sendEmptyMessageDelayed(START_SCROLL, delayMillis);
	}

	final void reqInit(){
		LoginReq.req_initConfig(mActivity,"init_config",
		new InitConfigListener(mActivity));
	}
	
	final void startScroll(){
		// Removing first keeps at most one START_SCROLL message queued from this path.
		mHandler.removeMessages(START_SCROLL);
		mHandler.sendEmptyMessageDelayed(START_SCROLL, delayMillis);
	}
	
	private void stopScroll(){
		mHandler.removeMessages(START_SCROLL);
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case START_SCROLL:	
				// Wraps around at the last page. With 3 pages, current item 2 goes to 0 and
				// current item 0 goes to 1. With no pages, getCount()-1 is -1, the else branch
				// runs, and ViewPager ignores the call because it has no items.
				int currentItem = mViewPager.getCurrentItem();
				if(currentItem == mAdapter.getCount()-1){
					mViewPager.setCurrentItem(0);
					mIndicator.setCurrentItem(0);
				}else{
					currentItem++;
					mViewPager.setCurrentItem(currentItem);
					mIndicator.setCurrentItem(currentItem);
				}
				// Re-arming here keeps the loop going until stopScroll removes the message.
				startScroll();
				break;
			}
		}
	};
	
	class ViewPagerAdapter extends PagerAdapter {
 		/**
 		 * Both lists are replaced wholesale by setData; entry i of viewList displays entry i of
 		 * advtList.
 		 */
 		List viewList = new ArrayList();
 		ArrayList advtList = new ArrayList();
 		
 		private AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader();
 		 
 		@Override
 		public boolean isViewFromObject(View view, Object object) {
 			// The pages are the ImageViews themselves, so the key object returned by
 			// instantiateItem is the view.
 			return view == object;
 		}
 		
 		@Override
 		public void destroyItem(ViewGroup container, int position, Object object) {
 			container.removeView((View)object);
 		}
 		 
 		@Override
 		public int getCount() {
 			return viewList.size();
 		}
 		
 		@Override
 		public int getItemPosition(Object object) {
 			// POSITION_NONE tells the pager that every page is stale, which forces all pages to be
 			// destroyed and re-created after a new list is set.
 			return POSITION_NONE;
 		}
 		
 		@Override
 		public Object instantiateItem(final ViewGroup container, final int position) {
 			// The same ImageView instance is reused each time a position is instantiated;
 			// destroyItem detaches it so it can be added again.
 			final View view = (View) viewList.get(position);
 			container.addView(view);
 			// The image is fetched asynchronously through a file cache; the callback sets it as
 			// the view's background and re-adds the view only if it is still a child of this
 			// container.
 			mAsyncImageLoader.loadDrawableAsFileCache(((AdvtItem) advtList.get(position)).getUrl(), new AsyncImageLoader.ImageCallBack() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					((ImageView)view).setBackgroundDrawable(imageDrawable);
					if (view.getParent() == container) {
						container.removeView(view);
 						container.addView(view);
					}
				}
			});
 			return view;
 		}
 		/**
 		 * Callers must call notifyDataSetChanged afterwards for the pager to pick up the new
 		 * lists.
 		 */
 		public void setData(List viewList, ArrayList advtList){
 			this.viewList = viewList;
 			this.advtList = advtList;
 		}
 	}
	
	/**
	 * H5页面和Android通信接口
	 */
	class HomeJavascriptInterface{
		SherlockFragmentActivity mActivity;
		
		public HomeJavascriptInterface(SherlockFragmentActivity activity) {
			this.mActivity = activity;
		}
		
		@android.webkit.JavascriptInterface
		public void onRefreshFinish(){
			// Bridge methods run off the main thread, so the spinner is not touched here; the
			// broadcast goes to the fragment's receiver, which calls onRefreshComplete.
			Intent intent = new Intent("action.receive.refresh.complete");
			mActivity.sendBroadcast(intent);
		}

		
		/**
		 * 跳转到指定的H5页面
		 * @param url 链接地址
		 * @param hasRefresh 是否有刷新
		 * @param jiaoyiJumpFlag -1：发广播让首页的WebView重新加载Url；其他：新的Activity加载页面
		 */
		@android.webkit.JavascriptInterface
		public void switchWebView(String url, int hasRefresh, int jiaoyiJumpFlag){
			// The url argument is relative to /html/views/ under the trading base URL.
			String jiaoYiUrl = Configs.getJiaoYiUrl(mActivity,"/html/views/"+url);
			Logger.info("HomeJavascriptInterface",
					"switchWebView url = " + url + ",hasRefresh=" + hasRefresh +",direction=" + jiaoyiJumpFlag);
			// Flag -1 broadcasts the fully resolved URL for a reload elsewhere; any other value
			// opens KdsH5ContentSherlockFragmentActivity, passing the relative url as given plus
			// hasRefresh.
			if(jiaoyiJumpFlag == -1){  
				Intent intent =new Intent("action.jiaoyi.homepage.resetLoadUrl");
				intent.putExtra("resultUrl", jiaoYiUrl);
				intent.putExtra("resetLoadFlag", true);
				mActivity.sendBroadcast(intent);
			}else{
				Bundle b = new Bundle();
				b.putString("url", url);
				b.putInt("hasRefresh", hasRefresh);
				KActivityMgr.switchWindow((ISubTabView) mActivity, KdsH5ContentSherlockFragmentActivity.class, b, 0, false);
			}
		}

	}
	
	/**
	 * 初始化配置请求回调
	 */
	class InitConfigListener extends UINetReceiveListener{
		public InitConfigListener(Activity activity) {
			super(activity);
		}
		
		@Override
		protected void onShowStatus(int status, NetMsg netmsg) {
			super.onShowStatus(status, netmsg);
			// The spinner is stopped on every status report, so a failed request does not leave it
			// spinning.
			mPullToRefreshScrollView.onRefreshComplete();
		}
		
		@Override
		protected void onSuccess(NetMsg netMsg, final AProtocol protcol) {
			super.onSuccess(netMsg, protcol);
			// The cast assumes the response to the init_config request is an InitConfigProtocol.
			final InitConfigProtocol req = (InitConfigProtocol)protcol;
			// 公告信息
			KdsSysConfig.noticeCount = req.resp_notice_count;
			KdsSysConfig.noticeContent = req.resp_notice_content;
			KdsSysConfig.noticeTitle = req.resp_notice_title;
			KdsSysConfig.noticeValidTime = req.resp_notice_validTime;

			// 升级配置表参数
			if (req.resp_upgrade_count > 0){
				for (int i = 0; i < req.resp_upgrade_count; i++) {
					  if (req.resp_upgrade_ctCode[i].equals(SysConfigs.getClientSoftType())){
						  if ("release".equals(req.resp_upgrade_type[i])){
							  KdsSysConfig.upgradeClientName_release = req.resp_upgrade_ctName[i];
							  KdsSysConfig.upgradeClientCode_release = req.resp_upgrade_ctCode[i];
							  KdsSysConfig.upgradeCategory_release = req.resp_upgrade_category[i];
							  KdsSysConfig.upgradeMode_release = req.resp_upgrade_mode[i];
							  KdsSysConfig.upgradeDownloadUrl_release = req.resp_upgrade_download_url[i];
							  KdsSysConfig.upgradeVersion_release = req.resp_upgrade_version[i];
							  KdsSysConfig.upgradeMsg_release = req.resp_upgrade_msg[i];
							  
							  if(!StringUtils.isEmpty(KdsSysConfig.upgradeVersion_release) && !StringUtils.isEmpty(KdsSysConfig.upgradeDownloadUrl_release)){
								  String address = netMsg.getConnInfo().getServerInfo().getAddress() +  KdsSysConfig.upgradeDownloadUrl_release;
								  SharedPreferenceUtils.setPreference("user_data", "KDS_DOWNLOAD_URL_RELEASE", address);
							  }
						 }else if ("beta".equals(req.resp_upgrade_type[i])) {
							  KdsSysConfig.upgradeClientName_beta = req.resp_upgrade_ctName[i];
							  KdsSysConfig.upgradeClientCode_beta = req.resp_upgrade_ctCode[i];
							  KdsSysConfig.upgradeCategory_beta = req.resp_upgrade_category[i];
							  KdsSysConfig.upgradeMode_beta = req.resp_upgrade_mode[i];
							  KdsSysConfig.upgradeDownloadUrl_beta = req.resp_upgrade_download_url[i];
							  KdsSysConfig.upgradeVersion_beta = req.resp_upgrade_version[i];
							  KdsSysConfig.upgradeMsg_beta = req.resp_upgrade_msg[i];
							  
							  if(!StringUtils.isEmpty(KdsSysConfig.upgradeVersion_beta) && !StringUtils.isEmpty(KdsSysConfig.upgradeDownloadUrl_beta)){
								  String address = netMsg.getConnInfo().getServerInfo().getAddress() +  KdsSysConfig.upgradeDownloadUrl_beta;
								  SharedPreferenceUtils.setPreference("user_data", "KDS_DOWNLOAD_URL_BETA", address);
							  }
						 }  
					  }
				}
			}
			
			//处理广告数据
			if (req.resp_advtCount > 0) {
				KdsSysConfig.advtCount = req.resp_advtCount;
				KdsSysConfig.advtTitle = req.resp_advtTitle;
				KdsSysConfig.advtPosition = req.resp_advtPosition;
				KdsSysConfig.advtOrderNum = req.resp_advtOrderNum;
				KdsSysConfig.advtType = req.resp_advtType;
				KdsSysConfig.advtContent = req.resp_advtContent;
				KdsSysConfig.advtPicUrl = req.resp_advtPicUrl;
				KdsSysConfig.advtLinked = req.resp_advtLinked;
				KdsSysConfig.advtMemo = req.resp_advtMemo;
				KdsSysConfig.advSrcTitleVisibility = req.resp_advtSrcTitleVisibility;
				KdsSysConfig.advWebViewLoginFlag = req.resp_advtWebViewLoginFlag;
			}
			

			// Rebuilds the carousel from the updated statics before the spinner is stopped.
			initViewPagerData();
			mPullToRefreshScrollView.onRefreshComplete();
		}
	}
	
	/**
	 * Orders AdvtItems by orderNum in ascending order for Collections.sort.
	 */
	class MyComparator implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			// The raw Comparator entry point casts both arguments and delegates to the typed
			// overload; a non-AdvtItem argument throws ClassCastException.
			return compare((AdvtItem)arg0,(AdvtItem) arg1);
		}

		public int compare(AdvtItem arg0, AdvtItem arg1) {
			return arg0.getOrderNum() > arg1.getOrderNum() ? 1 : -1;
		}
	}
	
	/**
	 * Holds one carousel advert: url is the full image address loaded by the adapter, jumpAddress
	 * is the link opened on tap, and orderNum fixes the display order.
	 */
	public class AdvtItem{
		private String url;  
		private String jumpAddress;
		private int orderNum;
		private String title;
		
		public AdvtItem(String url,String jumtoAddress,String title,int orderNum) {
			super();
			
			this.url = url;
			this.jumpAddress = jumtoAddress;
			this.orderNum = orderNum;
			this.title = title;
		}

		public String getJumpAddress() {
			return jumpAddress;
		}

		public int getOrderNum() {
			return orderNum;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public void setJumpAddress(String jumtoAddress) {
			this.jumpAddress = jumtoAddress;
		}

		public void setOrderNum(int orderNum) {
			this.orderNum = orderNum;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
	
	@Override
	public void refresh() {
		super.refresh();
	}
	
}
