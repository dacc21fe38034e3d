/*
 * Serializes a quote-list request into bytes and parses the reply into parallel per-record arrays
 * on HQZXProtocol. encode writes the request fields in a fixed order. decode reads a record count,
 * allocates one array per response field with that length, then fills index i of every array from
 * the i-th record. The reply layout grows with the server command version, so decode must read
 * exactly the fields that version sends, or every later record is read from the wrong position.
 */
package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolParserException;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

public class HQZXProtocolCoder extends AProtocolCoder<HQZXProtocol>
{

  /**
   * Field order here is the wire order: req_wCount as a short, req_pszCodes as a string, req_bSort
   * and req_bDirect as bytes, req_wFrom as a short, then req_marketList as a string. Reordering
   * these or changing a type would shift every field that follows.
   */
  @Override
  protected byte[] encode(HQZXProtocol ptocol)
  {
    RequestCoder req = new RequestCoder();
    req.addShort(ptocol.req_wCount);
    req.addString(ptocol.req_pszCodes, false);
    req.addByte(ptocol.req_bSort);
    req.addByte(ptocol.req_bDirect);
    req.addShort(ptocol.req_wFrom);
    req.addString(ptocol.req_marketList, false);
    return req.getData();
  }

  /**
   * The record count is read first. A count of 0 leaves every array empty and skips the loop. A
   * negative count (the short is signed) makes the first array allocation throw
   * NegativeArraySizeException.
   */
  @Override
  protected void decode(HQZXProtocol ptocol) throws ProtocolParserException
  {
    ResponseDecoder r = new ResponseDecoder(ptocol.getReceiveData());

    short wCount = r.getShort();
    ptocol.resp_wCount = wCount;
    // Every array is allocated before the loop, including the version-gated ones. Fields the
    // server's version does not send keep their defaults: 0 for int and byte arrays and null for
    // String arrays.
    ptocol.resp_wMarketID_s = new short[wCount];
    ptocol.resp_wType_s = new short[wCount];
    ptocol.resp_pszCode_s = new String[wCount];
    ptocol.resp_pszName_s = new String[wCount];
    ptocol.resp_nZrsp_s = new int[wCount];
    ptocol.resp_nZhsj_s = new int[wCount];
    ptocol.resp_nJrkp_s = new int[wCount];
    ptocol.resp_nZgcj_s = new int[wCount];
    ptocol.resp_nZdcj_s = new int[wCount];
    ptocol.resp_nZjcj_s = new int[wCount];
    ptocol.resp_nCjss_s = new int[wCount];
    ptocol.resp_nCjje_s = new int[wCount];
    ptocol.resp_nCcl_s = new int[wCount];
    ptocol.resp_nHsj_s = new int[wCount];
    ptocol.resp_nLimUp_s = new int[wCount];
    ptocol.resp_nLimDown_s = new int[wCount];
    ptocol.resp_nBjg1_s = new int[wCount];
    ptocol.resp_nBss1_s = new int[wCount];
    ptocol.resp_nBjg2_s = new int[wCount];
    ptocol.resp_nBss2_s = new int[wCount];
    ptocol.resp_nBjg3_s = new int[wCount];
    ptocol.resp_nBss3_s = new int[wCount];
    ptocol.resp_nBjg4_s = new int[wCount];
    ptocol.resp_nBss4_s = new int[wCount];
    ptocol.resp_nBjg5_s = new int[wCount];
    ptocol.resp_nBss5_s = new int[wCount];
    ptocol.resp_nSjg1_s = new int[wCount];
    ptocol.resp_nSss1_s = new int[wCount];
    ptocol.resp_nSjg2_s = new int[wCount];
    ptocol.resp_nSss2_s = new int[wCount];
    ptocol.resp_nSjg3_s = new int[wCount];
    ptocol.resp_nSss3_s = new int[wCount];
    ptocol.resp_nSjg4_s = new int[wCount];
    ptocol.resp_nSss4_s = new int[wCount];
    ptocol.resp_nSjg5_s = new int[wCount];
    ptocol.resp_nSss5_s = new int[wCount];
    ptocol.resp_nZd_s = new int[wCount];
    ptocol.resp_nZdf_s = new int[wCount];
    ptocol.resp_nZl_s = new int[wCount];
    ptocol.resp_nWb_s = new int[wCount];
    ptocol.resp_nLb_s = new int[wCount];
    ptocol.resp_n5Min_s = new int[wCount];
    ptocol.resp_nCjjj_s = new int[wCount];
    ptocol.resp_bSuspended_s = new byte[wCount];
    ptocol.resp_nHsl_s = new int[wCount];
    ptocol.resp_nSyl_s = new int[wCount];
    ptocol.resp_nBP_s = new int[wCount];
    ptocol.resp_nSP_s = new int[wCount];
    ptocol.resp_sLinkFlag_s = new String[wCount];
    ptocol.resp_nZZZQValPrice=new int[wCount];
    ptocol.resp_sZZZQValPrice=new String[wCount];
    ptocol.resp_pszBKCode_s=new String[wCount];
    ptocol.resp_pszBKName_s=new String[wCount];
    ptocol.resp_nBKzdf_s=new int[wCount];
    int index = 0;
    while (index < wCount)
    {
      // Each record starts with a fixed block: two shorts, a 9-length string, a 26-length Unicode
      // string, 39 ints and one byte. The decoder reads sequentially, so these reads must stay in
      // exactly this order.
      ptocol.resp_wMarketID_s[index] = r.getShort();
      ptocol.resp_wType_s[index] = r.getShort();
      ptocol.resp_pszCode_s[index] = r.getString(9);
      ptocol.resp_pszName_s[index] = r.getUnicodeString(26);
      ptocol.resp_nZrsp_s[index] = r.getInt();
      ptocol.resp_nZhsj_s[index] = r.getInt();
      ptocol.resp_nJrkp_s[index] = r.getInt();
      ptocol.resp_nZgcj_s[index] = r.getInt();
      ptocol.resp_nZdcj_s[index] = r.getInt();
      ptocol.resp_nZjcj_s[index] = r.getInt();
      ptocol.resp_nCjss_s[index] = r.getInt();
      ptocol.resp_nCjje_s[index] = r.getInt();
      ptocol.resp_nCcl_s[index] = r.getInt();
      ptocol.resp_nHsj_s[index] = r.getInt();
      ptocol.resp_nLimUp_s[index] = r.getInt();
      ptocol.resp_nLimDown_s[index] = r.getInt();
      ptocol.resp_nBjg1_s[index] = r.getInt();
      ptocol.resp_nBss1_s[index] = r.getInt();
      ptocol.resp_nBjg2_s[index] = r.getInt();
      ptocol.resp_nBss2_s[index] = r.getInt();
      ptocol.resp_nBjg3_s[index] = r.getInt();
      ptocol.resp_nBss3_s[index] = r.getInt();
      ptocol.resp_nBjg4_s[index] = r.getInt();
      ptocol.resp_nBss4_s[index] = r.getInt();
      ptocol.resp_nBjg5_s[index] = r.getInt();
      ptocol.resp_nBss5_s[index] = r.getInt();
      ptocol.resp_nSjg1_s[index] = r.getInt();
      ptocol.resp_nSss1_s[index] = r.getInt();
      ptocol.resp_nSjg2_s[index] = r.getInt();
      ptocol.resp_nSss2_s[index] = r.getInt();
      ptocol.resp_nSjg3_s[index] = r.getInt();
      ptocol.resp_nSss3_s[index] = r.getInt();
      ptocol.resp_nSjg4_s[index] = r.getInt();
      ptocol.resp_nSss4_s[index] = r.getInt();
      ptocol.resp_nSjg5_s[index] = r.getInt();
      ptocol.resp_nSss5_s[index] = r.getInt();
      ptocol.resp_nZd_s[index] = r.getInt();
      ptocol.resp_nZdf_s[index] = r.getInt();
      ptocol.resp_nZl_s[index] = r.getInt();
      ptocol.resp_nWb_s[index] = r.getInt();
      ptocol.resp_nLb_s[index] = r.getInt();
      ptocol.resp_n5Min_s[index] = r.getInt();
      ptocol.resp_nCjjj_s[index] = r.getInt();
      ptocol.resp_bSuspended_s[index] = r.getByte();

      // The remaining fields depend on the server's command version
      int versionNo = ptocol.getCmdServerVersion();
      // The version checks are cumulative. For example, at version 2 a record carries the fixed
      // block, then two ints, then two more ints and a string. For that index, resp_nZZZQValPrice
      // stays 0 and the version 4 and 5 strings stay null.
      if(versionNo >= 1)
      {
          ptocol.resp_nHsl_s[index] = r.getInt();
          ptocol.resp_nSyl_s[index] = r.getInt();
      }
      if (versionNo >= 2) {
          ptocol.resp_nBP_s[index] = r.getInt();
          ptocol.resp_nSP_s[index] = r.getInt();
          ptocol.resp_sLinkFlag_s[index] = r.getString();
      }
      if (versionNo >= 3) {
          ptocol.resp_nZZZQValPrice[index] = r.getInt();
      }
      if (versionNo >= 4) {
          ptocol.resp_sZZZQValPrice[index] = r.getString();
      }
      // Version 5 appends a string, a Unicode string and an int after everything the lower
      // versions read. Any mismatch in this tail misaligns all records that follow, because
      // records are read back to back.
      if (versionNo >= 5) {
          ptocol.resp_pszBKCode_s[index]=r.getString();
          ptocol.resp_pszBKName_s[index]=r.getUnicodeString();
          ptocol.resp_nBKzdf_s[index] = r.getInt();
      }
      // index advances only after the whole record, including its version tail, has been consumed.
      index++;
    }
  }
}
