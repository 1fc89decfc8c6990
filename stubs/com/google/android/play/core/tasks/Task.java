// Stand-in for Play Core's com.google.android.play.core.tasks.Task. The stand-in's tasks are
// complete from the start with a result; success listeners get it on the main looper, as Play
// Core delivers them, and failure listeners are never called.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Lacks the library's isComplete, getResult and addOnCompleteListener.
 */
public class Task<ResultT> {

    private final ResultT result;

    public Task(ResultT result) {
        this.result = result;
    }

    public Task<ResultT> addOnSuccessListener(final OnSuccessListener<? super ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
