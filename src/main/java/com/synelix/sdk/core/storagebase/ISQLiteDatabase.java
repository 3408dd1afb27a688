package com.synelix.sdk.core.storagebase;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 数据库操作类
 */
public interface ISQLiteDatabase {
    
    /**
     * 执行SQL操作.
     *
     * @param sql SQL语句
     * @param bindArgs 填充语句的变量
     */
    boolean execSQL(String sql , String bindArgs);
    
    /**
     * 操作数据库
     * 
     * @param table 操作的表名
     * @param columns 字段名
     * @param selection where语句
     * @param selectionArgs where中的匹配的值
     * @param groupBy 分组语句
     * @param having having语句
     * @param orderBy 排序语句
     * @return 查询操作成功后的Cursor
     */
    Cursor query(String table,String[] columns,String selection,
                        String[] selectionArgs,String groupBy,String having,
                        String orderBy);
    
    /**
     * 查询操作
     * 
     * @param sql 操作的sql
     * @param selectionArgs 进行匹配的字段
     */
    Cursor rawQuery(String sql, String[] selectionArgs);
    
    /**
     * 替换掉已存在的记录
     * @param table 操作的表名
     * @param nullColumnHack 默认为空
     * @param initialValues   替换的值
     * 
     */
    long replace(String table, String nullColumnHack, ContentValues initialValues);
    
    /**
     * 删除一行或多行
     * 
     * @param table 操作的表名
     * @param whereClause where条件
     * @param whereArgs where条件参数
     */
    int delete(String table, String whereClause, String[] whereArgs);
    
    /**
     * 插入数据
     * 
     * @param table 操作的表名
     * @param nullColumnHack 默认为空
     * @param values   插入的值
     */
    long insert(String table, String nullColumnHack, ContentValues values);
    
    /**
     * 更新数据
     * 
     * @param table 操作的表名
     * @param values 更新的值
     * @param whereClause where条件
     * @param whereArgs where条件参数
     */
    int update(String table, ContentValues values, String whereClause, String[] whereArgs);
    
}
