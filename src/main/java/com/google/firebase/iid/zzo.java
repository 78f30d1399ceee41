/*
 * Continuation that takes the finished task's result as a Bundle, rethrowing an IOException
 * failure. It passes the Bundle with the stored zzk to zzk.access$127000 and returns that result.
 */
package com.google.firebase.iid;

import android.os.Bundle;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

final class zzo implements Continuation {
    private final zzk zza;

    zzo(zzk owner) {
        this.zza = owner;
    }

    @Override
    public final Object then(Task task) throws Exception {
        Bundle bundle = (Bundle) ((Task<?>) task).getResult(IOException.class);
        return zzk.access$127000(zza, bundle);
    }
}
