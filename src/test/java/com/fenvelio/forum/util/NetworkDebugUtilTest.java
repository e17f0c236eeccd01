/*
 * Tests NetworkDebugUtil under Robolectric: the network type code and connected flag for a faked
 * active network, the error dialog that appears only when the open_network_debug preference is on,
 * and the copy dialog. setActiveNetwork swaps the ConnectivityManager's active NetworkInfo, and
 * clipboardText reads back what a button copied.
 */
package com.fenvelio.forum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.fenvelio.forum.R;
import com.fenvelio.forum.activity.Setting.help.NetworkActivity;
import com.qianfanyun.base.util.ErrorLogCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class NetworkDebugUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void setActiveNetwork(int type) {
        // A negative type stands for no active network, giving null info.
        NetworkInfo info = type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private String clipboardText() {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void tellsTheNetworkTypeAndWhetherItIsConnected() {
        setActiveNetwork(ConnectivityManager.TYPE_WIFI);
        // Wifi is expected as "1", mobile as "2" and no network as "0".
        assertEquals("1", NetworkDebugUtil.getNetworkType(context));
        assertTrue(NetworkDebugUtil.isNetworkConnected(context));
        setActiveNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals("2", NetworkDebugUtil.getNetworkType(context));
        setActiveNetwork(-1);
        assertEquals("0", NetworkDebugUtil.getNetworkType(context));
        assertFalse(NetworkDebugUtil.isNetworkConnected(context));
    }

    @Test
    public void networkErrorIsLoggedAndShownOnlyWhenDebuggingIsOn() {
        // Set up first, because the intents that the dialog's buttons start are expected on this
        // activity.
        Activity activity = Robolectric.setupActivity(Activity.class);
        NetworkDebugUtil.showNetworkError("timeout", "http://127.0.0.1/a");
        // Runs any work posted to the main looper before the checks.
        ShadowLooper.idleMainLooper();
        // Each error is logged as url== then error== on separate lines, even with debugging off.
        assertTrue(ErrorLogCollector.getInstance().content.toString().contains("url==http://127.0.0.1/a\nerror==timeout"));
        // With the preference unset, no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());

        // Writes the flag straight into PreferenceStore's file; commit makes it visible before the
        // next call.
        context.getSharedPreferences(PreferenceStore.NAME, Context.MODE_PRIVATE).edit().putBoolean("open_network_debug", true).commit();
        NetworkDebugUtil.showNetworkError("refused", "http://127.0.0.1/b");
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The first button opens the failing URL in a browser through ACTION_VIEW.
        dialog.findViewById(R.id.btn_first).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1/b", browser.getAction() + " " + browser.getDataString());
        // The second button copies the whole collected error log.
        dialog.findViewById(R.id.btn_second).performClick();
        assertEquals(ErrorLogCollector.getInstance().content.toString(), clipboardText());
        // The third button starts NetworkActivity, whose report must name the failing URL.
        dialog.findViewById(R.id.btn_third).performClick();
        Activity report = Robolectric.buildActivity(NetworkActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) report.findViewById(R.id.tv_text)).getText().toString().contains("http://127.0.0.1/b"));
    }

    @Test
    public void debugInfoIsCopiedOnConfirm() {
        Robolectric.setupActivity(Activity.class);
        NetworkDebugUtil.showDebugCopyDialog("upload failed");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirm copies the given text and dismisses the dialog.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("upload failed", clipboardText());
        assertFalse(dialog.isShowing());
    }
}
