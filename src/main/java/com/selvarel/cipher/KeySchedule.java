/*
 * Expands two ints into four longs. Word 0 packs ivHi as its high 32 bits and ivLo as its low
 * bits, and each next word is (prev ^ prev>>30) * 1812433253 + idx.
 */
package com.selvarel.cipher;

public final class KeySchedule {


    static long[] expand(int ivHi, int ivLo) {
        long[] _t_ = new long[4];
        _t_[0] = (long) ivLo & 0xFFFFFFFFL | ((long) ivHi & 0xFFFFFFFFL) << 32;
        for (int idx = 1; idx < _t_.length; ++idx) {
            long y = _t_[idx - 1];
            _t_[idx] = (y ^ y >> 30) * 1812433253L + idx;
        }
        return _t_;
    }
}
