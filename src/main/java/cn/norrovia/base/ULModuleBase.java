/*
 * Contract every configured module implements.
 */
package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;

public abstract class ULModuleBase {
    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract String onJsonAPI(String action);

    public abstract String onJsonRpcCall(String action);

    /**
     * Returning null tells NorroViaManager.getChannelInfo to keep the object it passed in.
     */
    public abstract JsonObject onResultChannelInfo(JsonObject channelInfoJsonObj);
}
