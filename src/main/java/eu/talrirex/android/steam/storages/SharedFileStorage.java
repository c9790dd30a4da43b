package eu.talrirex.android.steam.storages;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Simple wrapper class around android SharedPreferences to store data to file.
 *
 */
public class SharedFileStorage implements IStore {

    private final int MODE;
    private final Activity mActivity;

    /**
     * Create a new SharedStorage with a given permission which should be used for the stored values
     *
     * @param mode - the used MODE for the SharedPreferences
     */
    public SharedFileStorage(int mode, Activity activity) {
        MODE = mode;
        mActivity = activity;
    }


    /**
     * Returns the SharedPreferences for the given key.
     *
     * @param key the key for the file.
     * @return the SharedPreferences belonging to the given key.
     */
    public SharedPreferences getSharedPreferences(String key) {
        // Each category is a separate SharedPreferences file with that name, opened with the mode
        // given to the constructor.
        return mActivity.getSharedPreferences(key, MODE);
    }

    @Override
    public int getInt(String category, String key, int defaultValue) {
        return getSharedPreferences(category).getInt(key, defaultValue);
    }

    @Override
    public void putInt(String category, String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences(category).edit();
        editor.putInt(key, value);
        // commit writes to disk synchronously on the calling thread before it returns.
        editor.commit();
    }

    @Override
    public String getString(String category, String key, String defaultValue) {
        return getSharedPreferences(category).getString(key, defaultValue);
    }

    @Override
    public void putString(String category, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(category).edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public boolean getBoolean(String category, String key, boolean defaultValue) {
        return getSharedPreferences(category).getBoolean(key, defaultValue);
    }

    @Override
    public void putBoolean(String category, String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(category).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Scan all categories and clear the saved data from all of them
     *
     * @param keys - the keys / categories to clear
     */
    public void clearAll(String[] keys) {

        // Each category is cleared and committed on its own; an empty array does nothing.
        for (int c = 0, n = keys.length; c < n; ++c) {
            SharedPreferences.Editor editor = getSharedPreferences(keys[c]).edit();
            // clear removes every key in the file, not just those this class writes.
            editor.clear();
            editor.commit();
        }
    }
}
