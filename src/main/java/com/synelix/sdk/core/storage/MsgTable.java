/*
 * Holds one private long field, start, and declares no methods.
 */
package com.synelix.sdk.core.storage;

public class MsgTable {
    private long start;
}
