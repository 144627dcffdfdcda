/*
 * Receives runtime permission results, with Activity.onRequestPermissionsResult's parameters.
 */
package com.brareto.channel_base.interfaces;

import android.support.annotation.NonNull;

public interface OnPermissionCallback {
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
