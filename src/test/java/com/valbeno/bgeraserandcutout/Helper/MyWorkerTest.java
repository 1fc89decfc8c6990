/*
 * Enqueues one MyWorker request through a WorkManager started by the manifest's initializer
 * provider, then waits, idling the main looper, until the request reaches a finished state, which
 * must be SUCCEEDED.
 */
package com.valbeno.bgeraserandcutout.Helper;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import androidx.startup.InitializationProvider;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyWorkerTest {

    /** The manifest's WorkManager initializer, the libraries and the app's worker load and run. */
    @Test
    public void scheduledJobRunsToSuccess() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The device starts the manifest's providers with the process; Robolectric leaves it to us.
        Robolectric.setupContentProvider(InitializationProvider.class);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MyWorker.class).build();
        WorkManager wm = WorkManager.getInstance(ctx);
        // getResult().get waits until the enqueue has been stored, so the lookup by id that
        // follows finds the request; each wait is bounded at ten seconds.
        wm.enqueue(request).getResult().get(10, TimeUnit.SECONDS);
        WorkInfo info = wm.getWorkInfoById(request.getId()).get(10, TimeUnit.SECONDS);
        // At most 100 rounds of 100 ms, about ten seconds; a request still unfinished after that
        // fails the assertion below because its state is not SUCCEEDED.
        for (int i = 0; i < 100 && !info.getState().isFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            info = wm.getWorkInfoById(request.getId()).get(10, TimeUnit.SECONDS);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
    }
}
