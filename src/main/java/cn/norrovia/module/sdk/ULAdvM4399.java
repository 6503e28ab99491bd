/*
 * Routes game requests to show interstitial, video or banner ads to per-slot ad objects and starts
 * the 4399 ad SDK. onInitModule first registers the show listeners, then builds SDK params from
 * the configured app id and debug flag and calls init. The init listener's success or failure is
 * passed through notifyInitState to every ad object registered under this class's simple name, and
 * each outcome is written to the ad record. The JSON and RPC hooks return null and disposal does
 * nothing.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvBase;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.mob4399.adunion.AdUnionParams;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.listener.OnAuInitListener;

import java.util.ArrayList;

public class ULAdvM4399 extends ULAdvBase {
	public final static String NORMAL_ADVERTISER = "ULM4399Adv";
	private static final String TAG = "ULAdvM4399";
	@Override
	public void addListener() {
		//显示广告
		for (final String advType : new String[]{"Inter", "Video", "Banner"}) {
			// One listener is registered per ad type, for example eventShowM4399VideoAdv for
			// video.
			ULEventDispatcher.getInstance().addEventListener("eventShowM4399" + advType + "Adv", -1, new ULEvent.EventCallBack() {
				@Override
				public void callEvent(ULEvent event) {
					// Propagation stops before the lookup, so other listeners for this event never
					// see it, even when no ad object is found.
					event.stopImmediatePropagation();
					JsonObject callJsonObject = (JsonObject) event.data;
					String param = ULTool.GetJsonVal(callJsonObject, "param", "");
					// The key is the class simple name, the ad type, an underscore and param: type
					// Video with param "a1" looks up ULAdvM4399Video_a1, so the object must have
					// been registered under exactly that key.
					ULAdvObjectBase advObject = ULAdvManager.getAdvObjectByAdvKey(ULAdvM4399.class.getSimpleName() + advType + "_" + param);
					if (advObject == null) {
						ULTool.showToast(NorroViaManager.getGameActivity(), "该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用");
						return;
					}
					advObject.showAdv(callJsonObject);
				}
			});
		}
	}

	@Override
	public String onJsonAPI(String action) {
		return null;
	}

	@Override
	public String onJsonRpcCall(String action) {
		return null;
	}

	@Override
	public JsonObject onResultChannelInfo(JsonObject channelInfoJsonObj) {
		return null;
	}

	@Override
	public void onDisposeModule() {

	}

	@Override
	public void onInitModule() {
		ULLog.i(TAG, "onInitModule!");
		addListener();
		String appkey = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_adv_4399_appid", "");
		boolean isDebug = ULTool.GetJsonValBoolean(ULConfig.getConfigJsonObject(), "debug", false);
		AdUnionParams params = new AdUnionParams.Builder(appkey)
				.setDebug(isDebug) // 显示日志 (方便开发调试)
				.build();
		AdUnionSDK.init(ULApplication.getMApplication(),params, new OnAuInitListener() {
			@Override
			public void onSucceed() {
				ULLog.i(TAG, "onSucceed:sdk init success");
				notifyInitState(true);
				ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onInitModule", "onSucceed:sdk init success"));
			}

			@Override
			public void onFailed(String errMsg) {
				ULLog.e(TAG, "sdk init failed because: " + errMsg);
				ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onInitModule", "onFailed:sdk init failed because: " + errMsg));
				notifyInitState(false);
			}
		});
		// This version record is written as soon as init returns, whether or not the listener has
		// reported yet.
		ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onInitModule", "version:" + AdUnionSDK.getSDKVersion()));
	}

	@Override
	public void notifyInitState(boolean isInitSucceed) {
		// A missing list means no ad objects were registered for this class, so there is nothing
		// to notify.
		ArrayList<ULAdvObjectBase> advObjectList = ULAdvManager.mainName_2_advObjectList.get(ULAdvM4399.class.getSimpleName());
		if (advObjectList == null) {
			return;
		}
		for (ULAdvObjectBase advObj : advObjectList) {
			advObj.receiveMainClassInitState(isInitSucceed);
		}
	}
}
