package com.raldador.tar.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.raldador.tar.data.GameTables;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RaldadorPay on the China Mobile channel (CMPay): one purchase at a time, answered by the billing stand-in. */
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
		GameTables.newProcess();
	}

	@Test
	public void aSecondPurchaseWaitsUntilTheFirstIsAnswered() {
		assertTrue(pay.pay(1, screen));
		assertFalse(pay.pay(2, screen));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[failed 1]", results.toString());
		assertTrue(pay.pay(2, screen));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[failed 1, failed 2]", results.toString());
	}
}
