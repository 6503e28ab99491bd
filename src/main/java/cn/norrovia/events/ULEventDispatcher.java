/*
 * Process-wide event bus keyed by event type. Per type, listeners sit in lists grouped by
 * priority. dispatchEventWith wraps the data in one ULEvent and walks those groups in order,
 * stopping as soon as a listener sets the stop flag.
 */
package cn.norrovia.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeMap;

/** Hands an event to its listeners, higher priority first, equal ones in order, until one stops it. */
public class ULEventDispatcher {
    private static ULEventDispatcher instance;
    /**
     * Per type, a map from priority to callbacks in the order they were added.
     */
    private final HashMap<String, TreeMap<Integer, ArrayList<ULEvent.EventCallBack>>> listeners = new HashMap<>();

    public static ULEventDispatcher getInstance() {
        if (instance == null) {
            instance = new ULEventDispatcher();
        }
        return instance;
    }

    public void addEventListener(String type, int priority, ULEvent.EventCallBack callBack) {
        // The reversed TreeMap puts higher priorities first. Adding the same callback twice makes
        // it run twice.
        listeners.computeIfAbsent(type, key -> new TreeMap<>(Collections.reverseOrder()))
                .computeIfAbsent(priority, key -> new ArrayList<>()).add(callBack);
    }

    public void dispatchEventWith(String type, Object data) {
        ULEvent event = new ULEvent();
        event.data = data;
        // A type with no listeners does nothing.
        for (ArrayList<ULEvent.EventCallBack> callBacks : listeners.getOrDefault(type, new TreeMap<>()).values()) {
            for (ULEvent.EventCallBack callBack : callBacks) {
                callBack.callEvent(event);
                // Checked after each callback, so the stopping callback finishes. Every later
                // callback, even one of the same priority, is skipped.
                if (event.stopped) {
                    return;
                }
            }
        }
    }
}
