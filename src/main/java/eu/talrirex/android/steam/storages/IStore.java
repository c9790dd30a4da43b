package eu.talrirex.android.steam.storages;

/**
 * Provides an interface to store simple data (int, string, boolean) to your datastorage (file or
 * e.g. SharedPreferences)
 */
public interface IStore {
    /**
     * Returns the value of the key in the category.
     *
     * @param category     - the category / Group for the given key
     * @param key          - The key to search for
     * @param defaultValue - Default value if the key was not found.
     * @return - The stored value for the key. If the key was not found the defaultValue is returned.
     */
    int getInt(String category, String key, int defaultValue);

    /**
     * Sets a value in the storage
     *
     * @param category - the category / Group for the given key
     * @param key      - The key to set the value to.
     * @param value    - the value to store.
     */
    void putInt(String category, String key, int value);

    /**
     * Returns the value of the key in the category.
     *
     * @param category     - the category / Group for the given key
     * @param key          - The key to look for.
     * @param defaultValue - Default value if the key was not found.
     * @return - The stored value for the key. If the key was not found the defaultValue is returned.
     */
    String getString(String category, String key, String defaultValue);

    /**
     * Sets a value in the storage
     *
     * @param category - the category / Group for the given key
     * @param key      - The key to set the value to.
     * @param value    - the value to store.
     */
    void putString(String category, String key, String value);

    /**
     * Returns the value of the key in the category.
     *
     * @param category     - the category / Group for the given key
     * @param key          - The key to look for.
     * @param defaultValue - Default value if the key was not found.
     * @return - The stored value for the key. If the key was not found the defaultValue is returned.
     */
    boolean getBoolean(String category, String key, boolean defaultValue);

    /**
     * Sets a value in the storage
     *
     * @param category - the category / Group for the given key
     * @param key      - The key to set the value to.
     * @param value    - the value to store.
     */
    void putBoolean(String category, String key, boolean value);
}
