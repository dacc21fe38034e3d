/*
 * Runs the app's main tabbed screen. A tab list read from configuration drives everything: entry i
 * of tabItems owns shortcutViews[i] in the bottom bar and fragments[i], which is built by
 * reflection the first time that tab is selected. onCreate starts the init-config request, the
 * optional H5 package download, keyboard-elf data loading, and either migration of old watch-list
 * stocks or a server download. It also checks an init-success flag kept across launches. Upgrade
 * checking, then notices, then the home pop-up ad run as a chain, each step passing control to the
 * next. A broadcast receiver registered in onResume drives the red point on the "KDS_Me" tab, tab
 * switching from outside and closing on the home key.
 */
package kds.szkingdom.modemain.android.phone;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.lanvavio.hejubao.common.hq.KeyboardElfContorl;
import com.lanvavio.hejubao.common.hq.KeyboardElfDBUtil;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.service.DownloadService;
import com.fennovik.android.phone.userstock.UserStockTBServer;
import com.fennovik.android.phone.utils.AsyncImageLoader;
import com.fennovik.android.phone.utils.ExitConfirm;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.android.phone.widget.KdsLargeDialog;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.framework.view.IMainActvity;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.fennovik.framework.view.KdsShortcutView;
import com.fennovik.modemain.android.phone.R;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.commons.android.config.ConfigsDownloader;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.h5download.H5downloader;
import kds.szkingdom.commons.android.theme.SkinManager;
import com.lanvavio.common.util.lang.DateUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;
import com.trevorpage.tpsvg.SVGParserRenderer;

/**
 * 用户操作界面
 */
public class UserMainActivity extends BaseSherlockFragmentActivity implements  IMainActvity{

	/**
	 * tab集合
	 */
	private List tabItems;
	/**
	 * Set to this in onCreate and passed to the init-config request and the push-message jump.
	 */
	Activity activity;
	private ActionBar actionBar;
	private KdsBottomBarWorkspace bottomBarWorkspace;
	private KdsShortcutView[] shortcutViews;//底部按钮
	/**
	 * Filled lazily by onTabSelected. It has the same length and index order as tabItems, and a
	 * null slot means the fragment is not built yet or could not be built.
	 */
	private Fragment[] fragments = null;

	/**
	 * 底部快捷按钮
	 */
	final private int tabHome = 0;
	final private int tabHangQing = 1;
	final private int tabTrade = 2;
	final private int tabNews = 3;
	final private int tabMe = 4;
	final private int tabZiXuan = 5;
	final private int tabLiCai = 6;
	
