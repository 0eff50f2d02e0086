/*
 * Adds users to and removes them from groups on an authorization service, reached through the
 * destination "authorizationsjava". Each public call reads the destination properties and creates
 * its own HTTP client. It then gets a bearer token by POSTing the client credentials, as a basic
 * auth header, to tokenServiceURL. With that token it sends a PUT (assign) or a DELETE (remove) to
 * URL followed by "groups/users/?groupName=...", and closes the client in a finally block.
 * Removing several users joins their IDs with semicolons and delegates to the single-user removal,
 * so both share one request path. The raw HttpResponse goes back to the caller, which must judge
 * success from it.
 */
package com.ixbenor.pricing.userprofile.services;

import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.userprofile.helpers.DestinationReaderUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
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
import org.springframework.stereotype.Component;

@Component
public class AuthorizationUtilService implements AuthorizationUtilServiceLocal {
	private final Logger MYLOGGER = LoggerFactory.getLogger(this.getClass());

	/**
	 * This method returns the access token for the given client credentials
	 * 
	 * @param authentication
	 * @param tokenUrl
	 * @param httpClient
	 * @return access Token
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	private String getBearerToken(String authentication, String tokenUrl, CloseableHttpClient httpClient)
			throws ClientProtocolException, IOException, JSONException {
		MYLOGGER.info("Pricing | AuthorizationUtilService | getBearerToken | Execution Start ");
		HttpRequestBase httpRequestBase = null;
		HttpResponse httpResponse = null;
		// The POST has no body; the credentials travel only in the Authorization header, built by
		// the callers through ServicesUtil.getBasicAuth.
		httpRequestBase = new HttpPost(tokenUrl);
		httpRequestBase.addHeader("Authorization", authentication);
		httpResponse = httpClient.execute(httpRequestBase);

		// The whole body is read as text and parsed as a JSON object. If the reply is not JSON, or
		// has no access_token key, org.json throws JSONException, which reaches the caller.
		String jsonString = EntityUtils.toString(httpResponse.getEntity());
		JSONObject responseObj = new JSONObject(jsonString);

		String token = responseObj.getString("access_token");
		MYLOGGER.info("Pricing | AuthorizationUtilService | getBearerToken | Execution End ");
		return token;
	}

	/**
	 * This method is used to assign the role to the user
	 */
	@Override
	public HttpResponse assignUserToGroup(String user, String group) throws ClientProtocolException, IOException,
			JSONException, NamingException {
		MYLOGGER.info("Pricing | AuthorizationUtilService | assignUserToGroup | Execution Start " + "Input UserId: "
				+ user + "RoleId: " + group);
		HttpResponse httpResponse = null;
		// This destination supplies the four properties used below: clientId, clientSecret,
		// tokenServiceURL and URL.
		Map<String, String> destinationProperties = DestinationReaderUtil.getDestination("authorizationsjava");
		// Only the key names are logged, never values such as clientSecret.
		MYLOGGER.debug("Pricing | AuthorizationUtilService | assignUserToGroup | Destination properties : "
				+ destinationProperties.keySet());
		// The body has the form {"users":[{"name":"<user>"}]}, a one-element array holding the
		// single user passed in.
		JSONObject inputObject = new JSONObject();
		JSONArray usersArray = new JSONArray();
		JSONObject userObject = new JSONObject();
		userObject.put("name", user);
		usersArray.put(userObject);
		inputObject.put("users", usersArray);
		StringEntity entity = new StringEntity(inputObject.toString());
		entity.setContentType("application/json");
		// A new client is built per call. The token request and the group request both run on it.
		CloseableHttpClient httpClient = HttpClientBuilder.create().build();
		try {

		String token = getBearerToken(
				ServicesUtil.getBasicAuth(destinationProperties.get("clientId"), destinationProperties.get("clientSecret")),
				destinationProperties.get("tokenServiceURL"), httpClient);
		// The path is appended straight to URL, so URL needs a trailing slash. With group Admin,
		// the request goes to URL followed by groups/users/?groupName=Admin.
		HttpRequestBase httpRequestBase = new HttpPut(destinationProperties.get("URL")+"groups/users/?groupName=" + group);
		// The header value has the form "Bearer <token>", with a single space.
		httpRequestBase.addHeader("Authorization", "Bearer" + " " + token);
		((HttpPut) httpRequestBase).setEntity(entity);
		httpResponse = httpClient.execute(httpRequestBase);
		} finally {
			// The client is closed even when the token fetch or the request throws; the exception
			// still propagates to the caller.
			httpClient.close();
		}
		MYLOGGER.info("Pricing | AuthorizationUtilService | assignUserToGroup Execution End Output : "
				+ httpResponse.toString());
		return httpResponse;
	}

