package com.netflix.cl.model.event.session.action;

import android.view.ViewConfiguration;

import com.cipher.state.PairState;
import com.netflix.cl.model.event.session.Session;
import com.netflix.cl.model.event.session.SessionEnded;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionFailed extends SessionEnded {
    private static int stateA = 1;
    private static int stateB = 0;
    private String error;
    private static char[] alphabet = {};
    private static char modulus = '\u0002';

    public ActionFailed(Session session, String error) {
        super(session);

        addContextType("ActionFailed");

        this.error = error;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // Counter updates and the division below are injected obfuscation paths.
        int next = stateA + 3;
        stateB = next % 128;
        int parity = next % 2;
        JSONObject json = super.toJSONObject();
        addStringToJson(json, decode((byte) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 98), (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 5, "").intern(), error);
        int after = stateA + 3;
        stateB = after % 128;
        if (after % 2 != 0) {
            try {
                int trap = 69 / 0;
                return json;
            } catch (Throwable th) {
                throw th;
            }
        }
        return json;
    }

    // Decodes an obfuscated string with a pair-substitution table, then a fixed XOR.
    private static String decode(byte shift, int length, String text) {
        char[] charArray = (char[]) (text != null ? text.toCharArray() : text);
        synchronized (PairState.lock) {
            char[] table = alphabet;
            char size = modulus;
            char[] output = new char[length];
            int pairedLength;
            if (length % 2 != 0) {
                pairedLength = length - 1;
                output[pairedLength] = (char) (charArray[pairedLength] - shift);
            } else {
                pairedLength = length;
            }

            if (pairedLength > 1) {
                PairState.index = 0;

                while (PairState.index < pairedLength) {
                    PairState.first = charArray[PairState.index];
                    PairState.second = charArray[PairState.index + 1];
                    if (PairState.first == PairState.second) {
                        output[PairState.index] = (char) (PairState.first - shift);
                        output[PairState.index + 1] = (char) (PairState.second - shift);
                    } else {
                        PairState.row1 = PairState.first / size;
                        PairState.col1 = PairState.first % size;
                        PairState.row2 = PairState.second / size;
                        PairState.col2 = PairState.second % size;
                        if (PairState.col1 == PairState.col2) {
                            PairState.row1 = (PairState.row1 + size - 1) % size;
                            PairState.row2 = (PairState.row2 + size - 1) % size;
                            int firstIndex = PairState.row1 * size + PairState.col1;
                            int secondIndex = PairState.row2 * size + PairState.col2;
                            output[PairState.index] = table[firstIndex];
                            output[PairState.index + 1] = table[secondIndex];
                        } else if (PairState.row1 == PairState.row2) {
                            PairState.col1 = (PairState.col1 + size - 1) % size;
                            PairState.col2 = (PairState.col2 + size - 1) % size;
                            int firstIndex = PairState.row1 * size + PairState.col1;
                            int secondIndex = PairState.row2 * size + PairState.col2;
                            output[PairState.index] = table[firstIndex];
                            output[PairState.index + 1] = table[secondIndex];
                        } else {
                            int firstIndex = PairState.row1 * size + PairState.col2;
                            int secondIndex = PairState.row2 * size + PairState.col1;
                            output[PairState.index] = table[firstIndex];
                            output[PairState.index + 1] = table[secondIndex];
                        }
                    }
                    PairState.index += 2;
                }

            }
            for (int position = 0; position < length; position++) {
                output[position] ^= 0x359a;
            }

            return (new String(output));
        }
    }
}
