/* Stand-in for the play services tasks' OnCompleteListener (review services are not rebuilt). */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
