package com.evdelix.union.dl_base.interfaces;

import org.json.JSONObject;

/**
 * Result of a channel call: a status code (0 is success) and its data, which may be null.
 */
public interface IDispatcherCb {
    /**
     * Implementations must accept null data with any code.
     */
    void onFinished(int retCode, JSONObject data);
}
