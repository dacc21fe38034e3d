/*
 * Carries one watchlist sync message: request fields written by DLZXGTBProtocolCoder.encode and
 * response fields filled by its decode. The constructor passes 1000 and RZ_ZX_TB (3) to
 * BaseProtocol along with the command version. The coder uses that version to choose which fields
 * it reads and writes. Below version 1 it uses the flat code and market list strings, and from
 * version 1 on it uses the per-group arrays.
 */
package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.hejubao.protocol.BaseProtocol;

public class DLZXGTBProtocol extends BaseProtocol {
    public static final short RZ_ZX_TB = 3;
    //请求信息
    public String req_IdentityCode;   //身份标识码
    public String req_IdentityCodeType; //标识码类型
    public String req_ReqTeyp;  //请求的类型 1-获取自选股合并列表，2-上传本地变化信息，3-获取数据新版本，4-获取差量更新数据列表，5-获取全量更新数据列表
    public String req_CPID;     //渠道ID
    public String req_CodeList; //证券代码列表
    public String req_MarketList; //APP中本地记录的证券市场
    public short req_wGroupCount;//自选股合并的组数
    /**
     * The req_*_s arrays run parallel to one another, indexed by group. Each must hold at least
     * req_wGroupCount elements, because encode indexes all seven from 0 up to that count.
     */
    public String[] req_ZXCodeList_s;
    public String[] req_ZXMarketList_s;
    public String[] req_nDateTimeVersion_s; //数据版本,分组版本, 以逗号隔开
    public String[] req_wGroupCode_s; //分组序号
    public String[] req_wGroupName_s; //分组名称 wchar16必须用unicode，否则客户端传入为乱码
    public String[] req_wGroupType_s; //组别，01-个人，02-行业，03-概念
    public String[] req_bIncFlag_s;//0为整组同步(暂不支持组内同步)

    //返回信息
    public String resp_sInfo; //服务端返回信息  E-请求类型无效， T-增量数据
    public String resp_sCodeList; //证券代码列表
    public String resp_sMarketList;

    /**
     * These arrays are assigned only when decode reads a group count above zero. Otherwise they
     * keep whatever they held before, which is null on a new object.
     */
    public String[] resp_ZXCodeList_s;
    public String[] resp_ZXMarketList_s;

    public short resp_wGroupCount;//自选股合并的组数
    public String[] resp_wGroupCode_s; //分组序号
    public String[] resp_wGroupName_s; //分组名称
    public String[] resp_nDateTimeVersion_s; //数据版本,分组版本, 以逗号隔开
    public String[] resp_wGroupType_s;//组别，01-个人，02-行业，03-概念

    public DLZXGTBProtocol(int cmdVersion) {
        super((short) 1000, RZ_ZX_TB, cmdVersion);
    }


}
