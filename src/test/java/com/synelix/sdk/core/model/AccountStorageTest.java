package com.synelix.sdk.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.synelix.sdk.ECDevice;
import com.synelix.sdk.core.storage.ConfigFileStorage;
import com.synelix.sdk.core.storage.ConstantsStorage;
import com.synelix.sdk.platformtools.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AccountStorageTest {

	@Test
	public void accountStorageStoresMessageAndReadsItBackAfterRelease() {
		ECDevice.initial(RuntimeEnvironment.getApplication(), () -> { });
		// no saved account: the storage is not ready
		assertThrows(AccountNotReadyException.class, () -> CCPSDKCore.getAccountStorage().getMsgInfoStorage());

		ConfigFileStorage.getConfigFileStorage().set(1, 7);
		MsgInfo msg = new MsgInfo();
		msg.setTalker("8002");
		msg.setContent("明天开会");
		msg.setCreateTime(1441065600000L);
		long id = CCPSDKCore.getAccountStorage().getMsgInfoStorage().insert(msg);
		assertEquals(7, CCPSDKCore.getAccountStorage().getUserUin());

		// released, the account comes back from the saved uin and its database still holds the message
		CCPSDKCore.release();
		MsgInfo back = CCPSDKCore.getAccountStorage().getMsgInfoStorage().getMsgInfo(id);
		assertEquals(id, back.getMsgId());
		assertEquals("8002", back.getTalker());
		assertEquals("明天开会", back.getContent());
		assertEquals(1441065600000L, back.getCreateTime());

		// another account whose database does not open has no storages, not the last account's
		new File(ConstantsStorage.SDK_DATA_PATH + MD5.getMessageDigest("CCP8".getBytes()) + "/ECSDK_Msg.db").mkdirs();
		CCPAccountStorage storage = CCPSDKCore.getAccountStorage();
		assertThrows(AccountNotReadyException.class, () -> storage.setUserUin(8));
		assertThrows(AccountNotReadyException.class, storage::getMsgInfoStorage);
	}
}
