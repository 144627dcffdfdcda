/*
 * Process-wide eager singleton holding one UnionGameInfo reference and an int init time, both set
 * and read through plain accessors.
 */
package com.brareto.channel_base.common;

import com.brareto.channel_base.bean.UnionGameInfo;

public class CacheManager {
    /**
     * Created during class initialization, so getInstance never returns null.
     */
    private static CacheManager mInstance = new CacheManager();
    private UnionGameInfo mGameInfo;
    /**
     * Stays 0 until initTime is called.
     */
    private int mInitTime = 0;
    public static CacheManager getInstance() {
        return mInstance;
    }

    private CacheManager() {

    }

    public UnionGameInfo getGameInfo() {
        return mGameInfo;
    }

    public void setGameInfo(UnionGameInfo gameInfo) {
        mGameInfo = gameInfo;
    }

    public void initTime(int initTime) {
        mInitTime = initTime;
    }

    public int getInitTime() {
        return mInitTime;
    }


}
