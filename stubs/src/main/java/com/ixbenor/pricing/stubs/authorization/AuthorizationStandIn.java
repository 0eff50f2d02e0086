package com.ixbenor.pricing.stubs.authorization;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.ixbenor.pricing.stubs.StandIns;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the authorization service (destination authorizationsjava) that AuthorizationUtilService calls:
 * a token endpoint (POST /oauth/token with Basic client credentials, answers access_token) and the group membership
 * calls PUT /groups/users/?groupName=G (body {"users":[{"name":"u"}]}) and DELETE
 * /groups/users/?groupName=G&amp;users=u1;u2, which need a Bearer token from the token endpoint. The groups of each
 * user are kept and readable with getGroups().
 */
public class AuthorizationStandIn {

	private static final Logger LOG = LoggerFactory.getLogger(AuthorizationStandIn.class);

	private final HttpServer server;
	private final Set<String> tokens = new HashSet<>();
	private final Map<String, Set<String>> groupsByUser = new TreeMap<>();

	public AuthorizationStandIn(int port) throws IOException {
		server = StandIns.serve(port, this::handle);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The groups of the user (empty when none). */
	public synchronized Set<String> getGroups(String user) {
		return new TreeSet<>(groupsByUser.getOrDefault(user, Set.of()));
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		if (method.equals("POST") && path.equals("/oauth/token")) {
			// Only a user name is required here and the password is never checked, whereas an
			// OAuth token endpoint authenticates the client credentials.
			if (StandIns.basicUser(exchange) == null) {
				StandIns.reply(exchange, 401, null);
				return;
			}
			String token = UUID.randomUUID().toString();
			// Tokens are kept and accepted forever in this stub, although the answer states a
			// lifetime in expires_in as OAuth does.
			tokens.add(token);
			StandIns.reply(exchange, 200, new JSONObject().put("access_token", token).put("token_type", "bearer")
					.put("expires_in", 43199));
			return;
		}
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7).trim())) {
			StandIns.reply(exchange, 401, null);
			return;
		}
		String group = StandIns.query(exchange).get("groupName");
		if (!path.equals("/groups/users/") || group == null) {
			StandIns.reply(exchange, 404, new JSONObject().put("error", "No such resource: " + method + " " + path));
		} else if (method.equals("PUT")) {
			JSONArray users = new JSONObject(StandIns.body(exchange)).getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				groupsByUser.computeIfAbsent(users.getJSONObject(i).getString("name"), u -> new TreeSet<>()).add(group);
			}
			LOG.info("Group {}: added {}", group, users);
			StandIns.reply(exchange, 204, null);
		} else if (method.equals("DELETE")) {
			String users = StandIns.query(exchange).getOrDefault("users", "");
			for (String user : users.split(";")) {
				Set<String> groups = groupsByUser.get(user);
				if (groups != null) {
					groups.remove(group);
				}
			}
			LOG.info("Group {}: removed {}", group, users);
			StandIns.reply(exchange, 204, null);
		} else {
			StandIns.reply(exchange, 405, null);
		}
	}
}
