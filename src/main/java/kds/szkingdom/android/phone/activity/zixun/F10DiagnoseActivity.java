/*
 * Opens a web page that diagnoses one stock. onCreate reads the title and stock code from the
 * intent extras and looks up the news server prefix in the system config name/value arrays, with a
 * string resource as the fallback. It puts the code into the diagnosis URL template and loads the
 * result in a WebView with JavaScript and zoom turned on.
 */
package kds.szkingdom.android.phone.activity.zixun;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.util.log.Logger;
import com.lanvavio.common.util.lang.StringUtils;
import com.trevorpage.tpsvg.SVGParserRenderer;

import custom.szkingdom2014.android.phone.R;

/**
 * 个股诊断
 */
public class F10DiagnoseActivity extends BaseSherlockActivity{
	/**
	 * The template is read when the activity is constructed; onCreate replaces its %kds_code%
	 * placeholder once, and afterwards the field holds the final URL.
	 */
	private String diagnoseUrl = Res.getString(R.string.kconfigs_zhenduan_url);
	private ActionBar actionBar;
	private String newsAddress ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_web_view_layout);
		actionBar = getSupportActionBar();
		Bundle bd = this.getIntent().getExtras();
		String title = bd.getString("TitleText");
		String stockcode = bd.getString("StockCode");
		
		if (KdsSysConfig.resp_paramsName != null && KdsSysConfig.resp_paramsName.length > 0 ){
			// resp_paramsName and resp_paramsValue are parallel arrays: the name at index i goes
			// with the value at i. The loop does not stop at a match, so if "newsIpAndPort"
			// appears twice, the later value wins.
			for ( int i = 0 ; i < KdsSysConfig.resp_paramsName.length ; i++ ){
				String paramsName = KdsSysConfig.resp_paramsName[i] ;
				if (paramsName.equals("newsIpAndPort")){
					newsAddress = KdsSysConfig.resp_paramsValue[i];
				}
			}
		}
		// This covers both a missing entry and an entry whose configured value is empty.
		if (StringUtils.isEmpty(newsAddress)){
			newsAddress = Res.getString(R.string.kds_zx_default_newsIpAndPort);
		}
		// The prefix is joined without a separator. For example, prefix "P" with template
		// "/d?c=%kds_code%" and code 600000 gives "P/d?c=600000".
		diagnoseUrl = newsAddress + diagnoseUrl.replace("%kds_code%", stockcode);
		Logger.debug( "F10DiagnoseActivity", "个股诊断:" + diagnoseUrl);
		actionBar.setTitle(title);
		
		WebView webView = (WebView) this.findViewById(R.id.webView) ;
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		webView.setWebViewClient(new DiagnoseWebViewClient(F10DiagnoseActivity.this));
		webView.loadUrl(diagnoseUrl);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * 功能项选择事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the activity, and the item is then still passed to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The back icon is set again on each resume.
		actionBar.setLeftSvgIcon(new SVGParserRenderer(this,
												R.drawable.abs__navigation_back));
	}
	
}
