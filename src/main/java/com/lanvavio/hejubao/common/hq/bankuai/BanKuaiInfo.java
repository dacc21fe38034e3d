/*
 * A node in a tree keyed by code, holding a market id, type, code and name, plus its children.
 * Children are kept twice: the list keeps insertion order for index lookups, and the map gives
 * lookup by code.
 */
package com.lanvavio.hejubao.common.hq.bankuai;

import com.lanvavio.common.android.base.log.BaseLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BanKuaiInfo 
{
	public int wMarketID;
	public int wType;
	public String pszCode;
	public String pszName;
	private List<BanKuaiInfo> lstChilds = new ArrayList<BanKuaiInfo>();
	private Map<String, BanKuaiInfo> mapChilds = new HashMap<String, BanKuaiInfo>();
	
	/**
	 * A repeated code replaces the earlier child in the map, but both children stay in the list.
	 */
	public void addChild(BanKuaiInfo child)
	{
		mapChilds.put(child.pszCode, child);
		lstChilds.add(child);
		BaseLogger.getLogger().d("BanKuaiInfo", String.format("[addBanKuaiInfo][pc:%s,pn:%s,cc:%s,cn:%s]",
				pszCode, pszName, child.pszCode, child.pszName));
	}
	
	public List<BanKuaiInfo> getChilds()
	{
		return lstChilds;
	}
	
	public boolean isChildEmpty()
	{
		return lstChilds.isEmpty();
	}
	
	public BanKuaiInfo getChild(String childCode)
	{
		return mapChilds.get(childCode);
	}
	
	public BanKuaiInfo getChild(int index)
	{
		return lstChilds.get(index);
	}
}
