/*
 * Opens one SharedPreferences file by name and mode, and reads and writes its string values by
 * key.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file, e.g. "coins" or "suspend".
 */
public class PrefsFile implements PrefsReader {
    private final SharedPreferences preferences;

    public PrefsFile(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
    }

    @Override
    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void put(String key, String value) {
        // apply saves on a background thread, while a following get already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
