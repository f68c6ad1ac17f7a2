/*
 * Stand-in for common.data.cache.PreferenceStore (an unidentified vendor cache; not served):
 * objects kept as JSON in the app's preferences.
 */
package common.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PreferenceStore {

    private static PreferenceStore instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private PreferenceStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("common_data_cache", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    /** The object stored under the key, or null. */
    public <T> T getObject(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
