/*
 * Builds the shared BanKuaiInfo tree from protocol responses and flattens a node's children into
 * string arrays. Level 1 entries go under the manager's root. Level 2 entries go under the level 1
 * entry whose code the request named, so level 1 must be loaded first.
 */
package com.lanvavio.hejubao.common.hq.bankuai;

import com.lanvavio.hejubao.protocol.hq.HQBKProtocol;
import com.lanvavio.hejubao.protocol.hq.HQDATAProtocol;

import java.util.List;

public class BanKuaiInfoUtils 
{
	public static final void addLevel1BanKuaiInfoFromProtocol(HQDATAProtocol ptl)
	{
		BanKuaiInfo rootInfo = BanKuaiInfoMgr.getInstance().getRootInfo();
		for (int i = 0; i < ptl.resp_wCount; ++ i)
		{
			BanKuaiInfo info = new BanKuaiInfo();
			info.pszCode = ptl.resp_pszCode_s[i];
			info.pszName = ptl.resp_pszName_s[i];
			info.wMarketID = ptl.resp_wMarketID_s[i];
			info.wType = ptl.resp_wType_s[i];
			
			rootInfo.addChild(info);
		}
	}
	
	public static final void addLevel2BanKuaiInfoFromProtocol(HQBKProtocol ptl)
	{
		// If no level 1 child has the requested code, the response is dropped with no error.
		BanKuaiInfo parentInfo = BanKuaiInfoMgr.getInstance().getRootInfo().getChild(ptl.req_pszBKCode);
		if (parentInfo != null)
		{
			for (int i = 0; i < ptl.resp_wCount; ++ i)
			{
				BanKuaiInfo info = new BanKuaiInfo();
				info.pszCode = ptl.resp_pszBKCode_s[i];
				info.pszName = ptl.resp_pszBKName_s[i];
				info.wMarketID = ptl.resp_wMarketID_s[i];
				info.wType = ptl.resp_wType_s[i];
				
				parentInfo.addChild(info);
			}
		}
	}
	
	/**
	 * Row 0 holds child codes and row 1 holds names, in list order, so two children give a 2x2
	 * array and no children give a 2x0 array.
	 */
	public static final String[][] toStringArray(BanKuaiInfo info)
	{
		String[][] bks = new String[2][info.getChilds().size()];
		List<BanKuaiInfo> lst = info.getChilds();
		for (int i = 0; i < bks[0].length; ++i)
		{
			BanKuaiInfo bki = lst.get(i);
			bks[0][i] = bki.pszCode;
			bks[1][i] = bki.pszName;
		}
		return bks;
	}
}
