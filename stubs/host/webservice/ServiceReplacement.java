// Stand-in for the app's web service (service.php), which can't be had here: an HTTP server on
// 127.0.0.1 answering the app's form POSTs (settings, checkUser, userEmail, activityLog,
// reportIssue, getAnswer, plotGraph) with XML, keeping users, reports and activity in memory.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import webservice.Algebra.Failure;

public class ServiceReplacement {
	private static final String PATH = "/appv1/webservices/service.php";

	/** userid to the version sent at checkUser. */
	public final Map<String, String> users = new ConcurrentHashMap<String, String>();
	/** userid to "email username" (one space between) from userEmail. */
	public final Map<String, String> emails = new ConcurrentHashMap<String, String>();
	/** One "userid=ID email=EMAIL comments=TEXT" per accepted reportIssue. */
	public final List<String> reports = new CopyOnWriteArrayList<String>();
	/** One "userid=ID event=EVENT" per activityLog. */
	public final List<String> activity = new CopyOnWriteArrayList<String>();

	private final Properties settings = new Properties();
	private final AtomicInteger nextUser = new AtomicInteger(1001);
	private HttpServer server;

	/** Reads the settings (null: stubs/host/service.properties) and serves on 127.0.0.1:port (0: any free port). */
	public static ServiceReplacement start(int port, String settingsFile) throws IOException {
		ServiceReplacement service = new ServiceReplacement();
		String file = settingsFile == null ? "stubs/host/service.properties" : settingsFile;
		try (Reader in = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
			service.settings.load(in);
		}
		service.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		service.server.createContext(PATH, service::handle);
		service.server.start();
		return service;
	}

	public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + PATH; }
	public void stop() { server.stop(0); }

	public static void main(String[] args) throws IOException {
		ServiceReplacement service = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
		System.out.println(service.url());
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		try (InputStream in = exchange.getRequestBody()) {
			for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		String action = form.getOrDefault("action", ""), body;
		try {
			body = answer(action, form);
		} catch (Failure e) {
			body = failure(action, e.getMessage());
		} catch (RuntimeException e) {
			body = failure(action, "This problem can't be solved");
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + body + "</response>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private String answer(String action, Map<String, String> form) {
		Algebra.check(settings.getProperty("appid", "").equals(form.get("appid")), "This application is not allowed to use the service");
		String userid = form.getOrDefault("userid", ""), ok = element("status", "0") + element("message", "Success");
		switch (action) {
			case "settings":
				return ok + element("disabledVariables", settings.getProperty("disabledVariables", ""))
						+ element("displayStoreButton", settings.getProperty("displayStoreButton", "Y"))
						+ element("displayFacebookIcon", settings.getProperty("displayFacebookIcon", "Y"));
			case "checkUser":
				String id = String.valueOf(nextUser.getAndIncrement());
				users.put(id, form.getOrDefault("version", ""));
				log("checkUser userid=" + id + " version=" + users.get(id));
				return ok + element("userid", id);
			case "userEmail":
				Algebra.check(users.containsKey(userid), "Unknown user");
				emails.put(userid, form.getOrDefault("email", "") + " " + form.getOrDefault("username", ""));
				log("userEmail userid=" + userid + " " + emails.get(userid));
				return ok;
			case "activityLog":
				String event = "userid=" + userid + " event=" + form.getOrDefault("event", "");
				activity.add(event);
				log("activityLog " + event);
				return ok;
			case "reportIssue":
				Algebra.check(!form.getOrDefault("comments", "").trim().isEmpty(), "Please describe the problem");
				Algebra.check(users.containsKey(userid), "Unknown user");
				String report = "userid=" + userid + " email=" + form.getOrDefault("email", "") + " comments=" + form.get("comments");
				reports.add(report);
				log("reportIssue " + report);
				return ok;
			case "getAnswer":
				String[] solved = Solver.solve(form.get("question"));
				return ok + element("eligible", "Y") + element("steps", solved[0]) + element("answer", solved[1]);
			case "plotGraph":
				return element("status", "0") + element("Message", "Success") + Plotter.plot(form.get("equation"));
			default:
				throw new Failure("Unknown action");
		}
	}

	private static String failure(String action, String message) {
		return element("status", "1") + element("plotGraph".equals(action) ? "Message" : "message", message);
	}

	private static String element(String name, String text) {
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	private static void log(String record) {
		System.out.println("service: " + record.replaceAll("[\\r\\n]+", " "));
	}
}
