/*
 * Reports failed network requests. Each error is appended to ErrorLogCollector, and when the
 * "open_network_debug" preference is on, a three-button dialog opens on the current activity. The
 * dialog offers to open the URL in a browser, copy the collected log, or start a diagnosis screen.
 * Only the newest dialog is kept in a static field and replaced on each error. There are also
 * connectivity checks and a confirm dialog that copies given text to the clipboard.
 */
package com.fenvelio.forum.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.fenvelio.forum.activity.Setting.help.NetworkActivity;
import com.wangjing.utilslibrary.ApplicationHolder;
import com.wangjing.utilslibrary.ClipboardUtil;

import dialog.ConfirmDialog;
import dialog.ThreeButtonDialog;

/**
 * 网络请求调试信息display
 */
public class NetworkDebugUtil {
    /**
     * NetworkErrorTask dismisses the dialog held here and replaces it with a new one, always from
     * the UI thread that runOnUiThread gives it.
     */
    public static ThreeButtonDialog dialog;

    public static ThreeButtonDialog getDialog() {
        return dialog;
    }

    public static void setDialog(ThreeButtonDialog dialog) {
        NetworkDebugUtil.dialog = dialog;
    }

    /**
     * Returns a code as text: "1" for a connected Wi-Fi network, "2" for mobile data, and "0" for
     * no connection, any other network type, no ConnectivityManager, or any exception.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        return "1";
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return "2";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static void showNetworkError(final String error, final String url) {
        // The entry is logged even when the debug preference is off, so the copy button later
        // includes errors that never showed a dialog; each entry has the form "url==<url>", a
        // newline, then "error==<error>".
        com.qianfanyun.base.util.ErrorLogCollector.getInstance().add("url==" + url + "\nerror==" + error);
        // 是否开启显示调试的dialog
        if (prefs.PreferenceStore.getInstance().getBoolean("open_network_debug", false)) {
            // With no current activity only the log entry is kept.
            final Activity activity = ApplicationHolder.getCurrentActivity();
            if (activity != null) {
                // runOnUiThread posts the task to the main thread, or runs it at once if already
                // there, so reports can come from any thread.
                activity.runOnUiThread(new NetworkErrorTask(activity, url, error));
            }

        }
    }

    /**
     * Builds and shows the debug dialog for one error, using the activity, URL and error captured
     * when it was reported.
     */
    public static class NetworkErrorTask implements Runnable {
        public final Activity activity;

        public final String url;
        public final String error;

        public NetworkErrorTask(Activity activity, String url, String error) {
            this.activity = activity;
            this.url = url;
            this.error = error;
        }

        @Override
        public void run() {
            // The previous dialog is dismissed first, so when errors stack up only the newest
            // stays visible.
            if (getDialog() != null) {
                getDialog().dismiss();
            }
            setDialog(new ThreeButtonDialog(activity));
            getDialog().setThirdButtonClickListener(new DebugUrlClickListener(this));
            getDialog().setSecondButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the whole collected log, not just this error.
                    ClipboardUtil.copy(view.getContext(), "error", com.qianfanyun.base.util.ErrorLogCollector.getInstance().content.toString());
                }
            });
            getDialog().setFirstButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The failing URL is handed to whichever app handles ACTION_VIEW for it.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }
            });
            // The labels fill the first, second and third buttons in order, matching the listeners
            // set above: browser test, copy the error, then the diagnosis report.
            getDialog().showInfo("网络调试", "到浏览器中测试或者查看诊断报告\n" + error, "浏览器中测试", "复制报错", "查看诊断报告");
        }

        /**
         * Keeps its own reference to the task and passes that task's activity and URL to
         * NetworkActivity.debugUrl.
         */
        public class DebugUrlClickListener implements View.OnClickListener {
            private final NetworkErrorTask task;

            public DebugUrlClickListener(NetworkErrorTask task) {
                this.task = task;
            }

            @Override
            public void onClick(View v) {
                NetworkActivity.debugUrl(task.activity, task.url);
            }
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // True only when there is an active network, it reports connected, and its state is
            // CONNECTED; a missing ConnectivityManager gives false.
            if (networkInfo != null && networkInfo.isConnected() && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Confirm copies errorInfo to the clipboard and closes the dialog, cancel only closes it, and
     * nothing is shown when there is no current activity.
     */
    public static void showDebugCopyDialog(final String errorInfo) {
        final Activity activity = ApplicationHolder.getCurrentActivity();
        if (activity != null) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardUtil.copy(activity, "七牛调试信息", errorInfo);
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.showInfo("网络调试", "复制调试信息到粘贴板", "复制", "取消");
        }
    }
}
