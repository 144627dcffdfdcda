/*
 * Checks the application start under Robolectric. isMir ends up false, and H5GameService is queued
 * as a started service.
 */
package com.evdelix.h5microdalanshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.evdelix.h5microdalanshell.service.H5GameService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MirApplicationTest {

    @Test
    public void appStartReadsTheConfigAndStartsTheX5Service() {
        MirApplication app = (MirApplication) RuntimeEnvironment.getApplication();

        assertFalse(MirApplication.isMir);
        // getNextStartedService returns the earliest started service not yet taken from the
        // shadow's queue.
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(H5GameService.class.getName(), service.getComponent().getClassName());
    }
}
