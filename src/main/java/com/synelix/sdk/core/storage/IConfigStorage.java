package com.synelix.sdk.core.storage;

/**
 * SDK CORE 存储 ECSDK内部全局化存储参数
 * 
 */
public interface IConfigStorage {
    /**
     * Values are stored as Object under int keys, so callers cast whatever get returns.
     */
    void set(int key, Object value);
    Object get(int key);
}
