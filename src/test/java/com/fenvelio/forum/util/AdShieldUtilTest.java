/*
 * Checks, with the build's resources, that the channel counts as shielded, that isCsjAdShielded
 * holds and that isGdtAdShielded does not.
 */
package com.fenvelio.forum.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdShieldUtilTest {

    @Test
    public void listedChannelIsShieldedAndEachNetworksFlagDecides() {
        assertTrue(AdShieldUtil.isShieldedChannel());
        assertTrue(AdShieldUtil.isCsjAdShielded());
        assertFalse(AdShieldUtil.isGdtAdShielded());
    }
}
