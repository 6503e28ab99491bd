/* Stand-in for the 4399 ad union SDK's show listener. */
package com.mob4399.adunion.listener;

public interface OnAuShowListener {
    /** state is "show", "close" or "failed"; msg tells why it failed. */
    void onAdState(String state, String msg);
}
