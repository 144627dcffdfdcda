package com.evdelix.h5microdalanshell.service;

/**
 * Told on the main thread when the X5 web core is ready.
 */
public interface X5InitCallback {
    /**
     * As H5GameService calls it, this also comes when the X5 core failed to load.
     */
    void initSuccess();
}
