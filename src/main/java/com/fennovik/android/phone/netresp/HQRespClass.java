/*
 * Turns a quote-list protocol response into a table of display strings and text colours, with one
 * row per security and one column per requested field. getValueClass reads the parallel
 * per-security arrays of an HQZXProtocol response at the same index i. The order of the enums
 * passed in fixes the column order. Prices are coloured by comparing them with the previous close,
 * and suspended rows fall back to the level colour. The two getString helpers replace zero values
 * with a "---" placeholder before display.
 */
package com.fennovik.android.phone.netresp;

import com.fennovik.android.phone.view.Theme;
import com.lanvavio.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.common.protocol.util.KFloatUtils;

public class HQRespClass {
	
	/**
	 * Only the exact strings "0" and "0.00" become "---"; a zero formatted any other way, such as
	 * "0.000", passes through unchanged.
	 */
	private static String getString(String str){
		if(str.equals("0")||str.equals("0.00"))
			return "---";
		else 
			return str;
	}
	// Zero values are shown as "---" only for security types 4, 16 and 32
	private static String getString(String str,short type){
		if((type == 4 ||
				type == 16 ||
				type == 32 )&&
				(str.equals("0")||str.equals("0.00")))
					return "---";
			else 
				return str;		
	}  

	/**
	 * Returns null when enums is null. When prot is not an HQZXProtocol, it returns a ValueClass
	 * whose data arrays this method leaves unfilled. Cells for enum values without a case keep a
	 * null string and colour 0, which are the array defaults.
	 */
	public static ValueClass getValueClass(AProtocol prot,HQEnumValue[] enums){
		ValueClass rslt = null;
		if(enums!= null){
			rslt = new ValueClass(enums);
			if(prot instanceof HQZXProtocol){
				HQZXProtocol resp = (HQZXProtocol)prot;
				// resp_wCount sets the row count, so every per-security array read below must hold
				// at least that many entries.
				int count = resp.resp_wCount;
				rslt.mDataValue = new String[count][enums.length];
				rslt.mDataColor=new int[count][enums.length];
				for (int i = 0; i < count; i++) {
					int hq_color1 = Theme.hqDPZColors[1];//平颜色
					// The comparison result is shifted by one to index the colour table, so a
					// result of 0 picks the same entry as hq_color1.
					int hq_color = Theme.hqDPZColors[1+KFloatUtils.compare(new KFloat(resp.resp_nZjcj_s[i]), new KFloat(resp.resp_nZrsp_s[i]))];//现价颜色
					byte bSuspended = resp.resp_bSuspended_s[i];
					short wType = resp.resp_wType_s[i];
					for (int j = 0; j < enums.length; j++) {
						switch (enums[j]) {
						case STOCK_MARKET_ID://市场id
							rslt.mDataValue[i][j] = String.valueOf(resp.resp_wMarketID_s[i]);
							break;
						case STOCK_CODE_TYPE://证券类型
							rslt.mDataValue[i][j] = String.valueOf(resp.resp_wType_s[i]);
							break;
						case STOCK_BPUSPENDED_S://停牌标志
							rslt.mDataValue[i][j] = String.valueOf(resp.resp_bSuspended_s[i]);
							break;
						case STOCK_PSZMARK_S: //标志字符串[3]
							rslt.mDataValue[i][j] = String.valueOf(resp.resp_pszMark_s[i]);
							break;
						case STOCK_NAME: //名称
							rslt.mDataValue[i][j] = resp.resp_pszName_s[i];
							rslt.mDataColor[i][j] = hq_color;
							break;
						case STOCK_CODE: //代码
							rslt.mDataValue[i][j] = resp.resp_pszCode_s[i];
							rslt.mDataColor[i][j] = hq_color;
							break;
						case STOCK_XIANJIA://最新价
							rslt.mDataValue[i][j] = getString(new KFloat(resp.resp_nZjcj_s[i]).toString());
							rslt.mDataColor[i][j] = bSuspended==0?hq_color:hq_color1;
							break;
							
						case STOCK_ZDF ://涨跌幅
							// Suspended rows show "--"; an unsuspended empty value ("---") shows as
							// "0.00" with no "%" added.
							rslt.mDataValue[i][j] = bSuspended==0?(new KFloat(resp.resp_nZdf_s[i]).toString().equals("---")?"0.00":new KFloat(resp.resp_nZdf_s[i]).toString()+"%"):"--";
							rslt.mDataColor[i][j] = bSuspended==0?hq_color:hq_color1;
							break;
						case STOCK_ZD: //涨跌
							rslt.mDataValue[i][j] = bSuspended==0?(new KFloat(resp.resp_nZd_s[i]).toString().equals("---")?"0.00":new KFloat(resp.resp_nZd_s[i]).toString()):"--";
							rslt.mDataColor[i][j] = bSuspended==0?hq_color:hq_color1;
							break;
						case STOCK_ZSJ: //昨收价
							rslt.mDataValue[i][j] = new KFloat(resp.resp_nZrsp_s[i]).toString();
							rslt.mDataColor[i][j] = hq_color1;
							break;
							
						case STOCK_ZL: //总量
							rslt.mDataValue[i][j] = new KFloat(resp.resp_nCjss_s[i]).toString();
							rslt.mDataColor[i][j] = hq_color1;
							break;
						case STOCK_CJJE://成交金额
							rslt.mDataValue[i][j] = new KFloat(resp.resp_nCjje_s[i]).toString();
							rslt.mDataColor[i][j] = hq_color1;
							break;
						case STOCK_JKJ://今开价
							rslt.mDataValue[i][j] = getString(new KFloat(resp.resp_nJrkp_s[i]).toString());
							// Open, high and low are each coloured against the previous close
							// rather than against the latest price.
							rslt.mDataColor[i][j] = bSuspended==0?Theme.hqDPZColors[1+KFloatUtils.compare(new KFloat(resp.resp_nJrkp_s[i]), new KFloat(resp.resp_nZrsp_s[i]))]:hq_color1;
							break;
						case STOCK_ZGJ: //最高价
							rslt.mDataValue[i][j] = getString(new KFloat(resp.resp_nZgcj_s[i]).toString());
							rslt.mDataColor[i][j] = bSuspended==0?Theme.hqDPZColors[1+KFloatUtils.compare(new KFloat(resp.resp_nZgcj_s[i]), new KFloat(resp.resp_nZrsp_s[i]))]:hq_color1;
							break;
						case STOCK_ZDJ://最低价
							rslt.mDataValue[i][j] = getString(new KFloat(resp.resp_nZdcj_s[i]).toString());
							rslt.mDataColor[i][j] = bSuspended==0?Theme.hqDPZColors[1+KFloatUtils.compare(new KFloat(resp.resp_nZdcj_s[i]), new KFloat(resp.resp_nZrsp_s[i]))]:hq_color1;
							break;
						case STOCK_SYL://市盈率
							rslt.mDataValue[i][j] = getString(new KFloat(resp.resp_nSyl_s[i]).toString());
							rslt.mDataColor[i][j] = hq_color1;
							break;
							
						case STOCK_HSL: //换手率
							// This uses the type-aware helper. For type 4, a value of "0.00"
							// becomes "---" and gets no "%". For type 1, it is kept and shows as
							// "0.00%".
							String HSL = getString(new KFloat(resp.resp_nHsl_s[i]).toString(),wType);
							rslt.mDataValue[i][j] = HSL+(HSL.equals("---")?"":"%");
							rslt.mDataColor[i][j] = hq_color1;
							break;
						default:
							break;
						}
						
					}
				}
			}
		}
		return rslt;
	}

}
