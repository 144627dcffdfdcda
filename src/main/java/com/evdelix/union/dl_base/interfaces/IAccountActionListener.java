package com.evdelix.union.dl_base.interfaces;

/**
 * Account events that the channel reports outside a login call.
 */
public interface IAccountActionListener {
    /**
     * Handed to the channel with login, so it can be told of logouts it makes itself.
     */
    void onAccountLogout();
}
