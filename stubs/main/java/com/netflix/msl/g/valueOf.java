// Stand-in for the MSL core library (the maker's, not served): its MSL context, under the name the
// code uses; the code reads only its random source.
package com.netflix.msl.g;

import java.util.Random;

public abstract class valueOf {
    public abstract Random ServerError();
}
