/*
 * Builds the communication-list request from a mobile number and a CPID, and splits the reply into
 * two tables held as parallel arrays. Each table is a signed 16-bit row count followed by that
 * many rows. The second count is read only after every row of the first, so both loops must
 * consume exactly their rows' fields.
 */
package com.fennovik.common.protocol.xt;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

/**
 * 
 *         [取实时行情通讯列表协议]的协议处理者。<br/>
 * <br/>
 *         负责协议打包与解包。<br/>
 */
public class XTQSLBProtocolCoder extends AProtocolCoder {

	@Override
	protected void decode(final AProtocol protocol) {
		this.decode((XTQSLBProtocol) protocol);
	}

	protected void decode(final XTQSLBProtocol protocol) {
		final ResponseDecoder decoder = new ResponseDecoder(
				protocol.getReceiveData()
				);
		int i = 0;
		final short count1 = decoder.getShort();
		protocol.resp_wCount1 = count1;
		// The arrays of one table share a length, so index i across them describes one row. A
		// count of 0 gives empty arrays and skips the loop.
		protocol.resp_sCPID_s = new String[count1];
		protocol.resp_sBrokerName_s = new String[count1];
		protocol.resp_sBrokerIP_s = new String[count1];
		protocol.resp_sBrokerPort_s = new String[count1];
		for (i = 0; i < count1; i++) {
			protocol.resp_sCPID_s[i] = decoder.getString();
			protocol.resp_sBrokerName_s[i] = decoder.getUnicodeString();
			protocol.resp_sBrokerIP_s[i] = decoder.getString();
			protocol.resp_sBrokerPort_s[i] = decoder.getString();
		}
		final short count2 = decoder.getShort();
		protocol.resp_wCount2 = count2;
		protocol.resp_sCPIDS_s = new String[count2];
		protocol.resp_sDeptId_s = new String[count2];
		protocol.resp_sDeptName_s = new String[count2];
		protocol.resp_sDeptShor_s = new String[count2];
		protocol.resp_sDeptCode_s = new String[count2];
		// Row layout: ANSI id, ANSI department id, Unicode name, Unicode short name, ANSI code.
		for (i = 0; i < count2; i++) {
			protocol.resp_sCPIDS_s[i] = decoder.getString();
			protocol.resp_sDeptId_s[i] = decoder.getString();
			protocol.resp_sDeptName_s[i] = decoder.getUnicodeString();
			protocol.resp_sDeptShor_s[i] = decoder.getUnicodeString();
			protocol.resp_sDeptCode_s[i] = decoder.getString();
		}
	}

	@Override
	protected byte[] encode(final AProtocol protocol) {
		return this.encode((XTQSLBProtocol) protocol);
	}

	protected byte[] encode(final XTQSLBProtocol protocol) {
		final RequestCoder coder = new RequestCoder();
		// The phone number goes first, then the CPID, both as ANSI.
		coder.addString(protocol.req_sUserMblPhone, false);
		coder.addString(protocol.req_sCPID, false);
		return coder.getData();
	}
}