	private AsyncImageLoader imageLoader;
	/**
	 * Keeps onResume from registering the receiver again on every resume.
	 */
	private boolean receiverRegistered = false;
	private BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The notification actions are prefixed with the package name, so only this app's
			// broadcasts match. This one hides the red point on the first shortcut tagged
			// "KDS_Me".
			if(action.equals(new StringBuilder().append(UserMainActivity.this.getPackageName()).append(".").append("action.notification.REDPOINT_CANCEL").toString())){
				if(shortcutViews!=null){
					for(KdsShortcutView view : shortcutViews){
						if(view.getTag().equals("KDS_Me")){
							view.setRedPointVisibility(View.GONE);
							return;
						}
					}
				}
			}else if(action.equals("action.fragment.switch")){
				// The default of -1 fails the bounds check, so a switch request without an index
				// is ignored. Both tabItems and fragments must cover the index before
				// onTabSelected is called.
				int index = intent.getIntExtra("index", -1);
				if(index>=0 && tabItems!=null && index<tabItems.size()
						&& fragments!=null && index<fragments.length){
					onTabSelected(null, index);
				}
			}else if(action.equals(UserMainActivity.this.getPackageName()+"."+"action.notification.received")){
				if(shortcutViews!=null){
					for(KdsShortcutView view : shortcutViews){
						if(view.getTag().equals("KDS_Me")){
							// The red point is shown only when the stored message type is "1".
							// Otherwise the receiver returns without changing the point.
							if("1".equals(SharedPreferenceUtils.getPreference("jPushName", "key_message_type","-1")))
							{
								view.setRedPointVisibility(View.VISIBLE);
							}
							return;
						}
					}
				}
			}else if(action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")){
				String reason = intent.getStringExtra("reason");
				// The system sends this action with reason "homekey" when Home is pressed, and the
				// activity then finishes itself. Other reasons, such as the recent-apps key, leave
				// it running.
				if("homekey".equals(reason)){
					finish();
				}
			}
		}
	};
	/**
	 * 启动更新的Service
	 * @param type
	 */
	final void startUpgradeService(String type){
		// The type string ("release" from checkAppUpgrade) travels to DownloadService as the
		// KDS_UPGRADE_TYPE extra.
		Intent intent= new Intent(this,DownloadService.class);
		intent.putExtra("KDS_UPGRADE_TYPE", type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startService(intent);
	}
	/**将数据存储本地DB
	 * @param codeList
	 * @param marketCodeList
	 */
	void saveUserStocks(List codeList,List marketCodeList){
		// Deleting everything first means the table ends up holding exactly the given list. Rows
		// added earlier, such as the default stocks from addDefaultUserStocks, are replaced. Every
		// row goes into group "自选" with group id "0".
		UserStockSQLMgr.deleteAll(this);
		UserStockSQLMgr.insertData(this, null, codeList, marketCodeList, null, "自选", "0", null);
	}
	
	/**
	 * 根据功能码获取Fragment类名
	 * @param functionCode
	 * @return
	 */
	private String getFragmentClassName(String functionCode){
		String cls = "";
		if(functionCode==null){
			return cls;
		}
		// The "_Only" variants map to the same fragment class as the plain codes. The news class
		// name comes from a string resource rather than a literal.
		if(functionCode.equals("KDS_HomePage")){
			cls =  "kds.szkingdom.homepage.android.phone.HomePageSherlockFragmentNew";
		}else if(functionCode.equals("KDS_HangQing") || functionCode.equals("KDS_HangQing_Only")){
			cls = "com.lanvavio.hejubao.ui.hq.HangQingSherlockFragment";
		} else if(functionCode.equals("KDS_Trade") || functionCode.equals("KDS_Trade_Only")){
			cls = "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiSherlockFragment";
		} else if(functionCode.equals("KDS_News")){
			cls = Res.getString(R.string.zixunMainFragment);
		}else if(functionCode.equals("KDS_Me")){
			cls = "kds.szkingdom.wo.android.phone.WoSherlockFragment";
		}else if(functionCode.equals("KDS_ZiXuan")){
			cls = "kds.szkingdom.android.phone.activity.hq.KdsUserStockSherlockFragment";
		}else if(functionCode.equals("KDS_LiCai")){
			cls = "kds.szkingdom.licai.android.phone.LiCaiSherlockFragment";
		}else{
			cls = "";
		}
		return cls;
	}
	/**
	 * 创建Fragment
	 * @param functionCode
	 * @return
	 */
	private Fragment createFragment(String functionCode){
		Fragment fragment = null ;
		String className = getFragmentClassName(functionCode);
		if(className!=null){
			try {
				// Needs a public no-argument constructor. Every listed failure, including a class
				// name that does not resolve, is printed and turns into a null fragment, so
				// onTabSelected just skips the switch.
				fragment =  (Fragment)Class.forName(className)
				.getConstructor().newInstance();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				fragment=null;
			} catch (android.support.v4.app.Fragment.InstantiationException e) {
				e.printStackTrace();
				fragment=null;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				fragment=null;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				fragment=null;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				fragment=null;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				fragment=null;
			} catch (InstantiationException e) {
				e.printStackTrace();
				fragment=null;
			}
		}
		return fragment;
	}
	
	/**
	 * 版本更新
	 */
	final void checkAppUpgrade(){
		// With no server release version there is nothing to compare, so the chain goes straight
		// to notices.
		if(StringUtils.isEmpty(KdsSysConfig.upgradeVersion_release)){
			showNotice();
			return;
		}
		Logger.debug("UserMainActivity", "APP release版本升级，服务端版本号："+KdsSysConfig.upgradeVersion_release+" 客户端版本号："+KdsSysConfig.getClientVersion(this));
		// Versions are compared number by number between the dots. For example "2.10.0" is
		// greater than "2.9.0", so an upgrade is offered.
		if(compareVersion(KdsSysConfig.upgradeVersion_release, KdsSysConfig.getClientVersion(this))>0){
			// Mode "3" never shows a dialog. Mode "2" is a forced upgrade: the dialog cannot be
			// cancelled and its left button closes the activity. Any other mode lets the user
			// postpone the upgrade and go on to the notices.
			if(!KdsSysConfig.upgradeMode_release.equals("3")){
				final KdsDialog dialog = new KdsDialog(UserMainActivity.this, "新版本更新:"+KdsSysConfig.upgradeVersion_release, KdsSysConfig.upgradeMsg_release,null,null);
				// The dialog is shown before its buttons are wired. The listeners set below still
				// take effect while it is open.
				if (UserMainActivity.this != null && !UserMainActivity.this.isFinishing()) {
					dialog.show();
				}
				if(KdsSysConfig.upgradeMode_release.equals("2")){
					dialog.setCancelable(false);
					dialog.setOnClickLeftButtonListener("退出",new View.OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					UserMainActivity.this.finish();
        				}
        			});
					dialog.setOnClickRightButtonListener("升级", new View.OnClickListener() {  
        				@Override
        				public void onClick(View v) {
        					dialog.dismiss();
        					// In the forced path the notice chain is never reached. Either the
        					// activity finishes or the upgrade service starts.
        					startUpgradeService("release");
        				}
        			});
				}else{
					dialog.setOnClickLeftButtonListener("暂不升级", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							showNotice();
						}
					});
					dialog.setOnClickRightButtonListener("升级", new View.OnClickListener() {  
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							startUpgradeService("release");
						}
					});
				}
			}else{
				showNotice();
			}
		}else{
			showNotice();
		}
	}
	
	/**
	 * Returns 1, -1 or 0. A missing trailing part counts as 0, so "1.0" equals "1". A part is read
	 * only by its leading digits, so "3b" counts as 3 and "b3" as 0.
	 */
	public static int compareVersion(String server, String client){
		String[] s = server.trim().split("\\.");
		String[] c = client.trim().split("\\.");
		for(int i=0;i<Math.max(s.length, c.length);i++){
			long a = versionPart(s, i);
			long b = versionPart(c, i);
			if(a!=b){
				return a>b?1:-1;
			}
		}
		return 0;
	}
	private static long versionPart(String[] parts, int i){
		// At most 18 leading digits are kept so the value always fits in a long. Anything after
		// them is dropped.
		String digits = i<parts.length ? parts[i].replaceAll("^(\\d{0,18}).*$", "$1") : "";
		return digits.length()==0 ? 0 : Long.parseLong(digits);
	}
	
	String pendingUpgradeUrl=null;//待更新的下载地址
	String pendingMessage=null;//待更新的更新消息
	/**
	 * Title and link of the first "homepop" entry found by showHomePopAd.
	 */
	String popTitle = "";
    String popLink = "";//活动信息的相关链接
    private String popPicUrl = "";//活动信息的图片资源路径
    /**
     * 首页弹出广告
     */
    final void showHomePopAd(){
         // Only the first advert whose position is "homepop" is used. If none matches, the fields
         // keep whatever they held before.
         if(KdsSysConfig.advtCount>0){
             for(int i=0;i<KdsSysConfig.advtCount;i++){
                 if("homepop".equals(KdsSysConfig.advtPosition[i])){
                     //找到了弹出广告
                     popTitle = KdsSysConfig.advtTitle[i];
                     popLink = KdsSysConfig.advtLinked[i];

                     popPicUrl = KdsSysConfig.advtPicUrl[i];
                     break;
                 }
             }

             if(!StringUtils.isEmpty(popPicUrl)){
                 // The image URL is the default server address for id 205 plus the advert's
                 // relative picture path. HomePopImageCallback receives the loaded bitmap, and the
                 // cache uses files.
                 ServerInfo info = ServerInfoMgr.getInstance().getDefaultServerInfo(205);
                 String addr = info.getAddress()+popPicUrl;
                 imageLoader.loadBitmapAsFileCache(addr, new HomePopImageCallback(this));
             }
         }
    }

	/**
	 * 显示公告<p>
	 * 1、公告显示完之后请别忘记显示首页信息！<br>
	 */
	final void showNotice(){
		if(KdsSysConfig.noticeCount>0){//有公告要显示
			// The stored date records the day the user chose "今日不再提示". The default "00000" never
			// equals a real yyyyMMdd date, so notices are shown until that choice is made.
			String dateKey = (String)SharedPreferenceUtils.getPreference("user_data", "keyGGDate", "00000");
			String curDate = DateUtils.getCurrentDate("yyyyMMdd");
			if(curDate.compareTo(dateKey)!=0){
				
				String html = "";
				for(int i=0;i<KdsSysConfig.noticeCount;i++){
					// The valid time is parsed as epoch milliseconds and compared with the current
					// clock. Expired notices are left out. A value that is not a number throws
					// NumberFormatException out of this method.
					long  endTime = Long.parseLong(KdsSysConfig.noticeValidTime[i]);//失效时间(当前时间超过失效时间的公告将不再显示)
					if(endTime>System.currentTimeMillis()){
						html += "<p>"+KdsSysConfig.noticeTitle[i]+"</p>";
						html += KdsSysConfig.noticeContent[i]+"</br>";
					}
				}
				if(!StringUtils.isEmpty(html)){
					// Html.fromHtml turns the built markup into plain text. The <p> tags become
					// paragraph breaks in the dialog body.
					KdsLargeDialog dialog = new KdsLargeDialog(UserMainActivity.this, Res.getString(R.string.kds_notice), Html.fromHtml(html).toString(),null,new View.OnClickListener() {  
						@Override
						public void onClick(View v) {
						}
					});
					if (UserMainActivity.this != null && !UserMainActivity.this.isFinishing()) {
						dialog.show();
					}
					dialog.setOnClickLeftButtonListener("今日不再提示",new View.OnClickListener() {  
						@Override
						public void onClick(View v) {
							// Saving today's date makes the date check above skip the dialog on
							// later calls the same day.
							SharedPreferenceUtils.setPreference("user_data", "keyGGDate", DateUtils.getCurrentDate("yyyyMMdd"));
						}
					});
					// The ad step runs however the dialog closes, so it always follows the notice
					// in this branch.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							showHomePopAd();
						}
					});
				}
			}else{
				showHomePopAd();
			}
		}else{
			showHomePopAd();
		}
	}
	
	/**
	 * 加载初始化配置
	 */
	private void loadInitConfig(){
		// The two default stocks are fixed here, each code paired with the market code at the same
		// index. The insert is wrapped so a database error does not stop the init-config request
		// that follows.
		KdsSysConfig.defaultStockCode = new String[]{"999999","399001"};
		KdsSysConfig.defaultMarketCode = new String[]{"2","1"};
		try{
			addDefaultUserStocks();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		LoginReq.req_initConfig(activity, "init_config", new InitConfigRespListener(this, activity));
	}
	/**
	 * 迁移老版本的自选股数据<p>
	 */
	private void migrateOldUserStocks(){
		if(KdsSysConfig.oldVersionUserStockCode!=null){
			KeyboardElfDBUtil keyboardElfDBUtil = new KeyboardElfDBUtil (this);
			List sCodeList = new ArrayList();
			List sMarketCodeList = new ArrayList();
			int length = KdsSysConfig.oldVersionUserStockCode.length;
			String favors = "";
			for (int i = 0; i < length; i++) {
				String sCode = KdsSysConfig.oldVersionUserStockCode[i];
				// "000001" is always filed under market "1" without a database lookup. Any other
				// code is looked up and may match several markets.
				if(sCode.equals("000001"))
				{
					sMarketCodeList.add("1");
					sCodeList.add(sCode);
					if(StringUtils.isEmpty(favors)){
						favors = "1"+":"+sCode;
					}else{
						favors +=","+"1"+":"+sCode;
					}
				}
				else
				{
					List<String> searchMarketCode = keyboardElfDBUtil.searchMarketId(sCode);
					// Each non-empty market id adds one code/market pair. A code found in two
					// markets therefore appears twice. For example, old codes {"000001","600000"}
					// with the second found only in market "2" give favors "1:000001,2:600000".
					for (String s_marketId : searchMarketCode) {
						if (!StringUtils.isEmpty(s_marketId)) {
							sMarketCodeList.add(s_marketId);
							sCodeList.add(sCode);
							if(StringUtils.isEmpty(favors)){
								favors = s_marketId+":"+sCode;
							}else{
								favors +=","+s_marketId+":"+sCode;
							}
						}
					}
				}
			}
			// Clearing the old array makes the migration run only once. onCreate also checks it to
			// choose between migration and download.
			KdsSysConfig.oldVersionUserStockCode = null;//删除无用数据
			Logger.debug("老版升级新版", "股票代码查找 favors:"+favors);
			if(KdsUserAccount.isGuest()){
				Logger.debug("老版升级新版", "浏览用户");
				saveUserStocks(sCodeList, sMarketCodeList);
			}else{
				Logger.debug("老版升级新版", "非浏览用户");
				//同步数据到服务器端
				UserStockTBServer tbServer = new UserStockTBServer(this);
				// Logged-in users' stocks go to the server in "market:code" form. The handler is
				// given the same lists so it has them when the upload finishes.
				tbServer.startTBUpload(favors,new UserStockUploadHandler(UserMainActivity.this, sCodeList, sMarketCodeList));
			}
		}
	}
	/**
	 * 异步加载键盘精灵号码信息
	 */
	private void loadKeyboardElfData(){
		KeyboardElfContorl.req(3, new KeyboardElfRespListener(this, this),"keyboardelf_hq");
	}
	/**
	 * 下载自选股
	 */
	final void downloadUserStocks(){
		// Guests keep only local stocks, so nothing is fetched for them.
		if(!KdsUserAccount.isGuest()){
			//获取服务端自选股信息
			UserStockTBServer tbServer = new UserStockTBServer(this);
			tbServer.startTBDownload(true, new UserStockDownloadHandler(this));
		}
	}
	
	H5downloader h5Downloader;//H5包下载器(H5服务)
	/**
	 * 启动H5包下载
	 */
	private void startH5Download(){
		String kds_upgrade_flag=(String) SharedPreferenceUtils.getPreference("user_data", "kds_upgrade_flag", "0");
		// Flags "0"/"2" use the release package. Flags "1"/"3" use the beta package when a beta
		// version is configured and release otherwise. Any other flag starts no download.
		if("0".equals(kds_upgrade_flag) || "2".equals(kds_upgrade_flag)){
			String localFilePath =getFilesDir()+"//"+KdsSysConfig.h5_fileName_release;
			h5Downloader = new H5downloader(KdsSysConfig.h5_downloadAddr_release, localFilePath, 1, UserMainActivity.this, h5Handler);
			h5Downloader.getDownloaderInfors_release();
		}else if("1".equals(kds_upgrade_flag) || "3".equals(kds_upgrade_flag)){
			if(!StringUtils.isEmpty(KdsSysConfig.h5_versionNum_beta)){//有beta版
				String localFilePath =getFilesDir()+"//"+KdsSysConfig.h5_fileName_beta;
				h5Downloader = new H5downloader(KdsSysConfig.h5_downloadAddr_beta, localFilePath, 1, UserMainActivity.this, h5Handler);
				h5Downloader.getDownloaderInfors_beta();
			}else{
				String localFilePath =getFilesDir()+"//"+KdsSysConfig.h5_fileName_release;
				h5Downloader = new H5downloader(KdsSysConfig.h5_downloadAddr_release, localFilePath, 1, UserMainActivity.this, h5Handler);
				h5Downloader.getDownloaderInfors_release();
			}
		}
	}
	/**
	 * H5包下载器的消息处理
	 */
    Handler h5Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
	private boolean autoSelectFirst = true;//是否自动选择第一页
	
	private void buildShortcutViews(){
		ConfigsDownloader configDownloader = new ConfigsDownloader();
		Map map = null;
		int index = 0;
    	for(Object obj : tabItems){
    		map = (Map)obj;
    		// Views are created only on the first build. The onResume rebuilds reuse them and keep
    		// their tags, while icons, colours, titles and red point are set again.
    		if(shortcutViews[index]==null){
    			KdsShortcutView view = new KdsShortcutView(this);
    			view.setTag(map.get("functionCode"));
    			shortcutViews[index] = view;
    		}
    		SVGParserRenderer normalIcon = OtherPageConfigsManager.getInstance().getSVGParserRenderer(this, (String)map.get("iconUrlNor"));
    		SVGParserRenderer selectedIcon = OtherPageConfigsManager.getInstance().getSVGParserRenderer(this, (String)map.get("iconUrlSel"));
    		
    		final String iconURL1 = "iconUrlNor";
    		final String iconURL2 = "iconUrlSel";
    		
    		final String iconName1 = (String)map.get(iconURL1);
    		final String iconName2 = (String)map.get(iconURL2);
    		
    		
    		// An icon not yet cached is downloaded in the background. The view first gets a null
    		// icon, and SvgIconDownloadListener is given the view, the tab map and which icon key
    		// it must fill.
    		if(normalIcon == null) {
    			configDownloader.startDownloadForSvgIcon(this, OtherPageConfigsManager.getInstance(), (String)map.get("downloadUrl")+iconName1, iconName1, new SvgIconDownloadListener(this, shortcutViews[index], map, iconURL1));
    		}
    		if(selectedIcon == null) {
    			configDownloader.startDownloadForSvgIcon(this, OtherPageConfigsManager.getInstance(), (String)map.get("downloadUrl")+iconName2, iconName2, new SvgIconDownloadListener(this, shortcutViews[index], map, iconURL2));
    		}
    		shortcutViews[index].setIcons(normalIcon, selectedIcon);
    		shortcutViews[index].setColors(SkinManager.getColor("bottomBarUnSelectedTextColor"), SkinManager.getColor("bottomBarSelectedTextColor"),
    				SkinManager.getColor("bottomBarSelectedBgColor"), SkinManager.getColor("bottomBarBackgroundColor"));
    		// Traditional Chinese locales use the traditional tab name. Every other locale uses
    		// the simplified one.
    		shortcutViews[index].setTitle(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? (String)map.get("traditionalName") : (String)map.get("simpleName"));
    		if(shortcutViews[index].getTag().equals("KDS_Me")) {
    			//储存的数据为1，则显示小红点；否则不显示
    			if("1".equals(SharedPreferenceUtils.getPreference("jPushName", "key_message_type","-1"))) {
        			shortcutViews[index].setRedPointVisibility(View.VISIBLE);
        		}
    		}
    		index++;
    	}
	}

	/**
	 * 添加默认自选股到数据库
	 */
	public synchronized void addDefaultUserStocks() {
		// Every metadata column gets an empty string per stock. defaultMarketCode is expected to
		// be at least as long as defaultStockCode.
		int length = KdsSysConfig.defaultStockCode.length;
		String[] defaultStockCode = KdsSysConfig.defaultStockCode;
		String[] defaultMarketCode = KdsSysConfig.defaultMarketCode;
		String[] stockNames = new String[length];
		String[] stockTypes = new String[length];
		String[] groupNames = new String[length];
		String[] groupIds = new String[length];
		String[] remarks = new String[length];
		for (int i = 0; i < length; i++) {
			stockNames[i] = "";
			stockTypes[i] = "";
			groupNames[i] = "";
			groupIds[i] = "";
			remarks[i] = "";
		}
		UserStockSQLMgr.insertData(this, stockNames, defaultStockCode, defaultMarketCode, stockTypes, groupNames, groupIds, remarks);
		Logger.debug("zxgtb", "添加默认自选股到数据库成功");
	}

	 @Override
    public void onTabSelected(View view,int index) {
        // The back stack is cleared first, so the chosen tab starts from its root page.
        popBackAllStack();
        bottomBarWorkspace.setSelectedItem(index);
        if(tabItems!=null&&tabItems.size()>0){
        	Map map = (Map)tabItems.get(index);
        	String functionCode = (String)map.get("functionCode");
        	// Builds a tag from the function code, e.g. "mode_main_KDS_Trade" for the trade tab.
        	String flagStr = "mode_main_"+functionCode;
			com.b.a.b.a(UserMainActivity.this, flagStr);
			// A fragment is built once and then reused on later selections of the same tab.
			if(fragments[index]==null){
				fragments[index] = createFragment(functionCode);
			}
			if(fragments[index]!=null){
				switchFragmentForStack(fragments[index]);
			}
	        onUpdateActivityUi(index);
	        // After the first selection, onResume stops selecting a tab by itself.
	        autoSelectFirst = false;
	        Logger.info("UserMainActivity", "快捷按钮名称："+(String)((Map)tabItems.get(index)).get("simpleName"));
        }
    }

	@Override
	public void backKeyCallBack() {
		// With two or fewer back-stack entries the user is at a tab's root page, so Back asks to
		// exit instead of popping.
		if(getBackStackEntryCount()<=2){
			ExitConfirm.confirmExit(this);
		}else{
			super.backKeyCallBack();
		}
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = this;
		// The tab list is read before super.onCreate, and the view and fragment arrays are sized
		// from it. Shortcut views therefore exist before the base class builds the layout.
		if(tabItems==null || tabItems.size()<=0){
			tabItems =JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(), "KDS_Common_Tabbar", new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
		}
		if(Res.getBoolean(R.bool.kconfigs_isSupportConfigDownload)){
			OtherPageConfigsManager.getInstance().checkConfigUpdate(OtherPageConfigsManager.getInstance().getCurrentConfigVersion(), KdsSysConfig.onlineVersionNo);
		}
		shortcutViews = new KdsShortcutView[tabItems.size()];
		fragments = new Fragment[tabItems.size()];
		buildShortcutViews();
		super.onCreate(savedInstanceState);

		actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.showBottomBar();
		bottomBarWorkspace = (KdsBottomBarWorkspace) findViewById(R.id.kbbw_bottombarShortcut);
		bottomBarWorkspace.setShortcutViews(shortcutViews);
		bottomBarWorkspace.setOnSwitchStockListener(this);
		loadInitConfig();
		boolean updateH5 = Res.getBoolean(R.bool.kconfigs_updateH5);
		if(updateH5){
			startH5Download();
		}
		loadKeyboardElfData();
		if(KdsSysConfig.oldVersionUserStockCode!=null){
			KdsUserAccount.setOldUsername("");
			KdsUserAccount.setOldUserPwd("");
			migrateOldUserStocks();
		}else{
			downloadUserStocks();
		}
		imageLoader = new AsyncImageLoader();
		
		/** 查看主程序是否初始化成功*/
		boolean initState = (Boolean) SharedPreferenceUtils.getPreference("user_data", "initSuccess",true);
		SharedPreferenceUtils.setPreference("user_data", "initSuccess", false);
		/** 如果用户初始化异常，则重置数据，返回用户初始化页面*/
		if(!initState){
			KdsUserAccount.setIsLogin(false);
			finish();
			KActivityMgr.switchWindow(this,"kds.szkingdom.modeinit.android.phone.KdsInitActivity", null, true);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// What a tab started for a result (我的's 扫一扫) answers here: handed to the tab shown.
		Fragment shown = fragments[Math.max(0, bottomBarWorkspace.getCurrentItem())];
		if(shown!=null){
			shown.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Other code can read this static status to learn the main screen's lifecycle state.
		KActivityMgr.mainActivityStatus = KActivityMgr.ActivityStatus.ON_DESTROY;
		try { //广播可能未注册，忽略注销异常
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		KActivityMgr.mainActivityStatus = KActivityMgr.ActivityStatus.ON_PAUSE;
		/**统计分析*/
		com.b.a.b.a(UserMainActivity.this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		KActivityMgr.mainActivityStatus = KActivityMgr.ActivityStatus.ON_RESUME;
		/**统计分析*/
		com.b.a.b.b(UserMainActivity.this);
		// Rebuilding on every resume refreshes skin colours, language and the red point set while
		// the screen was away.
		buildShortcutViews();
		bottomBarWorkspace.setShortcutViews(shortcutViews);
		if(autoSelectFirst){
			// A negative current item (nothing selected yet) falls back to tab 0.
			onTabSelected(null, bottomBarWorkspace.getCurrentItem()<=0?0:bottomBarWorkspace.getCurrentItem());
		}
		//注册广播
		IntentFilter localIntentFilter = new IntentFilter();
	    localIntentFilter.addAction("action.fragment.switch");
	    localIntentFilter.addAction(this.getPackageName()+"."+"action.notification.received");
	    localIntentFilter.addAction(this.getPackageName()+"."+"action.notification.REDPOINT_CANCEL");
	    localIntentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		if(!receiverRegistered){
			registerReceiver(receiver, localIntentFilter);
			receiverRegistered = true;
		}
		
		//极光推送设置别名
		Intent intent = new Intent(getPackageName()+"."+"action.kds.jpush.setalias");
	    sendBroadcast(intent);
	    
	   //检测客户是否需要跳转
		String title  = (String) SharedPreferenceUtils.getPreference("user_data","JPush_Click_Title","");
		String content  = (String) SharedPreferenceUtils.getPreference("user_data","JPush_Click_Content","");
		
		// A tapped push notification leaves its title and content in preferences. They are cleared
		// before the detail screen opens, so it opens only once.
		if(!StringUtils.isEmpty(title)||!StringUtils.isEmpty(content)){
			
			//清理存储的数据
			SharedPreferenceUtils.setPreference("user_data","JPush_Click_Title","");
			SharedPreferenceUtils.setPreference("user_data","JPush_Click_Content","");
			
			Bundle bundle = new Bundle();
			bundle.putString(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
			bundle.putString(cn.jpush.android.api.JPushInterface.EXTRA_ALERT, content);
			KActivityMgr.switchWindow((ISubTabView)activity,
					"kds.szkingdom.wo.android.phone.MessageDetailFragmentActivity",bundle, false);
			
		}
	}
	
	@Override
	public void onUpdateActivityUi(Object tag) {
		// The tag must be an Integer tab index, or the cast throws ClassCastException.
		bottomBarWorkspace.setSelectedItem((Integer)tag);
	}
	
}
