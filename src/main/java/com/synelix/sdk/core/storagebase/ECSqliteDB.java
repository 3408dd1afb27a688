/*
 * Wraps one Android SQLiteDatabase handle for the SDK's storage layer. Callers register table
 * factories with addIFactory, then call initECDatabase to open the file, check the version table
 * and run every factory's create SQL in one transaction. The insert, update, delete, replace,
 * query and exec methods each require an open handle, log any exception and return -1, null or
 * false in its place. Transactions are keyed by an int ticket held in a static field, so only one
 * transaction can be open at a time across all instances. Every method except startDelete and
 * close reports to ECDBTest.
 */
package com.synelix.sdk.core.storagebase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.platformtools.ECSDKUtils;

import java.util.HashMap;

import junit.framework.Assert;

/**
 * 互动开发平台SQLite数据库管理
 * 
 */
public class ECSqliteDB {

	/**
	 * 日志Tag
	 */
	private static final String TAG = "ECSDK." + ECSqliteDB.class.getSimpleName();

	/**
	 * IFactory对象缓存
	 */
	private static HashMap<Integer, IFactory> iFactoryMap = new HashMap<Integer, IFactory>();
	
	/**
	 * 存储SQLiteDatabase
	 */
	private SQLiteDatabase mSqLiteDatabase = null;
	
	/**
	 * 当前事务标识，0表示没有进行中的事务
	 */
	private static int transactionTicket = 0;
	
	/**
	 * A repeated key replaces the earlier factory. Only factories added before initECDatabase have
	 * their statements run by it.
	 */
	public static void addIFactory(IFactory iFactory , int key) {
		iFactoryMap.put(key, iFactory);
	}
	
	/**
	 * Factories are visited in HashMap order, which is not their insertion order. On the first
	 * statement that fails, the transaction is ended without being marked successful, so Android
	 * rolls back every statement already run, and false is returned.
	 */
	private static boolean checkTables(ECSqliteDB sqLiteDB)  {
		int ticket = sqLiteDB.beginTransaction();
        for(IFactory ifactory : iFactoryMap.values()){
            String[] sqls = ifactory.buildSql();
            for(String item : sqls){
            	if(!sqLiteDB.startExecSQL(item)){
            		sqLiteDB.endTransaction(ticket);
            		return false;
            	}
            }
        }
        // Success must be marked before the end call; otherwise endTransaction rolls back all the
        // create statements.
        sqLiteDB.setTransactionSuccessful(ticket);
        sqLiteDB.endTransaction(ticket);
        return true;
	}

	/**
	 * 初始化SQLite数据库<br>
	 * 该函数内部检测是否所有SQLite表需要创建，或者版本更新操作  
	 * @param fullPath 数据库绝对路径<br>
	 */
	public boolean initECDatabase(String fullPath){
		
		boolean result = false;
		Assert.assertTrue("create SqliteDB dbCachePath == null ", !ECSDKUtils.isNullOrNil(fullPath));
        if(ECSDKUtils.isNullOrNil(fullPath)){
        	return true;
        }
        ECLog4Util.i(TAG, "InitDb :" + fullPath);
        // Closing any earlier handle first keeps a second init from leaving the previous database
        // open.
        if(mSqLiteDatabase != null){
        	mSqLiteDatabase.close();
        }
		try {
            mSqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(fullPath, null);
            // The version table is checked before the factory tables are created. If either step
            // fails, false is returned and the newly opened handle stays assigned.
            if (!DBVerInfoTable.checkDBInfoTable(this)) {
                ECLog4Util.e(TAG, "check DB version failed");
                return result;
            }
            
            if(!checkTables(this)){
            	ECLog4Util.e(TAG, "check Tables failed");
            	return result;
            }
            result = true;
        } catch (Exception e) {
            ECLog4Util.e(TAG, "createDB failed: " + e.getMessage());
        }
		return result;
	}
	
	/**
     * 执行数据更新操作
     * 
     * @param table 操作的表名
     * @param contentValues 更新的值
     * @param whereClause where条件
     * @param whereArgs where条件参数
     * @return 受影响的行数，失败返回-1
     */
    public int startUpdate(String table ,ContentValues contentValues ,String whereClause,String[] whereArgs){
    	
    	// ECDBTest is given the table name, the cursor if there is one, and the current ticket
    	// around each operation.
    	ECDBTest.init();
    	// junit Assert throws an Error, not an Exception, so calling this before initECDatabase or
    	// after close escapes the catch below.
    	Assert.assertTrue("SQLiteDatabase is null", mSqLiteDatabase != null);

        try {
        	int result = -1;
        	if(mSqLiteDatabase != null){
        		// Returns the number of rows changed. A value of 0 means no row matched, while -1
        		// means an exception was caught.
        		result = mSqLiteDatabase.update(table,contentValues,whereClause,whereArgs);
        		ECDBTest.test(table, null, transactionTicket);
        		return result;
        	}
        } catch (Exception e) {
            ECLog4Util.e(TAG, "update Error :" + e.getMessage());
        }
    	
    	return -1;
    }
    
