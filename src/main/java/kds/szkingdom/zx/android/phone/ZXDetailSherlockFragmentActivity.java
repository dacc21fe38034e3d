/*
 * Opens a news detail screen and picks either the H5 fragment or the native fragment from the
 * is_support_web_information resource flag. The H5 path uses the "url" and "title" extras; the
 * native path uses the "KDS_ZX_TITLE_ID" extra as the news id. The share button in the bottom bar
 * forwards to whichever fragment was created.
 */
package kds.szkingdom.zx.android.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.lanvavio.common.android.base.Res;
import com.fennovik.modemain.android.phone.R;

/**详情页, 在这里判断跳原生还是H5*/
public class ZXDetailSherlockFragmentActivity extends BaseSherlockFragmentActivity implements View.OnClickListener{
	
	private KdsZXDetailSherlockFragment detailFragment;
	private ZXDetailSherlockFragment webFragment;
	
	private String url;
	private String title;
    private ActionBar actionBar;
    private LinearLayout shareLayout;

    
    @Override
	public void onClick(View v) {
		if(v.getId() == R.id.ll_share){
			// onCreate creates only one of the two fragments, so only one share call runs per
			// click.
			if(detailFragment != null){
				detailFragment.share(shareLayout);
			}
			if(webFragment != null){
				webFragment.share(shareLayout);
			}
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		actionBar = getSupportActionBar();
		
		// The bottom bar that holds the share button is shown only when is_support_iscanshare is
		// true.
		if (Res.getBoolean(R.bool.is_support_iscanshare)) {
			actionBar.showBottomBar();
		}else{
			actionBar.hideBottomBar();
		}
		
		shareLayout = (LinearLayout)findViewById(R.id.ll_share);
		shareLayout.setOnClickListener(this);
		
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("url");
		title = bundle.getString("title");
		 
		String newsId = bundle.getString("KDS_ZX_TITLE_ID");
    	
    	// The flag is read from resources, so the choice is the same for every item on a given
    	// build.
    	if(Res.getBoolean(R.bool.is_support_web_information)){//h5
			if (webFragment == null) {
				webFragment = new ZXDetailSherlockFragment();
			}
			webFragment.setUrl(url);
			webFragment.setWebTitle(title);
			webFragment.setToJavascriptEnable(false);
			switchFragmentForStack(webFragment);
		} else {//原生
			if (detailFragment == null) {
				detailFragment = new KdsZXDetailSherlockFragment();
			}
			detailFragment.setNewsId(newsId);
			switchFragmentForStack(detailFragment);
		} 

    }
}
