/*
 * Encodes an alert-subscription query and decodes the list of stored subscriptions. Each record
 * has a fixed core of two ints and five ANSI parameters. Extra trailing fields depend on
 * getCmdVersion(): version 1 adds a channel, 2 adds a stock name, and 3 adds a market ID. The
 * version used here must match the layout the reply was built with, or every record after the
 * first is misaligned.
 */
package com.fennovik.common.protocol.xt;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

/**
 * 
 *         [因特预警定制服务-[查询]]的协议处理者。<br/>
 * <br/>
 *         负责协议打包与解包。<br/>
 */
public class YJDZCXProtocolCoder extends AProtocolCoder {

	@Override
	protected void decode(final AProtocol protocol) {
		this.decode((YJDZCXProtocol) protocol);
	}

	protected void decode(final YJDZCXProtocol protocol) {
		final ResponseDecoder decoder = new ResponseDecoder(protocol.getReceiveData());
		final int cmdVersion = protocol.getCmdVersion();

		final short wCount = decoder.getShort();
		// For 0 or fewer records, neither resp_wCount nor the arrays are touched, so they keep any
		// earlier values.
		if (wCount > 0) {
			protocol.resp_wCount = wCount;
			protocol.resp_nOrderId_s = new int[wCount];
			protocol.resp_nServiceId_s = new int[wCount];
			protocol.resp_sParam1_s = new String[wCount];
			protocol.resp_sParam2_s = new String[wCount];
			protocol.resp_sParam3_s = new String[wCount];
			protocol.resp_sParam4_s = new String[wCount];
			protocol.resp_sParam5_s = new String[wCount];
			// The three versioned arrays are allocated whatever the version. Unread slots stay 0
			// or null; for example, at version 1 resp_wsStockName_s holds only nulls.
			protocol.resp_wChannel_s = new short[wCount];
			protocol.resp_wsStockName_s = new String[wCount];
			protocol.resp_wMarketID_s = new short[wCount];
			for (int i = 0; i < wCount; i++) {
				protocol.resp_nOrderId_s[i] = decoder.getInt();
				protocol.resp_nServiceId_s[i] = decoder.getInt();
				protocol.resp_sParam1_s[i] = decoder.getString();
				protocol.resp_sParam2_s[i] = decoder.getString();
				protocol.resp_sParam3_s[i] = decoder.getString();
				protocol.resp_sParam4_s[i] = decoder.getString();
				protocol.resp_sParam5_s[i] = decoder.getString();

				if (cmdVersion >= 1) {
					protocol.resp_wChannel_s[i] = decoder.getShort();
				}
				// Example: at version 2 each record is read as int, int, five strings, a short and
				// a Unicode string, and the market ID is not read.
				if (cmdVersion >= 2) {
					protocol.resp_wsStockName_s[i] = decoder.getUnicodeString();
				}
				if (cmdVersion >= 3) {
					protocol.resp_wMarketID_s[i] = decoder.getShort();
				}
			}

		}
	}

	@Override
	protected byte[] encode(final AProtocol protocol) {
		return this.encode((YJDZCXProtocol) protocol);
	}

	protected byte[] encode(final YJDZCXProtocol protocol) {
		final RequestCoder coder = new RequestCoder();

		coder.addString(protocol.req_sCPID, false);
		coder.addString(protocol.req_sIdentifierType, false);
		coder.addString(protocol.req_sIdentifier, false);
		// The order id and service id follow the three identifying strings. This request has no
		// version-dependent fields.
		coder.addInt32(protocol.req_nOrderId);
		coder.addInt32(protocol.req_nServiceId);
		// A missing parameter is passed to addString as null, so all five addString calls are made
		// in order.
		if (protocol.req_sParam1 != null) {
			coder.addString(protocol.req_sParam1, false);
		} else {
			coder.addString(null, false);
		}
		if (protocol.req_sParam2 != null) {
			coder.addString(protocol.req_sParam2, false);
		} else {
			coder.addString(null, false);
		}
		if (protocol.req_sParam3 != null) {
			coder.addString(protocol.req_sParam3, false);
		} else {
			coder.addString(null, false);
		}
		if (protocol.req_sParam4 != null) {
			coder.addString(protocol.req_sParam4, false);
		} else {
			coder.addString(null, false);
		}
		if (protocol.req_sParam5 != null) {
			coder.addString(protocol.req_sParam5, false);
		} else {
			coder.addString(null, false);
		}

		return coder.getData();
	}
}
