/*
 * Defines the WorkManager job enqueued for data messages; it only logs a line and reports success,
 * so WorkManager never retries it.
 */
package com.valbeno.bgeraserandcutout.Helper;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {

    @Override
    public ListenableWorker.Result doWork() {
        Log.d("MyWorker", "Performing long running task in scheduled job");
        // Report that the work finished successfully
        return new ListenableWorker.Result.Success();
    }

    public MyWorker(Context ctx, WorkerParameters params) {
        super(ctx, params);
    }}
