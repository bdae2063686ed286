// 走起 server stand-in (see ZouqiServer): every call the app makes, computed from the state it keeps in memory.
package com.zenmevik.zouqi.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenmevik.zouqi.server.ZouqiServer.Refusal;
import com.zenmevik.zouqi.server.ZouqiServer.Upload;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * The stand-in's calls and its state in memory. Experience: login +5, release +20, approved to join +10, comment +5;
 * gold: release +10, comment +1. Message types are the app's push types: 1 private, 3 friend request (state 0 pending,
 * 1 agreed, 2 refused), 4 someone applied (to the owner), 5 about one's participation, 6 someone left (to the owner).
 */
class Api {
	/** updateInfo's fields; the first eleven are also getInfo's. */
	private static final List<String> PROFILE = Arrays.asList("phone", "occupation", "industry", "hobby", "hometown", "movementArea",
			"affectiveState", "personalStatement", "sex", "birth", "location", "nickname", "province", "city", "district", "street", "longitude", "latitude");
	private final Data data;
	private final Map<Integer, String> areaNames = new HashMap<>();
	private final Map<Integer, Integer> cityOf = new HashMap<>();
	private final Map<String, String> categoryNames = new HashMap<>(), categoryParents = new HashMap<>();
	private final Map<String, Item> labels = new HashMap<>();
	private final Map<String, String> captchas = new HashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Activity> activities = new LinkedHashMap<>();
	private final Map<String, Message> messages = new LinkedHashMap<>();
	private final Map<String, Upload> uploads = new HashMap<>();
	private final List<Map<String, Object>> feedback = new ArrayList<>();
	private final Set<String> friendships = new HashSet<>(), follows = new HashSet<>(); // "a>b"
	private final Random random = new SecureRandom();
	private int sequence = 10000;

	/** data.json */
	static class Data {
		List<Item> cities, categories, hotCategories, banners;
		List<List<Item>> labelGroups;
		Map<String, String> about, files;
		Item version;
		String shareUrl;
	}

	/** An area (counties), category (children), label (selfPay), banner or version of data.json. */
	static class Item {
		String id, name, picUrl, imgUrl, linkUrl, url;
		Boolean selfPay;
		List<Item> counties, children;
		Integer versionCode;
	}

	static class User {
		String id, account, password, headPicUrl;
		int areaId, experience, gold;
		final Map<String, String> info = new HashMap<>();
	}

	static class Activity {
		String id, userId;
		int state, areaId;
		long createTime = System.currentTimeMillis();
		Map<String, String> p;
		final List<String> labelIds = new ArrayList<>(), applicants = new ArrayList<>(), agreed = new ArrayList<>();
		final List<Map<String, Object>> comments = new ArrayList<>();
	}

	static class Message {
		String id, from, to, content;
		int type, state;
		long createTime = System.currentTimeMillis();
	}

	Api() {
		data = new Gson().fromJson(new InputStreamReader(Objects.requireNonNull(Api.class.getResourceAsStream("data.json"),
				"data.json beside Api.class"), StandardCharsets.UTF_8), Data.class);
		for (Item city : data.cities) {
			areaNames.put(Integer.valueOf(city.id), city.name);
			for (Item county : city.counties) {
				areaNames.put(Integer.valueOf(county.id), county.name);
				cityOf.put(Integer.valueOf(county.id), Integer.valueOf(city.id));
			}
		}
		for (Item c : data.categories) {
			categoryNames.put(c.id, c.name);
			for (Item child : c.children) {
				categoryNames.put(child.id, child.name);
				categoryParents.put(child.id, c.id);
			}
		}
		for (List<Item> group : data.labelGroups) for (Item l : group) labels.put(l.id, l);
	}

	synchronized String captcha(String mobile) {
		return captchas.get(mobile);
	}

