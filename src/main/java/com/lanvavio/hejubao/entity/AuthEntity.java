/*
 * Carries the app's authentication data: the app key and type sent out, plus version and update
 * details, login channel, service phone and lists of servers and web pages. Servers and web pages
 * are kept as parallel arrays, where index i across serverTypes, serverIp and serverPort (or
 * webType and webUrl) describes one entry. The count must be set before createServerArr or
 * createWebArr sizes the arrays, and the arrays are filled afterwards.
 */
package com.lanvavio.hejubao.entity;

/**
 * 认证实体
 *
 */
public class AuthEntity extends BaseEntity {

    private static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Starts as APP_KEY; setAppKey can replace it per instance.
     */
    private String appKey = APP_KEY;
    /**
     * Starts as APP_TYPE, the value "3" inherited from BaseEntity.
     */
    private String appType = APP_TYPE;

    private String version; //版本
    private String newVersionCode; //最新的app版本号
    private String updateExplain; //最新版本的更新说明
    private String appDownloadUrl; //移动APP下载地址
    private String appUpdateUrl; //APP更新下载地址
    private String isForced; //是否强制升级
    private String loginChannel; //登录渠道
    private String servicePhone; //客服电话

    /**
     * Public, so it can be set either directly or through setServerCount before createServerArr.
     */
    public short serverCount; //服务器个数
    private String[] serverTypes; //服务类型
    private String[] serverIp; //服务器IP
    private String[] serverPort; //服务器端口

    private short webCount; //网页个数
    private String[] webType;
    private String[] webUrl;

    /**
     * Allocates all three server arrays at serverCount length; for example, a count of 2 gives
     * three arrays of two null slots. A count of 0 gives empty arrays, a negative count throws
     * NegativeArraySizeException, and each call replaces the arrays and drops what was in them.
     */
    public void createServerArr(){
        serverTypes = new String[serverCount];
        serverIp = new String[serverCount];
        serverPort = new String[serverCount];
    }

    /**
     * Allocates both web arrays at webCount length, with the same rules as createServerArr: empty
     * at 0, an exception when negative, earlier contents dropped.
     */
    public void createWebArr(){
        webType = new String[webCount];
        webUrl = new String[webCount];
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public void setNewVersionCode(String newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getUpdateExplain() {
        return updateExplain;
    }

    public void setUpdateExplain(String updateExplain) {
        this.updateExplain = updateExplain;
    }

    public short getServerCount() {
        return serverCount;
    }

    /**
     * Changing the count does not resize arrays already made; createServerArr must run again for
     * that.
     */
    public void setServerCount(short serverCount) {
        this.serverCount = serverCount;
    }

    public String[] getServerTypes() {
        return serverTypes;
    }

    /**
     * Replaces the array as given, so its length can differ from serverCount and from the other
     * server arrays.
     */
    public void setServerTypes(String[] serverTypes) {
        this.serverTypes = serverTypes;
    }

    public String[] getServerIp() {
        return serverIp;
    }

    public void setServerIp(String[] serverIp) {
        this.serverIp = serverIp;
    }

    public String[] getServerPort() {
        return serverPort;
    }

    public void setServerPort(String[] serverPort) {
        this.serverPort = serverPort;
    }

    public String getIsForced() {
        return isForced;
    }

    public void setIsForced(String isForced) {
        this.isForced = isForced;
    }

    public String getAppUpdateUrl() {
        return appUpdateUrl;
    }

    public void setAppUpdateUrl(String appUpdateUrl) {
        this.appUpdateUrl = appUpdateUrl;
    }

    public String getLoginChannel() {
        return loginChannel;
    }

    public void setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public short getWebCount() {
        return webCount;
    }

    /**
     * Changing the count does not resize arrays already made; createWebArr must run again for
     * that.
     */
    public void setWebCount(short webCount) {
        this.webCount = webCount;
    }

    public String[] getWebType() {
        return webType;
    }

    public void setWebType(String[] webType) {
        this.webType = webType;
    }

    public String[] getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String[] webUrl) {
        this.webUrl = webUrl;
    }
}
