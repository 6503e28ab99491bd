/*
 * Base for ad modules, adding listener setup and an init-state report to the module contract.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.ULModuleBase;

public abstract class ULAdvBase extends ULModuleBase {
    public abstract void addListener();

    public abstract void notifyInitState(boolean isInitSucceed);
}
