/*
 * Registers a push alias or a tag set with JPush and retries the registration when it times out.
 * setAlias and setTag validate their input and post a message to mHandler. The handler calls
 * JPushInterface.setAliasAndTags with the callback that matches the message type. On code 6002,
 * each callback posts the same value again after a delay, but only while the device is online, so
 * a timed-out registration keeps retrying. The Context given to the constructor is shared by the
 * connectivity check, the toasts and the JPush calls.
 */
package com.fennovik.android.phone.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lanvavio.common.util.lang.StringUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushUtils {
	
	/**
	 * Set only by the constructor; every other member reads it, so it must be non-null before any
	 * call.
	 */
	Context context = null;
	
	public JPushUtils(Context context){
		this.context = context;
	}
	
	 private static final int MSG_SET_ALIAS = 1001;
	    private static final int MSG_SET_TAGS = 1002;
	    /**
	     * Returns false when there is no active network (info is null), so a failed registration
	     * is rescheduled only while connected.
	     */
	    public static boolean isConnected(Context context) {
	        ConnectivityManager cm = 
	                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo info = cm.getActiveNetworkInfo();
	        return (info != null && info.isConnected());
	    }
	    
	    /**
	     * Code 0 ends quietly and any other code except 6002 ends without a retry; a 6002 result
	     * queues the same tags again, and that retry reports back here.
	     */
	    final TagAliasCallback mTagsCallback = new TagAliasCallback() {

	        @Override
	        public void gotResult(int code, String alias, Set tags) {
	            String logs ;
	            switch (code) {
	            case 0:
	                break;
	            case 6002:
	                // 超时后延迟 60 秒来调用 Handler 设置标签
	                if(isConnected(context)){
	                	// 1000 * 60 gives a delay of 60000 ms; the message carries the tag Set
	                	// that came back in the callback.
	                	mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
	                }
	                break;
	            default:
	                logs = "Failed with errorCode = " + code;
	            }
	        }
	    };

	    /**
	     * Mirrors mTagsCallback for aliases: only a 6002 result schedules another attempt, using
	     * the alias passed back.
	     */
	    final TagAliasCallback mAliasCallback = new TagAliasCallback() {

	        @Override
	        public void gotResult(int code, String alias, Set tags) {
	            String logs ;
	            switch (code) {
	            case 0:
	                break;
	                
	            case 6002:
	                // 超时后延迟 60 秒来调用 Handler 设置别名
	            	if(isConnected(context)){
	            		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
	            	}
	                break;
	                
	            default:
	                logs = "Failed with errorCode = " + code;
	            }
	        }
	        
	    };
	    
	    /**
	     * Each message type sets only one of the two values: alias messages pass null tags and tag
	     * messages pass a null alias.
	     */
	    final Handler mHandler = new Handler() {
	        public void handleMessage(android.os.Message msg) {
	            super.handleMessage(msg);
	            switch (msg.what) {
	                case MSG_SET_ALIAS:
	                    JPushInterface.setAliasAndTags(context, (String) msg.obj, null, mAliasCallback);
	                    break;
	                    
	                case MSG_SET_TAGS:
	                    JPushInterface.setAliasAndTags(context, null, (Set) msg.obj, mTagsCallback);
	                    break;
	                    
	                default:
	                    break;
	            }
	        }
	    };
	    
	    /**
	     * An invalid alias only shows a toast and returns; a valid one is sent to the handler with
	     * no delay.
	     */
	    public void setAlias(String alias){
	    	if (!StringUtils.isValidTagAndAlias(alias)) {
	    		Toast.makeText(context,"格式错误", Toast.LENGTH_SHORT).show();
	    		return ;
	    	}
	    	mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	    }
	    
	    /**
	     * For example, "a,b,a" splits into three items, and the LinkedHashSet keeps {a, b} in
	     * first-seen order. One invalid item aborts the whole call, so no tags are sent.
	     */
	    public void setTag(String tag){
	    	String[] sArray = tag.split(",");
	        Set<String> tagSet = new LinkedHashSet<String>();
	        for (String sTagItme : sArray) {
	            if (!StringUtils.isValidTagAndAlias(sTagItme)) {
	            	Toast.makeText(context,"格式错误", Toast.LENGTH_SHORT).show();
	                return;
	            }
	            tagSet.add(sTagItme);
	        }
	        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	    }
}
