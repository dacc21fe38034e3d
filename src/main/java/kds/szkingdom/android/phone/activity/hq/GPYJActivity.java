/*
 * Hosts two fragments, a warning-settings one and a warning-display one, and swaps between them
 * from a two-tab switch shown in the action bar title. onCreate installs the settings fragment.
 * onClickItem records the chosen tab, creates that fragment on first use, swaps it in and rebuilds
 * the switch. The switch is also rebuilt after every fragment resume, so currentTab is the state
 * that keeps the highlighted tab in step with the visible fragment.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.lanvavio.common.android.base.Res;
import com.fennovik.framework.view.KdsSwitchTowView;
import com.fennovik.framework.view.SwitchViewListener;

import custom.szkingdom2014.android.phone.R;

public class GPYJActivity extends BaseSherlockFragmentActivity implements SwitchViewListener{
    private ActionBar mActionBar;
    private WarningSettingSherlockFragment settingFragment = null;
    private WarningShowSherlockFragment showFragment = null;
    /**
     * Index of the selected tab: 0 means settings and any other value means the display fragment;
     * setupSwitchView reads it to restore the selection.
     */
    private int currentTab = 0;
    
    // After the fragments' resume, whose onResumeInit puts the plain title back.
    @Override
	protected void onResumeFragments(){
    	super.onResumeFragments();
    	setupSwitchView();
    }

    public void setupSwitchView() {
        mActionBar = getSupportActionBar();
        // The switch widget replaces the title layout here, so the SwitchTowView lookup below only
        // works after this call.
        mActionBar.resetTitle(R.layout.abs__title_switch_widget);
        
        KdsSwitchTowView switchTowView = (KdsSwitchTowView) findViewById(R.id.SwitchTowView);
        String[] titles = Res.getStringArray(R.array.kds_hq_zixuan_yujing);
        int[] titleTextColors = {
        		0xffff0000,
        		Res.getColor(R.color.abs__action_bar_background_color)
        };
        switchTowView.initTabs(this, titles, titleTextColors, 0xff4e4e4e);
        switchTowView.setSelectedItem(currentTab,false);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        settingFragment = new WarningSettingSherlockFragment();
        initFragmentForStack(settingFragment);  
    }

    @Override
    public void onClickItem(int idx) {
        currentTab = idx;
        if (idx == 0) {
            if (settingFragment == null) {
            	settingFragment = new WarningSettingSherlockFragment();
            }
            // The top byte of 0x00ff0000 is alpha 0, so the window background is fully transparent
            // despite the red channel.
            settingFragment.setWindowBackgroundColor(0x00ff0000);
            
            switchFragmentForStackNull(settingFragment);
        } else {
            if (showFragment == null) {
            	showFragment = new WarningShowSherlockFragment();
            }
            switchFragmentForStackNull(showFragment);
        }
        // Rebuilding the switch makes the highlight follow the new currentTab.
        setupSwitchView();
    }
}
