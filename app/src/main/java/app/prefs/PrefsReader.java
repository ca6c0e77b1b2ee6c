package app.prefs;

/**
 * Reads and writes string values of one preferences file.
 */
public interface PrefsReader {
    String get(String key, String defaultValue);

    void put(String key, String value);
}
