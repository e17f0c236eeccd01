/*
 * Reads the build's channel number from an integer resource, through ApplicationHolder's context.
 */
package com.fenvelio.forum.util;

import com.fenvelio.forum.R;
import com.wangjing.utilslibrary.ApplicationHolder;

public class ChannelUtil {

    /**
     * 当前渠道号
     */
    public static int getChannel() {
        return ApplicationHolder.getContext().getResources().getInteger(R.integer.channel);
    }
}