	synchronized Object call(String call, Map<String, String> p, Map<String, Upload> files, String host) {
		switch (call) {
			case "public/getSystemTimestamp": return String.valueOf(System.currentTimeMillis());
			case "public/sendSmsCaptcha": {
				String mobile = mobile(need(p, "mobile")), code = String.format("%06d", random.nextInt(1000000));
				captchas.put(mobile, code);
				System.out.println("[SMS to " + mobile + "] 【走起】您的验证码是" + code + "，10分钟内有效，请勿泄露。");
				return null;
			}
			case "public/uploadFile": {
				User u = user(need(p, "userId"));
				Upload file = files.get("file_data");
				if (file == null || file.data.length == 0) throw new Refusal(400, "请选择要上传的图片");
				int dot = file.fileName.lastIndexOf('.');
				String name = u.id + "-" + ++sequence + (dot < 0 ? ".jpg" : file.fileName.substring(dot));
				uploads.put(name, file);
				String url = "http://" + host + "/zouqi/upload/" + name;
				if ("headPortrait".equals(p.get("type"))) u.headPicUrl = url;
				return url;
			}
			case "user/register": {
				String account = mobile(need(p, "account"));
				if (accountUser(account) != null) throw new Refusal(409, "该手机号已注册，请直接登录");
				if (!need(p, "smsCaptcha").equals(captchas.get(account))) throw new Refusal(400, "验证码错误");
				captchas.remove(account);
				User u = new User();
				u.id = String.valueOf(++sequence);
				u.account = account;
				u.password = need(p, "password");
				u.info.put("phone", account);
				u.info.put("sex", "保密");
				users.put(u.id, u);
				return map("userId", u.id, "areaId", u.areaId);
			}
			case "user/login": {
				User u = accountUser(need(p, "account"));
				if (u == null) throw new Refusal(404, "该账号不存在，请先注册");
				if (!u.password.equalsIgnoreCase(need(p, "password"))) throw new Refusal(403, "密码错误");
				u.experience += 5;
				return map("userId", u.id, "areaId", u.areaId);
			}
			case "user/updateInfo": {
				User u = user(need(p, "userId"));
				if (p.containsKey("areaId")) u.areaId = area(p.get("areaId"));
				if (p.containsKey("phone")) mobile(p.get("phone"));
				for (String key : PROFILE) {
					if (!p.containsKey(key)) continue;
					if (p.get(key).trim().isEmpty() && !key.equals("street")) throw new Refusal(400, "内容不能为空");
					u.info.put(key, p.get(key).trim());
				}
				return null;
			}
			case "user/getInfo": {
				User me = user(need(p, "userId")), u = empty(p.get("otherId")) ? me : user(p.get("otherId"));
				Map<String, Object> r = person(u);
				for (String key : PROFILE.subList(0, 11)) r.put(key, u.info.get(key));
				r.put("experience", u.experience);
				r.put("gold", String.valueOf(u.gold));
				r.put("fansCount", related(follows, u.id, true).size());
				r.put("attentionCount", related(follows, u.id, false).size());
				r.put("isFriend", friendships.contains(me.id + ">" + u.id));
				r.put("attention", follows.contains(me.id + ">" + u.id));
				return r;
			}
			case "user/attention": {
				User me = user(need(p, "userId")), other = user(need(p, "otherId"));
				if (me == other) throw new Refusal(400, "不能关注自己");
				boolean add = "1".equals(need(p, "attention"));
				if (add ? !follows.add(me.id + ">" + other.id) : !follows.remove(me.id + ">" + other.id)) {
					throw new Refusal(409, add ? "你已关注了对方" : "你还没有关注对方");
				}
				return null;
			}
			case "user/fansList":
			case "user/attentsList": return people(page(related(follows, user(need(p, "userId")).id, call.endsWith("fansList")), p));
			case "friend/addOrRemove": {
				User me = user(need(p, "userId")), friend = user(need(p, "friendId"));
				boolean friends = friendships.contains(me.id + ">" + friend.id);
				if ("1".equals(need(p, "type"))) {
					if (me == friend) throw new Refusal(400, "不能添加自己为好友");
					if (friends) throw new Refusal(409, "你们已经是好友了");
					message(me.id, friend.id, 3, name(me) + " 请求添加你为好友");
				} else {
					if (!friends) throw new Refusal(409, "你们还不是好友");
					friendships.removeAll(Arrays.asList(me.id + ">" + friend.id, friend.id + ">" + me.id));
				}
				return null;
			}
			case "friend/addApplyHandler": {
				Message m = messages.get(need(p, "messageId"));
				if (m == null || m.type != 3) throw new Refusal(404, "好友申请不存在");
				if (m.state != 0) throw new Refusal(409, "该好友申请已处理");
				boolean agree = "1".equals(need(p, "result"));
				m.state = agree ? 1 : 2;
				if (agree) friendships.addAll(Arrays.asList(m.from + ">" + m.to, m.to + ">" + m.from));
				message(m.to, m.from, 3, name(users.get(m.to)) + (agree ? " 同意了" : " 拒绝了") + "你的好友申请").state = m.state;
				return null;
			}
			case "friend/list": return people(related(friendships, user(need(p, "userId")).id, false));
			case "district/getIdByName": {
				String name = need(p, "name").replaceAll("[市区县]$", "");
				for (Map.Entry<Integer, String> e : areaNames.entrySet()) {
					if (e.getValue().replaceAll("[市区县]$", "").equals(name)) return e.getKey();
				}
				throw new Refusal(404, "暂不支持该地区：" + p.get("name"));
			}
			case "district/getNameById": return areaNames.get(area(need(p, "areaId")));
			case "district/getList": {
				int city = number(need(p, "cityId"));
				List<Map<String, Object>> list = new ArrayList<>();
				for (Item c : data.cities) {
					for (Item a : city == 0 ? Collections.singletonList(c) : c.id.equals(String.valueOf(city)) ? c.counties : new ArrayList<Item>()) {
						list.add(map("id", Integer.valueOf(a.id), "name", a.name));
					}
				}
				return list;
			}
			case "activity/getList": return activityList(p);
			case "activity/release": return release(p);
			case "activity/info": return details(activity(need(p, "activityId")));
			case "activity/changeState": {
				Activity a = activity(need(p, "activityId"));
				int to = number(need(p, "state")), now = state(a);
				if (to == 1 && now != 0 || to == 2 && now != 1 || to == 4 && now == 2 || to != 1 && to != 2 && to != 4) {
					throw new Refusal(409, "活动" + stateName(now) + "，不能进行此操作");
				}
				if (to == 1 && a.agreed.isEmpty()) throw new Refusal(409, "请至少同意一人参加后再开始活动");
				a.state = to;
				List<String> told = new ArrayList<>(a.agreed);
				if (to == 4) told.addAll(a.applicants);
				for (String id : told) message(a.userId, id, 5, "活动「" + a.p.get("title") + "」" + stateName(to));
				return null;
			}
			case "activity/applyPart": {
				Activity a = activity(need(p, "activityId"));
				User u = user(need(p, "userId"));
				if (u.id.equals(a.userId)) throw new Refusal(409, "不能申请参加自己发起的活动");
				if (state(a) != 0) throw new Refusal(409, "活动" + stateName(state(a)) + "，不能申请");
				if (a.agreed.contains(u.id)) throw new Refusal(409, "你已参加该活动");
				if (a.applicants.contains(u.id)) throw new Refusal(409, "你已申请过该活动，请等待审核");
				a.applicants.add(u.id);
				message(u.id, a.userId, 4, name(u) + " 申请参加你的活动「" + a.p.get("title") + "」");
				return null;
			}
			case "activity/passApply": {
				Activity a = activity(need(p, "activityId"));
				String id = need(p, "applyUserId");
				if (!a.applicants.contains(id)) throw new Refusal(404, "该用户没有申请参加此活动");
				if (a.agreed.size() >= number(a.p.get("callPeopleCount"))) throw new Refusal(409, "活动人数已满");
				a.applicants.remove(id);
				a.agreed.add(id);
				user(id).experience += 10;
				message(a.userId, id, 5, "你参加活动「" + a.p.get("title") + "」的申请已通过");
				return null;
			}
			case "activity/out": {
				Activity a = activity(need(p, "activityId"));
				String id = need(p, "outUserId"), title = "活动「" + a.p.get("title") + "」";
				boolean applied = a.applicants.remove(id), joined = a.agreed.remove(id);
				if (!applied && !joined) throw new Refusal(404, "该用户不在此活动中");
				if ("1".equals(need(p, "isActive"))) message(id, a.userId, 6, name(user(id)) + (joined ? " 退出了" : " 取消了申请参加") + title);
				else message(a.userId, id, 5, "你已被移出" + title);
				return null;
			}
			case "activity/comment": {
				Activity a = activity(need(p, "activityId"));
				User u = user(need(p, "userId"));
				Map<String, Object> c = person(u);
				c.put("content", need(p, "content"));
				c.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				a.comments.add(0, c);
				u.experience += 5;
				u.gold += 1;
				return null;
			}
			case "comment/list": return page(activity(need(p, "activityId")).comments, p);
			case "message/list": {
				User u = user(need(p, "userId"));
				boolean system = "1".equals(need(p, "type"));
				List<Map<String, Object>> list = new ArrayList<>();
				for (Message m : messages.values()) if (m.to.equals(u.id) && (m.type == 1) != system) list.add(0, messageMap(m));
				return page(list, p);
			}
			case "message/info": {
				Message m = messages.get(need(p, "messageId"));
				if (m == null) throw new Refusal(404, "消息不存在");
				return messageMap(m);
			}
			case "message/send": {
				User u = user(need(p, "userId"));
				String text = need(p, "content");
				List<User> to = new ArrayList<>();
				for (String id : ids(need(p, "targetUserIds"))) to.add(user(id));
				for (User target : to) message(u.id, target.id, 1, text);
				return null;
			}
			case "notice/list": return url(host, data.banners);
			case "category/getHotList": return url(host, data.hotCategories);
			case "category/getAll": return data.categories;
			case "label/groupList": return data.labelGroups;
			case "about/info": return data.about;
			case "feedback/submit": {
				feedback.add(map("userId", p.get("userId"), "content", need(p, "content"), "contact", p.get("contact")));
				return null;
			}
			case "app/update": {
				if (number(need(p, "versionCode")) >= data.version.versionCode) throw new Refusal(201, "当前已是最新版本");
				return url(host, map("name", data.version.name, "url", data.version.url));
			}
			case "app/share": return url(host, data.shareUrl).getAsString();
			default: throw new Refusal(404, "接口不存在：" + call);
		}
	}

