package com.evdelix.union.dl_base.adapter;

import com.evdelix.union.dl_base.interfaces.IAccountActionListener;

/**
 * Empty account listener, so a caller overrides only the events it wants.
 */
public class ActionListenerAdapter implements IAccountActionListener {
    /**
     * Does nothing. Override it to react when the channel logs the account out.
     */
    @Override
    public void onAccountLogout() {
    }
}
