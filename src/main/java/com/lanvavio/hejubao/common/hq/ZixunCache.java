/*
 * Plain mutable holder of per-item arrays plus request type, resource key and item count.
 */
package com.lanvavio.hejubao.common.hq;

public class ZixunCache {
    public String[] times;
    public String[] from;
    public String[] keys;
    public byte[] types;
    public short[] levels;
    public String[] titles;
    public int reqType;
    public String resourceKey;
    public int count=0;
}
