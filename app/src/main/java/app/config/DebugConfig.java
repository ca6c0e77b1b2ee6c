package app.config;

import com.evrario.creditsk.Utils.App;

public interface DebugConfig {
    /**
     * Evaluated once, when the interface is first initialized.
     */
    static final boolean begin$ = begin$();

    static boolean begin$() {
        Boolean isDebug = App.getInstance().get("APP_DEBUG_MODE", false);
        return isDebug;
    }
}
