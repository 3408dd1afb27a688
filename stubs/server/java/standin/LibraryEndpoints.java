/* Stand-in for the library's loan and catalogue service (wx_book_*.php): a reader's loans joined with the catalogue, and a paged catalogue search. */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class LibraryEndpoints {
	static final int PAGE_SIZE = 5;

	static void register(SchoolServer server) {
		server.on("wx_book_lend_info.php", (r, data) -> loans(data, r.param("XH"), false));
		server.on("wx_book_lend_info_hst.php", (r, data) -> loans(data, r.param("XH"), true));
		// Books whose title, author and publisher each contain the given text (an empty one matches all), page by page.
		server.on("wx_book_select.php", (r, data) -> {
			JSONArray found = new JSONArray();
			for (Object o : data.getJSONArray("books")) {
				JSONObject book = (JSONObject) o;
				if (book.getString("m_title").contains(r.param("title")) && book.getString("m_author").contains(r.param("author"))
						&& book.getString("m_publisher").contains(r.param("publisher"))) {
					JSONObject row = new JSONObject(book);
					row.put("book_lend_flag", onLoan(data, book.getString("prop_no_f")) ? "1" : "0");
					found.add(row);
				}
			}
			return SchoolServer.page(found, Integer.parseInt(r.param("page")), PAGE_SIZE).toJSONString();
		});
	}

	/** The reader's loans still out (returned false) or given back (true), each with its book's catalogue fields. */
	private static String loans(JSONObject data, String reader, boolean returned) {
		JSONArray reply = new JSONArray();
		for (Object o : data.getJSONArray("bookLoans")) {
			JSONObject loan = (JSONObject) o;
			if (loan.getString("redr_cert_id").equals(reader) && loan.containsKey("ret_date") == returned) {
				JSONObject row = new JSONObject(book(data, loan.getString("prop_no_f")));
				row.putAll(loan);
				reply.add(row);
			}
		}
		return reply.toJSONString();
	}

	private static JSONObject book(JSONObject data, String propNo) {
		JSONObject book = SchoolServer.find(data.getJSONArray("books"), "prop_no_f", propNo);
		return book == null ? new JSONObject() : book;
	}

	private static boolean onLoan(JSONObject data, String propNo) {
		for (Object o : data.getJSONArray("bookLoans")) {
			JSONObject loan = (JSONObject) o;
			if (propNo.equals(loan.getString("prop_no_f")) && !loan.containsKey("ret_date")) {
				return true;
			}
		}
		return false;
	}
}
