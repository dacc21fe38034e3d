/*
 * Holds fixed group names and checks group names typed by the user. When a name breaks a rule, it
 * shows a toast for the first rule broken. Only GROUP_NAME_ALL counts as a default name.
 */
package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.widget.Toast;

public class GroupManager  {
	// 分组名称
	public static final String GROUP_NAME_ALL = "全部"; //不可以更改或者添加到
	// 数据库的名称
	public static final String GROUP_NAME_MY_USERSTOCK = "我的自选"; //不可以更改或者添加到
	public static final String GROUP_NAME_MY_LIB = "我的持仓";
	
	public static final String[] defaultName ={GROUP_NAME_ALL
										};
 

	// 用户输入的分组名称,检查有效型
		public static  boolean checkNameValidity(Context context,
				String name) {
			// Rules are checked in order: six or more Unicode space characters anywhere, blank
			// after trimming, more than 10 characters after trimming, or equal to GROUP_NAME_ALL.
			// For example, " ab " passes as "ab", which has length 2. Returns true only when no
			// rule applies.
			int spaceCount = 0;
			for (int i = 0; i < name.length(); i++) {
				if (Character.isSpaceChar(name.charAt(i))) {
					spaceCount++;
				}
			}
			if (spaceCount >= 6) {
				Toast.makeText(context, "空格太多", Toast.LENGTH_SHORT).show();
			} else if (name == null || name.trim().equals("")) {
				Toast.makeText(context, "请输入新分组名", Toast.LENGTH_SHORT).show();
			} else if (name != null && name.trim().length() > 10) {
				Toast.makeText(context, "分组名过长", Toast.LENGTH_SHORT).show();
			}  else if (name.trim().equals(GROUP_NAME_ALL)) {
				Toast.makeText(context, "不允许新增该分组", Toast.LENGTH_SHORT).show();
			}else {
				return true;
			}
			return false;
		}
		
		
		
		public static boolean isDefaultName(String groupName){
			
			// Exact, case-sensitive match against defaultName, which holds only GROUP_NAME_ALL.
			for ( int i=0;i< defaultName.length ; i++){
				
				if (defaultName[i].equals(groupName)){
					return true;
				}
			}
			return false;
		}
 

}
