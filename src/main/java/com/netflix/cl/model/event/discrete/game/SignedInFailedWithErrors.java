/*
 * Represents a sign-in failure event carrying an error: the constructor hands the auth type to
 * SignInFailed and stores the error, and toJSONObject adds that error to the parent's JSON under a
 * key produced by decode. decode XORs each character with its index times a key and with a fixed
 * long, while holding a shared lock.
 */
package com.netflix.cl.model.event.discrete.game;

import android.text.TextUtils;

import com.cipher.state.XorState;
import com.netflix.cl.model.game.AuthType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedInFailedWithErrors extends SignInFailed {
    private com.netflix.cl.model.game.Error error;
    /**
     * Static counters shared by all instances; toJSONObject rewrites them on each call and % 128
     * keeps them in 0 to 127.
     */
    private static int stateA = 1;
    private static long keyLong = 2496704642067413247L;
    private static int stateB = 0;

    public SignedInFailedWithErrors(com.netflix.cl.model.game.Error error, AuthType authType) {
        super(authType);

        this.addContextType("");

        this.error = error;
    }

    // Decodes an obfuscated string by XOR with a position-dependent key.
    private static String decode(String text, int key) {
        char[] chars = (char[]) ((text != null ? text.toCharArray() : text));
        // Holding XorState.lock keeps the static key and index from being changed by another
        // thread during the loop.
        synchronized (XorState.lock) {
            XorState.key = key;
            char[] output = new char[chars.length];
            XorState.index = 0;
            while (XorState.index < chars.length) {
                // With key 3, the character at index 2 is XORed with 6 and then with keyLong; the
                // char cast keeps only the low 16 bits, and the output is always as long as the
                // input.
                output[XorState.index] = (char) (int) (chars[XorState.index] ^ XorState.index * XorState.key ^ keyLong);
                XorState.index++;
            }
            return (new String(output));
        }
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // Counter updates and the null call below are injected obfuscation paths.
        int next = stateA + 31;
        stateB = next % 128;
        int parity = next % 2;
        JSONObject jSONObject;
        String decode;
        if (parity != 0) {
            jSONObject = super.toJSONObject();
            decode = decode("", 35339 % TextUtils.getTrimmedLength(""));
        } else {
            jSONObject = super.toJSONObject();
            decode = decode("", TextUtils.getTrimmedLength("") + 35339);
        }
        // Interning the computed key lets repeated serializations share one String instance.
        ExtCLUtils.addObjectToJson(jSONObject, decode.intern(), error);
        int after = stateB + 39;
        stateA = after % 128;
        if (!(after % 2 != 0)) {
            try {
                ((SignedInFailedWithErrors) null).superHashCode();
                return jSONObject;
            } catch (Throwable e) {
                throw e;
            }
        }
        return jSONObject;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