	/** A stored upload, or a picture (base64) or page (HTML) of the data file's files; null when none. */
	synchronized Upload file(String path) {
		String f = data.files.get(path);
		if (path.startsWith("/zouqi/upload/")) return uploads.get(path.substring("/zouqi/upload/".length()));
		if (f == null) return null;
		return f.startsWith("<") ? new Upload(path, "text/html;charset=utf-8", f.getBytes(StandardCharsets.UTF_8)) : new Upload(path, "image/png", Base64.getDecoder().decode(f));
	}

	private String release(Map<String, String> p) {
		User u = user(need(p, "userId"));
		for (String key : new String[]{"title", "content", "activitySite", "meetingPoint", "meetingTime"}) need(p, key);
		if (!categoryNames.containsKey(need(p, "categoryId"))) throw new Refusal(404, "活动分类不存在");
		long begin = time(need(p, "beginTime")), end = time(need(p, "endTime"));
		if (begin >= end) throw new Refusal(400, "结束时间必须晚于开始时间");
		if (number(need(p, "callPeopleCount")) <= 0) throw new Refusal(400, "召集人数必须大于0");
		Activity a = new Activity();
		a.areaId = area(need(p, "areaId"));
		boolean selfPay = false;
		for (String id : ids(need(p, "labelIds"))) {
			if (!labels.containsKey(id)) throw new Refusal(404, "标签不存在");
			a.labelIds.add(id);
			selfPay |= labels.get(id).selfPay;
		}
		if (selfPay && empty(p.get("cost"))) throw new Refusal(400, "自费活动请填写人均消费");
		a.id = String.valueOf(++sequence);
		a.userId = u.id;
		a.p = new HashMap<>(p);
		if (!selfPay) a.p.put("cost", "0");
		activities.put(a.id, a);
		u.experience += 20;
		u.gold += 10;
		return a.id;
	}

