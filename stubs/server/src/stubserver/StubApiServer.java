/*
 * Stand-in for the app's mobile API server and its image host, which cannot be had here: a small
 * HTTP server on 127.0.0.1 that answers every endpoint in constants/ServerIntegrations.java over
 * the data files in stubs/server/data, and the picture paths that ImageUtil forms from the files in
 * stubs/server/images. Run on its own: see the README.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubApiServer {

	/** The key MainActivity.httpLogin encrypts passwords with (CryptoUtil, DES). */
	static final String PASSWORD_KEY = "YOUR_PASSWORD_KEY";
	static final int PAGE = 20;
	/** Near-by search answers properties within this many kilometres. */
	static final double NEAR_KM = 50;

	private final File dir;
	private final HttpServer server;
	private final JSONArray accounts, properties, agents, developers, articles;
	/** "mobileDeviceId/email" of each open session, to its session id. */
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, Set<String>> favourites = new HashMap<String, Set<String>>();
	private final List<JSONObject> enquiries = new ArrayList<JSONObject>();
	private final AtomicInteger nextDeviceId = new AtomicInteger(5000);

	public StubApiServer(File dir, int port) throws IOException, JSONException {
		this.dir = dir;
		accounts = read("accounts");
		properties = read("properties");
		agents = read("agents");
		developers = read("developers");
		articles = read("articles");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on the given port (0 for any free one) over stubs/server under the working folder. */
	public static StubApiServer start(int port) throws IOException, JSONException {
		return new StubApiServer(new File("stubs/server"), port);
	}

	public static void main(String[] args) throws Exception {
		StubApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub API server on " + s.url());
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized List<JSONObject> enquiries() {
		return new ArrayList<JSONObject>(enquiries);
	}

	private JSONArray read(String name) throws IOException, JSONException {
		return new JSONArray(new String(Files.readAllBytes(new File(dir, "data/" + name + ".json").toPath()), StandardCharsets.UTF_8));
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json";
		int status = 200;
		try {
			if ("GET".equals(exchange.getRequestMethod())) {
				body = picture(path);
				type = "image/png";
				if (body == null) {
					status = 404;
					body = new byte[0];
				}
			} else {
				JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
				JSONObject reply;
				synchronized (this) {
					reply = answer(path.substring(path.lastIndexOf('/') + 1), request);
				}
				body = reply.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 400;
			body = ("{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** /{bucket}/{id}/30/{photoId}.jpg, when that record has that picture. */
	private byte[] picture(String path) throws IOException, JSONException {
		String[] part = path.split("/");
		if (part.length != 5 || !part[4].endsWith(".jpg")) {
			return null;
		}
		String id = part[2], photo = part[4].substring(0, part[4].length() - 4);
		String kind;
		boolean known;
		if (part[1].equals("efy-prod-property")) {
			JSONObject p = find(properties, "pId", id);
			known = p != null && contains(p.getJSONArray("pictures"), photo);
			kind = "property";
		} else if (part[1].equals("efy-prod-agent")) {
			known = hasPhoto(find(agents, "aId", id), "aPhotoId", photo);
			kind = "agent";
		} else if (part[1].equals("efy-prod-developer")) {
			known = hasPhoto(find(developers, "dId", id), "dImageId", photo);
			kind = "developer";
		} else if (part[1].equals("efy-prod-article")) {
			known = hasPhoto(find(articles, "arId", id), "arImageId", photo);
			kind = "article";
		} else {
			return null;
		}
		return known ? Files.readAllBytes(new File(dir, "images/" + kind + ".png").toPath()) : null;
	}

	private static boolean hasPhoto(JSONObject record, String key, String photo) {
		return record != null && record.optString(key).equals(photo) && photo.length() > 0;
	}

	private static boolean contains(JSONArray array, String value) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.getString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** The record whose key holds this value, compared as text; null when none does. */
	private static JSONObject find(JSONArray records, String key, Object value) throws JSONException {
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.getJSONObject(i);
			if (record.get(key).toString().equals(String.valueOf(value))) {
				return record;
			}
		}
		return null;
	}

	private static JSONObject status(String code, String message) throws JSONException {
		return new JSONObject().put("mesgStatusCode", code).put("hostRespStatusCode", code).put("hostResErrorMessg", message);
	}

	private static JSONObject ok() throws JSONException {
		return status("001", "Success");
	}

	private JSONObject answer(String endpoint, JSONObject q) throws Exception {
		String device = q.optString("mobileDeviceId");
		switch (endpoint) {
		case "EFYMActivation":
			if (q.optString("deviceId").length() == 0 || q.optString("pushNotiRegId").length() == 0) {
				return status("006", "Device id and push registration id are required.");
			}
			return ok().put("mobileDeviceId", String.valueOf(nextDeviceId.incrementAndGet()))
					.put("rsKey", UUID.randomUUID().toString().replace("-", ""));
		case "EFYMLogin": {
			JSONObject account = find(accounts, "email", q.optString("loginId"));
			String password = decrypt(q.optString("pass"));
			if (account == null || account.getString("password").length() == 0 || !account.getString("password").equals(password)) {
				return status("002", "Invalid username or password.");
			}
			return openSession(device, account);
		}
		case "EFYMFBCon": {
			JSONObject account = find(accounts, "email", q.optString("loginId"));
			if (q.optInt("fbtype") == 1) {
				if (account != null) {
					return status("007", "This email is already registered.");
				}
				if (q.optString("loginId").length() == 0 || q.optString("msisdn").length() == 0) {
					return status("006", "Email and mobile number are required.");
				}
				account = new JSONObject().put("id", accounts.length() + 1).put("email", q.getString("loginId"))
						.put("password", "").put("fname", q.optString("fname")).put("lname", q.optString("lname"))
						.put("gender", q.optInt("gender")).put("premsisdn", q.optString("premsisdn")).put("msisdn", q.optString("msisdn"));
				accounts.put(account);
			} else if (account == null) {
				return status("005", "This Facebook account is not registered.");
			}
			return openSession(device, account);
		}
		case "EFYMLogout":
			if (sessions.remove(device + "/" + q.optString("loginId")) == null) {
				return status("003", "Please login first.");
			}
			return ok();
		case "EFYMSearchProperty":
			if (!q.has("pmin") || !q.has("pmax")) {
				return status("006", "Price range is required.");
			}
			return ok().put("propertyData", page(searchProperties(q), q.optInt("searchStart")));
		case "EFYMSearchPropertyNear":
			return ok().put("propertyData", nearBy(q.getDouble("myLat"), q.getDouble("myLong")));
		case "EFYMPropertyDetail": {
			JSONObject p = find(properties, "pId", q.optString("pId"));
			return p == null ? status("004", "Property not found.") : ok().put("propertyDetailData", detail(p));
		}
		case "EFYMSearchAgent":
			return ok().put("agentData", page(byName(agents, "aName", q.optString("aName")), q.optInt("searchStart")));
		case "EFYMAgentDetail": {
			JSONObject a = find(agents, "aId", q.optInt("aId"));
			return a == null ? status("004", "Agent not found.") : ok().put("agentData", a);
		}
		case "EFYMSearchDeveloper":
			return ok().put("developerData", page(byName(developers, "dName", q.optString("dName")), q.optInt("searchStart")));
		case "EFYMDeveloperDetail": {
			JSONObject d = find(developers, "dId", q.optInt("dId"));
			return d == null ? status("004", "Developer not found.") : ok().put("developerDetailData", d);
		}
		case "EFYMArticleListing": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = 0; i < articles.length(); i++) {
				list.add(articles.getJSONObject(i));
			}
			Collections.sort(list, Comparator.comparing((JSONObject a) -> a.optString("arDate")).reversed());
			return ok().put("articleData", page(list, q.optInt("searchStart")));
		}
		case "EFYMArticleDetail": {
			JSONObject a = find(articles, "arId", q.optString("arId"));
			if (a == null) {
				return status("004", "Article not found.");
			}
			return ok().put("articleDetailData", new JSONObject().put("articleId", a.get("arId")).put("articleTitle", a.get("arName"))
					.put("articleType", a.get("articleType")).put("articleContents", a.get("articleContents"))
					.put("articleCreatedBy", a.get("articleCreatedBy")).put("articleCreatedDate", a.get("arDate"))
					.put("articleImageId", a.get("arImageId")));
		}
		case "EFYMMyFav": {
			if (!sessions.containsKey(device + "/" + q.optString("loginId"))) {
				return status("003", "Please login first.");
			}
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (String pId : favouritesOf(q.optString("loginId"))) {
				list.add(find(properties, "pId", pId));
			}
			return ok().put("propertyData", page(list, q.optInt("searchStart")));
		}
		case "EFYMAddMyFav":
			if (!sessions.containsKey(device + "/" + q.optString("loginId"))) {
				return status("003", "Please login first.");
			}
			if (find(properties, "pId", q.optString("pId")) == null) {
				return status("004", "Property not found.");
			}
			favouritesOf(q.optString("loginId")).add(q.optString("pId"));
			return ok();
		case "EFYMEnquiry": {
			boolean developer = q.optInt("enqType") == 2;
			if (find(developer ? developers : agents, developer ? "dId" : "aId", q.optInt("enqId")) == null) {
				return status("004", developer ? "Developer not found." : "Agent not found.");
			}
			enquiries.add(q);
			return ok();
		}
		case "EFYMUserDetail": {
			JSONObject u = find(accounts, "id", q.optInt("uId"));
			return u == null ? status("004", "User not found.")
					: ok().put("userData", new JSONObject().put("umsisdn", u.getString("premsisdn") + u.getString("msisdn"))
							.put("uemail", u.getString("email")));
		}
		default:
			return status("404", "Unknown service " + endpoint + ".");
		}
	}

	private JSONObject openSession(String device, JSONObject account) throws JSONException {
		String sessionId = UUID.randomUUID().toString();
		sessions.put(device + "/" + account.getString("email"), sessionId);
		return ok().put("sessionId", sessionId);
	}

	private Set<String> favouritesOf(String email) {
		Set<String> set = favourites.get(email);
		if (set == null) {
			set = new LinkedHashSet<String>();
			favourites.put(email, set);
		}
		return set;
	}

	/** Decrypts CryptoUtil.encryptToBase64's text; null when it is not that. */
	static String decrypt(String base64) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(PASSWORD_KEY.getBytes())));
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** Every criterion that is not 0 or "" must hold. */
	private List<JSONObject> searchProperties(JSONObject q) throws JSONException {
		String key = q.optString("searchKey").trim().toLowerCase();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < properties.length(); i++) {
			JSONObject p = properties.getJSONObject(i);
			if (differs(q, "searchType", p.getInt("searchType")) || differs(q, "statesData", p.getInt("stateId"))
					|| differs(q, "areaData", p.getInt("areaId")) || differs(q, "pType", p.getInt("ptypeId"))
					|| (q.optInt("aId") != 0 && !(p.getString("ownerType").equals("Agent") && p.getInt("ownerId") == q.optInt("aId")))
					|| (q.optInt("dId") != 0 && !(p.getString("ownerType").equals("Developer") && p.getInt("ownerId") == q.optInt("dId")))
					|| (q.optInt("pmin") != 0 && p.getInt("price") < q.optInt("pmin"))
					|| (q.optInt("pmax") != 0 && p.getInt("price") > q.optInt("pmax"))
					|| (q.optInt("sqftMin") != 0 && p.getInt("sqft") < q.optInt("sqftMin"))
					|| (q.optInt("sqftMax") != 0 && p.getInt("sqft") > q.optInt("sqftMax"))
					|| (key.length() > 0 && !(p.getString("pName") + " " + p.getString("prAddress")).toLowerCase().contains(key))) {
				continue;
			}
			list.add(p);
		}
		return list;
	}

	private static boolean differs(JSONObject q, String key, int value) {
		return q.optInt(key) != 0 && q.optInt(key) != value;
	}

	private JSONArray nearBy(final double lat, final double lng) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < properties.length(); i++) {
			JSONObject p = properties.getJSONObject(i);
			if (km(lat, lng, p) <= NEAR_KM) {
				list.add(p);
			}
		}
		Collections.sort(list, Comparator.comparingDouble((JSONObject p) -> km(lat, lng, p)));
		return page(list, 0);
	}

	private static double km(double lat, double lng, JSONObject p) {
		double dLat = Math.toRadians(p.optDouble("lat") - lat), dLng = Math.toRadians(p.optDouble("lng") - lng);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.optDouble("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static List<JSONObject> byName(JSONArray records, String key, String name) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < records.length(); i++) {
			if (records.getJSONObject(i).getString(key).toLowerCase().contains(name.trim().toLowerCase())) {
				list.add(records.getJSONObject(i));
			}
		}
		return list;
	}

	/** The 20 records from searchStart on; properties in their list form. */
	private static JSONArray page(List<JSONObject> list, int start) throws JSONException {
		JSONArray page = new JSONArray();
		for (int i = Math.max(start, 0); i < list.size() && i < start + PAGE; i++) {
			JSONObject r = list.get(i);
			page.put(r.has("pId") ? listItem(r) : r);
		}
		return page;
	}

	private static JSONObject listItem(JSONObject p) throws JSONException {
		return new JSONObject().put("pId", p.get("pId")).put("pName", p.get("pName")).put("pType", p.get("prType"))
				.put("pBuilt", p.get("sqft") + " sq ft").put("pPrice", price(p)).put("pDate", p.get("pDate"))
				.put("pLat", String.valueOf(p.get("lat"))).put("pLong", String.valueOf(p.get("lng")))
				.put("propertyPictureData", pictures(p));
	}

	private static JSONObject detail(JSONObject p) throws JSONException {
		JSONObject d = new JSONObject().put("pName", p.get("pName")).put("prPrice", price(p)).put("prBuiltup", p.get("sqft") + " sq ft")
				.put("pType", p.get("ownerType")).put("pOwnerId", String.valueOf(p.get("ownerId"))).put("propertyPictureData", pictures(p));
		for (String key : new String[] { "prAddress", "prState", "prArea", "prType", "prTenure", "prBedrooms", "prBathrooms",
				"prFurnishing", "prPropertydetails" }) {
			d.put(key, p.get(key));
		}
		return d;
	}

	private static String price(JSONObject p) throws JSONException {
		return String.format("RM %,d%s", p.getInt("price"), p.getInt("searchType") == 2 ? " / month" : "");
	}

	private static JSONArray pictures(JSONObject p) throws JSONException {
		JSONArray pictures = new JSONArray();
		JSONArray ids = p.getJSONArray("pictures");
		for (int i = 0; i < ids.length(); i++) {
			pictures.put(new JSONObject().put("prId", p.get("pId")).put("prPicId", ids.get(i)).put("createdDate", p.get("pDate")));
		}
		return pictures;
	}
}
