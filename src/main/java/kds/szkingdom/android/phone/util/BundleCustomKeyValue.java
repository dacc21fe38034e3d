/*
 * Defines a Bundle key name and eight distinct int codes, 0 through 7, each tagging one category
 * of quote data; the key is the only value here not declared final, so it can be reassigned.
 */
package kds.szkingdom.android.phone.util;

public class BundleCustomKeyValue {
	
	public	static				String			KEY_REQ_DATA_TYPE			=	"ReqDataType";
	
	public	static	final		int				HQ_SHI_CHANG_DATA			=	0;				//市场数据
	public	static	final		int				HQ_BAN_KUAI_DATA			=	1;				//板块数据
	public	static	final		int				HQ_WAI_HUI_DATA				=	2;				//外汇数据
	public	static	final		int				HQ_GANG_GU_DATA				=	3;				//港股数据
	public	static	final		int				HQ_QUAN_QIU_DATA			=	4;				//全球数据
	public	static	final		int				HQ_GAGN_GU_TONG_DATA		=	5;				//港股通数据
	public	static	final		int				HQ_GU_ZHI_QI_HUO			=	6;				//股指期货
	public	static	final		int				HQ_GU_ZHUAN_DATA			=	7;				//股转数据
}
