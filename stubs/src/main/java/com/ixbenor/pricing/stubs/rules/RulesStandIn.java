package com.ixbenor.pricing.stubs.rules;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.ixbenor.pricing.stubs.StandIns;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the business rules service that RuleService and RuleServiceNew (001_pricing, package rules) call:
 * POST /v1/rules/{ruleServiceName}/{ruleName} with a JSON array of inputs answers a JSON array of outputs, and
 * POST /v2/rules with {"RuleServiceId":..,"Vocabulary":[{"Input":{..}}]} answers {"Result":[{"Output":{..}}]}.
 * It is a plain stand-in: the decision tables in resources rules/{ruleName}.json (rules/Vocabulary.json for /v2)
 * are small made-up tables, not the real rules.
 *
 * A table: {"service": ruleServiceName, "echo": [input fields copied to each output], "steps": [[row, ..], ..]}.
 * Each step is evaluated on each input, first matching row wins, and its outputs are added to the output and seen
 * by the later steps. A row: {"when": [[left, op, right], ..] (all must hold), "then": {field: value}}. left is an
 * expression; right and the values are constants, or expressions when written "=expr". Expressions: numbers, input
 * fields (a missing or null field counts 0 in arithmetic), + - * / and parentheses; a lone field keeps its value.
 * Numeric results of "=expr" become strings with 5 decimals (callers read them with getString, then getDouble).
 * Ops: = != &lt; &lt;= &gt; &gt;= in (right is an array); numbers (or numeric strings) compare as numbers, other
 * values as strings, and null only equals null.
 */
public class RulesStandIn {

	private static final Logger LOG = LoggerFactory.getLogger(RulesStandIn.class);

	private final HttpServer server;

	public RulesStandIn(int port) throws IOException {
		server = StandIns.serve(port, this::handle);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String[] parts = exchange.getRequestURI().getPath().split("/");
		JSONObject table = null;
		if (exchange.getRequestMethod().equals("POST") && parts.length == 5 && parts[1].equals("v1")
				&& parts[2].equals("rules")) {
			table = table(parts[4]);
			table = table != null && parts[3].equals(table.getString("service")) ? table : null;
		} else if (exchange.getRequestMethod().equals("POST") && parts.length == 3 && parts[1].equals("v2")
				&& parts[2].equals("rules")) {
			table = table("Vocabulary");
		}
		if (table == null) {
			StandIns.reply(exchange, 404, new JSONObject().put("error", "No such rule: " + exchange.getRequestURI()));
			return;
		}
		String body = StandIns.body(exchange);
		Object answer;
		if (parts[1].equals("v1")) {
			JSONArray inputs = new JSONArray(body);
			JSONArray outputs = new JSONArray();
			for (int i = 0; i < inputs.length(); i++) {
				outputs.put(evaluate(table, inputs.getJSONObject(i)));
			}
			answer = outputs;
		} else {
			JSONArray vocabulary = new JSONObject(body).getJSONArray("Vocabulary");
			JSONArray result = new JSONArray();
			for (int i = 0; i < vocabulary.length(); i++) {
				result.put(new JSONObject().put("Output",
						evaluate(table, vocabulary.getJSONObject(i).getJSONObject("Input"))));
			}
			answer = new JSONObject().put("Result", result);
		}
		LOG.info("Rule {} evaluated: {}", exchange.getRequestURI().getPath(), answer);
		StandIns.reply(exchange, 200, answer);
	}

