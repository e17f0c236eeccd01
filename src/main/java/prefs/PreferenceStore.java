/*
 * Singleton facade over the SharedPreferences file named NAME, fetched through ApplicationHolder's
 * context on every access.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.wangjing.utilslibrary.ApplicationHolder;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class PreferenceStore {
    public static final String NAME = "preference_store";
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched on each call rather than held, so INSTANCE can be created before
     * ApplicationHolder.init runs.
     */
    private SharedPreferences preferences() {
        return ApplicationHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; reads in this process see the new value at once.
        preferences().edit().putString(key, value).apply();
    }
}
