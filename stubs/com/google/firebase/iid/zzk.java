// A small working replacement of Firebase's internal zzk: only what zzo calls, reading an instance-ID reply.
package com.google.firebase.iid;

import android.os.Bundle;

import java.io.IOException;

final class zzk {
    static Object access$127000(zzk owner, Bundle reply) throws IOException {
        return owner.zza(reply);
    }

    /** The reply's token, or an IOException carrying the error the reply names. */
    private String zza(Bundle reply) throws IOException {
        if (reply == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String token = reply.getString("registration_id");
        if (token != null) {
            return token;
        }
        String error = reply.getString("error");
        throw new IOException(error != null ? error : "SERVICE_NOT_AVAILABLE");
    }
}
