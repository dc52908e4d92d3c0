/*
 * Stand-in for the app's backend (app.courses.example, app.service-host.example): the state of
 * users, families, courses, favourites, questions, comments, orders, coupons and messages, and
 * every call the app's tasks make, answered from that state. It starts from backend.json.
 * It also stands in for WeChat's pay server (/pay/wxpay): the WeChat stand-in reports there a
 * payment a test let through, and the order of that prepay id is paid.
 */
package com.zenderia.kidsbang.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Backend {
	static final long DAY = 86400;

	/** A failed call: status 0 with this message. */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String msg) {
			super(msg);
		}
	}

	/** A successful call: status 1, its message and data. */
	static class Reply {
		final String msg;
		final Object data;

		Reply(String msg, Object data) {
			this.msg = msg;
			this.data = data;
		}
	}

	// filter parameter -> the course field it is matched against
	private static final String[][] FILTERS = {{"special", "special_id"}, {"topic", "topic_id"},
			{"dimension", "dimension_id"}, {"time", "time_id"}, {"duration", "duration_id"},
			{"hostel", "hostel_type_id"}, {"language", "language_id"}, {"member", "member_id"},
			{"insurance", "insurance_id"}, {"physical", "physical_id"}};
	private static final String[] COURSE_ROW = {"id", "name", "description", "goal", "types", "area",
			"min_age", "max_age", "total_places", "price", "price_adult", "front_money", "apply_end_date",
			"start_time", "end_time", "create_time", "institution_id", "longitude", "latitude", "country_id",
			"city_id", "sub_city_id", "dimension_id", "time_id", "duration_id", "topic_id", "language_id",
			"hostel_type_id", "special_id", "member_id", "insurance_id", "physical_id", "tags", "remark"};
	private static final String[] USER_ROW = {"id", "telephone", "nickname", "relationship", "area_id", "area",
			"open_id_qq", "open_id_sina", "open_id_wx", "email", "create_time"};
	private static final String[] PARENT_ROW = {"name", "avatar", "gender", "city", "relationship", "country_id",
			"country", "id_card", "passport", "passport_available", "phone", "email", "allergic", "foods", "other"};

	private final JSONObject mData;
	private final JSONArray mCourses, mInstitutions, mCoupons, mUsers, mChildren, mParents, mOrders, mComments,
			mQuestions, mMessages;
	private final JSONArray mFeedback = new JSONArray();
	private final Map<String, String> mVcodes = new HashMap<String, String>();
	private final Map<String, byte[]> mUploads = new HashMap<String, byte[]>();
	private final Random mRandom = new Random();
	private int mNextId = 1000;
	private String mBase = "";

	Backend(JSONObject data) {
		mData = data;
		mCourses = data.getJSONArray("courses");
		mInstitutions = data.getJSONArray("institutions");
		mCoupons = data.getJSONArray("coupons");
		mUsers = data.getJSONArray("users");
		mChildren = data.getJSONArray("children");
		mParents = data.getJSONArray("parents");
		mOrders = data.getJSONArray("orders");
		mComments = data.getJSONArray("comments");
		mQuestions = data.getJSONArray("questions");
		mMessages = data.getJSONArray("messages");
		// 起始数据里的时间是相对今天的天数
		long now = now();
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		long base = today.getTimeInMillis() / 1000;
		for (JSONObject c : all(mCourses)) {
			int start = c.getIntValue("start");
			c.put("start_time", base + start * DAY + 9 * 3600);
			c.put("end_time", base + (start + c.getIntValue("days") - 1) * DAY + 17 * 3600);
			c.put("apply_end_date", base + c.getIntValue("apply_end") * DAY + 18 * 3600);
			c.put("create_time", now + c.getIntValue("created") * DAY);
			JSONObject country = byId(data.getJSONArray("area"), c.getString("country_id"));
			JSONObject city = byId(country.getJSONArray("city"), c.getString("city_id"));
			JSONObject sub = byId(city.getJSONArray("subcity"), c.getString("sub_city_id"));
			c.put("area", city.getString("name") + "·" + sub.getString("name"));
			for (JSONObject r : all(c.getJSONArray("reviews"))) {
				r.put("create_time", now - ((Integer) r.remove("ago")) * DAY);
			}
		}
		for (JSONArray list : new JSONArray[] {mUsers, mOrders, mComments, mQuestions, mMessages}) {
			for (JSONObject o : all(list)) {
				o.put("create_time", now - ((Integer) o.remove("ago")) * DAY);
			}
		}
		for (JSONObject q : all(mQuestions)) {
			q.put("end_time", now - ((Integer) q.remove("answer_ago")) * DAY);
		}
		for (JSONObject o : all(mOrders)) {
			o.put("travel_time", course(o.getIntValue("course_id")).getLongValue("start_time"));
		}
		for (JSONObject c : all(mCoupons)) {
			c.put("end_date", base + c.getIntValue("valid") * DAY + DAY - 1);
		}
	}

	/** Answers the app's call to path, or null when there is no such call. */
	Reply call(String path, Map<String, String> p, String base) {
		mBase = base;
		switch (path) {
			case "/Main/index": return index();
			case "/Main/getConditions": return ok("", conditions());
			case "/Time/get": return ok("", String.valueOf(now() - Long.parseLong(p.get("time"))));
			case "/Course/getCourseList": return getCourseList(p);
			case "/Course/searchCourseList": return searchCourseList(p);
			case "/Course/getCourse": return getCourse(p);
			case "/Course/getCourseDetail": return subList(p, "details", 10);
			case "/Course/getCourseRoute": return subList(p, "routes", 10);
			case "/Course/getCourseTeacher": return subList(p, "teachers", 10);
			case "/Course/getCourseGallery": return subList(p, "gallery", 100);
			case "/Course/getCourseNotice": return subList(p, "notices", 10);
			case "/Course/getCourseCommentOwn": return subList(p, "reviews", 10);
			case "/Course/getCourseHostels": return getCourseHostels(p);
			case "/Course/getCourseComment": return getCourseComment(p);
			case "/Course/getInstitutionCourseList": return getInstitutionCourseList(p);
			case "/Course/getCourseQuestion": return getCourseQuestion(p);
			case "/Course/addCourseQuestion": return addCourseQuestion(p);
			case "/Course/getIsFavorite": return getIsFavorite(p);
			case "/Course/addFavorite": return addFavorite(p);
			case "/Course/removeFavorite": return removeFavorite(p);
			case "/Course/signUp": return signUp(p);
			case "/Course/createPrepareOrder": return createPrepareOrder(p);
			case "/pay/wxpay": return wxPay(p);
			case "/Course/getQuestionList": return ok("", page(all(mData.getJSONArray("common_questions")), p, 10));
			case "/Login/telLogin": return telLogin(p);
			case "/Login/thirdpartyLogin": return thirdpartyLogin(p);
			case "/Login/unBind": return unBind(p);
			case "/Register/getVcode": return getVcode(p);
			case "/Register/vertify": return register(p);
			case "/Register/forgetPassword": return forgetPassword(p);
			case "/Register/vertifyVcode": return vertifyVcode(p);
			case "/Register/updateTelephone": return updateTelephone(p);
			case "/My/uploadDeviceId": return uploadDeviceId(p);
			case "/My/familyChoice": return familyChoice();
			case "/My/addChildrenInfo": return addMembers(p, mChildren, "children");
			case "/My/modifyChild": return modifyMember(p, mChildren, "children", "child_id", "孩子");
			case "/My/removeChild": return removeMember(p, mChildren, "child_id", "孩子");
			case "/My/addParentInfo": return addMembers(p, mParents, "parent");
			case "/My/modifyParent": return modifyMember(p, mParents, "parent", "parent_id", "家长");
			case "/My/removeParent": return removeMember(p, mParents, "parent_id", "家长");
			case "/My/modifyAvatar": return modifyAvatar(p);
			case "/My/getMyCourse": return getMyCourse(p);
			case "/My/commentCourse": return commentCourse(p);
			case "/My/getMyComments": return getMyComments(p);
			case "/My/getMyOrder": return getMyOrder(p);
			case "/My/getMyCoupon": return getMyCoupon(p);
			case "/My/inputCoupon": return inputCoupon(p);
			case "/My/getMyFavorite": return getMyFavorite(p);
			case "/My/getSysMsg": return getMessages(p, "system");
			case "/My/getInstitution": return getMessages(p, "institution");
			case "/My/feedback": return feedback(p);
			default: return null;
		}
	}

	/** An uploaded picture by its name under /images/, or null. */
	byte[] upload(String name) {
		return mUploads.get(name);
	}

	// ---------------------------------------------------------------- home, conditions, courses

	private Reply index() {
		JSONObject home = new JSONObject();
		JSONArray banner = new JSONArray();
		for (JSONObject b : all(mData.getJSONArray("banner"))) {
			banner.add(withImages(b, "image"));
		}
		JSONArray key = new JSONArray();
		for (JSONObject k : all(mData.getJSONArray("key"))) {
			key.add(withImages(k, "images", "images_selected"));
		}
		JSONArray course = new JSONArray();
		for (JSONObject category : all(mData.getJSONArray("categories"))) {
			JSONObject c = new JSONObject();
			c.put("id", category.get("id"));
			c.put("name", category.get("name"));
			Map<String, String> first = new HashMap<String, String>();
			first.put("type_id", category.getString("id"));
			c.put("course_list", rows(page(courses(first), first, 10)));
			course.add(c);
		}
		home.put("banner", banner);
		home.put("key", key);
		home.put("course", course);
		return ok("", home);
	}

	private JSONObject conditions() {
		JSONObject c = new JSONObject();
		c.putAll(mData.getJSONObject("conditions"));
		c.put("area", mData.getJSONArray("area"));
		return c;
	}

	private Reply getCourseList(Map<String, String> p) {
		return ok("", rows(page(courses(p), p, 10)));
	}

	/** type_id 0 searches the courses' own words, 1 the names of their institutions. */
	private Reply searchCourseList(Map<String, String> p) {
		String keyword = str(p, "keyword").trim();
		if (keyword.length() == 0) {
			throw new Fail("请输入关键词");
		}
		// 这里的 type_id 是搜索类型（0 课程，1 机构），不是课程类别
		boolean institution = "1".equals(p.get("type_id"));
		Map<String, String> filters = new HashMap<String, String>(p);
		filters.remove("type_id");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : courses(filters)) {
			String text = institution ? institution(c).getString("name")
					: c.getString("name") + c.getString("description") + c.getString("goal") + c.getString("area")
							+ c.getString("tags");
			if (text.contains(keyword)) {
				found.add(c);
			}
		}
		return ok("共找到" + found.size() + "门课程", rows(page(found, p, 10)));
	}

	/**
	 * The courses of type_id (0 or none: all) that pass the request's filters, in the order the
	 * request's orderby asks for.
	 */
	private List<JSONObject> courses(Map<String, String> p) {
		int type = num(p, "type_id", 0);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : all(mCourses)) {
			if ((type == 0 || c.getIntValue("types") == type) && matches(c, p)) {
				list.add(c);
			}
		}
		sort(list, p.get("orderby"));
		return list;
	}

	private boolean matches(JSONObject c, Map<String, String> p) {
		for (String[] f : FILTERS) {
			String want = p.get(f[0]);
			if (!empty(want) && !shares(want, c.getString(f[1]))) {
				return false;
			}
		}
		String ages = p.get("age");
		if (!empty(ages)) {
			boolean fits = false;
			for (String age : ages.split(",")) {
				int a = Integer.parseInt(age.trim());
				fits |= a >= c.getIntValue("min_age") && a <= c.getIntValue("max_age");
			}
			if (!fits) {
				return false;
			}
		}
		// 地点：国家、城市、子城市按列表下标传来
		String[][] levels = {{"country", "country_id", "city"}, {"city", "city_id", "subcity"},
				{"subcity", "sub_city_id", null}};
		JSONArray options = mData.getJSONArray("area");
		for (String[] level : levels) {
			String index = p.get(level[0]);
			if (empty(index)) {
				break;
			}
			int i = Integer.parseInt(index);
			if (i < 0 || i >= options.size()) {
				return false;
			}
			JSONObject option = options.getJSONObject(i);
			if (!option.getString("id").equals(c.getString(level[1]))) {
				return false;
			}
			if (level[2] != null) {
				options = option.getJSONArray(level[2]);
			}
		}
		return true;
	}

	/**
	 * orderby is a bit mask of the sort tabs, hot 8, newest 4, distance 2, price 1: a set bit puts
	 * that key's high values first (hottest, newest, dearest), a clear bit its low values; hot goes
	 * first, then newest, then price. The app sends no position, so distance orders nothing.
	 * Without orderby the newest come first.
	 */
	private void sort(List<JSONObject> list, String orderby) {
		final boolean given = !empty(orderby);
		final int mask = given ? Integer.parseInt(orderby) : 0;
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int r = given ? way(mask, 8) * Integer.compare(hot(a), hot(b)) : 0;
				if (r == 0) {
					r = (given ? way(mask, 4) : -1)
							* Long.compare(a.getLongValue("create_time"), b.getLongValue("create_time"));
				}
				if (r == 0 && given) {
					r = way(mask, 1) * Double.compare(a.getDoubleValue("price"), b.getDoubleValue("price"));
				}
				return r != 0 ? r : Integer.compare(a.getIntValue("id"), b.getIntValue("id"));
			}
		});
	}

	private static int way(int mask, int bit) {
		return (mask & bit) != 0 ? -1 : 1;
	}

	/** 热度：已报名的名额加收藏数 */
	private int hot(JSONObject c) {
		int hot = usePlaces(c);
		for (JSONObject u : all(mUsers)) {
			if (u.getJSONArray("favorites").contains(c.getIntValue("id"))) {
				hot++;
			}
		}
		return hot;
	}

	/** Places taken: those booked elsewhere plus the children of its live orders. */
	private int usePlaces(JSONObject c) {
		int used = c.getIntValue("use_places");
		for (JSONObject o : all(mOrders)) {
			int type = o.getIntValue("type");
			if (o.getIntValue("course_id") == c.getIntValue("id") && (type == 0 || type == 1 || type == 4)) {
				used += ids(o.getString("child_id")).size();
			}
		}
		return used;
	}

	/** A course as the app's lists show it (CourseDetailModel). */
	private JSONObject row(JSONObject c) {
		JSONObject o = new JSONObject();
		for (String k : COURSE_ROW) {
			o.put(k, c.get(k));
		}
		int used = usePlaces(c);
		o.put("images", img(c.getString("images")));
		o.put("use_places", used);
		o.put("institution_name", institution(c).getString("name"));
		o.put("comment_count", comments(c.getIntValue("id")).size());
		// 1 最新, 2 最热
		boolean hot = used * 2 >= c.getIntValue("total_places");
		o.put("flag_type", hot ? "2" : c.getLongValue("create_time") > now() - 7 * DAY ? "1" : "0");
		return o;
	}

	private JSONArray rows(List<JSONObject> courses) {
		JSONArray out = new JSONArray();
		for (JSONObject c : courses) {
			out.add(row(c));
		}
		return out;
	}

	private Reply getCourse(Map<String, String> p) {
		JSONObject c = needCourse(p);
		JSONObject o = row(c);
		o.put("institution", institutionJson(institution(c)));
		List<JSONObject> comments = comments(c.getIntValue("id"));
		o.put("comments", commentsJson(comments.subList(0, Math.min(3, comments.size())), false));
		o.put("is_favorite", isFavorite(user(p), c) ? 1 : 0);
		JSONArray dimension = new JSONArray();
		for (JSONObject d : all(mData.getJSONObject("conditions").getJSONArray("dimension"))) {
			if (ids(c.getString("dimension_id")).contains(d.getString("id"))) {
				dimension.add(withImages(d, "images"));
			}
		}
		o.put("dimension", dimension);
		o.put("course_details", items(all(c.getJSONArray("details")), c));
		return ok("", o);
	}

	/** A page of one of the course's own lists (details, routes, teachers, gallery, notices, reviews). */
	private Reply subList(Map<String, String> p, String name, int size) {
		JSONObject c = needCourse(p);
		return ok("", items(page(all(c.getJSONArray(name)), p, size), c));
	}

	/** Copies of a course's list items with their pictures as URLs. */
	private JSONArray items(List<JSONObject> list, JSONObject c) {
		JSONArray out = new JSONArray();
		for (JSONObject item : list) {
			JSONObject o = withImages(item, "image", "images", "avatar", "title_image");
			o.put("course_id", c.get("id"));
			if (item.containsKey("pictures")) {
				JSONArray pictures = new JSONArray();
				for (Object picture : item.getJSONArray("pictures")) {
					JSONObject one = new JSONObject();
					one.put("images", img((String) picture));
					pictures.add(one);
				}
				o.put("pictures", pictures);
			}
			if (item.containsKey("comment") && !item.containsKey("user_avatar")) {
				o.put("user_avatar", img("/images/user.png"));
			}
			out.add(o);
		}
		return out;
	}

	private Reply getCourseHostels(Map<String, String> p) {
		JSONObject c = needCourse(p);
		List<JSONObject> foods = new ArrayList<JSONObject>();
		List<JSONObject> rooms = new ArrayList<JSONObject>();
		for (JSONObject h : all(c.getJSONArray("hostels"))) {
			("1".equals(h.getString("type")) ? foods : rooms).add(h);
		}
		JSONObject o = new JSONObject();
		o.put("foods", items(foods, c));
		o.put("rooms", items(rooms, c));
		return ok("", o);
	}

	/** type 2: the course's own word of mouth; otherwise what the app's users wrote. */
	private Reply getCourseComment(Map<String, String> p) {
		JSONObject c = needCourse(p);
		if ("2".equals(p.get("type"))) {
			return ok("", items(page(all(c.getJSONArray("reviews")), p, 10), c));
		}
		return ok("", commentsJson(page(comments(c.getIntValue("id")), p, 10), false));
	}

	private Reply getInstitutionCourseList(Map<String, String> p) {
		List<JSONObject> list = where(mCourses, "institution_id", num(p, "institution_id", 0));
		newestFirst(list);
		return ok("", rows(page(list, p, 10)));
	}

	private JSONObject institution(JSONObject course) {
		return find(mInstitutions, course.getIntValue("institution_id"));
	}

	private JSONObject institutionJson(JSONObject inst) {
		JSONObject o = withImages(inst, "logo");
		o.put("course_count", where(mCourses, "institution_id", inst.getIntValue("id")).size());
		return o;
	}

	// ---------------------------------------------------------------- questions, favourites

	private Reply getCourseQuestion(Map<String, String> p) {
		JSONObject c = needCourse(p);
		List<JSONObject> list = where(mQuestions, "course_id", c.getIntValue("id"));
		newestFirst(list);
		JSONArray out = new JSONArray();
		for (JSONObject q : page(list, p, 10)) {
			JSONObject o = new JSONObject();
			o.put("id", q.get("id"));
			o.put("course_id", q.get("course_id"));
			o.put("issue", q.get("issue"));
			o.put("create_time", q.get("create_time"));
			JSONObject asker = find(mUsers, q.getIntValue("user_id"));
			o.put("user_name", asker != null ? asker.getString("nickname") : q.getString("user_name"));
			o.put("user_avatar", img(asker != null ? asker.getString("avatar") : q.getString("user_avatar")));
			if (q.containsKey("answer")) {
				o.put("answer", q.get("answer"));
				o.put("end_time", q.get("end_time"));
				o.put("institution_name", institution(c).getString("name"));
				o.put("institution_logo", img(institution(c).getString("logo")));
			}
			out.add(o);
		}
		return ok("", out);
	}

	private Reply addCourseQuestion(Map<String, String> p) {
		JSONObject c = needCourse(p);
		JSONObject u = needUser(p);
		String question = str(p, "question").trim();
		if (question.length() == 0) {
			throw new Fail("请输入您的问题");
		}
		JSONObject q = record(mQuestions);
		q.put("course_id", c.get("id"));
		q.put("user_id", u.get("id"));
		q.put("issue", question);
		return ok("提问成功，请等待机构回复", null);
	}

	private boolean isFavorite(JSONObject user, JSONObject course) {
		return user != null && user.getJSONArray("favorites").contains(course.getIntValue("id"));
	}

	private Reply getIsFavorite(Map<String, String> p) {
		JSONObject c = needCourse(p);
		JSONObject o = new JSONObject();
		o.put("is_favorite", isFavorite(user(p), c) ? 1 : 0);
		o.put("name", c.get("name"));
		o.put("description", c.get("description"));
		o.put("images", img(c.getString("images")));
		o.put("share_url", mData.getString("share_url") + c.get("id"));
		return ok("", o);
	}

	private Reply addFavorite(Map<String, String> p) {
		JSONObject c = needCourse(p);
		JSONObject u = needUser(p);
		if (isFavorite(u, c)) {
			throw new Fail("您已收藏过该课程");
		}
		u.getJSONArray("favorites").add(c.getIntValue("id"));
		return ok("收藏成功", null);
	}

	private Reply removeFavorite(Map<String, String> p) {
		JSONObject c = needCourse(p);
		JSONObject u = needUser(p);
		if (!isFavorite(u, c)) {
			throw new Fail("您还未收藏该课程");
		}
		u.getJSONArray("favorites").remove((Object) c.getIntValue("id"));
		return ok("已取消收藏", null);
	}

	private Reply getMyFavorite(Map<String, String> p) {
		JSONObject u = needUser(p);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object id : u.getJSONArray("favorites")) {
			list.add(course((Integer) id));
		}
		Collections.reverse(list);
		return ok("", rows(page(list, p, 10)));
	}

	// ---------------------------------------------------------------- orders, pay, coupons

	/** Makes an unpaid order of the chosen children and parents, at price less the coupon. */
	private Reply signUp(Map<String, String> p) {
		JSONObject c = needCourse(p);
		JSONObject u = needUser(p);
		List<String> children = ids(p.get("children"));
		if (children.isEmpty()) {
			throw new Fail("请选择参加课程的孩子");
		}
		for (String id : children) {
			member(mChildren, Integer.parseInt(id), u, "孩子");
		}
		for (String id : ids(p.get("parent"))) {
			member(mParents, Integer.parseInt(id), u, "家长");
		}
		if (c.getIntValue("total_places") - usePlaces(c) < children.size()) {
			throw new Fail("名额不足");
		}
		JSONObject coupon = heldCoupon(u, str(p, "coupon"), c.getIntValue("id"));
		long travel;
		try {
			travel = new SimpleDateFormat("yyyy-MM-dd").parse(str(p, "time")).getTime() / 1000;
		} catch (ParseException e) {
			throw new Fail("出行时间不正确");
		}
		JSONObject order = record(mOrders);
		order.put("user_id", u.get("id"));
		order.put("course_id", c.get("id"));
		order.put("child_id", p.get("children"));
		order.put("parent_id", str(p, "parent"));
		order.put("price", Double.parseDouble(p.get("price")));
		order.put("method", p.get("method"));
		order.put("travel_time", travel);
		order.put("remark", p.get("remark"));
		order.put("invoice", p.get("invoice"));
		order.put("type", 0);
		useCoupon(order, coupon);
		JSONObject msg = record(mMessages);
		msg.put("kind", "system");
		msg.put("user_id", u.get("id"));
		msg.put("msg_type", "1");
		msg.put("msg", "您已报名《" + c.getString("name") + "》，请尽快完成支付。");
		return ok("报名成功", prepay(order));
	}

	/** Pays an unpaid order again, with a coupon if it has none yet. */
	private Reply createPrepareOrder(Map<String, String> p) {
		JSONObject order = find(mOrders, num(p, "order_id", 0));
		if (order == null) {
			throw new Fail("订单不存在");
		}
		if (order.getIntValue("type") != 0) {
			throw new Fail("该订单无需支付");
		}
		JSONObject user = find(mUsers, order.getIntValue("user_id"));
		JSONObject coupon = heldCoupon(user, str(p, "coupon"), order.getIntValue("course_id"));
		if (coupon != null && !empty(order.getString("coupon"))) {
			throw new Fail("该订单已使用优惠券");
		}
		useCoupon(order, coupon);
		order.put("method", p.get("method"));
		return ok("", prepay(order));
	}

	/** The user's usable coupon of that code for the course, or null when no code is given. */
	private JSONObject heldCoupon(JSONObject user, String code, int courseId) {
		if (code.length() == 0 || "null".equals(code)) {
			return null;
		}
		for (JSONObject held : all(user.getJSONArray("coupons"))) {
			if (held.getString("code").equals(code) && "available".equals(couponState(held, courseId))) {
				return held;
			}
		}
		throw new Fail("该优惠券不可用");
	}

	/** Takes the coupon's value off the order's price and marks the coupon used. */
	private void useCoupon(JSONObject order, JSONObject held) {
		if (held == null) {
			return;
		}
		held.put("used", true);
		double price = order.getDoubleValue("price") - coupon(held.getString("code")).getDoubleValue("price");
		order.put("price", Math.max(0, price));
		order.put("coupon", held.getString("code"));
	}

	/** The order id and WeChat Pay's app parameters for it, signed with the merchant key. */
	private JSONObject prepay(JSONObject order) {
		JSONObject pay = mData.getJSONObject("pay");
		JSONObject o = new JSONObject();
		o.put("appid", pay.get("appid"));
		o.put("partnerid", pay.get("partnerid"));
		// WeChat Pay's own server issues the prepay id, in answer to the unified order call the
		// merchant server makes to it. Here the id is made locally instead: "wx" plus the first 28
		// hex digits of the MD5 of order id, price and the current second, 30 characters in all.
		// The same order prepaid again in a later second therefore gets a different id.
		o.put("prepayid", "wx" + md5(order.get("id") + ":" + order.get("price") + ":" + now()).substring(0, 28));
		o.put("noncestr", md5(Long.toString(mRandom.nextLong())).substring(0, 16));
		o.put("timestamp", String.valueOf(now()));
		o.put("package", "Sign=WXPay");
		o.put("sign", paySign(o));
		order.put("prepayid", o.get("prepayid"));
		o.put("order_id", order.get("id"));
		return o;
	}

	private String paySign(Map<String, ?> o) {
		String signed = "appid=" + o.get("appid") + "&noncestr=" + o.get("noncestr") + "&package=" + o.get("package")
				+ "&partnerid=" + o.get("partnerid") + "&prepayid=" + o.get("prepayid") + "&timestamp="
				+ o.get("timestamp") + "&key=" + mData.getJSONObject("pay").get("key");
		return md5(signed).toUpperCase();
	}

	/** WeChat's pay server: a correctly signed payment of a prepay id pays its unpaid order. */
	private Reply wxPay(Map<String, String> p) {
		if (!paySign(p).equals(p.get("sign"))) {
			throw new Fail("签名错误");
		}
		for (JSONObject order : where(mOrders, "type", 0)) {
			if (order.getString("prepayid") != null && order.getString("prepayid").equals(p.get("prepayid"))) {
				order.put("type", 1);
				JSONObject msg = record(mMessages);
				msg.put("kind", "system");
				msg.put("user_id", order.get("user_id"));
				msg.put("msg_type", "1");
				msg.put("msg", "您报名的《" + course(order.getIntValue("course_id")).getString("name") + "》已支付成功。");
				return ok("支付成功", null);
			}
		}
		throw new Fail("订单不存在或已支付");
	}

	private Reply getMyOrder(Map<String, String> p) {
		List<JSONObject> list = where(mOrders, "user_id", needUser(p).getIntValue("id"));
		list.retainAll(where(mOrders, "type", num(p, "type", 0)));
		newestFirst(list);
		JSONArray out = new JSONArray();
		for (JSONObject o : page(list, p, 10)) {
			JSONObject c = course(o.getIntValue("course_id"));
			JSONObject row = new JSONObject();
			for (String k : new String[] {"id", "course_id", "child_id", "parent_id", "type", "coupon", "method",
					"remark", "create_time"}) {
				row.put(k, o.get(k));
			}
			row.put("travel_time", day(o.getLongValue("travel_time")));
			row.put("order_title", c.get("name"));
			row.put("images", img(c.getString("images")));
			row.put("price", money(o.getDoubleValue("price")));
			out.add(row);
		}
		return ok("", out);
	}

	private JSONObject coupon(String code) {
		for (JSONObject c : all(mCoupons)) {
			if (c.getString("code").equals(code)) {
				return c;
			}
		}
		return null;
	}

	/** used, timeout, unavailable (for another course than courseId) or available. */
	private String couponState(JSONObject held, int courseId) {
		JSONObject c = coupon(held.getString("code"));
		if (held.getBooleanValue("used")) {
			return "used";
		}
		if (c.getLongValue("end_date") < now()) {
			return "timeout";
		}
		int only = c.getIntValue("course_id");
		return courseId > 0 && only > 0 && only != courseId ? "unavailable" : "available";
	}

	private Reply getMyCoupon(Map<String, String> p) {
		JSONObject u = needUser(p);
		JSONObject o = new JSONObject();
		for (String state : new String[] {"available", "unavailable", "used", "timeout"}) {
			o.put(state, new JSONArray());
		}
		for (JSONObject held : all(u.getJSONArray("coupons"))) {
			JSONObject c = coupon(held.getString("code"));
			JSONObject row = new JSONObject();
			row.put("vcode", c.get("code"));
			row.put("types", c.get("types"));
			row.put("price", money(c.getDoubleValue("price")));
			row.put("end_date", day(c.getLongValue("end_date")));
			row.put("remark", c.get("remark"));
			row.put("course_id", c.get("course_id"));
			o.getJSONArray(couponState(held, num(p, "course_id", 0))).add(row);
		}
		return ok("", o);
	}

	private Reply inputCoupon(Map<String, String> p) {
		JSONObject u = needUser(p);
		String code = str(p, "coupon").trim();
		JSONObject c = coupon(code);
		if (c == null) {
			throw new Fail("券码无效");
		}
		for (JSONObject held : all(u.getJSONArray("coupons"))) {
			if (held.getString("code").equals(code)) {
				throw new Fail("您已领取过该优惠券");
			}
		}
		if (c.getLongValue("end_date") < now()) {
			throw new Fail("该优惠券已过期");
		}
		JSONObject held = new JSONObject();
		held.put("code", code);
		held.put("used", false);
		u.getJSONArray("coupons").add(held);
		return ok("兑换成功", null);
	}

	// ---------------------------------------------------------------- sign-in and account

	private Reply telLogin(Map<String, String> p) {
		JSONObject u = byPhone(str(p, "telephone"));
		if (u == null) {
			throw new Fail("该手机号尚未注册");
		}
		if (!u.getString("passwd").equals(p.get("passwd"))) {
			throw new Fail("密码错误");
		}
		return ok("登录成功", userJson(u));
	}

	/** Signs in with a QQ/WeChat/Weibo account, or binds it to user_id when one is given. */
	private Reply thirdpartyLogin(Map<String, String> p) {
		String key = "open_id_" + p.get("platform");
		String openId = str(p, "open_id");
		if (openId.length() == 0) {
			throw new Fail("授权失败");
		}
		JSONObject owner = null;
		for (JSONObject u : all(mUsers)) {
			if (openId.equals(u.getString(key))) {
				owner = u;
			}
		}
		JSONObject u = user(p);
		if (u != null) {
			if (owner != null && owner != u) {
				throw new Fail("该账号已绑定其他用户");
			}
			u.put(key, openId);
			return ok("绑定成功", userJson(u));
		}
		if (owner == null) {
			owner = newUser("", "", str(p, "nickname"), storeImage(p.get("avatar"), "/images/user.png"));
			owner.put(key, openId);
		}
		return ok("登录成功", userJson(owner));
	}

	private Reply unBind(Map<String, String> p) {
		JSONObject u = needUser(p);
		String key = "open_id_" + p.get("platform");
		if (empty(u.getString(key))) {
			throw new Fail("尚未绑定该账号");
		}
		u.remove(key);
		return ok("解绑成功", null);
	}

	/** Makes a code for the phone (the SMS stand-in: the code comes back in data). */
	private Reply getVcode(Map<String, String> p) {
		String phone = str(p, "telephone");
		if (!phone.matches("1[3-9]\\d{9}")) {
			throw new Fail("手机号码格式不正确");
		}
		String type = str(p, "type");
		boolean known = byPhone(phone) != null;
		if (known && ("register".equals(type) || "bind".equals(type))) {
			throw new Fail("该手机号已注册");
		}
		if (!known && ("forgetpass".equals(type) || "unbind".equals(type))) {
			throw new Fail("该手机号尚未注册");
		}
		String code = String.format("%06d", mRandom.nextInt(1000000));
		mVcodes.put(phone, code);
		return ok("验证码已发送", code);
	}

	private void checkVcode(String phone, String code, String wrong) {
		if (empty(code) || !code.equals(mVcodes.get(phone))) {
			throw new Fail(wrong);
		}
	}

	private Reply register(Map<String, String> p) {
		String phone = str(p, "telephone");
		if (byPhone(phone) != null) {
			throw new Fail("该手机号已注册");
		}
		checkVcode(phone, p.get("vcode"), "验证码错误");
		mVcodes.remove(phone);
		JSONObject u = newUser(phone, str(p, "passwd"), str(p, "nickname"), storeImage(p.get("avatar"), "/images/user.png"));
		return ok("注册成功", userJson(u));
	}

	private Reply forgetPassword(Map<String, String> p) {
		String phone = str(p, "telephone");
		JSONObject u = byPhone(phone);
		if (u == null) {
			throw new Fail("该手机号尚未注册");
		}
		checkVcode(phone, p.get("vcode"), "验证码错误");
		mVcodes.remove(phone);
		u.put("passwd", p.get("password"));
		return ok("密码修改成功", null);
	}

	private Reply vertifyVcode(Map<String, String> p) {
		checkVcode(str(p, "telephone"), p.get("vcode"), "验证码错误");
		return ok("验证成功", null);
	}

	private Reply updateTelephone(Map<String, String> p) {
		JSONObject u = needUser(p);
		String old = u.getString("telephone");
		String phone = str(p, "telephone");
		if (!empty(old)) {
			checkVcode(old, p.get("vcode_old"), "原手机号验证码错误");
		}
		checkVcode(phone, p.get("vcode"), "验证码错误");
		JSONObject owner = byPhone(phone);
		if (owner != null && owner != u) {
			throw new Fail("该手机号已被其他账号使用");
		}
		mVcodes.remove(phone);
		if (!empty(old)) {
			mVcodes.remove(old);
		}
		u.put("telephone", phone);
		return ok("手机号修改成功", userJson(u));
	}

	private Reply uploadDeviceId(Map<String, String> p) {
		JSONObject u = needUser(p);
		u.put("device_id", p.get("device_id"));
		u.put("platform", p.get("platform"));
		return ok("", null);
	}

	private JSONObject newUser(String phone, String passwd, String nickname, String avatar) {
		JSONObject u = record(mUsers);
		u.put("telephone", phone);
		u.put("passwd", passwd);
		u.put("nickname", nickname);
		u.put("avatar", avatar);
		u.put("favorites", new JSONArray());
		u.put("coupons", new JSONArray());
		JSONObject msg = record(mMessages);
		msg.put("kind", "system");
		msg.put("user_id", u.get("id"));
		msg.put("msg_type", "0");
		msg.put("msg", nickname + "，欢迎加入开窍！");
		return u;
	}

	private JSONObject byPhone(String phone) {
		for (JSONObject u : all(mUsers)) {
			if (phone.equals(u.getString("telephone"))) {
				return u;
			}
		}
		return null;
	}

	/** A user as UserModel, with the children and parents. */
	private JSONObject userJson(JSONObject u) {
		JSONObject o = new JSONObject();
		for (String k : USER_ROW) {
			o.put(k, u.get(k));
		}
		o.put("avatar", img(u.getString("avatar")));
		o.put("cdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(u.getLongValue("create_time") * 1000)));
		o.put("child", members(mChildren, u));
		o.put("parent", members(mParents, u));
		return o;
	}

	// ---------------------------------------------------------------- family

	private Reply familyChoice() {
		JSONObject o = new JSONObject();
		o.putAll(mData.getJSONObject("family"));
		o.put("city", mData.getJSONArray("area"));
		return ok("", o);
	}

	/** The user's children or parents, as ChildModel / ParentModel. */
	private JSONArray members(JSONArray list, JSONObject u) {
		JSONArray out = new JSONArray();
		for (JSONObject m : where(list, "user_id", u.getIntValue("id"))) {
			out.add(withImages(m, "avatar"));
		}
		return out;
	}

	private JSONObject member(JSONArray list, int id, JSONObject u, String what) {
		JSONObject m = find(list, id);
		if (m == null || m.getIntValue("user_id") != u.getIntValue("id")) {
			throw new Fail(what + "信息不存在");
		}
		return m;
	}

	/** name::avatar::gender::birthday::grade::school::nickname rows joined by @@ */
	private void fillChild(JSONObject child, String row) {
		String[] f = row.split("::", -1);
		if (f.length != 7) {
			throw new Fail("孩子信息格式不正确");
		}
		long birthday = Long.parseLong(f[3]);
		child.put("realname", text(f[0]));
		child.put("avatar", storeImage(f[1], child.getString("avatar")));
		child.put("gender", text(f[2]));
		child.put("birthday", birthday);
		child.put("grade", text(f[4]));
		child.put("school", text(f[5]));
		child.put("nickname", text(f[6]));
	}

	/** the 15 ParentModel fields of PARENT_ROW joined by ::, rows joined by @@ */
	private void fillParent(JSONObject parent, String row) {
		String[] f = row.split("::", -1);
		if (f.length != PARENT_ROW.length) {
			throw new Fail("家长信息格式不正确");
		}
		for (int i = 0; i < f.length; i++) {
			parent.put(PARENT_ROW[i], i == 1 ? storeImage(f[1], parent.getString("avatar")) : text(f[i]));
		}
	}

	/** children or parents: rows of the `param` string, all checked before any is kept */
	private Reply addMembers(Map<String, String> p, JSONArray list, String param) {
		JSONObject u = needUser(p);
		List<JSONObject> added = new ArrayList<JSONObject>();
		for (String row : str(p, param).split("@@")) {
			JSONObject member = new JSONObject();
			member.put("user_id", u.get("id"));
			member.put("avatar", "/images/user.png");
			fill(list, member, row);
			added.add(member);
		}
		for (JSONObject member : added) {
			record(list).putAll(member);
		}
		return ok("添加成功", members(list, u));
	}

	private Reply modifyMember(Map<String, String> p, JSONArray list, String param, String idKey, String what) {
		JSONObject u = needUser(p);
		fill(list, member(list, num(p, idKey, 0), u, what), str(p, param).split("@@")[0]);
		return ok("修改成功", members(list, u));
	}

	private void fill(JSONArray list, JSONObject member, String row) {
		if (list == mChildren) {
			fillChild(member, row);
		} else {
			fillParent(member, row);
		}
	}

	private Reply removeMember(Map<String, String> p, JSONArray list, String idKey, String what) {
		JSONObject u = needUser(p);
		list.remove(member(list, num(p, idKey, 0), u, what));
		return ok("删除成功", null);
	}

	/** child_id 0: the user's own avatar; otherwise that child's. */
	private Reply modifyAvatar(Map<String, String> p) {
		JSONObject u = needUser(p);
		int childId = num(p, "child_id", 0);
		JSONObject who = childId == 0 ? u : member(mChildren, childId, u, "孩子");
		who.put("avatar", storeImage(p.get("avatar"), who.getString("avatar")));
		return ok("头像修改成功", img(who.getString("avatar")));
	}

	// ---------------------------------------------------------------- child's courses and comments

	/** type 0: paid courses not over yet; 1: done ones and paid ones that are over. */
	private Reply getMyCourse(Map<String, String> p) {
		String child = str(p, "child_id");
		boolean attended = "1".equals(p.get("type"));
		List<JSONObject> list = new ArrayList<JSONObject>();
		List<JSONObject> orders = all(mOrders);
		newestFirst(orders);
		for (JSONObject o : orders) {
			JSONObject c = course(o.getIntValue("course_id"));
			int type = o.getIntValue("type");
			boolean over = type == 4 || (type == 1 && c.getLongValue("end_time") < now());
			if (ids(o.getString("child_id")).contains(child) && (type == 1 || type == 4) && over == attended
					&& !list.contains(c)) {
				list.add(c);
			}
		}
		return ok("", rows(page(list, p, 10)));
	}

	private List<JSONObject> comments(int courseId) {
		List<JSONObject> list = where(mComments, "course_id", courseId);
		newestFirst(list);
		return list;
	}

	/** Comments as CourseCommentModel; a child's show the child's nickname and avatar. */
	private JSONArray commentsJson(List<JSONObject> list, boolean withCourse) {
		JSONArray out = new JSONArray();
		for (JSONObject c : list) {
			JSONObject o = withImages(c, "image", "user_avatar");
			JSONObject child = find(mChildren, c.getIntValue("child_id"));
			if (child != null) {
				o.put("user_nick", child.get("nickname"));
				o.put("user_avatar", img(child.getString("avatar")));
			}
			if (withCourse) {
				o.put("course", row(course(c.getIntValue("course_id"))));
			}
			out.add(o);
		}
		return out;
	}

	private Reply commentCourse(Map<String, String> p) {
		JSONObject u = needUser(p);
		JSONObject child = member(mChildren, num(p, "child_id", 0), u, "孩子");
		JSONObject c = needCourse(p);
		String text = str(p, "comment").trim();
		if (text.length() == 0) {
			throw new Fail("评论内容不能为空");
		}
		JSONObject comment = record(mComments);
		comment.put("course_id", c.get("id"));
		comment.put("user_id", u.get("id"));
		comment.put("child_id", child.get("id"));
		comment.put("comment", text);
		comment.put("image", storeImage(p.get("picture"), ""));
		comment.put("star", Float.parseFloat(p.get("star")));
		return ok("评论成功", null);
	}

	private Reply getMyComments(Map<String, String> p) {
		JSONObject u = needUser(p);
		JSONObject child = member(mChildren, num(p, "child_id", 0), u, "孩子");
		List<JSONObject> list = where(mComments, "child_id", child.getIntValue("id"));
		newestFirst(list);
		return ok("", commentsJson(page(list, p, 10), true));
	}

	// ---------------------------------------------------------------- messages, feedback

	/** System or institution messages for everyone and for this user, newest first. */
	private Reply getMessages(Map<String, String> p, String kind) {
		int uid = num(p, "user_id", 0);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject m : all(mMessages)) {
			int to = m.getIntValue("user_id");
			if (kind.equals(m.getString("kind")) && (to == 0 || to == uid)) {
				list.add(m);
			}
		}
		newestFirst(list);
		JSONArray out = new JSONArray();
		for (JSONObject m : page(list, p, 12)) {
			JSONObject o = new JSONObject();
			for (String k : new String[] {"id", "msg", "msg_type", "create_time"}) {
				o.put(k, m.get(k));
			}
			JSONObject inst = find(mInstitutions, m.getIntValue("institution_id"));
			if (inst != null) {
				o.put("institution", institutionJson(inst));
				o.put("logo", img(inst.getString("logo")));
				o.put("name", inst.get("name"));
			}
			out.add(o);
		}
		return ok("", out);
	}

	private Reply feedback(Map<String, String> p) {
		String text = str(p, "text").trim();
		if (text.length() == 0) {
			throw new Fail("反馈内容不能为空");
		}
		JSONObject f = record(mFeedback);
		f.put("user_id", num(p, "user_id", 0));
		f.put("text", text);
		return ok("感谢您的反馈", null);
	}

	// ---------------------------------------------------------------- helpers

	/** An empty list goes without data: the app takes empty data for "nothing (more) here". */
	private static Reply ok(String msg, Object data) {
		return new Reply(msg, data instanceof List && ((List<?>) data).isEmpty() ? null : data);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** A time in seconds as the day the app shows, yyyy-MM-dd. */
	private static String day(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	private static String str(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	/** The app writes a missing text as "null". */
	private static String text(String s) {
		return "null".equals(s) ? "" : s;
	}

	private static int num(Map<String, String> p, String key, int none) {
		String v = p.get(key);
		return empty(v) ? none : Integer.parseInt(v.trim());
	}

	private static List<String> ids(String csv) {
		List<String> ids = new ArrayList<String>();
		if (csv != null) {
			for (String id : csv.split(",")) {
				if (id.trim().length() > 0) {
					ids.add(id.trim());
				}
			}
		}
		return ids;
	}

	private static boolean shares(String csv, String other) {
		for (String id : ids(csv)) {
			if (ids(other).contains(id)) {
				return true;
			}
		}
		return false;
	}

	/** 金额：整数不带小数点 */
	private static Object money(double value) {
		return value == Math.rint(value) ? (Object) (long) value : (Object) value;
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<JSONObject> all(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.size(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	private static List<JSONObject> page(List<JSONObject> list, Map<String, String> p, int size) {
		size = num(p, "size", size);
		int from = (num(p, "page", 1) - 1) * size;
		return from < 0 || from >= list.size() ? new ArrayList<JSONObject>()
				: list.subList(from, Math.min(list.size(), from + size));
	}

	private static void newestFirst(List<JSONObject> list) {
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int r = Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time"));
				return r != 0 ? r : Integer.compare(b.getIntValue("id"), a.getIntValue("id"));
			}
		});
	}

	/** The records whose key has that value. */
	private static List<JSONObject> where(JSONArray array, String key, int value) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : all(array)) {
			if (o.getIntValue(key) == value) {
				list.add(o);
			}
		}
		return list;
	}

	private static JSONObject find(JSONArray array, int id) {
		for (JSONObject o : all(array)) {
			if (o.getIntValue("id") == id) {
				return o;
			}
		}
		return null;
	}

	private static JSONObject byId(JSONArray array, String id) {
		return find(array, Integer.parseInt(id));
	}

	/** A new record with a fresh id and the time now, added to list. */
	private JSONObject record(JSONArray list) {
		JSONObject o = new JSONObject();
		o.put("id", ++mNextId);
		o.put("create_time", now());
		list.add(o);
		return o;
	}

	private JSONObject course(int id) {
		return find(mCourses, id);
	}

	private JSONObject needCourse(Map<String, String> p) {
		JSONObject c = course(num(p, "course_id", 0));
		if (c == null) {
			throw new Fail("课程不存在");
		}
		return c;
	}

	private JSONObject user(Map<String, String> p) {
		return find(mUsers, num(p, "user_id", 0));
	}

	private JSONObject needUser(Map<String, String> p) {
		JSONObject u = user(p);
		if (u == null) {
			throw new Fail("请先登录");
		}
		return u;
	}

	/** A shallow copy whose named picture fields are URLs under this server. */
	private JSONObject withImages(JSONObject o, String... keys) {
		JSONObject copy = new JSONObject();
		copy.putAll(o);
		for (String k : keys) {
			if (o.containsKey(k)) {
				copy.put(k, img(o.getString(k)));
			}
		}
		return copy;
	}

	/** Stored pictures are paths under /images/; other URLs stay as they are. */
	String img(String path) {
		return empty(path) ? "" : path.startsWith("/") ? mBase + path : path;
	}

	/**
	 * A picture the app sent: a data URI is decoded and kept (its path returned), one of this
	 * server's URLs becomes its path, another URL stays; nothing keeps old.
	 */
	private String storeImage(String value, String old) {
		if (empty(value) || "null".equals(value)) {
			return old;
		}
		if (value.startsWith("data:")) {
			int comma = value.indexOf(',');
			String type = value.substring(value.indexOf('/') + 1, value.indexOf(';'));
			String name = "upload" + (++mNextId) + (type.length() > 0 ? "." + type : "");
			mUploads.put(name, Base64.getMimeDecoder().decode(value.substring(comma + 1)));
			return "/images/" + name;
		}
		if (value.startsWith(mBase + "/images/")) {
			return value.substring(mBase.length());
		}
		return value;
	}
}
