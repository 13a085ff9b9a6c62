package com.selvarel.cipher;

public final class CharPermuter {

    public final static Object LOCK = new Object();
    public static int maskBit = 0;
    public static int bitIndex = 0;

    // Chars whose bit matches the guard fill the first four slots; the rest follow in order
    public static char[] permute(long bits, char[] values, int guard) {

        char[] _t_ = new char[values.length];
        int ix = 0;
        int mo = 4;
        for (int idx = 0; idx < values.length; ++idx) {
            if (((bits >>> idx & 1) == guard && ix < 4) || mo >= _t_.length) {
                _t_[ix++] = values[idx];
            } else {
                _t_[mo++] = values[idx];
            }
        }
        return _t_;
    }
}
