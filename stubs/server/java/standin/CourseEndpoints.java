/*
 * Stand-in endpoints for the school's course selection system (selection periods, open and selected courses,
 * select and withdraw, stored in the data) and its credit statistics, all computed from seed.json's "xuanke" and "credits".
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.function.Predicate;

class CourseEndpoints {

	static void register(SchoolServer server) {
		server.on("getxkjdlb.php", (r, data) -> {
			String refused = refusal(r.param("xh"), data);
			if (refused != null) {
				return refused;
			}
			JSONArray open = new JSONArray();
			for (Object p : xuanke(data).getJSONArray("periods")) {
				if (isOpen((JSONObject) p, data)) {
					open.add(p);
				}
			}
			return open.isEmpty() ? "0" : open.toJSONString();
		});
		server.on("getyxkclb.php", (r, data) -> courses(data, c -> c.getString("xnxq").equals(r.param("xnxq"))
				&& selection(data, r.param("xh"), c.getString("jx0504id")) != null));
		server.on("getkykc.php", (r, data) -> {
			String refused = periodRefusal(r.param("xh"), r.param("jx0502zbid"), data);
			if (refused != null) {
				return refused;
			}
			return courses(data, c -> c.getString("jx0502id").equals(r.param("jx0502zbid")) && c.getString("xnxq").equals(r.param("xnxq"))
					&& c.getString("kcmc").contains(r.param("kcmc")) && c.getString("skjs").contains(r.param("skjs"))
					&& c.getString("sksj").contains(r.param("sksj")));
		});
		server.on("xsxk.php", (r, data) -> {
			String refused = periodRefusal(r.param("xh"), r.param("jx0502id"), data);
			if (refused != null) {
				return refused;
			}
			JSONObject course = SchoolServer.find(xuanke(data).getJSONArray("courses"), "jx0504id", r.param("jx0504id"));
			if (course == null) {
				return "0,没有该课程";
			}
			if (selection(data, r.param("xh"), r.param("jx0504id")) != null) {
				return "0,已选过该课程";
			}
			if (shown(course, data).getIntValue("kcyl") <= 0) {
				return "0,课程已满";
			}
			JSONObject s = new JSONObject();
			s.put("xh", r.param("xh"));
			s.put("jx0504id", r.param("jx0504id"));
			xuanke(data).getJSONArray("selections").add(s);
			return "1";
		});
		server.on("xsxktx.php", (r, data) -> {
			String refused = periodRefusal(r.param("xh"), r.param("jx0502id"), data);
			if (refused != null) {
				return refused;
			}
			Object s = selection(data, r.param("xh"), r.param("jx0504id"));
			if (s == null) {
				return "0,未选该课程";
			}
			xuanke(data).getJSONArray("selections").remove(s);
			return "1";
		});
		server.on("Hqxf.php", (r, data) -> {
			JSONArray reply = new JSONArray();
			JSONArray values = data.getJSONObject("credits").getJSONArray(r.param("XH"));
			if (values != null) {
				JSONObject cells = new JSONObject(true);
				for (int i = 0; i < values.size(); i++) {
					if (values.get(i) != null) {
						cells.put(Integer.toString(i + 1), values.get(i));
					}
				}
				reply.add(cells);
			}
			return reply.toJSONString();
		});
	}

	private static JSONObject xuanke(JSONObject data) {
		return data.getJSONObject("xuanke");
	}

	/** "-1" for someone who is not a student, "0,<reason>" for a student held from selecting, else null. */
	private static String refusal(String xh, JSONObject data) {
		for (Object o : data.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			if (u.getString("jobnum").equals(xh) && "student".equals(u.getString("type"))) {
				String hold = xuanke(data).getJSONObject("holds").getString(xh);
				return hold == null ? null : "0," + hold;
			}
		}
		return "-1";
	}

	/** As refusal, and "0" when the period jx0502id is not open. */
	private static String periodRefusal(String xh, String jx0502id, JSONObject data) {
		String refused = refusal(xh, data);
		if (refused != null) {
			return refused;
		}
		JSONObject period = SchoolServer.find(xuanke(data).getJSONArray("periods"), "jx0502id", jx0502id);
		return period != null && isOpen(period, data) ? null : "0";
	}

	private static boolean isOpen(JSONObject period, JSONObject data) {
		// Whether a period is open is judged against the data's fixed "today" string rather than
		// the server's clock, as a live selection system would use, and the dates are compared as
		// text, so the seed's dates must share one sortable format for the check to hold.
		String today = xuanke(data).getString("today");
		return period.getString("xkkssj").compareTo(today) <= 0 && today.compareTo(period.getString("xkjssj")) <= 0;
	}

	/** The courses that match, as the app reads them. */
	private static String courses(JSONObject data, Predicate<JSONObject> match) {
		JSONArray reply = new JSONArray();
		for (Object o : xuanke(data).getJSONArray("courses")) {
			if (match.test((JSONObject) o)) {
				reply.add(shown((JSONObject) o, data));
			}
		}
		return reply.toJSONString();
	}

	private static JSONObject selection(JSONObject data, String xh, String jx0504id) {
		for (Object o : xuanke(data).getJSONArray("selections")) {
			JSONObject s = (JSONObject) o;
			if (s.getString("xh").equals(xh) && s.getString("jx0504id").equals(jx0504id)) {
				return s;
			}
		}
		return null;
	}

	/** The course as the app reads it: its period's stage and the places left (capacity less selections). */
	private static JSONObject shown(JSONObject course, JSONObject data) {
		JSONObject c = (JSONObject) course.clone();
		int taken = 0;
		for (Object o : xuanke(data).getJSONArray("selections")) {
			if (((JSONObject) o).getString("jx0504id").equals(course.getString("jx0504id"))) {
				taken++;
			}
		}
		c.put("kcyl", c.getIntValue("rl") - taken);
		c.put("xkjd", SchoolServer.find(xuanke(data).getJSONArray("periods"), "jx0502id", course.getString("jx0502id")).getString("xkjd"));
		return c;
	}
}
