/*
 * Tests the library screens against the test server with user 201301001 (张三) set in GlobalVar
 * before each test. open builds the library list and clicks an entry (0 loans, 1 history, 2
 * search), then next checks which screen was started and builds it from that intent; detail does
 * the same for a book's detail screen. titles reads book titles from a list, skipping header rows,
 * and the tests wait on it because lists fill asynchronously. Search is driven through its three
 * fields, with paging by onLoadMore and toasts for no match, no condition and an unreachable
 * server.
 */
package com.ui.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.BookItem;
import com.example.smartschool.R;
import com.example.smartschool.StandInTest;
import com.server.GlobalVar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryServiceActivityTest extends StandInTest {

	@Before
	public void login() {
		// The detail screens show this user id, for example "学号：201301001".
		GlobalVar.userid = "201301001";
		GlobalVar.username = "张三";
	}

	/** Opens entry n of the library list and builds the screen it starts. */
	private static <T extends Activity> T open(int entry, Class<T> type) {
		LibraryServiceActivity library = Robolectric.buildActivity(LibraryServiceActivity.class).setup().get();
		((ListView) library.findViewById(R.id.list_library)).performItemClick(null, entry, 0);
		// The clicked entry decides which screen is started; next fails if it is not of the given
		// type.
		return next(library, type);
	}

	/** Builds the screen that from started last, checking its class (the repair test uses it too). */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// The intent is taken off the shadow's queue, so each started screen can be built only
		// once; with nothing started the intent is null and getComponent throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static BooksDetailActivity detail(Activity from, ListView list, int position) {
		// The position counts header rows, so in the search list position 1 is the first book.
		list.performItemClick(null, position, 0);
		return next(from, BooksDetailActivity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The titles the list shows (without its header rows). */
	private static List<String> titles(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The search list has header rows, so the adapter wrapped inside HeaderViewListAdapter is
		// read to skip them.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> titles = new ArrayList<String>();
		// An adapter that is not set yet gives an empty list, which lets waitUntil keep polling
		// until data arrives.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			titles.add(((BookItem) adapter.getItem(i)).getM_title());
		}
		return titles;
	}

	private static void search(BookStoreActivity store, String title, String author, String publisher) {
		((EditText) store.findViewById(R.id.book_name)).setText(title);
		((EditText) store.findViewById(R.id.book_author)).setText(author);
		((EditText) store.findViewById(R.id.book_publisher)).setText(publisher);
		// The search button reads all three fields; empty fields are left out of the conditions.
		store.findViewById(R.id.book_select).performClick();
	}

	@Test
	public void loansAndHistoryShowAndOpenTheirDetails() throws Exception {
		BooksActivity books = open(0, BooksActivity.class);
		ListView loans = (ListView) books.findViewById(R.id.list_books);
		// The two current loans must come back in this order.
		waitUntil(() -> titles(loans).equals(Arrays.asList("计算机网络", "数据结构（C语言版）")));
		View row = loans.getAdapter().getView(1, null, loans);
		// Loan rows show the due date.
		assertEquals("应还日期：2024-05-14", ((TextView) row.findViewById(R.id.book_info)).getText().toString());
		BooksDetailActivity detail = detail(books, loans, 1);
		// Position 1 opens the second loan, whose detail shows 序号：2.
		assertEquals("序号：2", text(detail, R.id.book_tv1));
		assertEquals("学号：201301001", text(detail, R.id.book_tv2));
		assertEquals("书名：数据结构（C语言版）", text(detail, R.id.book_tv3));
		assertEquals("图书索书号：TP311.12/Y20", text(detail, R.id.book_tv6));

		BookHistoryActivity history = open(1, BookHistoryActivity.class);
		ListView returned = (ListView) history.findViewById(R.id.list_history);
		// The history holds one returned book.
		waitUntil(() -> titles(returned).equals(Arrays.asList("平凡的世界")));
		detail = detail(history, returned, 0);
		assertEquals("作者：路遥", text(detail, R.id.book_tv4));
		// History details add the actual return date.
		assertEquals("实际还书日期：2023-11-02", text(detail, R.id.book_tv8));
	}

	@Test
	public void searchFindsBooksByEachFieldPagesAndSaysWhenNoneMatch() throws Exception {
		BookStoreActivity store = open(2, BookStoreActivity.class);
		ListView list = (ListView) store.findViewById(R.id.list_store);
		search(store, "数据", "", "");
		// The first page holds 5 matches, and the progress bar is hidden once it has loaded.
		waitUntil(() -> titles(list).size() == 5);
		assertEquals(View.GONE, store.findViewById(R.id.progressbar).getVisibility());
		store.onLoadMore();
		// A second page adds 2, making 7.
		waitUntil(() -> titles(list).size() == 7);
		store.onLoadMore();
		// A third load finds nothing more and shows the last-item toast.
		waitUntil(() -> "已是最后一条".equals(ShadowToast.getTextOfLatestToast()));
		// row 0 is the list's header: row 1 opens the first book
		BooksDetailActivity detail = detail(store, list, 1);
		assertEquals("序号：1", text(detail, R.id.book_tv1));
		assertEquals("书名：数据结构（C语言版）", text(detail, R.id.book_tv3));
		// The detail shows the first book's lending status.
		assertEquals("状态：不可借", text(detail, R.id.book_tv2));

		search(store, "", "严蔚敏", "");
		// Searching by author alone finds exactly these two books.
		waitUntil(() -> titles(list).equals(Arrays.asList("数据结构（C语言版）", "数据结构题集")));
		search(store, "", "", "电子工业");
		// A partial publisher name matches too.
		waitUntil(() -> titles(list).equals(Arrays.asList("数据可视化", "计算机网络")));
		search(store, "没有这本书", "", "");
		waitUntil(() -> "未查寻到符合条件的结果".equals(ShadowToast.getTextOfLatestToast()));
		// With no match, the list is emptied and the progress bar hidden again.
		assertEquals(0, titles(list).size());
		assertEquals(View.GONE, store.findViewById(R.id.progressbar).getVisibility());
	}

	@Test
	public void searchNeedsAConditionAndReportsServerDown() throws Exception {
		BookStoreActivity store = open(2, BookStoreActivity.class);
		search(store, "", "", "");
		// Empty conditions are refused at once, so this toast is checked without waiting.
		assertEquals("请至少输入一个查询条件", ShadowToast.getTextOfLatestToast());
		// Port 1 on localhost cannot be reached, so the next search fails.
		useServer("http://127.0.0.1:1");
		search(store, "数据", "", "");
		waitUntil(() -> "网速不给力".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the progress bar is hidden, not left spinning.
		assertEquals(View.GONE, store.findViewById(R.id.progressbar).getVisibility());
	}
}
