/*
 * Stand-in for the school's meal service (menus, dish pictures, orders, courier delivery, dish comments) and the bus rating service.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

class MealEndpoints {
	static final int PAGE_SIZE = 5;

	static void register(SchoolServer server) {
		server.on("mt_dish_select.php", (r, data) -> {
			JSONArray page = new JSONArray();
			int from = (Integer.parseInt(r.param("page")) - 1) * PAGE_SIZE, i = 0;
			for (Object o : data.getJSONArray("dishes")) {
				JSONObject d = (JSONObject) o;
				if (d.getString("type").equals(r.param("op")) && i++ >= from && page.size() < PAGE_SIZE) {
					JSONObject item = new JSONObject();
					for (String k : new String[] { "mealId", "name", "price", "prePrice", "saleNum", "descripation" }) {
						item.put(k, d.get(k));
					}
					item.put("imgUrl", "http://" + r.headers.get("host") + "/images/" + d.getString("img"));
					page.add(item);
				}
			}
			return page.toJSONString();
		});
		// dish pictures are placeholders: the same small PNG for each picture a dish names
		server.on("/images/", (r, data) -> {
			String img = r.path.substring("/images/".length());
			return SchoolServer.find(data.getJSONArray("dishes"), "img", img) == null ? null : SchoolServer.placeholder();
		});
		server.on("insert_menu.php", (r, data) -> {
			JSONArray orders = data.getJSONArray("mealOrders");
			JSONObject order = new JSONObject();
			order.put("orderId", String.valueOf(1001 + orders.size()));
			for (String k : new String[] { "price", "tel", "name", "time", "address" }) {
				order.put(k, r.param(k));
			}
			order.put("buyerId", r.param("bid"));
			order.put("status", "0");
			order.put("summitTime", now());
			JSONArray dishes = new JSONArray();
			for (String part : r.param("order_dish").split("-")) {
				// 菜品编号 + 两位价格 + 两位份数
				JSONObject dish = (JSONObject) dish(data, part.substring(0, part.length() - 4)).clone();
				dish.put("count", Integer.parseInt(part.substring(part.length() - 2)));
				dishes.add(dish);
			}
			order.put("dishes", dishes);
			orders.add(order);
			return order.getString("orderId");
		});
		server.on("view_menu.php", (r, data) -> {
			JSONArray rows = new JSONArray();
			if (!r.param("orderid").isEmpty()) {
				JSONObject o = order(data, r.param("orderid"));
				JSONObject courier = courier(data, o.getString("courier"));
				for (Object d : o.getJSONArray("dishes")) {
					JSONObject dish = (JSONObject) d, row = new JSONObject();
					row.put("stuStatus", o.get("status"));
					row.put("stuTotalMoney", o.get("price"));
					row.put("stuSummitTime", o.get("summitTime"));
					row.put("stuAcceptTime", o.get("acceptTime"));
					row.put("stuArriveTime", o.get("arriveTime"));
					row.put("stuCancelTime", o.get("cancelTime"));
					row.put("stuName", courier.get("name"));
					row.put("stuTel", courier.get("tel"));
					row.put("stuId", courier.get("jobnum"));
					row.put("buyerId", o.get("buyerId"));
					row.put("mealId", dish.get("mealId"));
					row.put("mealName", dish.get("name"));
					row.put("mealPrice", dish.get("price"));
					row.put("mealCount", dish.getString("count"));
					rows.add(row);
				}
			} else {
				for (JSONObject o : orders(data, o -> o.getString("buyerId").equals(r.param("buyerid")))) {
					JSONObject row = new JSONObject();
					row.put("mealOrderId", o.get("orderId"));
					row.put("orderTime", o.get("summitTime"));
					row.put("price", o.get("price"));
					row.put("dishType", o.getJSONArray("dishes").getJSONObject(0).get("type"));
					row.put("dishStatus", o.get("status"));
					rows.add(row);
				}
			}
			return rows.toJSONString();
		});
		server.on("cancel_order.php", (r, data) -> change(data, r.param("orderid"), "0", "4", "cancelTime"));
		server.on("distribute.php", (r, data) -> {
			String done = change(data, r.param("orderid"), "0", "1", "acceptTime");
			if (done.equals("1")) {
				order(data, r.param("orderid")).put("courier", r.param("buyerid"));
			}
			return done;
		});
		server.on("hassend.php", (r, data) -> change(data, r.param("orderid"), "1", "2", "arriveTime"));
		server.on("comment.php", (r, data) -> {
			JSONObject comment = new JSONObject();
			comment.put("remarkId", r.param("buyerid"));
			comment.put("remarkContent", r.param("content"));
			comment.put("remarkStar", r.param("dishstar"));
			comment.put("remarkTime", now());
			comment.put("dishId", r.param("dishid"));
			data.getJSONArray("dishComments").add(comment);
			order(data, r.param("orderid")).put("status", "3");
			return "1";
		});
		server.on("comment_list.php", (r, data) -> {
			JSONArray rows = new JSONArray();
			for (Object o : data.getJSONArray("dishComments")) {
				if (((JSONObject) o).getString("dishId").equals(r.param("dishid"))) {
					rows.add(o);
				}
			}
			return rows.toJSONString();
		});
		server.on("unsolve_order.php", (r, data) -> courierList(data, o -> o.getString("status").equals("0")));
		server.on("issolving_order.php", (r, data) -> courierList(data,
				o -> o.getString("status").equals("1") && r.param("buyerid").equals(o.getString("courier"))));
		server.on("complete_order.php", (r, data) -> courierList(data,
				o -> "23".contains(o.getString("status")) && r.param("buyerid").equals(o.getString("courier"))));
		server.on("test.php", (r, data) -> {
			JSONArray times = data.getJSONObject("busTimes").getJSONArray(r.param("route"));
			return (times == null ? new JSONArray() : times).toJSONString();
		});
		server.on("bclr.php", (r, data) -> {
			JSONObject rating = new JSONObject();
			rating.putAll(r.params);
			data.getJSONArray("busRatings").add(rating);
			return "SUCCES";
		});
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JSONObject dish(JSONObject data, String mealId) {
		JSONObject dish = SchoolServer.find(data.getJSONArray("dishes"), "mealId", mealId);
		if (dish == null) {
			throw new IllegalArgumentException("no dish " + mealId);
		}
		return dish;
	}

	private static JSONObject order(JSONObject data, String orderId) {
		return orders(data, o -> o.getString("orderId").equals(orderId)).get(0);
	}

	private static List<JSONObject> orders(JSONObject data, Predicate<JSONObject> filter) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray("mealOrders")) {
			if (filter.test((JSONObject) o)) {
				found.add((JSONObject) o);
			}
		}
		return found;
	}

	private static JSONObject courier(JSONObject data, String jobnum) {
		JSONObject courier = SchoolServer.find(data.getJSONArray("mealCouriers"), "jobnum", jobnum);
		return courier == null ? new JSONObject() : courier;
	}

	/** Moves an order from status from to status to and stamps the time; "1" when done, "0" when the order was not in from. */
	private static String change(JSONObject data, String orderId, String from, String to, String timeKey) {
		JSONObject o = order(data, orderId);
		if (!o.getString("status").equals(from)) {
			return "0";
		}
		o.put("status", to);
		o.put(timeKey, now());
		return "1";
	}

	/** The courier's view of the orders: one row per order, its dishes as "name x count". */
	private static String courierList(JSONObject data, Predicate<JSONObject> filter) {
		JSONArray rows = new JSONArray();
		for (JSONObject o : orders(data, filter)) {
			JSONObject row = new JSONObject();
			for (String k : new String[] { "orderId", "name", "tel", "address", "time", "price", "status" }) {
				row.put(k, o.get(k));
			}
			StringBuilder dishes = new StringBuilder();
			for (Object d : o.getJSONArray("dishes")) {
				dishes.append(((JSONObject) d).getString("name")).append(" x").append(((JSONObject) d).get("count")).append(' ');
			}
			row.put("dishes", dishes.toString().trim());
			rows.add(row);
		}
		return rows.toJSONString();
	}
}
