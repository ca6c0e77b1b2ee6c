/*
 * Reads the APP_DEBUG_MODE flag once, when DEBUG_MODE is first accessed; the default is false.
 */
package app.config;

import com.evrario.creditsk.Utils.App;

public interface DebugConfig {
    static final boolean DEBUG_MODE = readDebugMode();

    static boolean readDebugMode() {
        return App.getInstance().get("APP_DEBUG_MODE", false);
    }
}
