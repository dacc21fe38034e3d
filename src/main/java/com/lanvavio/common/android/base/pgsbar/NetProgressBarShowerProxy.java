/*
 * Global holder for the single progress-bar shower. getShower returns null until setShower is
 * called, and a later setShower replaces the earlier shower.
 */
package com.lanvavio.common.android.base.pgsbar;

/**
 * 进度条显示帮助类
 */
public class NetProgressBarShowerProxy {
	private static final  NetProgressBarShowerProxy  instance = new NetProgressBarShowerProxy(); 
    private ABaseNetProgressBarShower shower;
   private NetProgressBarShowerProxy(){
    	
    }
   
    public static NetProgressBarShowerProxy getInstance(){
    	return instance;
    }
	public void setShower(ABaseNetProgressBarShower shower) {
		this.shower= shower;
	}

	public ABaseNetProgressBarShower getShower() {
		return shower;
	}

}
