/*
 * Builds the system settings screen. onViewCreated wires the rows, two toggles and a seek bar, and
 * onResume reloads the gesture toggle and the refresh interval from GestureLockDataMgr and
 * KdsSysConfig each time the screen returns. Most rows open an H5 page in
 * KdsH5ContentSherlockFragmentActivity, and the gesture row and toggle open
 * GestureLockSetPwdActivity or change the gesture-login flag. The update row sends an init_config
 * request. InitConfigListener copies the matching upgrade entries into KdsSysConfig static fields
 * and preferences, then calls upgradeByRelease, which shows either an upgrade dialog that can
 * start DownloadService or a current-version dialog.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.GestureLockDataMgr;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.service.DownloadService;
import com.fennovik.android.phone.utils.ExitConfirm;
import com.fennovik.android.phone.widget.KdsDialog;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.lanvavio.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.InitConfigProtocol;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;
import com.fennovik.framework.view.OnToggleChangedListener;
import com.fennovik.framework.view.ToggleButton;
import com.fennovik.modemain.android.phone.R;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;

import kds.szkingdom.android.phone.h5.activity.KdsH5ContentSherlockFragmentActivity;
import kds.szkingdom.modemain.android.phone.UserMainActivity;

public class SystemSettingSherlockFragment extends BaseSherlockFragment implements View.OnClickListener{
	private final static String TAG = SystemSettingSherlockFragment.class.getSimpleName();
	/**
	 * Holds the instance whose view was created last. onDestroyView clears it only if it still
	 * points at that same instance, so an older fragment being torn down cannot wipe a newer one's
	 * reference.
	 */
	public static SystemSettingSherlockFragment systemSettingSherlockFragment;
	private LinearLayout ll_parent;
	private SVGView svg_right1,svg_right2,svg_right3,svg_right4,svg_right5,svg_right6;//箭头
	private RelativeLayout rl_jymm,rl_dlmm,rl_yjfk,rl_ssmm,rl_jcgx,rl_gywm;
	private TextView txt_currVerion;
	ToggleButton tb_ssmm;
	private ToggleButton tb_xxts;
	private SeekBar sb_hqsx;
	TextView txt_time;
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.setTitle("系统设置");
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		systemSettingSherlockFragment = this;
		ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
		svg_right1 = (SVGView) view.findViewById(R.id.right_icon1);
		// Each of the six arrow icons renders the same kds_icon_right SVG resource.
		svg_right1.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.kds_icon_right), "");  
		svg_right2 = (SVGView) view.findViewById(R.id.right_icon2);
		svg_right2.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.kds_icon_right), ""); 
		svg_right3 = (SVGView) view.findViewById(R.id.right_icon3);
		svg_right3.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.kds_icon_right), ""); 
		svg_right4 = (SVGView) view.findViewById(R.id.right_icon4);
		svg_right4.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.kds_icon_right), ""); 
		
		svg_right5 = (SVGView) view.findViewById(R.id.right_icon5);
		svg_right5.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.kds_icon_right), ""); 
		txt_currVerion = (TextView) view.findViewById(R.id.txt_currVerion);
		// Shows the same client version string that upgradeByRelease compares against the server
		// version.
		txt_currVerion.setText(KdsSysConfig.getClientVersion(mActivity));
		svg_right6 = (SVGView) view.findViewById(R.id.right_icon6);
		svg_right6.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.kds_icon_right), ""); 
		rl_jymm = (RelativeLayout) view.findViewById(R.id.rl_setting_jymm);
		rl_jymm.setOnClickListener(this);
		rl_dlmm = (RelativeLayout) view.findViewById(R.id.rl_setting_dlmm);
		rl_dlmm.setOnClickListener(this);
		rl_ssmm = (RelativeLayout) view.findViewById(R.id.rl_setting_ssmm);
		rl_ssmm.setOnClickListener(this);
		rl_yjfk = (RelativeLayout) view.findViewById(R.id.rl_setting_yjfk);
		rl_yjfk.setOnClickListener(this);
		rl_jcgx = (RelativeLayout) view.findViewById(R.id.rl_setting_jcgx);
		rl_jcgx.setOnClickListener(this);
		rl_gywm = (RelativeLayout) view.findViewById(R.id.rl_setting_gywm);
		rl_gywm.setOnClickListener(this);
		
		
		tb_ssmm = (ToggleButton) view.findViewById(R.id.tb_ssmm);
		// Switching on with a stored lock only sets the login flag; with no stored lock it opens
		// the set-up activity with setStep 2. Switching off with a stored lock asks for
		// confirmation; switching off with no stored lock changes nothing here.
		tb_ssmm.setOnToggleChanged(new OnToggleChangedListener() {
			@Override
			public void onToggle(boolean on) {
				if(on){
					if(GestureLockDataMgr.getInstance().hasGestureLock()){
						GestureLockDataMgr.getInstance().setGestureLogin(true);
					}else{
						Bundle bundle = new Bundle();
						bundle.putString("jumpAddress", "wd/xtsz/xtsz.html");
						bundle.putInt("setStep", 2);
						bundle.putString("title","设置手势密码");
						bundle.putBoolean("showBackIcon",true);
						KActivityMgr.switchWindow((ISubTabView) mActivity, GestureLockSetPwdActivity.class, bundle, false);
					}
				}else{
					if(GestureLockDataMgr.getInstance().hasGestureLock()){
						KdsDialog dialog = new KdsDialog(mActivity, "", "关闭手势密码将无法自动登录，是否确定关闭手势密码？", null, null);
						dialog.show();
						// The tap has already moved the toggle to off while the flag is still
						// true, so cancelling moves the toggle back on to match the flag.
						dialog.setOnClickLeftButtonListener("取消",new KdsDialog.OnClickButtonListener(){
							@Override
							public void onClickButton(View nullView) {
								tb_ssmm.setToggleOn();
							}
						});
						// Only confirming clears the gesture-login flag. The stored lock itself
						// stays, which is why onClick later offers to re-enable it instead of
						// setting up a new one.
						dialog.setOnClickRightButtonListener("确定",new KdsDialog.OnClickButtonListener(){
							@Override
							public void onClickButton(View nullView) {
								//修改登陆标志
								GestureLockDataMgr.getInstance().setGestureLogin(false);
							}
						});
					}
				}
			}
		});
		tb_xxts = (ToggleButton) view.findViewById(R.id.tb_xxts);
		tb_xxts.setToggleOn();
		tb_xxts.setOnToggleChanged(new OnToggleChangedListener() {
			@Override
			public void onToggle(boolean on) {
				
			}
		});
		
		sb_hqsx = (SeekBar) view.findViewById(R.id.sb_hqsx);
		// Progress counts whole seconds from 0 to 30, and 0 means manual refresh.
		sb_hqsx.setMax(30);
		sb_hqsx.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Saved only when the drag ends, and converted to milliseconds: stopping at 12
				// stores 12000.
				KdsSysConfig.setHqRefreshTimes(seekBar.getProgress()*1000);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// The label follows every progress change, including the call to setProgress in
				// onResume when the value differs.
				if(progress == 0){
					txt_time.setText("手动刷新");
				}else{
					txt_time.setText(progress+"秒");
				}
			}
		});
		txt_time = (TextView) view.findViewById(R.id.txt_time);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kds_wo_system_setting, container, false);
		return view;
	}

	@Override
	public void onDestroyView() {
		if (systemSettingSherlockFragment == this) {
			systemSettingSherlockFragment = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the flag again on every resume, so a change made in the set-up activity shows when
		// the user comes back.
		if(GestureLockDataMgr.getInstance().isGestureLogin()){
			tb_ssmm.setToggleOn();
		}else{
			tb_ssmm.setToggleOff();
		}
		
		// Integer division drops any sub-second part: a stored 7500 puts the bar at 7 and the
		// label at 7 seconds. setProgress does not notify the listener when the value is
		// unchanged, so the label is also set directly below.
		sb_hqsx.setProgress(KdsSysConfig.hqRefreshTimes/1000);
		int time = KdsSysConfig.hqRefreshTimes/1000;
		if(time == 0){
			txt_time.setText("手动刷新");
		}else{
			txt_time.setText(time+"秒");
		}
	}




	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// One Bundle serves every branch, and only the branch that matches fills it. The gesture
		// dialogs build their own Bundle inside the callbacks.
		Bundle bundle = new Bundle();
		if(vid == R.id.rl_setting_jymm){
			bundle.putString("url", "wd/jymm/xgjymm.html");  
			KActivityMgr.switchWindow((ISubTabView) mActivity, KdsH5ContentSherlockFragmentActivity.class, bundle, false);
		}else if(vid == R.id.rl_setting_dlmm){
			bundle.putString("url", "wd/dlmm/xgdlmm.html");  
			KActivityMgr.switchWindow((ISubTabView) mActivity, KdsH5ContentSherlockFragmentActivity.class, bundle, false);
		}else if(vid == R.id.rl_setting_ssmm){
			// There are three cases. If a lock exists and login is on, the modify step opens at
			// once. If a lock exists and login is off, the user is asked to re-enable it. If no
			// lock exists, the user is asked to set one up with setStep 2.
			if(GestureLockDataMgr.getInstance().hasGestureLock()){
				if(GestureLockDataMgr.getInstance().isGestureLogin()){
					bundle.putString("jumpAddress","wd/xtsz/xtsz.html");
					bundle.putInt("setStep", 3);
					bundle.putString("title","修改手势密码");
					bundle.putBoolean("showBackIcon",true);
					KActivityMgr.switchWindow((ISubTabView) mActivity, GestureLockSetPwdActivity.class, bundle, false);
				}else{
					KdsDialog dialog = new KdsDialog(mActivity, "", "您的手势密码已关闭，是否开启手势密码？", null, null);
					dialog.show();
					dialog.setOnClickLeftButtonListener("暂不开启",new KdsDialog.OnClickButtonListener(){
						@Override
						public void onClickButton(View nullView) {
						}
					});
					dialog.setOnClickRightButtonListener("开启",new KdsDialog.OnClickButtonListener(){
						@Override
						public void onClickButton(View nullView) {
							Bundle bundle = new Bundle();
							bundle.putString("jumpAddress","wd/xtsz/xtsz.html");
							bundle.putInt("setStep", 3);
							bundle.putString("title","修改手势密码");
							bundle.putBoolean("showBackIcon",true);
							// Re-enabling uses setStep 3, the same step as the direct path above,
							// because a lock is already stored.
							KActivityMgr.switchWindow((ISubTabView) mActivity, GestureLockSetPwdActivity.class, bundle, false);
						}
					});
				}
			}else{
				KdsDialog dialog = new KdsDialog(mActivity, "", "您还没有设置手势密码，是否开启并设置手势密码？", null, null);
				dialog.show();
				dialog.setOnClickLeftButtonListener("取消",new KdsDialog.OnClickButtonListener(){
					@Override
					public void onClickButton(View nullView) {
					}
				});
				dialog.setOnClickRightButtonListener("确定",new KdsDialog.OnClickButtonListener(){
					@Override
					public void onClickButton(View nullView) {
						Bundle bundle = new Bundle();
						bundle.putString("jumpAddress","wd/xtsz/xtsz.html");
						bundle.putInt("setStep", 2);
						bundle.putString("title","设置手势密码");
						bundle.putBoolean("showBackIcon",true);
						KActivityMgr.switchWindow((ISubTabView) mActivity, GestureLockSetPwdActivity.class, bundle, false);
					}
				});
			}
		}else if(vid == R.id.rl_setting_yjfk){
			bundle.putString("url", "wd/yjfk/yjfk.html");  
			KActivityMgr.switchWindow((ISubTabView) mActivity, KdsH5ContentSherlockFragmentActivity.class, bundle, false);
		}else if(vid == R.id.rl_setting_jcgx){
			// The result comes back asynchronously through InitConfigListener, not from this call.
			checkUpdate();
		}else if(vid == R.id.rl_setting_gywm){
			bundle.putString("url", "wd/gywm/gywm.html");  
			KActivityMgr.switchWindow((ISubTabView) mActivity, KdsH5ContentSherlockFragmentActivity.class, bundle, false);
		}
	}
	
	private void checkUpdate() {
		// The listener keeps this fragment so that it can call upgradeByRelease once the reply or
		// a failure status arrives.
		LoginReq.req_initConfig(mActivity, "init_config",new InitConfigListener(this, mActivity));
	}

	/**
	 * Handles the init_config reply. Both a non-success status and onSuccess end in
	 * upgradeByRelease, so the user sees a dialog after tapping the update row.
	 */
	class InitConfigListener extends UINetReceiveListener{
		final SystemSettingSherlockFragment fragment;
		public InitConfigListener(SystemSettingSherlockFragment fragment,
				Activity context) {
			super(context);
			this.fragment = fragment;
		}
		
		@Override
		protected void onShowStatus(int showType, NetMsg curNetProgress) {
			super.onShowStatus(showType, curNetProgress);
			// On a non-success status, the check runs on whatever release data KdsSysConfig
			// already holds. If that data is empty, the current-version dialog appears.
			if (showType != SUCCESS) {
				fragment.upgradeByRelease();
			}
		}

		@Override
		protected void onSuccess(NetMsg curNetProgress,
				AProtocol responseProtocol) {
			super.onSuccess(curNetProgress, responseProtocol);
			InitConfigProtocol respLoginProtocol = (InitConfigProtocol) responseProtocol;
			// The response fields are parallel arrays read with the same index. For example, with
			// count 2, entry 0 typed beta and entry 1 typed release, and both matching the client
			// type, the beta fields and the release fields are each filled once. A later matching
			// entry of the same type overwrites an earlier one.
			if(respLoginProtocol.resp_upgrade_count > 0){
				for(int i=0; i<respLoginProtocol.resp_upgrade_count; i++){
					// Entries whose ctCode differs from this client's soft type are skipped
					// entirely.
					if(respLoginProtocol.resp_upgrade_ctCode[i].equals(SysConfigs.getClientSoftType())){
						//只取上Android平台智能手机客户端的
						if("release".equals(respLoginProtocol.resp_upgrade_type[i])){
							KdsSysConfig.upgradeClientName_release = respLoginProtocol.resp_upgrade_ctName[i];
							KdsSysConfig.upgradeClientCode_release = respLoginProtocol.resp_upgrade_ctCode[i];
							KdsSysConfig.upgradeCategory_release = respLoginProtocol.resp_upgrade_category[i];
							KdsSysConfig.upgradeMode_release = respLoginProtocol.resp_upgrade_mode[i];
							KdsSysConfig.upgradeDownloadUrl_release = respLoginProtocol.resp_upgrade_download_url[i];						
							KdsSysConfig.upgradeVersion_release = respLoginProtocol.resp_upgrade_version[i];
							KdsSysConfig.upgradeMsg_release = respLoginProtocol.resp_upgrade_msg[i];
							// The full download address is the connected server's address string
							// followed by the relative download path. It is saved only when both
							// the version and the path are non-empty.
							if(!StringUtils.isEmpty(KdsSysConfig.upgradeVersion_release) && !StringUtils.isEmpty(KdsSysConfig.upgradeDownloadUrl_release)){
								SharedPreferenceUtils.setPreference("user_data", "KDS_DOWNLOAD_URL_RELEASE", curNetProgress.getConnInfo().getServerInfo().getAddress()+KdsSysConfig.upgradeDownloadUrl_release);
							}
						}else if("beta".equals(respLoginProtocol.resp_upgrade_type[i])){
							KdsSysConfig.upgradeClientName_beta = respLoginProtocol.resp_upgrade_ctName[i];
							KdsSysConfig.upgradeClientCode_beta = respLoginProtocol.resp_upgrade_ctCode[i];
							KdsSysConfig.upgradeCategory_beta = respLoginProtocol.resp_upgrade_category[i];
							KdsSysConfig.upgradeMode_beta = respLoginProtocol.resp_upgrade_mode[i];
							KdsSysConfig.upgradeDownloadUrl_beta = respLoginProtocol.resp_upgrade_download_url[i];						
							KdsSysConfig.upgradeVersion_beta = respLoginProtocol.resp_upgrade_version[i];
							KdsSysConfig.upgradeMsg_beta = respLoginProtocol.resp_upgrade_msg[i];
							if(!StringUtils.isEmpty(KdsSysConfig.upgradeVersion_beta) && !StringUtils.isEmpty(KdsSysConfig.upgradeDownloadUrl_beta)){
								SharedPreferenceUtils.setPreference("user_data", "KDS_DOWNLOAD_URL_BETA", curNetProgress.getConnInfo().getServerInfo().getAddress()+KdsSysConfig.upgradeDownloadUrl_beta);
							}
						}
					}
				}
			}
			// Runs even when no entry matched, in which case it acts on release values left from
			// earlier or on empty ones.
			fragment.upgradeByRelease();
		}
		
	}
	
	/**
	 * 开启下载服务   
	 * 
	 * @param type
	 */
	final void startDownload(String type){
		//启动升级服务
		Intent intent = new Intent(mActivity, DownloadService.class);
		// The type travels as the KDS_UPGRADE_TYPE extra, and both calls in this class pass
		// release.
		intent.putExtra("KDS_UPGRADE_TYPE", type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startService(intent);
	}
	
	/**
	 * 正式版本的升级    
	 */
	final void upgradeByRelease(){
		// An empty release version skips the comparison and goes straight to the current-version
		// dialog.
		if (!StringUtils.isEmpty(KdsSysConfig.upgradeVersion_release)) 
		{
			Logger.log("SystemSettingSherlockFragmentActivity","APP release版本升级，服务端版本号："+KdsSysConfig.upgradeVersion_release+" 客户端版本号："+KdsSysConfig.getClientVersion(mActivity));
			
			// A result above zero, with the server version passed first, opens the upgrade dialog.
			// Zero or below falls through to the current-version dialog.
			if(UserMainActivity.compareVersion(KdsSysConfig.upgradeVersion_release, KdsSysConfig.getClientVersion(mActivity))>0){
				final KdsDialog dialog = new KdsDialog(mActivity, "新版本更新:"+KdsSysConfig.upgradeVersion_release, KdsSysConfig.upgradeMsg_release, null,null);
				// The upgrade dialog is shown only while the activity is not finishing. The
				// current-version dialogs below are shown without this check.
				if(!mActivity.isFinishing())
					dialog.show();
				// Mode 2 makes the dialog non-cancelable, so the user can only exit the process or
				// start the download. Any other mode value gets the optional dialog.
				if(KdsSysConfig.upgradeMode_release.equals("2")){//强制升级
					dialog.setCancelable(false);
					dialog.setOnClickLeftButtonListener("退出",new KdsDialog.OnClickButtonListener(){
						@Override
						public void onClickButton(View nullView) {
							ExitConfirm.finishProcess(mActivity);
						}
					});
					dialog.setOnClickRightButtonListener("升级", new KdsDialog.OnClickButtonListener(){
						@Override
						public void onClickButton(View nullView) {
							// The dialog is dismissed before the service starts, so it does not
							// stay over the screen during the download.
							dialog.dismiss();
							startDownload("release");
						}
					});
				}else{//普通升级
					// In the optional mode, either button closes the dialog, and only the right
					// button starts the download.
					dialog.setOnClickLeftButtonListener("暂不升级",new KdsDialog.OnClickButtonListener(){
						@Override
						public void onClickButton(View nullView) {
							dialog.dismiss();
						}
					});
					dialog.setOnClickRightButtonListener("升级", new KdsDialog.OnClickButtonListener(){
						@Override
						public void onClickButton(View nullView) {
							dialog.dismiss();
							startDownload("release");
						}
					});
				}
			}else{
				// Reached when the server version does not compare above the client version.
				final KdsDialog dialog = new KdsDialog(mActivity, "", "当前已是最新版本。", null,null);
				dialog.show();
				dialog.setOnClickRightButtonListener("确定", new KdsDialog.OnClickButtonListener(){
					@Override
					public void onClickButton(View nullView) {
					}
				});
			}
		}else{
			// Reached when no release version is known from this or any earlier check.
			final KdsDialog dialog = new KdsDialog(mActivity, "", "当前已是最新版本。", null,null);
			dialog.show();
			dialog.setOnClickRightButtonListener("确定", new KdsDialog.OnClickButtonListener(){
				@Override
				public void onClickButton(View nullView) {
				}
			});
		}
		
	}
	

}
