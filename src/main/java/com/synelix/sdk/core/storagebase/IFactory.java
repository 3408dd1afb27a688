package com.synelix.sdk.core.storagebase;

/**
 * SQLite 工厂接口
 * 
 */
public interface IFactory {
    
	/**
	 * 生成建表语句
	 */
	public String[] buildSql();
}
