/*
 * Stand-in for the vivo union SDK (sign-in, billing, exit dialog), which no registry serves: only
 * the members the app calls. See the README.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
