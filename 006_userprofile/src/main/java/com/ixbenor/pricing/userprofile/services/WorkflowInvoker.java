/*
 * Thin HTTP client for the workflow runtime's REST API under destinationUrl + "/rest/v1". Each
 * request method first checks its string arguments with validateString; if any is null or blank,
 * nothing is sent and null is returned. Otherwise it builds a new HTTP client and gets a CSRF
 * token from getWorkflowToken on that client. It then sends the actual request on the same client,
 * carrying that token, the caller's Authorization header and "accept: application/json". JSON
 * replies are parsed with org.json, and approveTask hands back the raw response instead.
 */
package com.ixbenor.pricing.userprofile.services;

import java.io.IOException;

import javax.transaction.Transactional;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Transactional
@Service
public class WorkflowInvoker implements WorkflowInvokerLocal {

	private final Logger MYLOGGER = LoggerFactory.getLogger(this.getClass());

	/**
	 * This method calls the workflow Rest Api from the destinationUrl to start a
	 * new workflow instance
	 */
	@Override
	public JSONObject triggerWorkflow(String input, String authentication, String destinationUrl)
			throws ClientProtocolException, IOException, JSONException {
		HttpResponse httpResponse = null;
		String jsonString = null;
		JSONObject responseObj = null;
		// taskInstanceId-style IDs are not part of this check; here input, authentication and
		// destinationUrl must all be non-blank.
		if (validateString(input) && validateString(authentication) && validateString(destinationUrl)) {
			HttpRequestBase httpRequestBase = null;
			StringEntity data = null;
			CloseableHttpClient httpClient = HttpClientBuilder.create().build();
			// The token must be fetched before the POST because its value goes into the
			// x-csrf-token header.
			String xCsrfToken = getWorkflowToken(authentication, destinationUrl, httpClient);
			httpRequestBase = new HttpPost(destinationUrl + "/rest/v1/workflow-instances");
			// Without a charset argument, HttpCore encodes the body as ISO-8859-1, while
			// approveTask passes UTF-8.
			data = new StringEntity(input);
			data.setContentType("application/json");
			((HttpPost) httpRequestBase).setEntity(data);
			httpRequestBase.addHeader("x-csrf-token", xCsrfToken);
			httpRequestBase.addHeader("accept", "application/json");
			httpRequestBase.addHeader("Authorization", authentication);

			httpResponse = httpClient.execute(httpRequestBase);
			jsonString = EntityUtils.toString(httpResponse.getEntity());
			// A 400 reply only logs the input. Its body is still parsed and returned, so the
			// caller receives the error JSON.
			if (httpResponse.getStatusLine().getStatusCode() == 400){
				MYLOGGER.error("WorkflowInvoker | triggerWorkflow | Error :"+input);
			}
			// A non-JSON body throws JSONException, and the client is then not closed by this
			// method.
			responseObj = new JSONObject(jsonString);
			httpClient.close();
		}
		return responseObj;
	}

	@Override
	public HttpResponse approveTask(String input, String authentication, String destinationUrl, String taskInstanceId)
			throws ClientProtocolException, IOException, JSONException {
		HttpResponse httpResponse = null;
		if (validateString(input) && validateString(authentication) && validateString(destinationUrl)) {
			HttpRequestBase httpRequestBase = null;
			StringEntity data = null;
			CloseableHttpClient httpClient = HttpClientBuilder.create().build();
			String xCsrfToken = getWorkflowToken(authentication, destinationUrl, httpClient);
			// taskInstanceId is not validated; it is appended to the path as given.
			httpRequestBase = new HttpPatch(destinationUrl + "/rest/v1/task-instances/" + taskInstanceId);
			data = new StringEntity(input, "UTF-8");
			data.setContentType("application/json");
			((HttpPatch) httpRequestBase).setEntity(data);
			httpRequestBase.addHeader("x-csrf-token", xCsrfToken);
			httpRequestBase.addHeader("accept", "application/json");
			httpRequestBase.addHeader("Authorization", authentication);

			httpResponse = httpClient.execute(httpRequestBase);
			// The reply body is not read here. The caller decides from the status code, and
			// WorkFlowService treats only 204 as success.
			if (httpResponse.getStatusLine().getStatusCode() == 400){
				MYLOGGER.error("WorkflowInvoker | approveTask | Error :"+input);
			}
			httpClient.close();
		}
		return httpResponse;
	}

