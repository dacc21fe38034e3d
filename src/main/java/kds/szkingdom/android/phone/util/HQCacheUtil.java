/*
 * Caches quote-list rows and their display colors as JSON text in one private app file, and keeps
 * a per-key save time in shared preferences. The public addToCache turns an HQZX, HQPX or HQBK
 * response into 9-column string and color tables; the private overload serializes them as two JSON
 * arrays, and writeToFile merges that fragment into the file's top-level object. getDataFromCache
 * and getColorFromCache reread and parse the whole file and return null if it cannot be parsed or
 * lacks the key. isTimeToCache allows a save at most once a minute per key and records the new
 * time itself.
 */
package kds.szkingdom.android.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennovik.android.phone.view.Theme;
import com.lanvavio.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQBKProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.common.protocol.util.KFloatUtils;
import com.fennovik.commons.util.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import kds.szkingdom.commons.android.theme.SkinManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HQCacheUtil {
	/**
	 * Name of the shared-preferences file that holds each cache key's last save time in
	 * milliseconds.
	 */
	private static final String HQCacheConfig = "HQCacheConfig";
	/**
	 * Not final: setFileName swaps it, and every later read and write uses the new file.
	 */
	private static String FILE_NAME = "HQCache.json";

	/**
	 * A key never saved returns 0, which makes isTimeToCache treat it as due.
	 */
	public static long getCacheTime(Context context, final String cacheKey) {
		long time = 0;
		SharedPreferences prefs = context.getSharedPreferences(HQCacheConfig,
				Context.MODE_PRIVATE);
		if (prefs != null) {
			time = prefs.getLong(cacheKey, 0);
		}
		
		return time;
	}

	/**
	 * 
	 * @param context
	 * @param dataKey
	 *            缓存数据Key
	 * @param colorKey
	 *            缓存颜色Key
	 * @param protocol
	 *            协议对象
	 * @param protocolType
	 *            协议类型
	 */
	public static void addToCache(Context context, final String dataKey,
			String colorKey, AProtocol protocol,
			final String protocolType) {
		// A null protocolType throws here, an unmatched type writes nothing, and a protocol object
		// of another class than the named type fails its cast.
		if (protocolType.equals("HQZX")) {
			HQZXProtocol mProtocol = (HQZXProtocol) protocol;
			short wCount = mProtocol.resp_wCount;

			// Nine columns, matching the nine fields per row the serializer writes and the readers
			// expect.
			int hqDataCol = 9;

			String[][] hqData = new String[wCount][hqDataCol];
			int[][] colors = new int[wCount][hqDataCol];

			for (int i = 0; i < wCount; ++i) {

				hqData[i][0] = mProtocol.resp_pszName_s[i];
				hqData[i][1] = mProtocol.resp_pszCode_s[i];
				hqData[i][2] = new KFloat(mProtocol.resp_nZjcj_s[i]).toString();
				hqData[i][3] = new KFloat(mProtocol.resp_nZd_s[i]).toString();
				hqData[i][4] = new KFloat(mProtocol.resp_nZdf_s[i]).toString();
				hqData[i][5] = new KFloat(mProtocol.resp_nHsl_s[i]).toString();
				hqData[i][6] = new KFloat(mProtocol.resp_n5Min_s[i]).toString();
				// Column 7 is left null in this branch, so string concatenation writes "null" for
				// stockZF.
				hqData[i][8] = new KFloat(mProtocol.resp_nLb_s[i]).toString();

				colors[i][0] = SkinManager.getColor("normalTextColor");
				colors[i][1] = SkinManager.getColor("normalTextColor");

				// Columns 2 to 8 all take the color from comparing resp_nZjcj_s with resp_nZrsp_s;
				// the result plus one indexes hqDPZColors, the same array the HQBK branch indexes
				// with 2 for positive, 1 for zero and 0 for negative.
				colors[i][2] = Theme.hqDPZColors[KFloatUtils.compare(
						new KFloat(mProtocol.resp_nZjcj_s[i]),
						new KFloat(mProtocol.resp_nZrsp_s[i])) + 1];
				colors[i][3] = Theme.hqDPZColors[KFloatUtils.compare(
						new KFloat(mProtocol.resp_nZjcj_s[i]),
						new KFloat(mProtocol.resp_nZrsp_s[i])) + 1];
				colors[i][4] = Theme.hqDPZColors[KFloatUtils.compare(
						new KFloat(mProtocol.resp_nZjcj_s[i]),
						new KFloat(mProtocol.resp_nZrsp_s[i])) + 1];
				colors[i][5] = Theme.hqDPZColors[KFloatUtils.compare(
						new KFloat(mProtocol.resp_nZjcj_s[i]),
						new KFloat(mProtocol.resp_nZrsp_s[i])) + 1];
				colors[i][6] = Theme.hqDPZColors[KFloatUtils.compare(
						new KFloat(mProtocol.resp_nZjcj_s[i]),
						new KFloat(mProtocol.resp_nZrsp_s[i])) + 1];
				colors[i][7] = Theme.hqDPZColors[KFloatUtils.compare(
						new KFloat(mProtocol.resp_nZjcj_s[i]),
						new KFloat(mProtocol.resp_nZrsp_s[i])) + 1];
				colors[i][8] = Theme.hqDPZColors[KFloatUtils.compare(
						new KFloat(mProtocol.resp_nZjcj_s[i]),
						new KFloat(mProtocol.resp_nZrsp_s[i])) + 1];
			}

			addToCache(context, dataKey, colorKey, hqData, colors);
		}
		else if (protocolType.equals("HQPX")) {
			// Same as the HQZX branch except that column 7 is filled from resp_nZf_s.
			HQPXProtocol mProtocol = (HQPXProtocol) protocol;
			short wCount = mProtocol.resp_wCount;

			int hqDataCol = 9;

			String[][] hqData = new String[wCount][hqDataCol];
			int[][] colors = new int[wCount][hqDataCol];

			for (int i = 0; i < wCount; ++i) {
				hqData[i][0] = mProtocol.resp_pszName_s[i];
				hqData[i][1] = mProtocol.resp_pszCode_s[i];
				hqData[i][2] = new KFloat(mProtocol.resp_nZjcj_s[i]).toString();
				hqData[i][3] = new KFloat(mProtocol.resp_nZd_s[i]).toString();
				hqData[i][4] = new KFloat(mProtocol.resp_nZdf_s[i]).toString();
				hqData[i][5] = new KFloat(mProtocol.resp_nHsl_s[i]).toString();
				hqData[i][6] = new KFloat(mProtocol.resp_n5Min_s[i]).toString();
				hqData[i][7] = new KFloat(mProtocol.resp_nZf_s[i]).toString();
				hqData[i][8] = new KFloat(mProtocol.resp_nLb_s[i]).toString();

				colors[i][0] = SkinManager.getColor("normalTextColor");
				colors[i][1] = SkinManager.getColor("normalTextColor");

				colors[i][2] = Theme.hqDPZColors[KFloatUtils.compare(
						new KFloat(mProtocol.resp_nZjcj_s[i]),
						new KFloat(mProtocol.resp_nZrsp_s[i])) + 1];
				colors[i][3] = Theme.hqDPZColors[KFloatUtils.compare(
						new KFloat(mProtocol.resp_nZjcj_s[i]),
						new KFloat(mProtocol.resp_nZrsp_s[i])) + 1];
				colors[i][4] = Theme.hqDPZColors[KFloatUtils.compare(
						new KFloat(mProtocol.resp_nZjcj_s[i]),
						new KFloat(mProtocol.resp_nZrsp_s[i])) + 1];
				colors[i][5] = Theme.hqDPZColors[KFloatUtils.compare(
						new KFloat(mProtocol.resp_nZjcj_s[i]),
						new KFloat(mProtocol.resp_nZrsp_s[i])) + 1];
				colors[i][6] = Theme.hqDPZColors[KFloatUtils.compare(
						new KFloat(mProtocol.resp_nZjcj_s[i]),
						new KFloat(mProtocol.resp_nZrsp_s[i])) + 1];
				colors[i][7] = Theme.hqDPZColors[KFloatUtils.compare(
						new KFloat(mProtocol.resp_nZjcj_s[i]),
						new KFloat(mProtocol.resp_nZrsp_s[i])) + 1];
				colors[i][8] = Theme.hqDPZColors[KFloatUtils.compare(
						new KFloat(mProtocol.resp_nZjcj_s[i]),
						new KFloat(mProtocol.resp_nZrsp_s[i])) + 1];
			}

			addToCache(context, dataKey, colorKey, hqData, colors);
		}
		else if (protocolType.equals("HQBK")) {
			// Only columns 0 to 4 are filled and stored under the stockName to stockZDF keys;
			// columns 5 to 8 stay null strings and 0 colors and are written as "null" and "0".
			HQBKProtocol mProtocol = (HQBKProtocol)protocol;
			short wCount = mProtocol.resp_wCount;
			
			int hqDataCol = 9;

			String[][] hqData = new String[wCount][hqDataCol];
			int[][] colors = new int[wCount][hqDataCol];

			for (int i = 0; i < wCount; ++i) {
				
				hqData[i][0] = mProtocol.resp_pszBKName_s[i];
				hqData[i][1] = new KFloat(mProtocol.resp_nBKzdf_s[i]).toString();
				hqData[i][2] = mProtocol.resp_nLZStockName_s[i];
				hqData[i][3] = new KFloat(mProtocol.resp_nFirstPrice_s[i]).toString();
				hqData[i][4] = new KFloat(mProtocol.resp_nFirstZdf_s[i]).toString();
			
				// The sign of resp_nBKzdf_s picks one color index for columns 1, 3 and 4; e.g. a
				// negative value keeps index 0, zero gives 1, positive gives 2.
				KFloat zdvalue = new KFloat();
				zdvalue.init(mProtocol.resp_nBKzdf_s[i]);
				int indexColor = 0;
				if(zdvalue.nValue > 0)
					indexColor = 2;
				else if(zdvalue.nValue == 0) 
					indexColor = 1;

				colors[i][0] = SkinManager.getColor("normalTextColor");
				colors[i][1] = Theme.hqDPZColors[indexColor];
				colors[i][2] = SkinManager.getColor("normalTextColor");
				colors[i][3] = Theme.hqDPZColors[indexColor];
				colors[i][4] = Theme.hqDPZColors[indexColor];
			}

			addToCache(context, dataKey, colorKey, hqData, colors);
		}
	}

	/**
	 * Builds a fragment without outer braces, e.g.
	 * "k":[{"stockName":"A",…}],"c":[{"stockNameColor":"-1",…}], which writeToFile wraps into the
	 * file's object; colors are written as quoted numbers that org.json's getInt parses back.
	 */
	private static void addToCache(Context context, final String dataKey,
			String colorKey, String[][] data, int[][] colors) {
		StringBuffer sb = new StringBuffer();
		
		if (data != null && data.length > 0) {
			sb.append("\"" + dataKey + "\":[");

			for (int i = 0; i < data.length; ++i) {
				String[] infoArr = data[i];

				sb.append("{");
				sb.append("\"stockName\":\"" + infoArr[0] + "\",");
				sb.append("\"stockCode\":\"" + infoArr[1] + "\",");
				sb.append("\"stockPrice\":\"" + infoArr[2] + "\",");
				sb.append("\"stockZD\":\"" + infoArr[3] + "\",");
				sb.append("\"stockZDF\":\"" + infoArr[4] + "\",");
				sb.append("\"stockHSL\":\"" + infoArr[5] + "\",");
				sb.append("\"stockZS\":\"" + infoArr[6] + "\",");
				sb.append("\"stockZF\":\"" + infoArr[7] + "\",");
				sb.append("\"stockLB\":\"" + infoArr[8] + "\"");
				sb.append("}");

				// Commas go between rows, never after the last one.
				if (i != data.length - 1) {
					sb.append(",");
				}
			}

			// The trailing comma separates the data array from the color array appended next.
			sb.append("],");
		}

		if (colors != null && colors.length > 0) {
			sb.append("\"" + colorKey + "\":[");

			for (int i = 0; i < colors.length; ++i) {
				int[] colorArr = colors[i];

				sb.append("{");
				sb.append("\"stockNameColor\":\"" + colorArr[0] + "\",");
				sb.append("\"stockCodeColor\":\"" + colorArr[1] + "\",");
				sb.append("\"stockPriceColor\":\"" + colorArr[2] + "\",");
				sb.append("\"stockZDColor\":\"" + colorArr[3] + "\",");
				sb.append("\"stockZDFColor\":\"" + colorArr[4] + "\",");
				sb.append("\"stockHSLColor\":\"" + colorArr[5] + "\",");
				sb.append("\"stockZSColor\":\"" + colorArr[6] + "\",");
				sb.append("\"stockZFColor\":\"" + colorArr[7] + "\",");
				sb.append("\"stockLBColor\":\"" + colorArr[8] + "\"");
				sb.append("}");

				if (i != colors.length - 1) {
					sb.append(",");
				}
			}

			sb.append("]");
		}

		// With both tables empty the fragment is empty and writeToFile rewrites the existing
		// content unchanged.
		writeToFile(context, sb.toString());
	}

	/**
	 * An empty or missing file gives "" from readFromFile, which JSONObject rejects, so the result
	 * is null, as it is for an absent key.
	 */
	public static String[][] getDataFromCache(Context context,
			final String dataKey) {
		String str = readFromFile(context);

		String[][] data = null;

		try {
			JSONObject json = new JSONObject(str);
			JSONArray array = json.getJSONArray(dataKey);

			data = new String[array.length()][];

			for (int i = 0; i < array.length(); ++i) {
				JSONObject obj = array.getJSONObject(i);
				// Rows written by the serializer have exactly nine fields, so obj.length() is 9
				// and fits indices 0 to 8.
				String[] temp = new String[obj.length()];

				// A missing field throws JSONException, which discards every row already read and
				// returns null.
				temp[0] = obj.getString("stockName");
				temp[1] = obj.getString("stockCode");
				temp[2] = obj.getString("stockPrice");
				temp[3] = obj.getString("stockZD");
				temp[4] = obj.getString("stockZDF");
				temp[5] = obj.getString("stockHSL");
				temp[6] = obj.getString("stockZS");
				temp[7] = obj.getString("stockZF");
				temp[8] = obj.getString("stockLB");

				data[i] = temp;
			}
		} catch (JSONException e) {
			data = null;
		}

		return data;
	}

	/**
	 * Mirrors getDataFromCache for the color array: the whole file is reread, and any parse
	 * failure or missing key yields null.
	 */
	public static int[][] getColorFromCache(Context context, final String colorKey) {
		String str = readFromFile(context);

		int[][] colors = null;

		try {
			JSONObject json = new JSONObject(str);
			JSONArray array = json.getJSONArray(colorKey);

			colors = new int[array.length()][];

			for (int i = 0; i < array.length(); ++i) {
				JSONObject obj = array.getJSONObject(i);
				int[] temp = new int[obj.length()];

				temp[0] = obj.getInt("stockNameColor");
				temp[1] = obj.getInt("stockCodeColor");
				temp[2] = obj.getInt("stockPriceColor");
				temp[3] = obj.getInt("stockZDColor");
				temp[4] = obj.getInt("stockZDFColor");
				temp[5] = obj.getInt("stockHSLColor");
				temp[6] = obj.getInt("stockZSColor");
				temp[7] = obj.getInt("stockZFColor");
				temp[8] = obj.getInt("stockLBColor");

				colors[i] = temp;
			}
		} catch (JSONException e) {
			colors = null;
		}

		return colors;
	}

	/**
	 * Due once at least 60000 ms have passed since the stored time; e.g. stored 100000, now 159999
	 * gives false, now 160000 gives true and stores 160000. A true result records the time even if
	 * the caller then does not save.
	 */
	public static boolean isTimeToCache(Context context, final String cacheKey) {
		boolean result = false;
		long cachetime = TimeUtils.currentTimeMillis(); // (毫秒)
		if (cachetime - getCacheTime(context, cacheKey) >= 60 * 1000) {
			result = true;
			setCacheTime(context, cacheKey, cachetime);
		}
		
		return result;
	}

	public static void setCacheTime(Context context, final String cacheKey,
			long cachetime) {
		SharedPreferences.Editor editor = context.getSharedPreferences(HQCacheConfig,Context.MODE_PRIVATE).edit();
		editor.putLong(cacheKey, cachetime);
		// commit writes synchronously; its success flag is ignored.
		editor.commit();
	}

	public static void setFileName(String fileName) {
		FILE_NAME = fileName;
	}

	/**
	 * Returns the file's whole text, or "" on any exception including a missing file.
	 */
	private static String readFromFile(Context context) {
		String result = "";
		try {
			FileInputStream fis = context.openFileInput(FILE_NAME);
			byte[] tempbuffer = new byte[1024];
			ByteArrayOutputStream sb1 = new ByteArrayOutputStream();
			int read;
			while ((read = fis.read(tempbuffer)) > 0) {
				sb1.write(tempbuffer, 0, read);
			}
			
			fis.close();
			// Decodes the bytes with the platform's default charset.
			result = new String(sb1.toByteArray());
		} catch (Exception e) {
		}
		
		return result;
	}

	/**
	 * Rewrites the whole file on each save; a key already present is not replaced, so saving it
	 * again adds a second copy to the text.
	 */
	private static void writeToFile(Context context, String info) {
		try {
			// Merge step: drop the first '{' and everything from the last '}', then add a comma
			// unless info is empty.
			// E.g. {"a":[1]} plus "b":[2] becomes {"a":[1],"b":[2]}.
			String temp = readFromFile(context).trim();

			// On the first save the file is empty, temp stays "" and the file becomes {info}.
			if (temp.length() > 0) {
				String stripped = temp.replaceFirst("[{]", "");
				temp = stripped.substring(0, stripped.lastIndexOf("}"))
						+ (info.length() > 0 ? "," : "");
			}

			// Deleting first means the append-mode open starts from an empty file, so only the
			// merged text is written.
			context.deleteFile(FILE_NAME);

			FileOutputStream fos = context.openFileOutput(FILE_NAME,
					Context.MODE_APPEND);

			PrintStream ps = new PrintStream(fos);
			ps.println("{" + temp + info + "}");

			// PrintStream reports write errors through checkError instead of throwing, so only the
			// open's FileNotFoundException reaches the catch.
			ps.close();
		} catch (FileNotFoundException e) {

		}
	}
}
