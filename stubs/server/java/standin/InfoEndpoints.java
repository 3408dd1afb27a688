/*
 * Stand-in endpoints for the information screens: campus news (paged, and each news page), school
 * documents (paged list, detail by id), employment news (paged list, detail by id), shuttle buses
 * by type (paged), empty classrooms by campus, a news item's pictures and the placeholder picture.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class InfoEndpoints {
	/** page size of the school's paged lists (the news page size comes with each request) */
	static final int PAGE = 3;

	static void register(SchoolServer server) {
		server.on("1001.spring", (r, data) -> {
			JSONObject ask = JSONObject.parseObject(r.body);
			JSONArray all = data.getJSONArray("news");
			JSONArray page = SchoolServer.page(all, ask.getIntValue("page"), ask.getIntValue("pageSize"));
			for (Object o : page) {
				JSONObject n = (JSONObject) o;
				n.put("NEWSADDRESS", "http://" + r.headers.get("host") + "/WKSW/news.html?id=" + n.getString("id"));
			}
			JSONObject reply = new JSONObject();
			reply.put("code", all.isEmpty() ? 0 : 1);
			reply.put("data", page);
			return reply.toJSONString();
		});
		server.on("news.html", (r, data) -> {
			JSONObject n = SchoolServer.find(data.getJSONArray("news"), "id", r.param("id"));
			return "<html><body><h3>" + n.getString("NEWSTITLE") + "</h3><p>" + n.getString("NEWSTIME") + "</p></body></html>";
		});
		server.on("GetSDocumentsList", (r, data) -> SchoolServer.page(data.getJSONArray("documents"), pageNum(r), PAGE).toJSONString());
		server.on("GetSDocumentsDetail", (r, data) -> {
			JSONObject d = SchoolServer.find(data.getJSONArray("documents"), "xwbh", r.param("id"));
			return d == null ? "{}" : d.toJSONString();
		});
		server.on("GetSJobsList", (r, data) -> {
			JSONArray page = SchoolServer.page(data.getJSONArray("jobs"), pageNum(r), PAGE);
			for (Object o : page) {
				((JSONObject) o).remove("articleContent");
			}
			return page.toJSONString();
		});
		server.on("GetSJobsDetail", (r, data) -> {
			JSONArray reply = new JSONArray();
			JSONObject job = SchoolServer.find(data.getJSONArray("jobs"), "article_Id", r.param("id"));
			if (job != null) {
				reply.add(job);
			}
			return reply.toJSONString();
		});
		server.on("GetSBus", (r, data) -> SchoolServer.page(filter(data.getJSONArray("buses"), "typeid", r.param("typeid")), pageNum(r), PAGE)
				.toJSONString());
		server.on("GetEmptyClassroom", (r, data) -> {
			JSONArray rooms = new JSONArray();
			for (Object o : filter(data.getJSONArray("classrooms"), "xqid", r.param("xqid"))) {
				if (((JSONObject) o).getBooleanValue("free")) {
					rooms.add(((JSONObject) o).getString("room"));
				}
			}
			return rooms.toJSONString();
		});
		server.on("getPicList", (r, data) -> {
			JSONArray pics = new JSONArray();
			for (Object o : filter(data.getJSONArray("pictures"), "newsId", r.param("NewsId"))) {
				JSONObject p = (JSONObject) o;
				String path = p.getString("path");
				JSONObject pic = new JSONObject();
				pic.put("picUrl", path.startsWith("/") ? "http://" + r.headers.get("host") + path : path);
				pic.put("picTitle", p.getString("title"));
				pics.add(pic);
			}
			return pics.toJSONString();
		});
		// pictures are placeholders: the same small PNG for every picture the data names
		server.on("picture.png", (r, data) -> {
			if (SchoolServer.find(data.getJSONArray("pictures"), "path", "/Phone/picture.png?id=" + r.param("id")) == null) {
				throw new IllegalArgumentException("no picture " + r.param("id"));
			}
			return SchoolServer.placeholder();
		});
	}

	private static int pageNum(SchoolServer.Request r) {
		return Integer.parseInt(r.param("pagenum"));
	}

	private static JSONArray filter(JSONArray all, String key, String value) {
		JSONArray found = new JSONArray();
		for (Object o : all) {
			if (value.equals(((JSONObject) o).getString(key))) {
				found.add(o);
			}
		}
		return found;
	}
}
