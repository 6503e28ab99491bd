/*
 * Event passed to dispatcher listeners, with a flag a listener sets to end delivery.
 */
package cn.norrovia.events;

public class ULEvent {
    public Object data;
    /**
     * Read by ULEventDispatcher after each callback.
     */
    boolean stopped;

    public void stopImmediatePropagation() {
        stopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
