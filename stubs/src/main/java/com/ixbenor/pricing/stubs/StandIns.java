package com.ixbenor.pricing.stubs;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.ixbenor.pricing.stubs.authorization.AuthorizationStandIn;
import com.ixbenor.pricing.stubs.mail.MailStandIn;
import com.ixbenor.pricing.stubs.rules.RulesStandIn;
import com.ixbenor.pricing.stubs.workflow.WorkflowStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Starts the stand-ins for the external services this program calls: the workflow service, the authorization
 * service, the business rules service and the mail (SMTP) server. main() uses the local ports 8091, 8092, 8093 and
 * 3025; tests call start(0, 0, 0, 0) to run them in-process on free ports and read the chosen ports and the kept
 * state from the returned object.
 */
public class StandIns {

	private static final Logger LOG = LoggerFactory.getLogger(StandIns.class);

	public final WorkflowStandIn workflow;
	public final AuthorizationStandIn authorization;
	public final RulesStandIn rules;
	public final MailStandIn mail;

	private StandIns(int workflowPort, int authorizationPort, int rulesPort, int smtpPort) throws IOException {
		workflow = new WorkflowStandIn(workflowPort);
		authorization = new AuthorizationStandIn(authorizationPort);
		rules = new RulesStandIn(rulesPort);
		mail = new MailStandIn(smtpPort);
	}

	/** Starts all four; a port of 0 picks a free one (see the getPort() of each stand-in). */
	public static StandIns start(int workflowPort, int authorizationPort, int rulesPort, int smtpPort)
			throws IOException {
		StandIns standIns = new StandIns(workflowPort, authorizationPort, rulesPort, smtpPort);
		LOG.info("Stand-ins started: workflow http://localhost:{} authorization http://localhost:{} rules http://localhost:{} smtp localhost:{}",
				standIns.workflow.getPort(), standIns.authorization.getPort(), standIns.rules.getPort(),
				standIns.mail.getPort());
		return standIns;
	}

	public void stop() {
		workflow.stop();
		authorization.stop();
		rules.stop();
		mail.stop();
	}

	public static void main(String[] args) throws IOException {
		start(8091, 8092, 8093, 3025);
	}

	/** A request handler of an HTTP stand-in. */
	public interface Route {
		void handle(HttpExchange exchange) throws Exception;
	}

	/**
	 * An HTTP server on the port (0 = free) answering every path with the route; a failure answers 400 (bad JSON)
	 * or 500.
	 */
	public static HttpServer serve(int port, Route route) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> {
			try {
				route.handle(exchange);
			} catch (Exception e) {
				LOG.warn("{} {} failed", exchange.getRequestMethod(), exchange.getRequestURI(), e);
				try {
					reply(exchange, e instanceof JSONException ? 400 : 500,
							new JSONObject().put("error", String.valueOf(e)));
				} catch (IOException ignored) {
					// the answer had already begun
				}
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Answers the status with the JSON value as body, or with no body when json is null. */
	public static void reply(HttpExchange exchange, int status, Object json) throws IOException {
		if (json == null) {
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
	}

	/** The decoded query parameters of the request. */
	public static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
			}
		}
		return params;
	}

	/** The user of a Basic Authorization header, or null when there is none. */
	public static String basicUser(HttpExchange exchange) {
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Basic ")) {
			return null;
		}
		String userPassword = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
		return userPassword.split(":", 2)[0];
	}
}
