package kds.szkingdom.commons.android.theme;

import android.content.Context;

import com.lanvavio.common.util.OriginalContext;
import com.lanvavio.common.util.log.Logger;

/**
 * 皮肤: the colours of the current skin by key. The skin's colours are colour resources named
 * by their key (values/kds_skin_colors.xml); a key without a resource is black.
 */
public class SkinManager {

	/** The one skin the app ships: the white one (the colours of values/kds_skin_colors.xml). */
	public static final String CUR_SKIN_TYPE = "WHITE_SKIN";

	public static String getCurSkinType() {
		return CUR_SKIN_TYPE;
	}

	public static int getColor(String key) {
		Context context = OriginalContext.getContext();
		int id = context.getResources().getIdentifier(key, "color", context.getPackageName());
		if (id == 0) {
			Logger.warn("SkinManager", "no skin colour " + key);
			return 0xFF000000;
		}
		return context.getResources().getColor(id);
	}
}
