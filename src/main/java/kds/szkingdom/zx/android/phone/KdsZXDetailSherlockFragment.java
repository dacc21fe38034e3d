/*
 * Shows one news item natively: title, source with time, and content, keyed by newsId. Each
 * onResume calls loadDetail, which reads the item from KdsCache; an empty or missing entry sends a
 * network request through ZXReq instead, handled by ZXDetailReqCallback. setNewsId must therefore
 * be called before the fragment resumes. share builds a web link to the same item and opens the
 * share menu.
 */
package kds.szkingdom.zx.android.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.netreq.ZXReq;
import com.fennovik.android.phone.share.KdsSharePopMenu;
import com.fennovik.android.phone.utils.KdsCache;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;
import com.lanvavio.common.util.log.Logger;
import com.fennovik.framework.view.KdsToast;
import com.fennovik.modemain.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

import org.json.JSONException;
import org.json.JSONObject;

/**详情页*/
public class KdsZXDetailSherlockFragment extends BaseSherlockFragment {
	
	/**
	 * Used as the cache key, as the id sent in the request and as the id in the share link.
	 */
	private String newsId;
	
	int[] slipBgColors = { SkinManager.getColor("zxSlipBgColor"),
			SkinManager.getColor("zxSlipBgColor") };

	TextView titleView;
	TextView sourceTimeView;
	TextView contentView;
	
	KdsCache cache;
	
	boolean loaded = false;
	
	public void share(View v){
		String url = null;
		ServerInfo index = ServerInfoMgr.getInstance().getDefaultServerInfo(203);
		// With no default server entry for 203 there is no host for the link, so a toast is shown
		// and nothing is shared.
		if (index == null) {
			KdsToast.show(mActivity, "获取链接失败，请稍后再试！");
		} else {
			// For example, with newsId 42 the link is the server address followed by
			// "/api/news/html/?id=42".
			url = index.getAddress() + "/api/news/html/?id=" + newsId;
			Logger.debug("HQZXDetailFragment", ">>>>share to url>>>>" + url + " title:" + titleView.getText().toString());
			
			KdsSharePopMenu shareMenu = new KdsSharePopMenu(mActivity);
			shareMenu.setTitle(titleView.getText().toString());
			shareMenu.setUrl(url);
			shareMenu.showAtLocation(v);
		}
	}
	
	public void setNewsId(String newsId){
		this.newsId = newsId;
	}
	
	@Override
	public void backHomeCallBack() {
		super.backHomeCallBack();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSherlockActivity().getSupportActionBar().setMenuLayout(R.layout.kds_actionbar_script_size_setting, new ZXDetailMenuListener(this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_zx_detail_layout,	null);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadDetail();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.setTitle("资讯详情");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleView = (TextView)view.findViewById(R.id.txt_zx_title);
		sourceTimeView = (TextView)view.findViewById(R.id.txt_zx_time);
		contentView =(TextView)view.findViewById(R.id.txt_zx_content);

		cache = KdsCache.get(mActivity);
	}
	
	@Override
	public void refresh() {
		super.refresh();
		
		//请求网络
		((BaseSherlockFragmentActivity)mActivity).showNetReqProgress();
		// The progress indicator is shown before the request; the callback receives both this
		// fragment and the activity.
		ZXReq.reqZXDetail(newsId, "zx_detatil_"+newsId, new ZXDetailReqCallback(this, mActivity));
	}

	private void loadDetail(){
		JSONObject obj = cache.getAsJSONObject(newsId);
		// An empty JSON object counts the same as a missing entry and leads to a network request.
		if(obj != null && obj.length() > 0){
			try {
				titleView.setText(obj.getString("title"));
				
				String source  = obj.getString("source");
				String time = obj.getString("time");
				// Source and time are joined by a full-width space.
				sourceTimeView.setText(source+"　"+time);
				
				contentView.setText(obj.getString("content"));
				Logger.debug("KdsZXDetailSherlockFragment", "--- read data from cache ---");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			refresh();
		}

	}
	
}
