/*
 * Reports error code 204055 through values(). Its valueOf() checks whether
 * NetworkError.TimeoutError().NetworkError() yields an object and, if so, whether looking that
 * object up through NetworkError.TimeoutError().valueOf also yields one. It then measures the free
 * bytes on the device's data directory, records the three results as strings in a map, and logs a
 * fixed rate-limit message.
 */
package com.netflix.msl.client.a;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class AuthFailureError extends valueOf {
    static int AuthFailureError = 204055;

    AuthFailureError(com.netflix.msl.d.NetworkError context, com.netflix.msl.client.JSONException errorCode) {
        super(context, errorCode);
    }

    @Override
    public final void valueOf() {
        final com.netflix.msl.i.valueOf entityAuth = NetworkError.TimeoutError().NetworkError();
        final boolean masterTokenExist = entityAuth != null;
        // Short-circuits to false without a lookup when the first value is null, so valueOf is
        // never handed null.
        final boolean cryptoContextExists = masterTokenExist ? NetworkError.TimeoutError().valueOf(entityAuth) != null : false;
        final File dataDirectory = Environment.getDataDirectory();
        final StatFs statFs = new StatFs(dataDirectory.getAbsolutePath());
        final long availableBytes;
        // Free space is the available block count times the block size, computed as longs; for
        // example, 1000 blocks of 4096 bytes gives 4096000.
        availableBytes = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("masterTokenExist", String.valueOf(masterTokenExist));
        params.put("cryptoContextExists", String.valueOf(cryptoContextExists));
        params.put("availableFileSystem", String.valueOf(availableBytes));

        NetworkError.getLogTag().AuthFailureError("MSL error 204055: Entity auth rate limit tripped.");
    }

    @Override
    final int values() {
        return AuthFailureError;
    }
}
