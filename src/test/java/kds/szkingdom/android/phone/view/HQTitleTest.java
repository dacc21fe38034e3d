/*
 * Feeds HQTitle hand-built HQFSZHProtocol replies through updateFromFenshi, then reads its text,
 * colours and 停牌 visibility. reply builds each reply from prices in hundredths. The second test
 * switches the stock type 0, 1, 0 and checks the title ends with one child showing the type-0
 * figures.
 */
package kds.szkingdom.android.phone.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.hejubao.common.hq.MinuteViewTheme;
import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocol;

import custom.szkingdom2014.android.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The kds quote title shows the latest price, change and percent in red above the previous close
 * and green below; with no trade yet it shows the previous close, and 停牌 only while the reply
 * says suspended.
 */
@RunWith(RobolectricTestRunner.class)
public class HQTitleTest {

	/**
	 * Prices are in hundredths: with 1050, KFloat(1050, 2, 0) shows as 10.50, and float2int gives
	 * the int the protocol fields store. A zjcj of 0 stays a plain 0, meaning no trade. Suspended
	 * replies get an empty time array instead of one entry, 930.
	 */
	private static HQFSZHProtocol reply(int zrsp, int zjcj, int zd, int zdf, boolean suspended) {
		HQFSZHProtocol p = new HQFSZHProtocol(7);
		p.resp_nZrsp = new KFloat(zrsp, 2, 0).float2int();
		p.resp_nZjcj = zjcj == 0 ? 0 : new KFloat(zjcj, 2, 0).float2int();
		p.resp_nZd = new KFloat(zd, 2, 0).float2int();
		p.resp_nZdf = new KFloat(zdf, 2, 0).float2int();
		p.resp_bSuspended = (byte) (suspended ? 1 : 0);
		p.resp_dwTime_s = suspended ? new int[0] : new int[] { 930 };
		return p;
	}

	private static TextView text(HQTitle title, int id) {
		return (TextView) title.findViewById(id);
	}

	@Test
	public void fenshiReplyShowsPriceAndChangeAgainstPreviousClose() {
		HQTitle title = new HQTitle(RuntimeEnvironment.getApplication());

		// 1050 against a previous close of 1000 shows 10.50 and 500 hundredths of percent, 5.00%,
		// in red.
		title.updateFromFenshi(reply(1000, 1050, 50, 500, false), 0);
		assertEquals("10.50", text(title, R.id.txt_fenshi_zjcj).getText().toString());
		assertEquals("5.00%", text(title, R.id.txt_fenshi_zdf).getText().toString());
		assertEquals(MinuteViewTheme.clr_fs_red, text(title, R.id.txt_fenshi_zjcj).getCurrentTextColor());

		// 980 is below the close of 1000, so the state colour turns green.
		title.updateFromFenshi(reply(1000, 980, -20, -200, false), 0);
		assertEquals(MinuteViewTheme.clr_fs_green, title.getStateColor());

		// With zjcj at 0, getZjcj falls back to the previous close, 1000, shown as 10.00.
		title.updateFromFenshi(reply(1000, 0, 0, 0, false), 0); // no trade yet
		assertEquals("10.00", title.getZjcj());

		// The suspended reply shows txt_tingpai. The unsuspended reply after it must hide it
		// again, so the flag does not stick.
		title.updateFromFenshi(reply(1000, 0, 0, 0, true), 0);
		assertEquals(View.VISIBLE, text(title, R.id.txt_tingpai).getVisibility());
		title.updateFromFenshi(reply(1000, 1010, 10, 100, false), 0); // trading again
		assertEquals(View.GONE, text(title, R.id.txt_tingpai).getVisibility());
	}

	@Test
	public void changingTheStockTypeReplacesTheLayout() {
		HQTitle title = new HQTitle(RuntimeEnvironment.getApplication());
		title.updateFromFenshi(reply(1000, 1050, 50, 500, false), 0);
		// Type 1 with a close of 3000.00 swaps in another layout before type 0 returns.
		title.updateFromFenshi(reply(300000, 301000, 1000, 33, false), 1);
		title.updateFromFenshi(reply(1000, 1050, 50, 500, false), 0);
		// One child after switching back means each type change replaces the layout rather than
		// adding one.
		assertEquals(1, title.getChildCount());
		assertEquals("10.50", text(title, R.id.txt_fenshi_zjcj).getText().toString());
	}
}
