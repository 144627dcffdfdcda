/*
 * Single contract: an implementation reports its pay type as an int.
 */
package com.brareto.channel_base.channel;

public interface IChannelApi {
    int getPayType();
}
