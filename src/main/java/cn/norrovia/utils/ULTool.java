/*
 * Static helpers for reading config values with defaults, merging JSON objects, simple dialogs and
 * toasts, and order numbers.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.norrovia.base.ULConfig;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.UUID;

public class ULTool {
    /**
     * A null object or missing key gives the default. A string comes back without quotes; any
     * other value comes back as its JSON text, so 5 gives "5" and a JSON null gives "null".
     */
    public static String GetJsonVal(JsonObject jsonObject, String key, String defaultValue) {
        JsonValue value = jsonObject == null ? null : jsonObject.get(key);
        return value == null ? defaultValue : value.isString() ? value.asString() : value.toString();
    }

    public static int GetJsonValInt(JsonObject jsonObject, String key, int defaultValue) {
        return jsonObject == null ? defaultValue : jsonObject.getInt(key, defaultValue);
    }

    public static boolean GetJsonValBoolean(JsonObject jsonObject, String key, boolean defaultValue) {
        return jsonObject == null ? defaultValue : jsonObject.getBoolean(key, defaultValue);
    }

    /**
     * A present value that is not an object makes asObject throw.
     */
    public static JsonObject GetJsonValObject(JsonObject jsonObject, String key, JsonObject defaultValue) {
        JsonValue value = jsonObject == null ? null : jsonObject.get(key);
        return value == null ? defaultValue : value.asObject();
    }

    /**
     * Reads from the top level of the config, with the same conversions as GetJsonVal.
     */
    public static String getMergeJsonConfigString(String key, String defaultValue) {
        return GetJsonVal(ULConfig.getConfigJsonObject(), key, defaultValue);
    }

    /**
     * Changes target in place and returns it. With cover false, existing keys stay: target {"a":1}
     * and source {"a":2,"b":3} give {"a":1,"b":3}, while cover true gives {"a":2,"b":3}. A key
     * holding JSON null counts as present, since get returns Json.NULL rather than null.
     */
    public static JsonObject mergeJson(JsonObject target, JsonObject source, boolean cover) {
        if (source != null) {
            for (JsonObject.Member member : source) {
                if (cover || target.get(member.getName()) == null) {
                    target.set(member.getName(), member.getValue());
                }
            }
        }
        return target;
    }

    /**
     * The dialog cannot be cancelled by touch or back, so only its two buttons close it.
     */
    public static void showDialog(Activity activity, String title, String msg, String okText, String cancelText,
            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(okText, okListener).setNegativeButton(cancelText, cancelListener).show();
    }

    public static void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A random UUID without its four dashes, which leaves 32 hex characters.
     */
    public static String createOrderNo(Activity activity) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
