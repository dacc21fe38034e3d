/*
 * Shows one stock's news or info page inside a web detail fragment. onCreate reads the url, title
 * and stock code from the launching intent and configures the fragment with this activity's web
 * client, passing false to setToJavascriptEnable. A tap on the share area hands that layout to the
 * fragment's share method. onResume shows the bottom bar for every page except announcement, news
 * and research URLs.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.lanvavio.common.util.log.Logger;

import custom.szkingdom2014.android.phone.R;

public class HQGeGuZiXunActivity extends BaseSherlockFragmentActivity implements OnClickListener {
    private HQZXDetailFragment detailFragment;
    String stockCode;
    private String url, title;
    private LinearLayout shareLayout;
    @Override
    public void onClick(View v) {
    	if(v.getId()==R.id.ll_share){
    		detailFragment.shareUrl(shareLayout);
    		
    	}
    }
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        shareLayout=(LinearLayout) findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(this);
        
        // The launching intent must carry extras with a non-null url, since onResume calls
        // contains on it.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        title = bundle.getString("title");
        stockCode = bundle.getString("stockCode");
        
	    if(detailFragment == null) {
	    	detailFragment = new HQZXDetailFragment();
	    }
        detailFragment.setWebViewClient(new webViewClient(this));
        detailFragment.setUrl(url);
        detailFragment.setWebTitle(title);
        detailFragment.setToJavascriptEnable(false);
        switchFragmentForStack(detailFragment);
	}
	@Override
	protected void onResume() {
		super.onResume();
		/**公告、新闻、研报页面不显示底部Bar*/
		Logger.log("HQZXDetailFragment", "---local url>>>" + url);
		// The match is a substring anywhere in the URL, so any URL containing geguNews leaves the
		// bar hidden, and every other URL shows it.
		if(url.contains("geguGonggao") || url.contains("geguNews") || url.contains("geguYanBao")) {
		} else {
			getSupportActionBar().showBottomBar();
		}
	}


	
}
