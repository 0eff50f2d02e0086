/*
 * Keeps every instance and task in memory for the server's lifetime, and the synchronized handler
 * lets only one request touch them at a time. Each task can be completed only once: completing it
 * merges the request's context into its instance's context and marks both the task and the
 * instance COMPLETED, and a second attempt gets 409.
 */
package com.ixbenor.pricing.stubs.workflow;

import java.io.IOException;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.ixbenor.pricing.stubs.StandIns;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the workflow service (destination bpmworkflowruntimejava) that WorkflowInvoker calls: the
 * x-csrf-token fetch, starting a workflow instance (kept with its context, one open task each), listing the tasks of
 * an instance, completing a task (204) and reading an instance's context. Every call needs Basic authentication; the
 * Basic user is the instance's startedBy and the context's roleId its subject.
 */
public class WorkflowStandIn {

	private static final Logger LOG = LoggerFactory.getLogger(WorkflowStandIn.class);
	private static final String BASE = "/rest/v1/";

	private final HttpServer server;
	/** Instances by id, each with its context under "context". */
	private final Map<String, JSONObject> instances = new LinkedHashMap<>();
	/** Tasks by id. */
	private final Map<String, JSONObject> tasks = new LinkedHashMap<>();

	public WorkflowStandIn(int port) throws IOException {
		server = StandIns.serve(port, this::handle);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized Map<String, JSONObject> getInstances() {
		return new LinkedHashMap<>(instances);
	}

	public synchronized Map<String, JSONObject> getTasks() {
		return new LinkedHashMap<>(tasks);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String user = StandIns.basicUser(exchange);
		if (user == null) {
			StandIns.reply(exchange, 401, null);
			return;
		}
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String[] parts = path.startsWith(BASE) ? path.substring(BASE.length()).split("/") : new String[0];
		String resource = parts.length > 0 ? parts[0] : "";
		if (method.equals("GET") && resource.equals("xsrf-token")) {
			exchange.getResponseHeaders().set("x-csrf-token", UUID.randomUUID().toString());
			StandIns.reply(exchange, 200, null);
		} else if (method.equals("POST") && resource.equals("workflow-instances") && parts.length == 1) {
			startInstance(exchange, user);
		} else if (method.equals("GET") && resource.equals("workflow-instances") && parts.length == 3
				&& parts[2].equals("context") && instances.containsKey(parts[1])) {
			StandIns.reply(exchange, 200, instances.get(parts[1]).getJSONObject("context"));
		} else if (method.equals("GET") && resource.equals("task-instances") && parts.length == 1) {
			String instanceId = StandIns.query(exchange).get("workflowInstanceId");
			JSONArray list = new JSONArray();
			for (JSONObject task : tasks.values()) {
				if (instanceId == null || instanceId.equals(task.getString("workflowInstanceId"))) {
					list.put(task);
				}
			}
			StandIns.reply(exchange, 200, list);
		} else if (method.equals("PATCH") && resource.equals("task-instances") && parts.length == 2
				&& tasks.containsKey(parts[1])) {
			completeTask(exchange, tasks.get(parts[1]), user);
		} else {
			StandIns.reply(exchange, 404, new JSONObject().put("error", "No such resource: " + method + " " + path));
		}
	}

	private void startInstance(HttpExchange exchange, String user) throws IOException {
		JSONObject request = new JSONObject(StandIns.body(exchange));
		JSONObject context = request.optJSONObject("context", new JSONObject());
		String id = UUID.randomUUID().toString();
		JSONObject instance = new JSONObject().put("id", id)
				.put("definitionId", request.getString("definitionId"))
				.put("subject", context.optString("roleId"))
				.put("startedBy", user)
				.put("startedAt", Instant.now().toString())
				.put("status", "RUNNING");
		String taskId = UUID.randomUUID().toString();
		tasks.put(taskId, new JSONObject().put("id", taskId).put("workflowInstanceId", id)
				.put("subject", instance.getString("subject")).put("status", "READY")
				.put("recipientUsers", context.optString("approversIds")));
		StandIns.reply(exchange, 201, instance);
		instances.put(id, instance.put("context", context));
		LOG.info("Workflow instance {} started by {} for subject {}, task {} open", id, user,
				instance.getString("subject"), taskId);
	}

	private void completeTask(HttpExchange exchange, JSONObject task, String user) throws IOException {
		JSONObject request = new JSONObject(StandIns.body(exchange));
		if (!"READY".equals(task.getString("status"))) {
			StandIns.reply(exchange, 409, new JSONObject().put("error", "Task " + task.getString("id") + " is "
					+ task.getString("status")));
		} else if (!"completed".equalsIgnoreCase(request.optString("status"))) {
			StandIns.reply(exchange, 400, new JSONObject().put("error", "Unsupported status " + request.opt("status")));
		} else {
			JSONObject instance = instances.get(task.getString("workflowInstanceId"));
			JSONObject context = instance.getJSONObject("context");
			JSONObject changes = request.optJSONObject("context", new JSONObject());
			for (String key : changes.keySet()) {
				context.put(key, changes.get(key));
			}
			String now = Instant.now().toString();
			task.put("status", "COMPLETED").put("processor", user).put("completedAt", now);
			instance.put("status", "COMPLETED").put("completedAt", now);
			StandIns.reply(exchange, 204, null);
			LOG.info("Workflow task {} of instance {} completed by {}: {}", task.getString("id"),
					instance.getString("id"), user, changes);
		}
	}
}
