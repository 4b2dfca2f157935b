/*
 * 替身 Web 服务（SOAP）：应用经 net.SoapWebServiceUtil 调用 http://service.example/services/<服务>，
 * 请求体里 Body 下的元素是方法，它的子元素是参数。这里在运行期间自己保存的数据上做实际的工作，
 * 按 SoapWebServiceUtil 解析的形式回答：<方法Response><out>结果</out></方法Response>，
 * 结果的子元素是属性，列表结果的每个子元素是一项；出错时回答 SOAP Fault（HTTP 500）。
 * 服务：
 *   - Member：注册（邮箱唯一）、查邮箱、登录（用户名或邮箱，加上应用发来的密码摘要）、删除、
 *     修改资料、取资料、上传积分（累加）、取积分和等级、找回密码邮件（记在 mails 中）；
 *   - Score：提交成绩（同一用户同一试卷保留最后一次），按所持成绩排名：每份试卷的名次和总分名次；
 *   - ExamsPaper：按标题中的搜索词分页列出服务器上的试卷（PAPERS），按级别列出最新试卷；
 *     试卷文件（http://service.example/papers/paper<文件号>.xml，应用自带试卷的 XML 形式）由 paperXml 生成；
 *   - Focus：前五条焦点图（图片和链接页也由替身提供）；Announce：分页列出公告（ANNOUNCES 条）；
 *   - FeedBack：收下反馈（记在 feedbacks 中）。
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public class WebService {

	/** 积分下限和等级名，与应用的积分说明一致 */
	private static final Object[][] GRADES = { { 2000, "专家" }, { 500, "能手" }, { 100, "学徒" }, { 0, "新手" } };

	/** 服务器上的试卷：文件号、标题、类型号（一至四级）、说明 */
	static final Object[][] PAPERS = { { 101, "计算机一级 模拟试卷一", 1, "计算机基础知识选择题" },
			{ 102, "计算机一级 模拟试卷二", 1, "计算机基础知识与网络" }, { 201, "计算机二级 MS Office 模拟试卷", 2, "Word、Excel 与 PowerPoint" } };

	private static final Map<Long, JSONObject> users = new LinkedHashMap<Long, JSONObject>();
	private static long nextUserId = 1001;
	/** 发出的找回密码邮件的收件人 */
	public static final List<String> mails = new CopyOnWriteArrayList<String>();
	/** 公告条数，第 n 条的标题是"公告n" */
	static final int ANNOUNCES = 12;
	/** 收到的反馈 */
	public static final List<JSONObject> feedbacks = new CopyOnWriteArrayList<JSONObject>();
	/** 提交的成绩：userId、examFileId、score */
	private static final List<JSONObject> scores = new ArrayList<JSONObject>();

	/** 回答一个 SOAP 请求；出错时是 Fault */
	static synchronized String answer(String service, byte[] body) {
		String method = "";
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
			Element call = firstChild(firstChild(root));
			method = call.getLocalName();
			Map<String, String> p = new LinkedHashMap<String, String>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					p.put(n.getLocalName(), n.getTextContent());
				}
			}
			String result = call(service + "." + method, p);
			return envelope("<ns:" + method + "Response xmlns:ns=\"http://service.example/services/" + service + "\"><out>"
					+ result + "</out></ns:" + method + "Response>");
		} catch (Exception e) {
			return envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(service + "." + method + ": " + e)
					+ "</faultstring></soap:Fault>");
		}
	}

	private static String call(String name, Map<String, String> p) throws Exception {
		switch (name) {
		case "Member.checkEmail":
			return el("code", byEmail(p.get("email")) == null ? 1 : 0);
		case "Member.regUser": {
			JSONObject u = new JSONObject(p.get("tbUser"));
			if (byEmail(u.optString("userEmail")) != null) {
				return el("code", 0) + el("userId", 0);
			}
			long id = nextUserId++;
			JSONObject user = new JSONObject().put("userId", id).put("userProvinceId", -1).put("userCityId", -1).put("userPoint", 0);
			copy(u, user, "userName", "userPassword", "userEmail", "userSex", "userSummary", "userQQ", "userBirthday");
			users.put(id, user);
			return el("code", 1) + el("userId", id);
		}
		case "Member.loginUser": {
			JSONObject u = new JSONObject(p.get("tbUser"));
			String login = u.optString("userName");
			for (JSONObject user : users.values()) {
				if ((login.equals(user.optString("userName")) || login.equalsIgnoreCase(user.optString("userEmail")))
						&& u.optString("userPassword").equals(user.optString("userPassword"))) {
					return el("code", 1) + el("userId", user.getLong("userId")) + el("userName", user.optString("userName"));
				}
			}
			return el("code", 0) + el("userId", 0) + el("userName", "");
		}
		case "Member.deleteUser":
			return el("code", users.remove(Long.parseLong(p.get("id"))) == null ? 0 : 1);
		case "Member.updateUserInfo": {
			JSONObject u = new JSONObject(p.get("tbUser"));
			JSONObject user = users.get(u.getLong("userId"));
			JSONObject other = byEmail(u.optString("userEmail"));
			if (user == null || (other != null && other != user)) {
				return el("code", 0);
			}
			copy(u, user, "userName", "userPassword", "userEmail", "userSex", "userSummary", "userQQ", "userBirthday");
			if (!u.isNull("userEmail")) {
				// 带邮箱的是整份资料，所在地随之更新；只改密码时没有邮箱
				copy(u, user, "userProvinceId", "userCityId");
			}
			return el("code", 1);
		}
		case "Member.getUserInfo": {
			JSONObject user = user(p.get("loginUserId"));
			StringBuilder sb = new StringBuilder();
			for (String key : new String[] { "userName", "userEmail", "userSex", "userProvinceId", "userCityId", "userSummary", "userQQ" }) {
				sb.append(el(key, user.isNull(key) ? null : user.get(key)));
			}
			return sb.append(el("userBirthday", user.isNull("userBirthday") ? null : date(user.get("userBirthday")))).toString();
		}
		case "Member.uploadUserPoints": {
			JSONArray list = new JSONArray(p.get("userList"));
			int count = 0;
			for (int i = 0; i < list.length(); i++) {
				JSONObject user = users.get(list.getJSONObject(i).getLong("userId"));
				if (user != null) {
					user.put("userPoint", user.getInt("userPoint") + list.getJSONObject(i).optInt("userPoint"));
					count++;
				}
			}
			return el("count", count);
		}
		case "Member.getUserPoint": {
			int points = user(p.get("userid")).getInt("userPoint");
			Object grade = GRADES[GRADES.length - 1][1];
			for (int i = GRADES.length - 1; i >= 0 && points >= (Integer) GRADES[i][0]; i--) {
				grade = GRADES[i][1];
			}
			return el("userPoint", points) + el("gradeName", grade);
		}
		case "Member.sendForgetpasswordEmail":
			if (byEmail(p.get("email")) == null) {
				return el("code", 0);
			}
			mails.add(p.get("email"));
			return el("code", 1);
		case "Score.submitScore": {
			JSONObject score = new JSONObject(p.get("tbScore"));
			long user = score.getLong("userId");
			int file = score.getInt("examFileId");
			scores.remove(score(user, file));
			scores.add(new JSONObject().put("userId", user).put("examFileId", file).put("score", Double.parseDouble(score.getString("scoreScore"))));
			return el("code", 1);
		}
		case "Score.getScoreRank": {
			long user = Long.parseLong(p.get("userid"));
			StringBuilder sb = new StringBuilder();
			for (String id : p.get("examFileIdsString").split(",")) {
				JSONObject mine = id.equals("-1") ? null : score(user, Integer.parseInt(id));
				if (mine != null) {
					int rank = 1, count = 0;
					for (JSONObject other : scores) {
						if (other.getInt("examFileId") == mine.getInt("examFileId")) {
							count++;
							rank += other.getDouble("score") > mine.getDouble("score") ? 1 : 0;
						}
					}
					sb.append("<rank>").append(el("examFileId", id)).append(el("examTitle", paper(mine.getInt("examFileId"))[1]))
							.append(el("examInfo", "得分 " + mine.get("score") + "，共 " + count + " 人参加"))
							.append(el("examRank", rank)).append("</rank>");
				}
			}
			// 总分名次：按各人所有成绩之和；没有成绩时为 -1
			Map<Long, Double> totals = new LinkedHashMap<Long, Double>();
			for (JSONObject score : scores) {
				Double sum = totals.get(score.getLong("userId"));
				totals.put(score.getLong("userId"), (sum == null ? 0 : sum) + score.getDouble("score"));
			}
			int global = -1;
			if (totals.containsKey(user)) {
				global = 1;
				for (double total : totals.values()) {
					global += total > totals.get(user) ? 1 : 0;
				}
			}
			// 客户端把最后一个属性当作总名次，不作为一项
			return sb.append(el("gobalRank", global)).toString();
		}
		case "ExamsPaper.getExamsPapersForList": {
			String word = p.get("searchCondition") == null ? "" : p.get("searchCondition");
			int size = Integer.parseInt(p.get("maxresult"));
			int skip = (Integer.parseInt(p.get("currentpage")) - 1) * size;
			StringBuilder sb = new StringBuilder();
			for (Object[] paper : PAPERS) {
				if (((String) paper[1]).contains(word) && skip-- <= 0 && size-- > 0) {
					sb.append("<paper>").append(paperItem(paper)).append("</paper>");
				}
			}
			return sb.toString();
		}
		case "ExamsPaper.getNewExamPapersForList": {
			// 每个级别一项：该级别的试卷，最后两个属性是级别号和级别名
			StringBuilder sb = new StringBuilder();
			String[] levels = { "计算机一级", "计算机二级", "计算机三级", "计算机四级" };
			for (int level = 1; level <= levels.length; level++) {
				StringBuilder papers = new StringBuilder();
				for (Object[] paper : PAPERS) {
					if ((Integer) paper[2] == level) {
						papers.append("<paper>").append(paperItem(paper)).append("</paper>");
					}
				}
				if (papers.length() > 0) {
					sb.append("<type>").append(papers).append(el("examTypeId", level)).append(el("examTypeName", levels[level - 1])).append("</type>");
				}
			}
			return sb.toString();
		}
		case "Focus.getTop5Focus": {
			StringBuilder sb = new StringBuilder();
			for (int i = 1; i <= 5; i++) {
				sb.append("<focus>").append(el("focusDescrition", "焦点" + i)).append(el("focusUrl", "http://service.example/focus/" + i + ".png"))
						.append(el("focusLink", "http://service.example/news/focus" + i + ".html")).append("</focus>");
			}
			return sb.toString();
		}
		case "Announce.getAnnounceForList": {
			int size = Integer.parseInt(p.get("maxresult"));
			StringBuilder sb = new StringBuilder();
			for (int i = (Integer.parseInt(p.get("currentpage")) - 1) * size + 1; i <= ANNOUNCES && size-- > 0; i++) {
				sb.append("<announce>").append(el("announceIcon", "http://service.example/focus/" + i + ".png"))
						.append(el("announceTitle", "公告" + i)).append(el("announceDescription", "第" + i + "条公告的内容"))
						.append(el("announceLink", "http://service.example/news/announce" + i + ".html")).append("</announce>");
			}
			return sb.toString();
		}
		case "FeedBack.sendFeedBackInfo": {
			JSONObject feedback = new JSONObject(p.get("tbFeedback"));
			if (feedback.optString("feedbackTitle").isEmpty() || feedback.optString("feedbackContent").isEmpty()) {
				throw new Exception("empty feedback");
			}
			feedbacks.add(feedback);
			return el("code", 1);
		}
		default:
			throw new Exception("no such method");
		}
	}

	private static JSONObject user(String id) throws Exception {
		JSONObject user = users.get(Long.parseLong(id));
		if (user == null) {
			throw new Exception("no user " + id);
		}
		return user;
	}

	private static String paperItem(Object[] paper) {
		return el("examId", paper[0]) + el("examIcon", "http://service.example/papers/icon.png") + el("examFileid", paper[0])
				+ el("examTitle", paper[1]) + el("examTypeid", paper[2]) + el("examDescription", paper[3])
				+ el("examCreator", "计算机等级考试") + el("examFilename", "paper" + paper[0] + ".xml")
				+ el("examDownloadUrl", "http://service.example/papers/paper" + paper[0] + ".xml");
	}

	/** 试卷文件，与应用自带试卷相同的 XML 形式，一道有四个选项的单选题；文件号不存在时为 null */
	static String paperXml(int fileId) {
		Object[] paper = paper(fileId);
		if ("".equals(paper[1])) {
			return null;
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<paper><fileId>" + fileId + "</fileId>" + el("title", paper[1])
				+ "<excamType>" + paper[2] + "</excamType><totalTime>30</totalTime><totalScore>100</totalScore><subjectCount>1</subjectCount>"
				+ "<passingScore>60</passingScore>" + el("descriptions", paper[3]) + "<creator>计算机等级考试</creator><subjects><subject>"
				+ "<index>1</index><type>0</type><value>100</value><image></image>" + el("subjectContent", paper[1] + "：下列属于输入设备的是？")
				+ "<analysis>键盘用于输入。</analysis><answers><answer><correct>false</correct><content>显示器</content></answer>"
				+ "<answer><correct>true</correct><content>键盘</content></answer><answer><correct>false</correct><content>打印机</content></answer>"
				+ "<answer><correct>false</correct><content>音箱</content></answer></answers></subject></subjects></paper>";
	}

	private static JSONObject score(long user, int file) throws Exception {
		for (JSONObject score : scores) {
			if (score.getLong("userId") == user && score.getInt("examFileId") == file) {
				return score;
			}
		}
		return null;
	}

	static Object[] paper(int fileId) {
		for (Object[] paper : PAPERS) {
			if ((Integer) paper[0] == fileId) {
				return paper;
			}
		}
		return new Object[] { fileId, "", 0, "" };
	}

	private static JSONObject byEmail(String email) {
		for (JSONObject user : users.values()) {
			if (user.optString("userEmail").equalsIgnoreCase(email)) {
				return user;
			}
		}
		return null;
	}

	/** 把 from 中有值的字段抄到 to */
	private static void copy(JSONObject from, JSONObject to, String... keys) throws Exception {
		for (String key : keys) {
			if (!from.isNull(key)) {
				to.put(key, from.get(key));
			}
		}
	}

	/** Jackson 把日期写成毫秒数，或按给定格式写成文字；回答用 yyyy-MM-dd */
	private static String date(Object value) {
		return value instanceof Number ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(((Number) value).longValue()))
				: value.toString().substring(0, 10);
	}

	private static Element firstChild(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("no element in " + parent.getLocalName());
	}

	/** 一个属性；值为 null 时是空元素（客户端读作 anyType） */
	static String el(String name, Object value) {
		return value == null ? "<" + name + "/>" : "<" + name + ">" + esc(value.toString()) + "</" + name + ">";
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String envelope(String content) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + content + "</soap:Body></soap:Envelope>";
	}
}
