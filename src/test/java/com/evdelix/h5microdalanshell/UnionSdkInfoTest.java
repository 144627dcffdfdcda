package com.evdelix.h5microdalanshell;

import static org.junit.Assert.assertTrue;

import com.brareto.channel_base.common.UnionSdkInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The channel base's init from a context that can't ask for the phone-state permission.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkInfoTest {
    @Rule
    public final AppHost.Server standIn = new AppHost.Server();

    @Test
    public void anApplicationContextReportsActivationAtOnce() throws Exception {
        UnionSdkInfo.getInstance().initSdk(RuntimeEnvironment.getApplication());
        assertTrue(AppHost.pumpUntil(() -> standIn.server.count("/v1/activeAccept") == 1));
    }
}
