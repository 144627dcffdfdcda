package com.evdelix.union.dl_common.utils;

/**
 * The union layer's name for the channel library's LogUtil; its static methods are that class's.
 */
public class LogUtil extends com.brareto.channel_base.utils.LogUtil {
}
