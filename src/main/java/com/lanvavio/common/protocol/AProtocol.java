package com.lanvavio.common.protocol;

/**
 * 协议基类: one request and its reply.
 *
 * The request side is fixed at construction: the flag names the request, mainFuncNo/subFuncNo
 * select the server function, cmdVersion is the layout version the coder writes, and
 * compress/encrypt say how the sender packs the body. The reply side is filled by the sender:
 * setCmdServerVersion with the version the server answered in (coders gate their reads on it) and
 * setReceiveData with the reply body the coder decodes.
 */
public abstract class AProtocol {

	private final String flag;
	private final short mainFuncNo;
	private final short subFuncNo;
	private final int cmdVersion;
	private final boolean compress;
	private final boolean encrypt;

	private int cmdServerVersion;
	private byte[] receiveData;
	private boolean autoRefresh;

	/** The body is JSON text rather than the binary field layout. */
	public boolean isJson;
	/** Path appended to the server address for requests sent by path. */
	public String subFunUrl;
	/** Error code and message a coder read from the reply body itself (JSON replies). */
	public int serverErrCode;
	public String serverMsg;

	/**
	 * @param flag 请求标识
	 * @param mainFuncNo 主功能号
	 * @param subFuncNo 子功能号
	 * @param cmdVersion 协议版本号
	 * @param compress 是否压缩
	 * @param encrypt 是否加密
	 */
	public AProtocol(String flag, short mainFuncNo, short subFuncNo, int cmdVersion, boolean compress,
			boolean encrypt) {
		this.flag = flag;
		this.mainFuncNo = mainFuncNo;
		this.subFuncNo = subFuncNo;
		this.cmdVersion = cmdVersion;
		this.compress = compress;
		this.encrypt = encrypt;
		// Until a reply says otherwise the server is taken to answer in the requested version.
		this.cmdServerVersion = cmdVersion;
	}

	/**
	 * For requests sent by path (subFunUrl) that have no function numbers: version 0, no
	 * compression.
	 */
	public AProtocol(String flag, boolean encrypt) {
		this(flag, (short) 0, (short) 0, 0, false, encrypt);
	}

	public String getFlag() {
		return flag;
	}

	public short getMainFuncNo() {
		return mainFuncNo;
	}

	public short getSubFuncNo() {
		return subFuncNo;
	}

	public int getCmdVersion() {
		return cmdVersion;
	}

	public boolean isCompress() {
		return compress;
	}

	public boolean isEncrypt() {
		return encrypt;
	}

	/** Version of the reply layout, as the server reported it. */
	public int getCmdServerVersion() {
		return cmdServerVersion;
	}

	public void setCmdServerVersion(int cmdServerVersion) {
		this.cmdServerVersion = cmdServerVersion;
	}

	/** Reply body, without the packet header. */
	public byte[] getReceiveData() {
		return receiveData;
	}

	public void setReceiveData(byte[] receiveData) {
		this.receiveData = receiveData;
	}

	/** True when the request was sent by a timed refresh rather than by the user. */
	public boolean isAutoRefresh() {
		return autoRefresh;
	}

	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}
}