	@Override
	public JSONArray getWorkflowTaskInstanceId(String authentication, String destinationUrl,
			String workflowInstanceId) throws ClientProtocolException, IOException, JSONException {
		HttpResponse httpResponse = null;
		String jsonString = null;
		JSONArray responseObj = null;
		// The workflow instance ID takes the place of the input in the blank check.
		if (validateString(workflowInstanceId) && validateString(authentication) && validateString(destinationUrl)) {
			HttpRequestBase httpRequestBase = null;
			CloseableHttpClient httpClient = HttpClientBuilder.create().build();
			String xCsrfToken = getWorkflowToken(authentication, destinationUrl, httpClient);
			httpRequestBase = new HttpGet(
					destinationUrl + "/rest/v1/task-instances?workflowInstanceId=" + workflowInstanceId);
			httpRequestBase.addHeader("x-csrf-token", xCsrfToken);
			httpRequestBase.addHeader("accept", "application/json");
			httpRequestBase.addHeader("Authorization", authentication);

			httpResponse = httpClient.execute(httpRequestBase);
			jsonString = EntityUtils.toString(httpResponse.getEntity());
			// The reply is parsed as a JSON array holding the instance's task instances.
			responseObj = new JSONArray(jsonString);
			httpClient.close();
		}

		return responseObj;
	}

	@Override
	public JSONObject getWorkflowContext(String authentication, String destinationUrl, String workflowInstanceId)
			throws ClientProtocolException, IOException, JSONException {
		HttpResponse httpResponse = null;
		String jsonString = null;
		JSONObject responseObj = null;
		if (validateString(workflowInstanceId) && validateString(authentication) && validateString(destinationUrl)) {
			HttpRequestBase httpRequestBase = null;
			CloseableHttpClient httpClient = HttpClientBuilder.create().build();
			String xCsrfToken = getWorkflowToken(authentication, destinationUrl, httpClient);
			// The request goes to /rest/v1/workflow-instances/{id}/context.
			httpRequestBase = new HttpGet(destinationUrl + "/rest/v1/workflow-instances/" + workflowInstanceId + "/"
					+ "context");
			httpRequestBase.addHeader("x-csrf-token", xCsrfToken);
			httpRequestBase.addHeader("accept", "application/json");
			httpRequestBase.addHeader("Authorization", authentication);

			httpResponse = httpClient.execute(httpRequestBase);
			jsonString = EntityUtils.toString(httpResponse.getEntity());
			responseObj = new JSONObject(jsonString);
			httpClient.close();
		}
		return responseObj;
	}

	/**
	 * This method is used to fetch the workflow token from the destinationUrl
	 */
	@Override
	public String getWorkflowToken(String authentication, String destinationUrl, CloseableHttpClient httpClient)
			throws ClientProtocolException, IOException {
		// The token stays empty when the reply has no x-csrf-token header, and the next request is
		// then sent with an empty token.
		String xCsrfToken = "";
		HttpResponse httpResponse = null;
		HttpRequestBase httpRequestBase = null;
		httpRequestBase = new HttpGet(destinationUrl + "/rest/v1/xsrf-token");
		httpRequestBase.setHeader("x-csrf-token", "fetch");
		httpRequestBase.addHeader("Authorization", authentication);
		httpResponse = httpClient.execute(httpRequestBase);
		Header[] headers = httpResponse.getAllHeaders();
		for (Header header : headers) {
			// Header names are matched case-insensitively, and the first matching header wins.
			if (header.getName().equalsIgnoreCase("x-csrf-token")) {
				xCsrfToken = header.getValue();
				break;
			}
		}
		return xCsrfToken;
	}

	@Override
	public Boolean validateString(String input) {
		Boolean flag = Boolean.TRUE;
		// For example, "  " and null give false, and " a " gives true.
		if (input == null || input.trim().isEmpty()) {
			flag = Boolean.FALSE;
		}
		return flag;
	}

}
