/* Stand-in for the logistics department's repair service: requests stored and listed per student, handled by the department, rated by the student. */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class RepairEndpoints {
	private static final String[] FIELDS = {"sname", "sid", "stel", "sdormitory", "date", "time", "dordetail", "pubdetail", "campus"};

	static void register(SchoolServer server) {
		// A new request, stored with the next id; "1" when stored.
		server.on("RepairAppoint.php", (r, data) -> {
			if (r.param("sid").isEmpty()) {
				return "0";
			}
			JSONArray all = data.getJSONArray("repairs");
			JSONObject repair = new JSONObject();
			for (String f : FIELDS) {
				repair.put(f, r.param(f));
			}
			repair.put("status", Integer.parseInt(r.param("status")));
			repair.put("id", all.isEmpty() ? 1 : all.getJSONObject(all.size() - 1).getIntValue("id") + 1);
			all.add(repair);
			return "1";
		});
		// A student's requests, newest first.
		server.on("RepairMsg.php", (r, data) -> {
			JSONArray mine = new JSONArray();
			for (Object o : data.getJSONArray("repairs")) {
				if (r.param("sid").equals(((JSONObject) o).getString("sid"))) {
					mine.add(0, o);
				}
			}
			return mine.toJSONString();
		});
		// The department's side: a submitted request (0) is accepted (1) or refused (2, "refuse" the reason);
		// an accepted one is repaired by worker "wid" (3) or cannot be repaired (4).
		server.on("RepairHandle.php", (r, data) -> {
			JSONObject repair = SchoolServer.find(data.getJSONArray("repairs"), "id", r.param("id"));
			int to = Integer.parseInt(r.param("status"));
			int from = repair == null ? -1 : repair.getIntValue("status");
			if (!(from == 0 && (to == 1 || to == 2) || from == 1 && (to == 3 || to == 4))) {
				return "0";
			}
			repair.put("status", to);
			repair.put("refuse", r.param("refuse"));
			repair.put("wid", r.params.containsKey("wid") ? Integer.parseInt(r.param("wid")) : 0);
			return "1";
		});
		// The student's rating of a repaired request by its worker: it is finished (5).
		server.on("Evaluation.php", (r, data) -> {
			JSONObject repair = SchoolServer.find(data.getJSONArray("repairs"), "id", r.param("id"));
			if (repair == null || repair.getIntValue("status") != 3 || !r.param("wid").equals(repair.getString("wid"))) {
				return "0";
			}
			repair.put("grade", Float.parseFloat(r.param("grade")));
			repair.put("status", 5);
			return "1";
		});
	}
}
