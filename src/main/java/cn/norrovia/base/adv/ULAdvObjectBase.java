/*
 * Base for one configured ad. It holds its config entry and whether its main ad class reported a
 * successful init.
 */
package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonObject;

public abstract class ULAdvObjectBase {
    protected JsonObject advConfig;
    /**
     * False until receiveMainClassInitState reports success.
     */
    protected boolean isMainClassInitSucceed;

    public void receiveMainClassInitState(boolean isInitSucceed) {
        isMainClassInitSucceed = isInitSucceed;
    }

    public abstract void showAdv(JsonObject showJsonObject);
}
