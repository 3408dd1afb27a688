/*
 * Holds the storage for one signed-in account: setting a non-zero uin derives that user's folders,
 * opens the message database and builds the config, message and conversation storages on it. A uin
 * of 0 means no account is set, and every path or storage getter throws AccountNotReadyException
 * until setUserUin succeeds. The static block registers table factories with ECSqliteDB, each
 * keyed by the hashCode of its table name, when the class is first initialized, so they exist
 * before any database is opened here.
 */
package com.synelix.sdk.core.model;

import android.os.Environment;
import android.os.Handler;

import com.synelix.sdk.core.algorithm.CCPFileOperation;
import com.synelix.sdk.core.storage.CCPMsgInfoStorage;
import com.synelix.sdk.core.storage.ConfigStorage;
import com.synelix.sdk.core.storage.ConstantsStorage;
import com.synelix.sdk.core.storage.ContactStorage;
import com.synelix.sdk.core.storage.ConversationStorage;
import com.synelix.sdk.core.storagebase.ECSqliteDB;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.platformtools.MD5;

import java.io.File;

public class CCPAccountStorage
{

	private static final String TAG = "ECSDK."
			+ CCPAccountStorage.class.getSimpleName();

	private final static String ECSDK_MSG_DB = "ECSDK_Msg.db";

	static
	{
		ECSqliteDB.addIFactory(new ConfigStorage.ConfigFactory(),
				"CONFIG_TABLE".hashCode());
		ECSqliteDB.addIFactory(new ContactStorage.ContactFactory(),
				"CONTACT_TABLE".hashCode());
		ECSqliteDB.addIFactory(new ConversationStorage.ConversationFactory(),
				"CONVERSATION_TABLE".hashCode());
		ECSqliteDB.addIFactory(new CCPMsgInfoStorage.IMMessageFactory(),
				"MESSAGE_TABLE".hashCode());
	}
	
	private int mUserUin ;
	
	private ConfigStorage mConfigStorage;
	private ConversationStorage mConversationStorage;
	private CCPMsgInfoStorage mMsgInfoStorage;
	private ECSqliteDB mSqliteDB;
	private Handler mHandler;
	private String mSDCardUserDirectory;
	private String mDbPath;
	private String mCCPSdkPath;
	
	{
		mUserUin = 0;
	}
	
	public CCPAccountStorage(String path)
	{
		mCCPSdkPath = path;
		mHandler = new Handler();
	}


	/*
	 * Check whether the external storage is mounted and writable
	 */
	@SuppressWarnings("unused")
	private static boolean checkExternalStorageCanWrite()
	{
		// Any exception while reading the mount state or checking the folder counts as not
		// writable, so the method returns false instead of throwing.
		try
		{			
			boolean state = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (state)
			{
				File file = new File(ConstantsStorage.EXTERNAL_STORAGE_ROOT);
				boolean canWrite = file.canWrite();
				if (canWrite)
				{
					return true;
				}
			}

		} catch (Exception e)
		{
		}

		return false;
	}

	/**
	 * Only the uin is cleared; the open database and storages stay referenced, but every getter
	 * throws until a uin is set again.
	 */
	public final void reset()
	{
		mUserUin = 0;
		ECLog4Util.w(TAG, "account storage reset");
	}

	public final int getUserUin()
	{
		return mUserUin;
	}

	public final void setUserUin(int userUin)
	{
		// Setting the same uin again does nothing, so the database is reopened only when the uin
		// changes.
		final int old = mUserUin;
		if (userUin != old)
		{
			ECLog4Util.i(TAG, "has set uin:" + userUin);
			mUserUin = userUin;
			// The per-user folder name is the MD5 digest of "CCP" followed by the uin (uin 42
			// hashes the string "CCP42"), so a given uin maps to the same folder under both the
			// SDK path and SDK_DATA_PATH.
			final String database = MD5.getMessageDigest(("CCP" + userUin)
					.getBytes());

			mSDCardUserDirectory = mCCPSdkPath + database + "/";

			mDbPath = ConstantsStorage.SDK_DATA_PATH + database + "/";
			final String dbAbstractPath = mDbPath + ECSDK_MSG_DB;

			File file = new File(mDbPath);
			// A missing database folder is treated as a new user, so the SD card user folder is
			// passed to clearFolder; the equality check skips this when both paths are the same,
			// as when CCPSDKCore falls back to SDK_DATA_PATH, so the folder just made is not
			// touched.
			if (!file.exists())
			{
				file.mkdirs();
				if (!mDbPath.equalsIgnoreCase(mSDCardUserDirectory))
				{
					CCPFileOperation.clearFolder(new File(mSDCardUserDirectory));
				}
			}
			File f = new File(mSDCardUserDirectory);
			if (!f.exists())
			{
				f.mkdir();
			}

			// mkdir is enough because the user folder was made just above, and getImagePath only
			// succeeds because mUserUin was already set at this point.
			File imageFolder = new File(getImagePath());
			if (!imageFolder.exists())
			{
				imageFolder.mkdir();
			}

			File voiceFolder = new File(getVoicePath());
			if (!voiceFolder.exists())
			{
				voiceFolder.mkdir();
			}

			// The previous user's database is closed before the new one replaces it.
			if (mSqliteDB != null)
			{
				mSqliteDB.close();
			}
			mSqliteDB = new ECSqliteDB();
			// If the database fails to open, no account is set and the caller gets
			// AccountNotReadyException; the same uin may be tried again.
			if (!mSqliteDB.initECDatabase(dbAbstractPath))
			{
				mUserUin = 0;
				throw new AccountNotReadyException();
			}
			mConfigStorage = new ConfigStorage(mSqliteDB);
			mMsgInfoStorage = new CCPMsgInfoStorage(mSqliteDB);
			mConversationStorage = new ConversationStorage(mSqliteDB);

			// The conversation storage is registered as an observer of the message storage, with
			// null as the second argument.
			mMsgInfoStorage.registerContentObserver(mConversationStorage, null);
		}
	}

	/**
	 * The result is the user folder plus "image/", e.g. the SDK path, then the digest, then
	 * "/image/".
	 */
	public String getImagePath()
	{
		if (mUserUin == 0)
		{
			throw new AccountNotReadyException();
		}
		return mSDCardUserDirectory + "image" + "/";
	}
	
	public String getVoicePath()
	{
		if (mUserUin == 0)
		{
			throw new AccountNotReadyException();
		}
		return mSDCardUserDirectory + "voice" + "/";
	}

	/**
	 * Returns true while no uin is set; CCPSDKCore uses it to decide whether to restore the saved
	 * uin.
	 */
	public final boolean isDatabaseRead()
	{
		return mUserUin == 0;
	}
	
	public final ConfigStorage getConfigStorage()
	{
		if (mUserUin == 0)
			throw new AccountNotReadyException(0);
		return mConfigStorage;
	}
	
	public final ConversationStorage getConversationStorage()
	{
		if (mUserUin == 0)
			throw new AccountNotReadyException(0);
		return mConversationStorage;
	}	
	
	public final CCPMsgInfoStorage getMsgInfoStorage()
	{
		if (mUserUin == 0)
			throw new AccountNotReadyException(0);
		return mMsgInfoStorage;
	}
}
