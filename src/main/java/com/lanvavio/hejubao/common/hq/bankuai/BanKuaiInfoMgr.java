/*
 * Eagerly created singleton whose root BanKuaiInfo is the shared tree that BanKuaiInfoUtils fills
 * and reads.
 */
package com.lanvavio.hejubao.common.hq.bankuai;

public class BanKuaiInfoMgr 
{
	private static final BanKuaiInfoMgr instance = new BanKuaiInfoMgr();
	
	public static final BanKuaiInfoMgr getInstance()
	{
		return instance;
	}
	
	private BanKuaiInfo rootInfo = new BanKuaiInfo();
	
	private BanKuaiInfoMgr()
	{
	}

	public BanKuaiInfo getRootInfo() {
		return rootInfo;
	}
	
	
}
