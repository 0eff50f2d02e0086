package com.ixbenor.pricing.userprofile.services;

import java.io.IOException;
import java.util.List;

import javax.naming.NamingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public interface AuthorizationUtilServiceLocal {

	/**
	 * This method is used to assign the role to the user
	 * 
	 * @param user
	 * @param group
	 * @throws IOException
	 * @throws ClientProtocolException
	 * @throws JSONException
	 * @throws NamingException
	 */
	public HttpResponse assignUserToGroup(String user, String group)
			throws ClientProtocolException, IOException, JSONException, NamingException;

	/**
	 * This method is used to remove the role from the user
	 * 
	 * @param userId
	 * @param group
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 * @throws NamingException
	 */
	public HttpResponse removeUserFromGroup(String userId, String group)
			throws ClientProtocolException, IOException, JSONException, NamingException;

	/**
	 * This method is used to remove the multiple user from a group
	 * 
	 * @param userList
	 * @param group
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 * @throws NamingException
	 */
	public HttpResponse removeMultipleUserFromGroup(List<String> userList, String group)
			throws ClientProtocolException, IOException, JSONException, NamingException;

}
