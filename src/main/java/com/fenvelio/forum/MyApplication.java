/*
 * Starts ApplicationHolder on app creation, so ApiClient, PreferenceStore and ChannelUtil can
 * reach the context.
 */
package com.fenvelio.forum;

import android.app.Application;

import com.wangjing.utilslibrary.ApplicationHolder;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationHolder.init(this);
    }
}
