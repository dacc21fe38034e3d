/*
 * Wraps a PopupWindow built from a caller-given layout that holds four minute-period choices, and
 * registers this object as the click listener of each choice. Callers show it below an anchor
 * view, close it, or watch for its closing through methods that pass straight to the PopupWindow.
 */
package com.lanvavio.hejubao.common.hq;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.lanvavio.hejubao.R;

public class FenZhongPopMenu implements OnClickListener {
	//分钟周期弹出菜单
	private PopupWindow popupWindow;
	public FenZhongPopMenu(Context context,int id) {
		View view= LayoutInflater.from(context).inflate(id,null);
		popupWindow=new PopupWindow(view,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//初始化菜单
		((TextView)view.findViewById(R.id.shizhong_60fen)).setOnClickListener(this);
		((TextView)view.findViewById(R.id.shizhong_30fen)).setOnClickListener(this);
		((TextView)view.findViewById(R.id.shizhong_15fen)).setOnClickListener(this);
		((TextView)view.findViewById(R.id.shizhong_5fen)).setOnClickListener(this);
		
	}
	@SuppressLint("NewApi")
	@TargetApi(3)
	public void showAsDropDown(View v){
			popupWindow.showAsDropDown(v, 0, 0);
			
			// Focus and outside-touch are changed after the window is already showing, so update()
			// is called to apply them to the displayed popup.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
	}
	public void dismiss(){
		popupWindow.dismiss();
	}
	public void setOnDismissListener(OnDismissListener listener){
		popupWindow.setOnDismissListener(listener);
	}
	
	
	@Override
	public void onClick(View v) {

	}
}
