/*
 * Walks a received stock list one row at a time and issues a K-line lookup for each row.
 * NetListener.onSuccess takes an HQPXProtocol response, rebuilds hqData and colors with one row
 * per returned item, resets position and posts message 0 to mHandler. Each message 0 reads columns
 * 1, 16 and 17 of row position, passes them to reqKLineData, advances position and posts itself
 * again two seconds later until the rows run out.
 */
package kds.szkingdom.android.phone.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanvavio.hejubao.common.hq.cache.CacheUtils;
import com.lanvavio.hejubao.common.hq.cache.KlineCacheUtil;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolUtils;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocol;
import com.lanvavio.hejubao.common.hq.HQViewControl;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.util.log.Logger;
import com.lanvavio.common.util.lang.NumberUtils;

public class DataReqClass {

	/**
	 * The handler reads columns 1, 16 and 17 of each row, so dataLen must stay at least 18 or
	 * those reads go out of bounds.
	 */
	protected	int								dataLen						=	18;
	protected	int								showDataLen					=	18;		
	/**
	 * Zero rows until the first list arrives, so a message 0 sent early hits the end check at once
	 * and requests nothing.
	 */
	String[][]										hqData						=	new String[0][dataLen];
	int[][]											colors						=	new int[0][showDataLen];
	int		reqStatus				=	0;
	
	Activity					mActivity;
	
	protected		int				pageCount					=	500;
	private			int				beginIndex					=	0;
	int		wType	;
	int		wMarketId	;
	/**
	 * Index of the next row to request; the handler advances it and onSuccess resets it when a new
	 * list arrives.
	 */
	int		position	=	0;
	
    Handler		mHandler			=	new Handler()
    {
       
        @Override
        public void handleMessage(Message msg) 
        {
            super.handleMessage(msg);
            
            switch (msg.what) 
            {
                case 0:
                	// Past the last row the index goes back to 0 but no message is posted, so the
                	// loop stops here until onSuccess starts it again.
                	if(position >= hqData.length)
	                {
	                	//如果循环的结束,重新循环
	                    position = 0;    
	                    break;
	                }
                	Log.d("tag","DataReqClass-1"+
	                        " 股票代码："+hqData[position][1]+
	                        ",市场ID："+hqData[position][16]+
	                        ",股票类型："+hqData[position][17]+
	                        ",请求K线数据计数 = "+(position + 1));   
	                String req_sCode = hqData[position][1];
	                short req_wMarketId = (short)NumberUtils.toInt(hqData[position][16]);
	                short req_wType = (short)NumberUtils.toInt(hqData[position][17]);
	                short req_period = 0x0201;
	                reqKLineData(req_sCode, req_wMarketId, req_wType,req_period);
					position ++;
                    // One row every 2000 ms; e.g. a 500-row list takes 1000 seconds, about 17
                    // minutes, to walk.
                    sendEmptyMessageDelayed(0, 2000);
                    break;
            }
        }
    };
	
	public DataReqClass(){
	
	}
	
    /**
     * Only onSuccess acts; every error callback is empty, so a failed request leaves the current
     * list and any running loop unchanged.
     */
    class	NetListener extends UINetReceiveListener
	{
    	int mainType;
		public NetListener(Activity activity,int in_mainType) {
			super(activity);
			this.activity	= activity;
			mainType		= in_mainType;
        
        }

		@Override
		protected void onConnError(NetMsg paramNetMsg) {
			
		}
		
		@Override
		protected	void		onParseError(NetMsg paramNetMsg)
		{
		}
		
		@Override
		protected void onSentTimeout(NetMsg paramNetMsg) {
			
		}
		
		@Override
		protected	void		onSuccess(NetMsg paramNetMsg,AProtocol AProtocol)
		{
				if (AProtocol instanceof HQPXProtocol) {
					HQPXProtocol protocol = (HQPXProtocol) AProtocol;
					Log.d("tag", "DataReqClass-0"+" 股票列表总条数：" + protocol.resp_wCount);
					// An empty result keeps the previous arrays and does not restart the loop.
					if (protocol.resp_wCount != 0){
						hqData = new String[protocol.resp_wCount][dataLen];
						colors = new int[protocol.resp_wCount][showDataLen];
						HQViewControl.hqData(protocol, hqData, colors, 706);
						// A new list is walked from row 0, replacing any loop already running.
						position = 0;
						mHandler.removeMessages(0);
						mHandler.sendEmptyMessage(0);
					}
				}
		}
		
		@Override
		protected	void		onServerError(NetMsg paramNetMsg)
		{
		}
		
		@Override
		protected	void		onNetError(NetMsg paramNetMsg)
		{
		}
	}
    /**
     * 用于K线数据请求
     */
    final	    void		reqKLineData(String sCode, int wMarketId, int wType,  short period ){
    	int dwdate = 0;
    	int dwTime = 0;
        ProtocolUtils.getTypeAsMarketIdWType(wMarketId, wType);    
        // Types 0 and 1 do the same lookup; any other type leaves both values at 0, and dwdate is
        // set only when a cached time exists.
        switch (KlineCacheUtil.getInstance().getKlineType(period)) {
			case 0:
				dwTime = KlineCacheUtil.getInstance().selLastDwtime(sCode, wMarketId, period);
				if (dwTime != 0) {
					dwdate = CacheUtils.getServerDate();
				}
				break;
			case 1:
				dwTime = KlineCacheUtil.getInstance().selLastDwtime(sCode, wMarketId, period);
				if (dwTime != 0) {
					dwdate = CacheUtils.getServerDate();
				}
	        	break;
		}
	
        Logger.debug("","------dwdate---"+dwdate+"--dwtime---"+dwTime);
	}
}
