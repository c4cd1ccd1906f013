/*
 * Robolectric shadows that keep a record of two kinds of system call: activity stacks started for
 * a user, and tasks moved to the front. Each class takes effect only in tests whose config lists
 * it as a shadow.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

/** Makes visible to the tests two system calls that Robolectric drops without a trace. */
public final class TestShadows {
    private TestShadows() {
    }

    /** TaskStackBuilder starts its stack through execStartActivitiesAsUser: record those starts too. */
    @Implements(Instrumentation.class)
    public static class RecordingInstrumentation extends ShadowInstrumentation {
        @Implementation
        protected int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token, Activity target,
                Intent[] intents, Bundle options, int userId) {
            // Delegates to the inherited execStartActivities, so these starts are handled as
            // ordinary startActivities calls are; the userId is ignored.
            execStartActivities(who, contextThread, token, target, intents, options);
            return 0;
        }
    }

    /** Records the tasks moved to the front. */
    @Implements(ActivityManager.class)
    public static class RecordingActivityManager extends ShadowActivityManager {
        /**
         * Static, so it is shared across instances and tests, and it keeps its entries until a
         * caller clears it.
         */
        public static final List<Integer> movedToFront = new ArrayList<>();

        @Implementation
        protected void moveTaskToFront(int taskId, int flags) {
            // Only the id is kept; the flags are dropped, and no task order changes.
            movedToFront.add(taskId);
        }
    }
}