	private static JSONObject table(String name) throws IOException {
		try (InputStream in = RulesStandIn.class.getResourceAsStream("/rules/" + name + ".json")) {
			return in == null ? null : new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static JSONObject evaluate(JSONObject table, JSONObject input) {
		JSONObject facts = new JSONObject(input.toMap());
		JSONObject output = new JSONObject();
		for (Object field : table.getJSONArray("echo")) {
			output.put((String) field, input.opt((String) field));
		}
		JSONArray steps = table.getJSONArray("steps");
		for (int s = 0; s < steps.length(); s++) {
			JSONArray rows = steps.getJSONArray(s);
			for (int r = 0; r < rows.length(); r++) {
				JSONObject row = rows.getJSONObject(r);
				if (matches(row.getJSONArray("when"), facts)) {
					JSONObject then = row.getJSONObject("then");
					for (String field : then.keySet()) {
						Object value = value(then.get(field), facts);
						output.put(field, value);
						facts.put(field, value);
					}
					break;
				}
			}
		}
		return output;
	}

	private static boolean matches(JSONArray conditions, JSONObject facts) {
		for (int i = 0; i < conditions.length(); i++) {
			JSONArray condition = conditions.getJSONArray(i);
			if (!test(new Expression(condition.getString(0), facts).evaluate(), condition.getString(1),
					value(condition.get(2), facts))) {
				return false;
			}
		}
		return true;
	}

	private static Object value(Object value, JSONObject facts) {
		if (value instanceof String && ((String) value).startsWith("=")) {
			Object result = new Expression(((String) value).substring(1), facts).evaluate();
			return result instanceof Number
					? new BigDecimal(result.toString()).setScale(5, RoundingMode.HALF_UP).toPlainString() : result;
		}
		return value == JSONObject.NULL ? null : value;
	}

	private static boolean test(Object left, String op, Object right) {
		if (op.equals("in")) {
			for (Object candidate : (JSONArray) right) {
				if (test(left, "=", candidate)) {
					return true;
				}
			}
			return false;
		}
		BigDecimal a = number(left);
		BigDecimal b = number(right);
		Integer order = a != null && b != null ? Integer.valueOf(a.compareTo(b))
				: left != null && right != null ? Integer.valueOf(left.toString().compareTo(right.toString())) : null;
		switch (op) {
		case "=":
			return order != null ? order == 0 : left == right;
		case "!=":
			return order != null ? order != 0 : left != right;
		case "<":
			return order != null && order < 0;
		case "<=":
			return order != null && order <= 0;
		case ">":
			return order != null && order > 0;
		case ">=":
			return order != null && order >= 0;
		default:
			throw new IllegalArgumentException("Unknown operator " + op);
		}
	}

	/** The value as a number, or null when it is none. */
	private static BigDecimal number(Object value) {
		if (value instanceof Number) {
			return new BigDecimal(value.toString());
		}
		try {
			return value instanceof String ? new BigDecimal((String) value) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Recursive-descent evaluation of an arithmetic expression over the facts. */
	private static class Expression {
		private final String text;
		private final JSONObject facts;
		private int pos;

		Expression(String text, JSONObject facts) {
			this.text = text.trim();
			this.facts = facts;
		}

		Object evaluate() {
			if (text.matches("[A-Za-z_][A-Za-z0-9_]*")) {
				Object value = facts.opt(text);
				return value == JSONObject.NULL ? null : value;
			}
			BigDecimal result = sum();
			if (pos < text.length()) {
				throw new IllegalArgumentException("Unexpected '" + text.substring(pos) + "' in " + text);
			}
			return result;
		}

		private BigDecimal sum() {
			BigDecimal result = product();
			while (peek('+') || peek('-')) {
				result = text.charAt(pos++) == '+' ? result.add(product()) : result.subtract(product());
			}
			return result;
		}

		private BigDecimal product() {
			BigDecimal result = factor();
			while (peek('*') || peek('/')) {
				result = text.charAt(pos++) == '*' ? result.multiply(factor())
						: result.divide(factor(), MathContext.DECIMAL64);
			}
			return result;
		}

		private BigDecimal factor() {
			if (peek('-')) {
				pos++;
				return factor().negate();
			}
			if (peek('(')) {
				pos++;
				BigDecimal result = sum();
				if (!peek(')')) {
					throw new IllegalArgumentException("Missing ')' in " + text);
				}
				pos++;
				return result;
			}
			int start = pos;
			while (pos < text.length()
					&& (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '.' || text.charAt(pos) == '_')) {
				pos++;
			}
			String token = text.substring(start, pos);
			if (token.isEmpty()) {
				throw new IllegalArgumentException("Expected a value at " + start + " in " + text);
			}
			if (Character.isDigit(token.charAt(0))) {
				return new BigDecimal(token);
			}
			Object value = facts.opt(token);
			BigDecimal number = number(value);
			if (number == null && value != null && value != JSONObject.NULL && !value.toString().isEmpty()) {
				throw new IllegalArgumentException(token + " is not a number: " + value);
			}
			return number == null ? BigDecimal.ZERO : number;
		}

		private boolean peek(char c) {
			while (pos < text.length() && text.charAt(pos) == ' ') {
				pos++;
			}
			return pos < text.length() && text.charAt(pos) == c;
		}
	}
}
