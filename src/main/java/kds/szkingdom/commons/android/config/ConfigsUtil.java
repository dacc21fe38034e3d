package kds.szkingdom.commons.android.config;

import java.util.List;
import java.util.Map;

/**
 * Lookups in the page configuration.
 */
public class ConfigsUtil {

	/** Position of the function code in the bottom bar (KDS_Common_Tabbar), or -1. */
	public static int getMainBottomConfigIndex(String functionCode) {
		List<Map<String, Object>> tabs = JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(),
				"KDS_Common_Tabbar", new String[] { "functionCode" });
		for (int i = 0; i < tabs.size(); i++) {
			if (functionCode != null && functionCode.equals(tabs.get(i).get("functionCode"))) {
				return i;
			}
		}
		return -1;
	}
}
