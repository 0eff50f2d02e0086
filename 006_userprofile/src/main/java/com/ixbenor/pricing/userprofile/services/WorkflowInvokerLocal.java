/*
 * Contract for the workflow runtime calls: start an instance, list and complete its task
 * instances, read its context, fetch a CSRF token and check strings for blankness.
 */
package com.ixbenor.pricing.userprofile.services;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.CloseableHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface WorkflowInvokerLocal {

	/**
	 * This method is used to trigger the workflow
	 * 
	 * @param input
	 * @param authentication
	 * @param destinationUrl
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public JSONObject triggerWorkflow(String input, String authentication, String destinationUrl)
			throws ClientProtocolException, IOException, JSONException;

	/**
	 * Completes the task instance with the JSON input and returns the raw response;
	 * WorkflowInvoker returns null when an argument is blank.
	 */
	public HttpResponse approveTask(String input, String authentication, String destinationUrl, String taskInstanceId)
			throws ClientProtocolException, IOException, JSONException;

	/**
	 * Returns the task instances of a workflow instance as a JSON array.
	 */
	public JSONArray getWorkflowTaskInstanceId(String authentication, String destinationUrl, String workflowInstanceId)
			throws ClientProtocolException, IOException, JSONException;

	public JSONObject getWorkflowContext(String authentication, String destinationUrl, String workflowInstanceId)
			throws ClientProtocolException, IOException, JSONException;

	/**
	 * Takes the caller's client, so the token fetch and the following request share one client.
	 */
	public String getWorkflowToken(String authentication, String destinationUrl, CloseableHttpClient httpClient)
			throws ClientProtocolException, IOException;

	/**
	 * True only for a non-null string holding at least one non-whitespace character.
	 */
	public Boolean validateString(String input);
}
