/*
 * Activity for managing the list of watchlist group names. onCreate sets the layout and then calls
 * initGroupList, which loads names from GroupStore into an adapter inside a KdsTouchInterceptor
 * with drag and drop listeners. The add button opens a dialog prefilled with the next free
 * numbered name, and its confirm listener receives the text field and the dialog. Both menu items
 * simply close the activity.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.widget.KdsDialog;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kds.szkingdom.android.phone.adapter.UserStockGroupEditAdapter;
import kds.szkingdom.android.phone.data.GroupStore;
import com.lanvavio.hejubao.common.hq.KdsTouchInterceptor;

public class UserStockGroupEditActivity extends BaseSherlockActivity implements View.OnClickListener {

	private ActionBar actionBar;

	/**
	 * A raw List from GroupStore that is shared with the adapter; onClick casts each element to
	 * String, so every entry must be a String.
	 */
	List groupNames;
    UserStockGroupEditAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kds_userstock_group_edit);
        
        TextView addGroupBtn = (TextView)findViewById(R.id.add_group);
        addGroupBtn.setOnClickListener(this);
        
        //设置标题
        actionBar = getSupportActionBar();
        actionBar.setTitle("编辑分组");
        actionBar.hideIcon();
        
        //初始化分组列表
        initGroupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.user_stock_edit_menu, menu);
        return true;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.btn_cancel:
				// Cancel closes the screen the same way home does; nothing is saved here.
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
    
    /**
     * 初始化分组列表
     */
	protected void initGroupList() {
		//初始化分组列表
		groupNames = GroupStore.getGroupNames(this);
		adapter = new UserStockGroupEditAdapter(this);
		adapter.setGroups(groupNames);
		//开启自定义拖动
		KdsTouchInterceptor touchInterceptor = (KdsTouchInterceptor)findViewById(R.id.ti_userstock);
		touchInterceptor.setAdapter(adapter);
		touchInterceptor.setDragListener(new GroupDragListener(this));
		touchInterceptor.setDropListener(new GroupDropListener(this));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.add_group:
				List<Integer> ids = new ArrayList<Integer>();
				// For a name containing the prefix, the text after it is parsed as a number. For
				// example, from "新分组2", "新分组5" and "新分组x" the ids collected are [2, 5] ("x" fails
				// to parse and is skipped), so the new name is "新分组6".
				int prefixLen = "新分组".length();
				for(int i = 0; i < groupNames.size(); i++) {
					//获取所有新分组名
					if(((String)groupNames.get(i)).contains("新分组")) {
						String suffix = ((String)groupNames.get(i)).substring(prefixLen);
						try {
						    ids.add(Integer.parseInt(suffix));
						} catch(Exception e) {
 						}
					}
				}
				String newGroupName;
				// When no numbered names are found, numbering starts at 1; otherwise
				// Collections.max is safe because the list is non-empty.
				if(ids.size() == 0) {
					newGroupName = "新分组" + 1;
				} else {
					newGroupName = "新分组" + (Collections.max(ids) + 1);
				}
				KdsDialog dialog = new KdsDialog(this, "添加分组", R.layout.edit_text_view, null, null);
				dialog.show();
				// The text field is read only after show(), and it is prefilled so the user can
				// accept the suggested name or edit it.
				EditText editText = (EditText)dialog.findViewByIdForCenter(R.id.editText);
				editText.setText(newGroupName);
				dialog.setOnClickRightButtonListener(new GroupDialogConfirmListener(this, editText, dialog));
				break;
		}
	}
}
