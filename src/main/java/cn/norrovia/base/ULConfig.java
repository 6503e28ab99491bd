/*
 * Loads config.json from the app assets once, as UTF-8, and caches the parsed object. It also
 * creates classes by name for the config-driven module and ad lists.
 */
package cn.norrovia.base;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ULConfig {
    private static JsonObject configJsonObject;

    /**
     * The cached object is shared, so set() calls on it are seen by every later reader. The first
     * call needs ULApplication.onCreate to have run.
     */
    public static JsonObject getConfigJsonObject() {
        if (configJsonObject == null) {
            try (InputStreamReader reader = new InputStreamReader(ULApplication.getMApplication().getAssets().open("config.json"), StandardCharsets.UTF_8)) {
                configJsonObject = Json.parse(reader).asObject();
            } catch (IOException e) {
                // A missing or unreadable asset becomes an unchecked exception, so startup stops
                // here.
                throw new IllegalStateException(e);
            }
        }
        return configJsonObject;
    }

    /**
     * The class needs a public no-argument constructor; any reflective failure is rethrown
     * unchecked.
     */
    public static Object newInstance(String className) {
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
