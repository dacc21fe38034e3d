package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;

/**
 * 投顾常量: the page a tapped notification asks for (key_webUrl, key_type, src_TitleVisibility),
 * kept until a screen opens it.
 */
public class TgConstants {

	public static Bundle notificationBundle;
}
