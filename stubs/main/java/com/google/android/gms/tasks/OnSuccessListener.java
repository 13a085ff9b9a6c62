// Stand-in for Google Play services' tasks API (play-services-tasks; part of a Google sign-in service, not rebuilt).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
