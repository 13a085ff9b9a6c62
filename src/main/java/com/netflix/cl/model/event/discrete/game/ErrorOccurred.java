/*
 * Represents a game error event: the constructor tags it with the game.ErrorOccurred context type
 * and keeps an error type and an error, and toJSONObject adds both to the parent event's JSON. The
 * error goes under a key built at runtime by decode, which runs a four-slot rolling generator and
 * XORs its output into each character while holding a shared lock.
 */
package com.netflix.cl.model.event.discrete.game;

import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.cipher.state.CipherState;
import com.netflix.cl.model.event.discrete.DiscreteEvent;
import com.netflix.cl.model.game.ErrorType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorOccurred extends DiscreteEvent {
    private ErrorType errorType;
    private com.netflix.cl.model.game.Error error;

    /**
     * Static counters shared by every instance; each toJSONObject call rewrites them and % 128
     * keeps them in 0 to 127.
     */
    private static int stateA = 1;
    private static long keyLong = 6835288380564472641L;
    private static int keyInt;
    private static char keyChar;
    private static int stateB = 0;

    public ErrorOccurred(ErrorType errorType, com.netflix.cl.model.game.Error error) {
        super();

        this.addContextType("game.ErrorOccurred");

        this.errorType = errorType;
        this.error = error;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // Counter updates and the null call below are injected obfuscation paths.
        int next = stateB + 11;
        stateA = next % 128;
        int parity = next % 2;
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, "errorType", errorType);
        ExtCLUtils.addObjectToJson(json, decode("", (char) (25744 - (ViewConfiguration.getWindowTouchSlop() >> 8)), "", "", 1392908080 - (byte) KeyEvent.getModifierMetaStateMask()).intern(), error);
        int after = stateA + 41;
        stateB = after % 128;
        if (after % 2 != 0) {
            try {
                ((ErrorOccurred) null).superHashCode();
                return json;
            } catch (Throwable e) {
                throw e;
            }
        }
        return json;
    }

    // Decodes an obfuscated string using two rolling key arrays.
    private static String decode(String mixText, char seed, String carryText, String input, int offset) {
        char[] inputChars = (char[]) (input != null ? input.toCharArray() : input);
        char[] carryChars = (char[]) (carryText != null ? carryText.toCharArray() : carryText);
        char[] mixChars = (char[]) (mixText != null ? mixText.toCharArray() : mixText);
        // The lock guards the static CipherState.index and CipherState.current, which concurrent
        // decodes would otherwise overwrite mid-loop.
        synchronized (CipherState.lock) {
            // Works on clones so the seed, offset and per-character updates stay local to this
            // call; mixText and carryText need at least four characters, since slots 0 to 3 are
            // read and written.
            char[] mix = (char[]) mixChars.clone();
            char[] carry = (char[]) carryChars.clone();
            mix[0] = (char) (seed ^ mix[0]);
            carry[2] += (char) offset;
            int length = inputChars.length;
            char[] output = new char[length];
            CipherState.index = 0;
            while (CipherState.index < length) {
                // Slots cycle mod 4: at index 0 the step reads mix[0] and carry[2] and writes
                // carry[3] and mix[3]; at index 1 it reads mix[1] and carry[3] and writes carry[0]
                // and mix[0].
                int index = (CipherState.index + 2) % 4;
                int index2 = (CipherState.index + 3) % 4;

                // The sum fits in an int: 65535 * 32718 + 65535 = 2,144,239,665, below
                // Integer.MAX_VALUE, so this remainder and the next line's quotient stay exact.
                CipherState.current = (char) ((mix[CipherState.index % 4] * 32718 + carry[index]) % 65535);
                carry[index2] = (char) ((mix[index2] * 32718 + carry[index]) / 65535);
                mix[index2] = CipherState.current;

                int position = CipherState.index;
                char ch = inputChars[CipherState.index];
                output[position] = (char) (int) (mix[index2] ^ ch ^ keyLong ^ keyInt ^ keyChar);
                CipherState.index++;
            }
            return (new String(output));
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
