/*
 * Global holder for the IFormworkInit. ApplicationInit reads it right after its subclass stores
 * it, and getFormworkInit returns null until then.
 */
package com.lanvavio.common.android.base.init;

public class FormworkInitProxy {
	private IFormworkInit init ;
	private static final FormworkInitProxy instance = new FormworkInitProxy();
	
	public static final FormworkInitProxy getInstance(){
		return instance;
	}
	
	private FormworkInitProxy(){
		
	}
	
	public void setFormworkInit(IFormworkInit init){
		this.init=init;
	}
	
	public IFormworkInit getFormworkInit(){
		return this.init;
	}
}
