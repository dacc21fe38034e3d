/*
 * News list fragment that sends one of three ZXReq calls, chosen by its type string, for the stock
 * code and the index range held by its base class. The host sets the title, type and code before
 * the fragment is shown, and the type also becomes the cache key.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.android.phone.netreq.ZXReq;

import kds.szkingdom.commons.android.webkit.KdsZXListBaseSherlockFragment;

public class KdsZXListSherlockFragment extends KdsZXListBaseSherlockFragment {
	private String title;
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		
		mActionBar.setTitle(title);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	private String type = "KDS_STOCK_NEWS";
	
	public void setType(String type) {
		this.type = type;
	}

	private String code;
	
	public void setCode(String code) {
		this.code = code;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void req() {
		// A type other than these three sends no request.
		if(type.equals("KDS_STOCK_NEWS")) {
			ZXReq.reqGSXW(startIndex, endIndex, code, new ZXListener(this, mActivity));
		} else if(type.equals("KDS_STOCK_NOTICE")) {
			ZXReq.reqGSGG(startIndex, endIndex, code, new ZXListener(this, mActivity));    
		} else if(type.equals("KDS_STOCK_YANBAO")) {
			ZXReq.reqGSYB(startIndex, endIndex, code, new ZXListener(this, mActivity));    
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each list type uses its own type string as the cache key, for example "KDS_STOCK_NEWS".
		cacheKey = type;
	}
}
