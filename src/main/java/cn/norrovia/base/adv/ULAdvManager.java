/*
 * Builds one ad object per entry of the config's "adv_objects" array, creating the named class and
 * giving it its own config entry. Each object is indexed twice: grouped by its "main" name, and
 * under a key joined from main, type and param.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.ULConfig;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;

/** The ad objects that the config lists, by main class name and by ad key. */
public class ULAdvManager {
    public static final HashMap<String, ArrayList<ULAdvObjectBase>> mainName_2_advObjectList = new HashMap<>();
    private static final HashMap<String, ULAdvObjectBase> advKey_2_advObject = new HashMap<>();

    public static ULAdvObjectBase getAdvObjectByAdvKey(String advKey) {
        return advKey_2_advObject.get(advKey);
    }

    /**
     * Both maps are cleared first, because NorroViaManager.onCreate calls this on every create.
     */
    public static void createAdvObjects() {
        mainName_2_advObjectList.clear();
        advKey_2_advObject.clear();
        for (JsonValue entry : ULConfig.getConfigJsonObject().get("adv_objects").asArray()) {
            JsonObject advConfig = entry.asObject();
            String mainName = advConfig.getString("main", "");
            ULAdvObjectBase advObject = (ULAdvObjectBase) ULConfig.newInstance(advConfig.getString("class", ""));
            // Set before the object is stored, so showAdv can read its type and id.
            advObject.advConfig = advConfig;
            // Objects sharing a main name keep config order in their list.
            mainName_2_advObjectList.computeIfAbsent(mainName, key -> new ArrayList<>()).add(advObject);
            // For example, main "M", type "Video" and param "reward" give the key "MVideo_reward".
            // A duplicate key keeps only the later object here, though both stay in the main-name
            // list.
            advKey_2_advObject.put(mainName + advConfig.getString("type", "") + "_" + advConfig.getString("param", ""), advObject);
        }
    }
}
