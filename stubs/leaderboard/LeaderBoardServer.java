/*
 * Stand-in for the game's leaderboard server, for running and testing the game on this machine:
 * players are kept in memory and it listens on loopback only.
 * Start: java stubs/leaderboard/LeaderBoardServer.java [port]   (default 8080)
 *
 * GET  /leaders              every player, best score first, positions numbered from 1
 * GET  /leaders?userId=ID    the players of that user's country
 * GET  /user?userId=ID       one player; 404 when unknown
 * POST /user                 form fields userId, userName, country, score, completedLevels,
 *                            surrenderedLevel: stores the player and answers with its row
 */
package leaderboard;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Both handlers are synchronized on the server object, so only one request at a time reads or
 * changes the shared players map, which is keyed by userId and keeps insertion order. Before each
 * reply, ranked() writes fresh positions into the stored maps, so a reply reflects every earlier
 * post. Equal scores stay in insertion order because the sort is stable. The three numeric form
 * fields are passed through Integer.parseInt before a player is stored.
 */
public class LeaderBoardServer {

	private final Map<String, Map<String, String>> players = new LinkedHashMap<>();
	private final HttpServer server;

	public LeaderBoardServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/leaders", this::leaders);
		server.createContext("/user", this::user);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		LeaderBoardServer leaderBoardServer = new LeaderBoardServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Leaderboard server stand-in on http://localhost:" + leaderBoardServer.getPort() + "/");
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void leaders(HttpExchange exchange) throws IOException {
		String userId = parse(exchange.getRequestURI().getRawQuery()).get("userId");
		Map<String, String> user = players.get(userId);
		StringBuilder json = new StringBuilder("[");
		for (Map<String, String> player : ranked()) {
			if (userId == null || (user != null && user.get("country").equalsIgnoreCase(player.get("country")))) {
				json.append(json.length() > 1 ? "," : "").append(toJson(player));
			}
		}
		send(exchange, 200, json.append("]").toString());
	}

	private synchronized void user(HttpExchange exchange) throws IOException {
		if ("POST".equals(exchange.getRequestMethod())) {
			Map<String, String> player = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			for (String field : new String[] { "score", "completedLevels", "surrenderedLevel" }) {
				player.put(field, String.valueOf(Integer.parseInt(player.get(field))));
			}
			players.put(player.get("userId"), player);
			ranked();
			send(exchange, 200, toJson(player));
		} else {
			Map<String, String> player = players.get(parse(exchange.getRequestURI().getRawQuery()).get("userId"));
			if (player == null) {
				send(exchange, 404, "{}");
			} else {
				ranked();
				send(exchange, 200, toJson(player));
			}
		}
	}

	/** All players, best score first, each given its position. */
	private List<Map<String, String>> ranked() {
		List<Map<String, String>> list = new ArrayList<>(players.values());
		list.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("position", String.valueOf(i + 1));
		}
		return list;
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> values = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				String[] nameValue = pair.split("=", 2);
				values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
						nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return values;
	}

	private static String toJson(Map<String, String> player) {
		return "{\"userId\":" + quote(player.get("userId")) + ",\"userName\":" + quote(player.get("userName"))
				+ ",\"country\":" + quote(player.get("country")) + ",\"score\":" + player.get("score")
				+ ",\"completedLevels\":" + player.get("completedLevels") + ",\"surrenderedLevel\":"
				+ player.get("surrenderedLevel") + ",\"position\":" + player.get("position") + "}";
	}

	private static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : String.valueOf(text).toCharArray()) {
			quoted.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return quoted.append('"').toString();
	}

	private static void send(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
