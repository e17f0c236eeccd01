/*
 * Launches WebviewActivity with a url and extra parameters.
 */
package com.fenvelio.forum.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvelio.forum.activity.WebviewActivity;

public class JumpUtil {

    /**
     * 打开网页，bundle 中的参数一并带上
     */
    public static void openWebView(Context context, String url, Bundle bundle) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        // Bundle entries are merged after the url, so a "url" key in the bundle replaces it.
        intent.putExtras(bundle);
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
