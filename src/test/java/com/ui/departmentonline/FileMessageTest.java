/*
 * Tests file messages in the department chat, reusing DepartOnlineTest's login, openBody and
 * tapDepartment so that each test starts with the chat to the office open. Outgoing files go
 * through the attachment button, the file picker and its result handed back to the chat, then a
 * size confirmation, after which the history, the conversation list and the server's inbox and
 * stored file are checked. Incoming files are posted as the office through DepartOnlineTest.post
 * with Base64 content; they are saved locally and listed, and ".amr" names arrive as voice
 * messages.
 */
package com.ui.departmentonline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.smartschool.R;
import com.example.smartschool.StandInTest;
import com.file.FileExplorerActivity;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.core.setup.SubAccount;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECVoiceMessageBody;
import com.utils.FileAccessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class FileMessageTest extends StandInTest {
	/**
	 * The office's sub-account from login: its sipCode keys the server inbox, and its credentials
	 * sign incoming file posts.
	 */
	private SubAccount office;
	/**
	 * The body screen is kept for its conversation list.
	 */
	private DepartOnlineBodyActivity body;
	/**
	 * The open chat with the office, built from the directory tap's intent.
	 */
	private DepartOnlineChatFaceActivity chat;
	/**
	 * The chat's message history list; its adapter items are ECMessage objects.
	 */
	private ListView history;

	/** The user is logged in to the IM stand-in with the chat to 学校办公室 open. */
	@Before
	public void openChat() throws Exception {
		// login resets the chat helper and globals before the screens are built.
		office = DepartOnlineTest.login();
		body = DepartOnlineTest.openBody();
		chat = Robolectric.buildActivity(DepartOnlineChatFaceActivity.class, DepartOnlineTest.tapDepartment(body, 0))
				.setup().get();
		history = chat.findViewById(R.id.formclient_listview);
	}

	@After
	public void leaveIm() {
		// Matches the reset in login so each test starts from a fresh SDK.
		ECDevice.unInitial();
	}

	/** Picks a file with the attachment button and the picker, and hands the pick back to the chat. */
	private void pick(String name) {
		// The attachment button starts the picker for a result.
		chat.findViewById(R.id.img_other).performClick();
		ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
		// 42 is the request code the chat passes to the picker.
		assertEquals(42, request.requestCode);
		FileExplorerActivity picker = Robolectric.buildActivity(FileExplorerActivity.class, request.intent).setup().get();
		// The picker's file list is the first child of its content view.
		ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			if (name.equals(files.getAdapter().getItem(i))) {
				// Clicking a matching file should pick it and finish the picker; with no match
				// nothing is clicked and the assertion below fails.
				files.performItemClick(null, i, i);
			}
		}
		assertTrue(picker.isFinishing());
		// The picker's result code and intent are delivered back to the chat as its activity
		// result.
		shadowOf(chat).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void pickedFileIsSentAndListed() throws Exception {
		File doc = new File(Environment.getExternalStorageDirectory(), "课表.txt");
		// The UTF-8 text is 18 bytes: 6 for 周一, 1 space, 4 for 8:00, 1 space, 6 for 高数, which the
		// size dialog shows as 18B.
		Files.write(doc.toPath(), "周一 8:00 高数".getBytes("UTF-8"));
		// a picked file that is gone by now sends nothing
		chat.findViewById(R.id.img_other).performClick();
		// A result naming a path that does not exist must not bring up the upload dialog.
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("choosed_file_path", "/sdcard/none.txt"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		pick("课表.txt");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("附件大小为18B，确定上传？", shadowOf(dialog).getMessage().toString());
		// Confirming the dialog starts the upload.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> history.getAdapter().getCount() == 1);
		TextView row = history.getAdapter().getView(0, null, history).findViewById(R.id.formclient_row_msg);
		assertEquals("发送文件：课表.txt", row.getText().toString());
		// A non-zero bounds width means a left drawable (the file icon) is set on the row.
		assertTrue(row.getCompoundDrawables()[0].getBounds().width() > 0);
		ListView list = DepartOnlineTest.conversations(body);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		// The conversation row summarises the sent file.
		assertEquals("您发送了文件：课表.txt", DepartOnlineTest.row(list, 1, R.id.tv_content));
		com.alibaba.fastjson.JSONObject sent = server.data().getJSONObject("imInbox").getJSONArray(office.sipCode)
				.getJSONObject(0);
		assertEquals("课表.txt", sent.getString("fileName"));
		// The stored file's key is the text after "file=" in the URL, hence the offset of 5, the
		// length of "file=".
		String key = sent.getString("fileUrl").substring(sent.getString("fileUrl").indexOf("file=") + 5);
		// The server keeps uploads Base64-encoded; decoded, they must equal the file's bytes.
		assertArrayEquals(Files.readAllBytes(doc.toPath()),
				Base64.getDecoder().decode(server.data().getJSONObject("imFiles").getString(key)));
	}

	/** The office uploads bytes as a file message to the user. */
	private void officeSendsFile(String name, byte[] bytes) throws Exception {
		// The user data carries the file's name, and the bytes travel Base64-encoded in content.
		DepartOnlineTest.post(office, "SendFile", new org.json.JSONObject().put("fileName", name)
				.put("userData", DepartOnlineTest.userData(name)).put("content", Base64.getEncoder().encodeToString(bytes)));
	}

	@Test
	public void incomingFileAndVoiceAreDownloadedAndListed() throws Exception {
		byte[] form = "报名表：姓名 学号".getBytes("UTF-8");
		byte[] voice = new byte[4000];
		// Only the first byte is set; the rest stay zero.
		voice[0] = '#';
		officeSendsFile("报名表.doc", form);
		waitUntil(() -> history.getAdapter().getCount() == 1);
		ECMessage file = (ECMessage) history.getAdapter().getItem(0);
		String local = ((ECFileMessageBody) file.getBody()).getLocalUrl();
		// The download is stored under the app's file directory and keeps the .doc extension.
		assertTrue(local.startsWith(FileAccessor.getFilePathName().getPath()) && local.endsWith(".doc"));
		// The saved bytes must equal what was posted.
		assertArrayEquals(form, Files.readAllBytes(new File(local).toPath()));
		TextView row = history.getAdapter().getView(0, null, history).findViewById(R.id.formclient_row_msg);
		assertEquals("接收文件：报名表.doc", row.getText().toString());
		row.performClick();
		// Tapping the row opens the saved file with an ACTION_VIEW intent on its file Uri.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(new File(local)), open.getData());

		// ".amr" comes as voice: 4000 bytes of AMR are 3 seconds
		officeSendsFile("留言.amr", voice);
		waitUntil(() -> history.getAdapter().getCount() == 2);
		ECMessage spoken = (ECMessage) history.getAdapter().getItem(1);
		// A file named with .amr is listed as a voice message, not a file.
		assertEquals(ECMessage.Type.VOICE, spoken.getType());
		ECVoiceMessageBody voiceBody = (ECVoiceMessageBody) spoken.getBody();
		assertEquals(3, voiceBody.getDuration());
		// Voice downloads go to the voice directory rather than the file directory.
		assertTrue(voiceBody.getLocalUrl().startsWith(FileAccessor.getVoicePathName().getPath()));
		assertArrayEquals(voice, Files.readAllBytes(new File(voiceBody.getLocalUrl()).toPath()));
	}
}
