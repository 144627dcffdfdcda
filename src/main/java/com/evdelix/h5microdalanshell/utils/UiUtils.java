package com.evdelix.h5microdalanshell.utils;

import com.brareto.channel_base.utils.UiUtil;

/**
 * The shell's name for the channel library's progress dialog; its static methods are UiUtil's.
 */
public class UiUtils extends UiUtil {
}
