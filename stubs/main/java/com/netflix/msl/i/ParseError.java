// Stand-in for the MSL core library (the maker's, not served): its user ID token type, under the
// name the code uses. The code only holds it.
package com.netflix.msl.i;

public class ParseError {
}
