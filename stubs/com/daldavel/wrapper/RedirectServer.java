package com.daldavel.wrapper;

// Stand-in for the game's redirect server: answers redirect.php with the game server of the app_id asked for.

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class RedirectServer {

	// table: app_id -> { gameserver_ip, gameserver_port }
	public static HttpServer start(final Map<String, String[]> table) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game/app/redirect.php", exchange -> {
			String appId = null;
			for (String pair : exchange.getRequestURI().getQuery().split("&"))
				if (pair.startsWith("app_id="))
					appId = pair.substring(7);
			String[] game = table.get(appId);
			byte[] body = (game == null ? "{}"
					: "{\"gameserver_ip\": \"" + game[0] + "\", \"gameserver_port\": \"" + game[1] + "\"}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
