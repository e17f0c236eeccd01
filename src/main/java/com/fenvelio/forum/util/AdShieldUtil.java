/*
 * Decides whether ads are suppressed: the current channel must be listed in the ad_shield_channel
 * string array, and each per-network check also needs its own boolean resource to be true.
 */
package com.fenvelio.forum.util;

import com.fenvelio.forum.R;
import com.wangjing.utilslibrary.ApplicationHolder;

import java.util.Arrays;
import java.util.List;

/**
 * 是否是应该屏蔽广告的渠道
 */
public class AdShieldUtil {

    /**
     * 是否是应该不展示广告的渠道
     */
    public static boolean isShieldedChannel() {
        List<String> list = Arrays.asList(ApplicationHolder.getContext().getResources().getStringArray(R.array.ad_shield_channel));
        // Concatenating with "" turns the channel into a string before the lookup, so a null
        // channel is compared as "null".
        return list.contains("" + ChannelUtil.getChannel());
    }

    /**
     * 是否屏蔽穿山甲广告
     */
    public static boolean isCsjAdShielded() {
        return isShieldedChannel()
                && ApplicationHolder.getContext().getResources().getBoolean(R.bool.ad_shield_csj);
    }

    /**
     * 是否屏蔽广点通广告
     */
    public static boolean isGdtAdShielded() {
        return isShieldedChannel()
                && ApplicationHolder.getContext().getResources().getBoolean(R.bool.ad_shield_gdt);
    }
}
