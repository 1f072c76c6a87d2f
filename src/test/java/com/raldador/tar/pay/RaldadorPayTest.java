package com.raldador.tar.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;

import com.raldador.tar.data.GameTables;
import com.raldador.tar.data.UserDataNew;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Purchases through RaldadorPay on the China Mobile channel (CMPay), answered by the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RaldadorPayTest {

	private final List<String> results = new ArrayList<String>();
	private final RaldaDorPayCallback screen = new RaldaDorPayCallback() {
		@Override
		public void onSuccess(int index) {
			results.add("paid " + index);
		}

		@Override
		public void onFaild(int index) {
			results.add("failed " + index);
		}
	};
	private RaldadorPay pay;

	@Before
	public void setUp() throws Exception {
		Activity activity = GameTables.install();
		Field f = RaldadorPay.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		pay = RaldadorPay.getInstance();
		pay.setActivity(activity);
	}

	@After
	public void tearDown() throws Exception {
		GameInterface.setBillingResult(2);
		GameTables.newProcess();
	}

	private void buy(int index) {
		assertTrue(pay.pay(index, screen));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static UserDataNew restart() throws Exception {
		GameTables.newProcess();
		return UserDataNew.instance();
	}

	@Test
	public void unpaidPurchaseFailsAndGrantsNothingPaidOneIsGrantedAndSaved() throws Exception {
		buy(9);
		assertEquals("[failed 9]", results.toString());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, restart().getVipLevel());

		GameInterface.setBillingResult(1);
		buy(9);
		assertEquals("[failed 9, paid 9]", results.toString());
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, restart().getVipLevel());
	}

	@Test
	public void firstBuyBonusOnceForTheTenToTwentyNineYuanPacksAndTheDrawGuides() throws Exception {
		GameInterface.setBillingResult(1);
		UserDataNew ud = UserDataNew.instance();
		buy(1);
		assertEquals(0, ud.getGold());
		assertFalse(ud.bFirstBuys[0]);

		ud.indianaFreeNum = 2;
		ud.indianaOneNum = 1;
		ud.indianaFourNum = 1;
		buy(4);
		buy(5);
		assertEquals("[paid 1, paid 4, paid 5]", results.toString());
		ud = restart();
		assertEquals(RaldadorPay.gold_addition[4], ud.getGold());
		assertTrue(ud.bFirstBuys[0]);
		assertEquals(7, ud.indiana_guides[5]);
		assertEquals(7, ud.indiana_guides[6]);
	}

	@Test
	public void aSecondPurchaseWaitsUntilTheFirstIsAnswered() {
		assertTrue(pay.pay(1, screen));
		assertFalse(pay.pay(2, screen));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[failed 1]", results.toString());
		buy(2);
		assertEquals("[failed 1, failed 2]", results.toString());
	}

	@Test
	public void theBaiduGiftIsOfferedOnTheChinaMobileChannel() {
		assertTrue(pay.has1PercentGift());
		assertTrue(BaiduCompetition.getInstance().hasBaiduGift());
		assertEquals(RaldadorPay.PAYTYPE_CM, pay.getPayType());
	}
}