	/**
	 * This method is used to remove the role from the user
	 */
	@Override
	public HttpResponse removeUserFromGroup(String userId, String group) throws ClientProtocolException, IOException,
			JSONException, NamingException {
		MYLOGGER.info("Pricing | AuthorizationUtilService | removeUserFromGroup | Execution Start " + "Input UserId: "
				+ userId + "RoleId: " + group);
		HttpResponse httpResponse = null;
		Map<String, String> destinationProperties = DestinationReaderUtil.getDestination("authorizationsjava");
		MYLOGGER.debug("Pricing | AuthorizationUtilService | removeUserFromGroup | Destination properties : "
				+ destinationProperties.keySet());
		CloseableHttpClient httpClient = HttpClientBuilder.create().build();
		try {
		String token = getBearerToken(
				ServicesUtil.getBasicAuth(destinationProperties.get("clientId"), destinationProperties.get("clientSecret")),
				destinationProperties.get("tokenServiceURL"), httpClient);
		HttpRequestBase httpRequestBase = new HttpDelete(
				destinationProperties.get("URL")+"groups/users/?groupName=" + group + "&users=" + userId);
		httpRequestBase.addHeader("Authorization", "Bearer" + " " + token);
		httpResponse = httpClient.execute(httpRequestBase);
		} finally {
			httpClient.close();
		}
		MYLOGGER.info("Pricing | AuthorizationUtilService | removeUserFromGroup Execution End Output : "
				+ httpResponse.toString());
		return httpResponse;
	}

	/**
	 * This method is used to remove the multiple user from a group
	 */
	@Override
	public HttpResponse removeMultipleUserFromGroup(List<String> userList, String group)
			throws ClientProtocolException, IOException, JSONException, NamingException {
		MYLOGGER.info("Pricing | AuthorizationUtilService | removeMultipleUserFromGroup | Execution Start "
				+ "Input UserList: " + userList + "RoleId: " + group);
		HttpResponse httpResponse = null;
		// With an empty list or an empty group, no HTTP call is made and null is returned, so
		// callers must handle a null response.
		if (!ServicesUtil.isEmpty(userList) && !ServicesUtil.isEmpty(group)) {
			httpResponse = removeUserFromGroup(getSemiColonSeparatedFromList(userList), group);
		}
		MYLOGGER.info("Pricing | AuthorizationUtilService | removeMultipleUserFromGroup Execution End Output : "
				+ (httpResponse != null ? httpResponse.toString() : null));
		return httpResponse;

	}

	/**
	 * Joins the given users into a single semicolon separated string
	 * 
	 * @param userList
	 */
	private String getSemiColonSeparatedFromList(List<String> userList) {
		// Elements are joined with ";" between them and nothing at the ends. For example,
		// ["u1","u2","u3"] gives "u1;u2;u3", and a single element gives itself.
		StringBuffer users = new StringBuffer();
		int length = userList.size();
		for (int i = 0; i < length; i++) {
			if (i > 0)
				users.append(";");
			users.append(userList.get(i));
		}
		return users.toString();

	}
}
