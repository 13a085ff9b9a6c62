package com.selvarel.cipher;

/**
 * Holder of the four S-box tables that SBox.subst reads. The project supplies no table values.
 */
public final class SBoxTables {

    public final static SBoxTables DEFAULT = new SBoxTables();
    public int[][] boxes;
}
