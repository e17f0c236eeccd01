/*
 * Shows a plain-text network report for a URL: debugUrl starts this activity with the URL as an
 * extra, and onCreate reads it back and adds the connection state and type from NetworkDebugUtil.
 */
package com.fenvelio.forum.activity.Setting.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvelio.forum.R;
import com.fenvelio.forum.util.NetworkDebugUtil;

/**
 * 网络诊断报告
 */
public class NetworkActivity extends Activity {

    public static void debugUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, NetworkActivity.class);
        // The key must match the one onCreate reads.
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // Null when started without the extra, which string concatenation then prints as "null".
        String url = getIntent().getStringExtra("url");
        boolean connected = NetworkDebugUtil.isNetworkConnected(this);
        TextView report = findViewById(R.id.tv_text);
        report.setText("诊断地址：" + url
                + "\n网络连接：" + (connected ? "已连接" : "未连接")
                + "\n网络类型：" + NetworkDebugUtil.getNetworkType(this));
    }
}
