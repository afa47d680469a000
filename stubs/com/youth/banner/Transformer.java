// Stand-in for the com.youth.banner library (not served by any registry): only the members this app calls.
package com.youth.banner;

/** Page change animations; the stand-in Banner swaps images without one. */
public class Transformer {
    public static final int Default = 0;
}