    /**
     * 从指定的表中删除一行或多行
     * 
     * @param table 操作的表名
     * @param whereClause where条件
     * @param whereArgs where条件参数
     */
    public int startDelete(String table , String whereClause ,String[] whereArgs){
    	
    	Assert.assertTrue("SQLiteDatabase is null", mSqLiteDatabase != null);

        try {
        	int result = -1;
        	if(mSqLiteDatabase != null){
        		// With a null whereClause, Android deletes every row in the table. The count of
        		// deleted rows is returned.
        		result = mSqLiteDatabase.delete(table, whereClause, whereArgs);
        		return result;
        	}
        } catch (Exception e) {
            ECLog4Util.e(TAG, "update delete :" + e.getMessage());
        }
    	
    	return -1;
    }
    
    /**
     * 
     * 向指定的表中插入一行
     * 
     * @param table 操作的表名
     * @param nullColumnHack 默认为空
     * @param contentValues   插入的值
     * @return 新行的ID，失败返回-1
     */
    public long startInsert(String table, String nullColumnHack, ContentValues contentValues){
    	
    	ECDBTest.init();
    	
    	Assert.assertTrue("SQLiteDatabase is null", mSqLiteDatabase != null);

        try {
        	long result = -1;
        	if(mSqLiteDatabase != null){
        		// Android's insert returns -1 on a constraint error without throwing, so -1 can
        		// come from either path.
        		result = mSqLiteDatabase.insert(table, nullColumnHack, contentValues);
        		ECDBTest.test(table, null, transactionTicket);
        		return result;
        	}
        } catch (Exception e) {
            ECLog4Util.e(TAG, "insert Error :" + e.getMessage());
        }
    	
    	return -1;
    }
    
    /**
     * 查询操作，查询所有字段
     * 
     * @param table 操作的表名
     * @param selection where条件
     * @param selectionArgs 进行匹配的字段
     * @param sortOrder 排序方式
     * @return 查询结果Cursor，失败返回null
     */
    public Cursor startQuery(String table , String selection ,String[] selectionArgs , String sortOrder){

        ECDBTest.init();
    	Assert.assertTrue("SQLiteDatabase is null", mSqLiteDatabase != null);

        try {
        	Cursor cursor = null;
        	if(mSqLiteDatabase != null){
        		// A null column list selects every column. The caller owns the returned cursor and
        		// must close it.
        		cursor = mSqLiteDatabase.query(table, null, selection, selectionArgs, null, null, sortOrder);
        		ECDBTest.test(table, cursor, transactionTicket);
        		return cursor;
        	}
        } catch (Exception e) {
            ECLog4Util.e(TAG, "query Error :" + e.getMessage());
        }
    	
    	return null;
    }
    /**
     * 查询操作
     * 
     * @param sql 操作的sql
     * @param selectionArgs 进行匹配的字段
     */
    public Cursor startRawQuery(String sql, String[] selectionArgs) {
        ECDBTest.init();
        
        Assert.assertTrue("SQLiteDatabase is null", mSqLiteDatabase != null);

        try {
            Cursor cursor = null;
            if (mSqLiteDatabase != null) {
                cursor = mSqLiteDatabase.rawQuery(sql, selectionArgs);
                // The full SQL text goes to ECDBTest where the other methods pass a table name.
                ECDBTest.test(sql, cursor, transactionTicket);
                return cursor;
            }
        } catch (Exception e) {
            ECLog4Util.e(TAG, "startRawQuery Error :" + e.getMessage());
        }

        return null;
    }
    
    /**
     * 关闭数据库
     */
    public void close(){
        // Setting the handle to null makes a second close do nothing and makes later data calls
        // fail their assertion.
        if(mSqLiteDatabase != null){
	    	mSqLiteDatabase.close();
	    	mSqLiteDatabase = null;
        }
    }
    
