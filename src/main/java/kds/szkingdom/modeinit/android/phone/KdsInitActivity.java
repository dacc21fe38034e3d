/*
 * Startup screen that prepares app-wide state before anything else runs. onCreate applies an
 * optional configured background image, points the server types at the initialization server and
 * clears the login flag. On every onResume the screen checks debug mode or the app signature, then
 * either opens the first-run image guide or runs the setup path. That path applies test server
 * addresses, ensures the keyboard DB exists and opens a hidden web page through InitWebViewClient.
 * Keyboard DB setup always ends in onInitComplete, which records success and posts
 * DelayedInitRunnable after 500 ms.
 */
package kds.szkingdom.modeinit.android.phone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.GestureLockDataMgr;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.fennovik.android.phone.init.InitImageGuideActivity;
import com.lanvavio.hejubao.common.hq.KeyboardElfDBUtil;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.utils.ExitConfirm;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;
import com.fennovik.commons.security.SignatureUtils;

import java.util.List;
import java.util.Map;

import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.webkit.WebkitWebView;

/**
 * 系统开启时，初始化操作
 * 
 */
public class KdsInitActivity extends BaseSherlockActivity implements View.OnClickListener {

	boolean		initDone	= false;
	Activity	activity;
	Bitmap		backgroundBitmap;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release the web view built in onResume first, then recycle the bitmap that backs the
		// layout's background drawable once the screen is gone.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
		}
	}

	@Override
	public void backKeyCallBack() {
		// The back key asks for exit confirmation rather than finishing this screen straight away.
		ExitConfirm.confirmExit(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init);
		activity = this;
		com.b.a.a_2.a(Res.getString(R.string.umeng_app_key));// 设置友盟appkey
		com.b.a.a_2.b(Res.getString(R.string.umeng_channel_Id)); // 设置友盟渠道号
		com.b.a.b.a(false);
		com.b.a.b.c(this);

		this.initLayout = (RelativeLayout) findViewById(R.id.kds_ll_init);
		String json = OtherPageConfigsManager.getInstance().getConfig();
		if(!StringUtils.isEmpty(json)){
			List<Map<String, Object>> list = (List<Map<String, Object>>) JsonConfigsParser.getJsonConfigInfo(json, "KDS_Init_backgroundImage",
					new String[] { "iconUrlNor", "iconUrlSel" });
			// Each entry overwrites backgroundBitmap, so only the last entry's normal icon is
			// kept; with an empty list the bitmap stays null and the layout keeps its default
			// background.
			for (Map<String, Object> map : list) {
				backgroundBitmap = OtherPageConfigsManager.getInstance().getBitmap(this,(String) map.get("iconUrlNor"));
			}
			if(backgroundBitmap != null){
				initLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap)); //背景图片
			}
		}
		if(userStockSqlMgr == null){
			userStockSqlMgr = new UserStockSQLMgr();
		}
		Configs.initJiaoYiURL(this);
		KdsSysConfig.initRefreshTime();//初始化行情刷新时间
		// Server types 204, 203, 202, 201 and 4 all start from this one server; a separate
		// ServerInfo is built for each type so that none share an object.
		ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(204);
		int[] serverTypes = { 204, 203, 202, 201, 4 };
		// A copy of the server fetched for type 204 becomes the default of 204, 203, 202 and 201,
		// and of 4, the type the binary quote packets go to (202's address).
		for (int i : serverTypes) { //当前默认的业务服务器设置为初始化服务器
			ServerInfoMgr.getInstance().setDefaultServerInfo(new ServerInfo(serverInfo.getServerFlag(), i,
					serverInfo.getServerName(), serverInfo.getAddress(), serverInfo.isKeepAlive(), serverInfo.getHttpsPort()));
		}
		// Every launch starts logged out, whatever state an earlier session left behind.
		KdsUserAccount.setIsLogin(false);
	}

	/**
	 * 确保 键盘精灵 DB 存在，如果不存在，则拷贝后再请求各交易接口数据
	 */
	private void ensureKeyboardElfDb() {
        // Both branches go on to onInitComplete, so a copy that fails does not block startup.
        if( KeyboardElfDBUtil.checkDbExist("KeyBoardElf",this.getPackageName())){
            Logger.debug("Login.First", "已存在键盘精灵DB,请求新数据");
            onInitComplete();
        } else {
            Logger.debug("Login.First", "不存在键盘精灵DB,copy");
            KeyboardElfDBUtil.copyDbFile(this, "KeyBoardElf",this.getPackageName());
            // 无论是否拷贝成功，均应该请求数据
            onInitComplete();
        }
	}

	/**
	 * 测试环境的服务器地址设置
	 */
	private void setTestServerIps() {
		// 资讯服务器
		String zixun = Res.getString(R.string.kds_test_serverurl_zixun);
		// Each test address replaces a default only when its resource string is non-empty. Each
		// one uses the same test HTTPS port, and keep-alive is off.
		if (!StringUtils.isEmpty(zixun)) {
			ServerInfoMgr.getInstance().setIP(203, new ServerInfo("zixun_test", 203, "资讯测试地址", zixun, false, Res.getInteger(R.integer.kds_test_https_port)));
		}
		
		// 行情服务器
		String hangqing = Res.getString(R.string.kds_test_serverurl_hangqing);
		if(!StringUtils.isEmpty(hangqing)){
			ServerInfoMgr.getInstance().setIP(202, new ServerInfo("hangqing_test", 202, "行情测试地址", hangqing, false, Res.getInteger(R.integer.kds_test_https_port)));
		}
		
		// 交易服务器
		String jiaoyi = Res.getString(R.string.kds_test_serverurl_jiaoyi);
		if(!StringUtils.isEmpty(jiaoyi)){
			ServerInfoMgr.getInstance().setIP(201, new ServerInfo("jiaoyi_test", 201, "交易测试地址", jiaoyi, false, Res.getInteger(R.integer.kds_test_https_port)));
		}
	}

	/**
	 * APP初始化完成回调函数
	 */
	public void onInitComplete() {
		// The success flag is written before the delay, so it is already stored when
		// DelayedInitRunnable runs.
		SharedPreferenceUtils.setPreference("user_data", "initSuccess", true);//完成服务器初始化后设置APP初始化成功
		//判断是否要手势登录
		Logger.debug("KdsInitActivity","是否设置手势密码："+GestureLockDataMgr.getInstance().hasGestureLock() + "--是否启用手势密码：" + GestureLockDataMgr.getInstance().isGestureLogin());
		// The Handler is created on the thread that called onInitComplete, here the UI thread from
		// onResume. The runnable therefore runs on that looper about 500 ms later.
		new Handler().postDelayed(new DelayedInitRunnable(this), 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//关闭JPush统计
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 开启JPush统计
		JPushInterface.onResume(this);
        //调试模式提示
        if( Logger.isDebugEnabled() ){
            Toast.makeText(this, "该版本为测试版本！上线版本请记得关闭debug模式！", Toast.LENGTH_LONG).show();
        }else{
            //非调试模式下进行签名验证，未配置或不一致则退出
            boolean isUSing = !StringUtils.isEmpty(Res.getString(R.string.kds_edwojdoisjqw))
                    && Res.getString(R.string.kds_edwojdoisjqw).equals(SignatureUtils.getSignature(getApplicationContext()));
            // A missing or mismatched signature ends the screen before any guide, server or web
            // view setup in this method.
            if(!isUSing){
                finish();
                return;
            }
        }
        //根据是否点击而过获取图片帮助页面
        if(SysConfigs.isDisplayHelpOnFirst()){
            // The stored help value defaults to 1. Any other stored value, for example 0, turns
            // the first-run help off, so the check below takes the setup branch.
            if( (Integer) SharedPreferenceUtils.getPreference("user_data", "key_help_on_first", 1) != 1){
                SysConfigs.setDisplayHelpOnFirst(false, false);
            }
        }
		if (SysConfigs.isDisplayHelpOnFirst()) {  //第一次安装APP，是否显示帮助图片！
			// 首先显示引导界面
			KActivityMgr.switchWindow(this, InitImageGuideActivity.class, null, 1, false);
		} else {
            //判断是否为测试地址
            setTestServerIps();
            //确保键盘精灵DB存在
            ensureKeyboardElfDb();
            // onResume can run many times. Any web view from an earlier resume is destroyed before
            // a new one is built, so only one page load is active.
            if (webView != null) {
                webView.destroy();
            }
            webView = new WebkitWebView(this);
            webView.setWebViewClient(new InitWebViewClient(this));
            //访问H5信息界面加载信息接口，进行服务器IP返回修改
            webView.loadUrl(Configs.getJiaoYiUrl(this, "/html/views/sy/nav/invisibleView.html"));
		}
	}
	/**
	 * Set in onCreate and used only to hold the configured background image.
	 */
	private RelativeLayout				initLayout;
	/**
	 * Owned by this activity: created in onResume and destroyed on the next resume or in
	 * onDestroy.
	 */
	WebkitWebView	webView;
	private UserStockSQLMgr userStockSqlMgr;


}
