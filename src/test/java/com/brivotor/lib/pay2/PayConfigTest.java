package com.brivotor.lib.pay2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivotor.lib.types.Channel;
import com.brivotor.lib.types.PayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PayConfig reads the channel, the encoded pay types and the fee arrays of res/values. */
@RunWith(RobolectricTestRunner.class)
public class PayConfigTest {

    @Test
    public void readsChannelPayTypesAndFees() {
        PayConfig config = PayConfig.getInstance();
        config.init(Robolectric.buildActivity(Activity.class).create().get());
        assertEquals(Channel.HUAWEI, config.getGameInfo());
        assertArrayEquals(new PayType[] {PayType.QQ, PayType.CM, PayType.CU, PayType.CTE}, config.getPayTypes());
        assertEquals("全明星礼包", config.getSmsFeeName(0));
        assertEquals("10", config.getSmsFeeMoney(10));
        assertTrue(config.isSmsFeeRepeat(1));
        assertFalse(config.isSmsFeeRepeat(0));
        assertFalse(config.isSmsFeeActivated(9));
    }
}
