package com.ixbenor.pricing.rules;

import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

import com.ixbenor.pricing.model.config.ServicesUtil;

/**
 * Runs one rule of the business rules service (destination businessrules: settings destination.businessrules.URL,
 * and User/Password for Basic authentication when set) on a JSON array of inputs.
 */
@Service
public class RuleService {

	private static final Logger MYLOGGER = LoggerFactory.getLogger(RuleService.class);

	@Autowired
	private Environment environment;

	/** The outputs of the rule for the inputs, or null when the call fails. */
	public JSONArray execute(String payload, String ruleServiceName, String ruleName) {
		return post(environment, "/v1/rules/" + ruleServiceName + "/" + ruleName, payload, JSONArray::new);
	}

	/** POSTs the JSON payload to the path of the business rules service; null (logged) on any failure. */
	static <T> T post(Environment environment, String path, String payload, Function<String, T> parser) {
		HttpPost post = new HttpPost(environment.getProperty("destination.businessrules.URL") + path);
		post.setEntity(new StringEntity(payload, ContentType.APPLICATION_JSON));
		post.addHeader("accept", "application/json");
		String user = environment.getProperty("destination.businessrules.User");
		if (!ServicesUtil.isEmpty(user)) {
			post.addHeader("Authorization",
					ServicesUtil.getBasicAuth(user, environment.getProperty("destination.businessrules.Password")));
		}
		try (CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {
			HttpResponse response = httpClient.execute(post);
			String body = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
			if (response.getStatusLine().getStatusCode() / 100 != 2) {
				MYLOGGER.error("Pricing | RuleService | post | " + path + " answered "
						+ response.getStatusLine().getStatusCode() + " : " + body);
				return null;
			}
			return parser.apply(body);
		} catch (Exception e) {
			MYLOGGER.error("Pricing | RuleService | post | " + path + " failed : " + e.getMessage());
			return null;
		}
	}
}