    /**
     * 替换掉已存在的记录
     * @param table 操作的表名
     * @param nullColumnHack 默认为空
     * @param contentValues   替换的值
     */
    public long startRepalce(String table, String nullColumnHack, ContentValues contentValues){
    	
    	ECDBTest.init();
        
    	Assert.assertTrue("SQLiteDatabase is null", mSqLiteDatabase != null);

        if(mSqLiteDatabase != null){
        	try {
    	    	// replace removes any row that conflicts on a unique key and then inserts. It
    	    	// returns the new row ID, or -1.
    	    	long result = mSqLiteDatabase.replace(table, nullColumnHack, contentValues);
    	    	ECDBTest.test(table, null, transactionTicket);
    	    	return result;
        	} catch (Exception e) {
        		ECLog4Util.e(TAG, "repalce  Error :" + e.getMessage());
        	}
        }
    	
    	return -1;
    }
    
    /**
     * 执行单条sql
     * @param sql
     */
    public boolean startExecSQL(String sql){
    	
    	ECDBTest.init();
        
    	Assert.assertTrue("SQLiteDatabase is null", mSqLiteDatabase != null);

        try {
        	if(mSqLiteDatabase != null){
	        	// A null or empty statement fails the assertion. execSQL returns nothing and
	        	// throws on error, so success is reported as true and any SQL error becomes false
	        	// through the catch.
	        	boolean isNotNull = !ECSDKUtils.isNullOrNil(sql);
	        	Assert.assertTrue("sql is null",isNotNull);
	        	if(isNotNull){
	        		mSqLiteDatabase.execSQL(sql);
	        		return true;
	        	} 
	        }
        } catch (Exception e) {
        	ECLog4Util.e(TAG, "execSQL Error :" + e.getMessage());
        }
        return false;
    }
    
    /**
     * 
     * 开启事务
     */
    public int beginTransaction(){
        // 非线程安全
        if(transactionTicket != 0){
            // The ticket is static, so a begin on any instance while another transaction is open
            // is refused with -1 instead of nesting.
            ECLog4Util.e(TAG, "ERROR beginTransaction transactionTicket:"+transactionTicket);
            return -1; 
        }
    	
        Assert.assertTrue("SQLiteDatabase is null", mSqLiteDatabase != null);
        
        if(mSqLiteDatabase != null){
    		mSqLiteDatabase.beginTransaction();
            // The cast keeps the low 32 bits of the millisecond clock. If those bits read as
            // negative, for example -5 (0xFFFFFFFB), masking clears the sign bit and gives
            // 0x7FFFFFFB = 2147483643, so a granted ticket is never negative.
            transactionTicket = (int) ECSDKUtils.nowMilliSecond();
            if (transactionTicket < 0) {
                transactionTicket &= 0x7fffffff;
            }
            ECLog4Util.e(TAG, "beginTransaction succ ticket:"+transactionTicket);
    	}
        return transactionTicket;
    }
    
    /**
     * 
     * 设置事务标志为成功
     */
    public int setTransactionSuccessful(int ticket){
        // A mismatched ticket returns -1 without touching the database, so only the holder of the
        // current ticket can mark it successful.
        if(ticket != transactionTicket){
            ECLog4Util.e(TAG, "ERROR setTransactionSuccessful ticket:"+ticket+" transactionTicket:"+transactionTicket);
            return -1; 
        }
    	
        Assert.assertTrue("SQLiteDatabase is null", mSqLiteDatabase != null);
        
        if(mSqLiteDatabase != null){
    		mSqLiteDatabase.setTransactionSuccessful();
            ECLog4Util.e(TAG, "setTransactionSuccessful succ transactionTicket:"+transactionTicket);
    	}
        return 0;
    }
    
    /**
     * 
     * 结束事务,如果事务的标志为成功，则提交事务，如果没有调用setTransactionSuccessful则回滚事务。
     */
    public int endTransaction(int ticket){
        // Ending with the wrong ticket leaves the Android transaction open and the ticket still
        // held.
        if(ticket != transactionTicket){
            ECLog4Util.e(TAG, "ERROR endTransaction ticket:"+ticket+" transactionTicket:"+transactionTicket);
            return -1; 
        }
    	
        Assert.assertTrue("SQLiteDatabase is null", mSqLiteDatabase != null);
        
        if(mSqLiteDatabase != null){
    		mSqLiteDatabase.endTransaction();
            ECLog4Util.e(TAG, "endTransaction succ transactionTicket:"+transactionTicket);
            // Clearing the ticket is what allows the next beginTransaction to succeed.
            transactionTicket = 0;
    	}
        return 0;
    }
    
    @Override
    protected void finalize() throws Throwable {
    	// If the owner never called close, the handle is closed here when the object is collected.
    	if(mSqLiteDatabase != null){
	    	mSqLiteDatabase.close();
	    	mSqLiteDatabase = null;
    	}
    	super.finalize();
    }
}
