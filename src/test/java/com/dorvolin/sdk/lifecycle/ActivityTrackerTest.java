/*
 * Checks that ActivityTracker takes an activity as current from a resume alone, when it never saw
 * that activity created.
 */
package com.dorvolin.sdk.lifecycle;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    /** A tracker registered after the first activity's create hears only its resume. */
    @Test
    public void aResumedActivityIsCurrentWhenNoCreateWasSeen() {
        // get() without setup() gives an activity that has not gone through any lifecycle calls.
        Activity first = Robolectric.buildActivity(Activity.class).get();
        // Only onActivityResumed is delivered, to a fresh tracker.
        new ActivityTracker(RuntimeEnvironment.getApplication()).onActivityResumed(first);
        assertSame(first, ActivityTracker.getCurrentActivity());
    }
}
