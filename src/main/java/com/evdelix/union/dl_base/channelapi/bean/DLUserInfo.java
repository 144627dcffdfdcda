package com.evdelix.union.dl_base.channelapi.bean;

/**
 * The user a channel login gives: uid, display name and session id.
 */
public class DLUserInfo {
    /**
     * Public fields that stay null until a channel login fills them.
     */
    public String uid;
    public String name;
    public String sessionID;

    @Override
    public String toString() {
        return "DLUserInfo{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", sessionID='" + sessionID + '\'' +
                '}';
    }
}
