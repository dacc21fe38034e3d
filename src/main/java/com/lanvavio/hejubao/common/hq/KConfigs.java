/*
 * Loads feature switches from boolean resources into public static fields that other code reads to
 * decide which modules to show or enable. init() must run before the first read, because until
 * then every field keeps Java's default of false. Each later call reads the resources again and
 * overwrites all the fields.
 */
package com.lanvavio.hejubao.common.hq;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.hejubao.R;

/**
 * 用于软件工程级别的配置
 * 
 */ 
public class KConfigs
{
	/**
	 * Each switch is one Res.getBoolean lookup. The method also prints the value of hasXXZX to
	 * standard output once that field is set.
	 */
	public static void init()
	{
		hasHQCache = Res.getBoolean(R.bool.kconfigs_hasHQCache);//行情缓存
		hasHK = Res.getBoolean(R.bool.kconfigs_hasHK);//港股
		hasFuture = Res.getBoolean(R.bool.kconfigs_hasFuture);//期货
		hasQQGZ = Res.getBoolean(R.bool.kconfigs_hasQQGZ);//权证
		hasWaihui = Res.getBoolean(R.bool.kconfigs_hasWaihui);//外汇
		hasF10 = Res.getBoolean(R.bool.kconfigs_hasF10);//个股资料,也就是F10


		hasGGZX = Res.getBoolean(R.bool.kconfigs_hasGGZX);//公告资讯
		hasUserCenter = Res.getBoolean(R.bool.kconfigs_hasUserCenter);//用户中心
		hasIACT = Res.getBoolean(R.bool.kconfigs_hasIACT);//活动资讯
		hasPushService = Res.getBoolean(R.bool.kconfigs_hasPushService);//推送消息


		hasAccountBind = Res.getBoolean(R.bool.kconfigs_supportAccountBind);//是否支持账户绑定


		hasXXZX = Res.getBoolean(R.bool.kconfigs_hasXXZX);//咨询资讯
		hasXXDL = Res.getBoolean(R.bool.kconfigs_hasXXDL);//信息地雷


		System.out.println("hasXXZX:嘎嘎"+hasXXZX);

		hasGPYJ = Res.getBoolean(R.bool.kconfigs_hasGPYJ);

		hasAutoSyncUserStock = Res.getBoolean(R.bool.kconfigs_hasAutoSyncUserStock);//是否自动同步用户自选


		hasSelectSite = Res.getBoolean(R.bool.kconfigs_hasSelectSite);//是否显示选择服务器

		hasFXTS= Res.getBoolean(R.bool.kconfigs_hasFXTS);//是否需要风险提示
		hasCustomKlineMA = Res.getBoolean(R.bool.kconfigs_hasCustomKLineMA);//K线均线数值是否为用户可自定义
		// The resource name here, kconfigs_isSupportQuestionSurvey, differs from the field name.
		hasQuestionSurvey = Res.getBoolean(R.bool.kconfigs_isSupportQuestionSurvey);//是否支持问题反馈调查
	}

	//行情缓存功能
	public static boolean hasHQCache;
	
	//港股交易
	public static boolean hasHK;
	
	//期货交易
	public static boolean hasFuture;
	
	//权证交易
	public static boolean hasQQGZ;

    // 美港股 (外汇)
    public static boolean hasWaihui;
	
	//个股资料,也就是F10
	public static boolean hasF10;
	
	//公告资讯
	public static boolean hasGGZX;
	
	//用户中心
	public static boolean hasUserCenter;
	/**
	 * 是否支持活动资讯
	 */
	public static boolean hasIACT;
	
	/**
	 * 是否支持消息推送
	 */
	public static boolean hasPushService;
	
	
	/**
	 * Whether account binding is supported. init() fills it from the kconfigs_supportAccountBind
	 * resource, not from a resource named after this field.
	 */
	public static boolean hasAccountBind;
	
	//1 (咨询资讯)是否已  开通
	public static boolean hasXXZX;
	//2 (信息地雷 ，也就是 扫雷)是否已  开通
	public static boolean hasXXDL;
	//3 专家战法(开关掌控)
	public static boolean hasGPYJ;
	//4 登录自动同步出自选
	public static boolean hasAutoSyncUserStock;
	
	//5 是否显示证券公司选择服务器那一块
	public static boolean hasSelectSite;
	
	//6 是否显示风险提示
	public static boolean hasFXTS;
	
	//7 K线均线数值是否为用户可自定义
	public static boolean hasCustomKlineMA;
	
	//8 是否支持问题反馈调查
	public static boolean hasQuestionSurvey;


}
