/*
 * Robolectric test that the app class starts ApplicationHolder and that the lifecycle callbacks
 * track one activity from creation to destruction.
 */
package com.fenvelio.forum;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.wangjing.utilslibrary.ApplicationHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void hostStartsTheAppWhichTracksTheActivityInFront() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(RuntimeEnvironment.getApplication(), ApplicationHolder.getContext());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        // Created but not yet resumed, so nothing is tracked yet.
        assertNull(ApplicationHolder.getCurrentActivity());
        controller.start().resume();
        assertSame(controller.get(), ApplicationHolder.getCurrentActivity());
        // Only the end state is checked: destroying the tracked activity clears it.
        controller.pause().stop().destroy();
        assertNull(ApplicationHolder.getCurrentActivity());
    }
}
