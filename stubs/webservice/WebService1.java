/* Stand-in for the app's .asmx SOAP web service (webservice1.asmx, namespace http://tempuri.org/), which
 * can't be had here: GetUserMessageWithID, UpdateUserInfo and UserRegister over users kept in memory,
 * loaded from users.json beside this file; head photos are served back at GET /img/<userId>. */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.transport.HttpTransportSE;

public class WebService1 implements HttpHandler {
	public static final String DATA = "stubs/webservice/users.json";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String[] FLAGS = {"isAcceptCall", "isAcceptCarNumber", "isAcceptAge", "isAcceptSex"};
	private static final String[] FIELDS = {"phone", "userName", "sex", "age", "carNumber", "carBrand", "carType",
			"location", "sign", "headImg"};
	private static final Map<String, String> TYPES = Map.of("1", "userName", "3", "sex", "4", "carNumber",
			"5", "location", "6", "sign", "10", "age");

	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<String, byte[]> photos = new HashMap<>();
	private final HttpServer server;
	public final String url;

	/** Listens on 127.0.0.1 at port (0: any free port). */
	public WebService1(int port, String dataFile) throws IOException, JSONException {
		Path data = Paths.get(dataFile);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		JSONArray list = new JSONArray(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
		for (int i = 0; i < list.length(); i++) {
			JSONObject user = list.getJSONObject(i);
			users.put(user.getString("userId"), user);
			if (!user.getString("headImg").isEmpty()) {
				setPhoto(user, Files.readAllBytes(data.resolveSibling(user.getString("headImg"))));
			}
		}
		server.createContext("/", this);
		server.start();
	}

	public static void main(String[] args) throws Exception {
		System.out.println(new WebService1(args.length > 0 ? Integer.parseInt(args[0]) : 9004, DATA).url);
	}

	private void setPhoto(JSONObject user, byte[] photo) throws JSONException {
		photos.put(user.getString("userId"), photo);
		user.put("headImg", url + "/img/" + user.getString("userId"));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		byte[] reply;
		if (exchange.getRequestMethod().equals("GET") && path.startsWith("/img/")) {
			synchronized (this) {
				reply = photos.get(path.substring(5));
			}
			status = reply == null ? 404 : 200;
		} else if (exchange.getRequestMethod().equals("POST") && path.equals("/webservice1.asmx")) {
			SoapObject body;
			try {
				SoapObject request = HttpTransportSE.read(exchange.getRequestBody());
				body = new SoapObject(NAMESPACE, request.getName() + "Response")
						.addProperty(request.getName() + "Result", answer(request));
			} catch (Exception e) {
				status = 500;
				body = new SoapObject(HttpTransportSE.ENV, "Fault").addProperty("faultcode", "soap:Client")
						.addProperty("faultstring", String.valueOf(e.getMessage()));
			}
			reply = HttpTransportSE.write(body).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		} else {
			status = 404;
			reply = null;
		}
		exchange.sendResponseHeaders(status, reply == null ? -1 : reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (reply != null) {
				out.write(reply);
			}
		}
	}

	private synchronized String answer(SoapObject request) throws JSONException {
		JSONObject reply = new JSONObject().put("result", "success");
		switch (request.getName()) {
		case "GetUserMessageWithID": {
			JSONObject user = users.get(request.getProperty("id").toString());
			return user == null ? fail("用户不存在") : reply.put("message", user.toString()).toString();
		}
		case "UpdateUserInfo": {
			JSONObject user = users.get(request.getProperty("userId").toString());
			String type = request.getProperty("type").toString();
			String value = request.getProperty("value").toString();
			if (user == null) {
				return fail("用户不存在");
			} else if (type.equals("0")) {
				setPhoto(user, Base64.getMimeDecoder().decode(value));
			} else if (TYPES.containsKey(type)) {
				user.put(TYPES.get(type), value);
			} else {
				return fail("未知的信息类型");
			}
			return reply.toString();
		}
		case "UserRegister": {
			String id = request.getProperty("id").toString();
			if (id.equals("NON")) {
				int next = 1;
				for (String known : users.keySet()) {
					next = known.matches("\\d+") ? Math.max(next, Integer.parseInt(known) + 1) : next;
				}
				id = String.valueOf(next);
			} else if (users.containsKey(id)) {
				return fail("该ID已被注册");
			}
			JSONObject user = new JSONObject().put("userId", id);
			for (String field : FIELDS) {
				user.put(field, "");
			}
			for (String flag : FLAGS) {
				user.put(flag, "1");
			}
			users.put(id, user.put("phone", request.getProperty("phone").toString()));
			return reply.put("userId", id).toString();
		}
		default:
			throw new IllegalArgumentException("no such method: " + request.getName());
		}
	}

	private static String fail(String message) throws JSONException {
		return new JSONObject().put("result", "fail").put("message", message).toString();
	}
}
