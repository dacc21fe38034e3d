/*
 * Global holder for the single AFormworkDestroy, and destroy forwards to it. setFormworkDestroy
 * must be called first, or destroy throws NullPointerException.
 */
package com.lanvavio.common.android.base.destroy;

public class FormworkDestroyProxy {
	private  static final FormworkDestroyProxy instance = new FormworkDestroyProxy();
	private AFormworkDestroy destroy;
	public static final FormworkDestroyProxy getInstance(){
		return instance;
	}
	
	private FormworkDestroyProxy(){}
	
	public void setFormworkDestroy(AFormworkDestroy destroy){
		this.destroy = destroy;
	}
	
	public void destroy(){
		destroy.destroy();
	}
}