	/** type new (all), meCreate, mePart or multiCondition, then each filter given; dissolved ones never. */
	private List<Map<String, Object>> activityList(Map<String, String> p) {
		String type = String.valueOf(p.get("type")), me = p.get("userId"), category = p.get("categoryId"), keyword = p.get("keyword");
		int area = empty(p.get("areaId")) ? 0 : number(p.get("areaId"));
		List<Activity> list = new ArrayList<>();
		for (Activity a : activities.values()) {
			String c = a.p.get("categoryId");
			if (a.state == 4 || type.equals("meCreate") && !a.userId.equals(me)) continue;
			if (type.equals("mePart") && !a.applicants.contains(me) && !a.agreed.contains(me)) continue;
			if (area != 0 && a.areaId != area && !Integer.valueOf(area).equals(cityOf.get(a.areaId))) continue;
			if (!empty(category) && !category.equals(c) && !category.equals(categoryParents.get(c))) continue;
			if (!empty(keyword) && !(a.p.get("title") + "\n" + a.p.get("content") + "\n" + categoryNames.get(c)).contains(keyword.trim())) continue;
			if (!empty(p.get("state")) && state(a) != number(p.get("state"))) continue;
			if (!empty(p.get("distance")) && km(p, a.p) > Double.parseDouble(p.get("distance"))) continue;
			if (a.labelIds.containsAll(ids(p.get("labelIds")))) list.add(a);
		}
		final String order = String.valueOf(p.get("order"));
		list.sort(Comparator.comparingDouble((Activity a) -> order.equals("mostCall") ? number(a.p.get("callPeopleCount"))
				: order.equals("mostApply") ? a.applicants.size() + a.agreed.size()
				: order.equals("complete") ? (double) a.agreed.size() / number(a.p.get("callPeopleCount")) : 0)
				.thenComparingLong(a -> a.createTime).thenComparingInt(a -> Integer.parseInt(a.id)).reversed());
		List<Map<String, Object>> result = new ArrayList<>();
		for (Activity a : page(list, p)) {
			Map<String, Object> m = activityMap(a);
			m.put("id", a.id);
			result.add(m);
		}
		return result;
	}

