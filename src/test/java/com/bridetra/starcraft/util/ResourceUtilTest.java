package com.bridetra.starcraft.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vallavia.piaoyi.R;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Fails when aapt did not pack res/ and assets/ (aapt exits 0 even then). */
@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {

    @Test
    public void packedResourceKeepsItsIdAndAssetIsRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.string.app_name, ResourceUtil.getStringId(context, "app_name"));
        assertEquals("极速漂移", context.getString(R.string.app_name));
        assertEquals(0, ResourceUtil.getStringId(context, "no_such_string"));
        InputStream in = context.getAssets().open("sp_logo.jpg");
        assertTrue(in.read() >= 0);
        in.close();
    }
}
