package kds.szkingdom.modemain.android.phone;

import com.fennovik.framework.view.KdsShortcutView;
import com.trevorpage.tpsvg.SVGParserRenderer;

import java.io.File;
import java.util.Map;

import kds.szkingdom.commons.android.config.ConfigsDownloader;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;

/**
 * 底部图标下载回调: after an icon of a shortcut was fetched, the shortcut's icons are looked up again.
 */
class SvgIconDownloadListener implements ConfigsDownloader.OnDownloadListener {

	private final UserMainActivity mainActivity;
	private final KdsShortcutView shortcutView;
	private final Map map;

	/** @param iconKey the entry key ("iconUrlNor" or "iconUrlSel") of the icon being fetched */
	SvgIconDownloadListener(UserMainActivity mainActivity, KdsShortcutView shortcutView, Map map, String iconKey) {
		this.mainActivity = mainActivity;
		this.shortcutView = shortcutView;
		this.map = map;
	}

	@Override
	public void onDownloaded(String name, File file) {
		OtherPageConfigsManager configs = OtherPageConfigsManager.getInstance();
		SVGParserRenderer normal = configs.getSVGParserRenderer(mainActivity, (String) map.get("iconUrlNor"));
		SVGParserRenderer selected = configs.getSVGParserRenderer(mainActivity, (String) map.get("iconUrlSel"));
		shortcutView.setIcons(normal, selected);
	}

	@Override
	public void onDownloadFailed(String name) {
	}
}