	private Map<String, Object> activityMap(Activity a) {
		Map<String, Object> m = person(users.get(a.userId));
		m.put("state", state(a));
		m.put("categoryName", categoryNames.get(a.p.get("categoryId")));
		m.put("title", a.p.get("title"));
		m.put("content", a.p.get("content"));
		List<String> names = new ArrayList<>();
		for (String id : a.labelIds) names.add(labels.get(id).name);
		m.put("labels", names);
		return m;
	}

	private Map<String, Object> details(Activity a) {
		Map<String, Object> m = activityMap(a);
		m.put("createTime", a.createTime);
		for (String key : new String[]{"activitySite", "meetingPoint", "meetingTime", "beginTime", "endTime", "cost"}) m.put(key, a.p.get(key));
		m.put("callPeopleCount", number(a.p.get("callPeopleCount")));
		m.put("agreeNumber", a.agreed.size());
		m.put("agreePeoples", applyPeople(a.agreed));
		m.put("applyNumber", a.applicants.size());
		m.put("applyPeoples", applyPeople(a.applicants));
		return m;
	}

	private List<Map<String, Object>> applyPeople(List<String> ids) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (String id : ids) {
			Map<String, Object> m = person(users.get(id));
			m.put("applyPeopleId", m.remove("userId"));
			m.put("phone", users.get(id).info.get("phone"));
			list.add(m);
		}
		return list;
	}

	private Map<String, Object> messageMap(Message m) {
		User from = users.get(m.from);
		return map("id", m.id, "type", m.type, "state", m.state, "sendUserId", from.id, "sendUserHeadPicUrl", from.headPicUrl,
				"sendUserNickname", from.info.get("nickname"), "sendUserAccount", from.account, "createTime", m.createTime, "content", m.content);
	}

	private Message message(String from, String to, int type, String content) {
		Message m = new Message();
		m.id = String.valueOf(++sequence);
		m.from = from;
		m.to = to;
		m.type = type;
		m.content = content;
		messages.put(m.id, m);
		return m;
	}

	private Map<String, Object> person(User u) {
		return map("userId", u.id, "headPicUrl", u.headPicUrl, "nickname", u.info.get("nickname"), "account", u.account);
	}

	private List<Map<String, Object>> people(List<User> list) {
		List<Map<String, Object>> result = new ArrayList<>();
		for (User u : list) result.add(person(u));
		return result;
	}

	/** The users u with "u>id" (toId) or "id>u" in pairs: fans or follows, friends. */
	private List<User> related(Set<String> pairs, String id, boolean toId) {
		List<User> list = new ArrayList<>();
		for (User u : users.values()) if (pairs.contains(toId ? u.id + ">" + id : id + ">" + u.id)) list.add(u);
		return list;
	}

	private User accountUser(String account) {
		for (User u : users.values()) if (u.account.equals(account)) return u;
		return null;
	}

	private User user(String id) {
		User u = users.get(id);
		if (u == null) throw new Refusal(404, "用户不存在");
		return u;
	}

	private Activity activity(String id) {
		Activity a = activities.get(id);
		if (a == null) throw new Refusal(404, "活动不存在");
		if (a.state == 4) throw new Refusal(410, "活动已解散");
		return a;
	}

	private int area(String id) {
		if (!areaNames.containsKey(number(id))) throw new Refusal(404, "地区不存在");
		return number(id);
	}

	/** 0 published, 1 started, 2 ended, 3 expired (still published when its end time has passed), 4 dissolved. */
	private static int state(Activity a) {
		return a.state == 0 && time(a.p.get("endTime")) < System.currentTimeMillis() ? 3 : a.state;
	}

	private static String stateName(int state) {
		return new String[]{"发布中", "已开始", "已结束", "已过期", "已解散"}[state];
	}

	private static String name(User u) {
		return empty(u.info.get("nickname")) ? u.account : u.info.get("nickname");
	}

	private static long time(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s).getTime();
		} catch (Exception e) {
			throw new Refusal(400, "时间格式错误：" + s);
		}
	}

	private static double km(Map<String, String> from, Map<String, String> to) {
		double lat1 = Math.toRadians(Double.parseDouble(from.get("latitude"))), lat2 = Math.toRadians(Double.parseDouble(to.get("latitude")));
		double lng = Math.toRadians(Double.parseDouble(to.get("longitude")) - Double.parseDouble(from.get("longitude")));
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(lng / 2), 2);
		return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** One page: pageNumber from 1, pageSize (20 when not given). */
	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int size = empty(p.get("pageSize")) ? 20 : Math.max(1, number(p.get("pageSize")));
		int from = (Math.max(1, empty(p.get("pageNumber")) ? 1 : number(p.get("pageNumber"))) - 1) * size;
		return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + size)));
	}

	/** The data's own paths ("/zouqi/...") made URLs of the host asked. */
	private static JsonElement url(String host, Object o) {
		return JsonParser.parseString(new Gson().toJson(o).replace("\"/zouqi/", "\"http://" + host + "/zouqi/"));
	}

	private static String mobile(String s) {
		if (!s.matches("1\\d{10}")) throw new Refusal(400, "手机号格式不正确");
		return s;
	}

	private static String need(Map<String, String> p, String key) {
		if (empty(p.get(key))) throw new Refusal(400, "参数" + key + "不能为空");
		return p.get(key).trim();
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			throw new Refusal(400, "参数错误：" + s);
		}
	}

	/** The ids of a comma separated list. */
	private static List<String> ids(String s) {
		List<String> ids = new ArrayList<>();
		for (String id : s == null ? new String[0] : s.split(",")) if (!empty(id)) ids.add(id.trim());
		return ids;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
		return m;
	}
}
