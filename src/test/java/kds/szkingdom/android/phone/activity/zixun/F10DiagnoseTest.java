package kds.szkingdom.android.phone.activity.zixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.fennovik.android.phone.config.KdsSysConfig;
import com.lanvavio.hejubao.R;
import com.lanvavio.standin.StandInServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 个股诊断: the stock's diagnosis page of the news server named by the F10 parameters. */
@RunWith(RobolectricTestRunner.class)
public class F10DiagnoseTest {

	@Test
	public void loadsTheStocksDiagnosisPage() throws Exception {
		StandInServer server = new StandInServer().start();
		try {
			KdsSysConfig.resp_paramsName = new String[] { "newsIpAndPort" };
			KdsSysConfig.resp_paramsValue = new String[] { server.getBaseUrl() };
			StandInServer.Stock stock = server.getStocks().get(0);
			Intent intent = new Intent().putExtra("TitleText", "个股诊断").putExtra("StockCode", stock.code)
					.setClassName("com.lanvavio.hejubao", F10DiagnoseActivity.class.getName());
			F10DiagnoseActivity activity = Robolectric.buildActivity(F10DiagnoseActivity.class, intent).setup().get();
			String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
			assertEquals(server.getBaseUrl() + "/api/zx/zhenduan/?code=" + stock.code, url);
			try (InputStream in = new URL(url).openStream()) {
				assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(stock.name));
			}
		} finally {
			KdsSysConfig.resp_paramsName = null;
			KdsSysConfig.resp_paramsValue = null;
			server.stop();
		}
	}
}
