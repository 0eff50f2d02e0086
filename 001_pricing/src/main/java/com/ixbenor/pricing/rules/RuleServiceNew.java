package com.ixbenor.pricing.rules;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/**
 * Runs the vocabulary rule service of the business rules service (destination businessrules) on a payload
 * {"RuleServiceId":..,"Vocabulary":[{"Input":{..}}, ..]}; the answer is {"Result":[{"Output":{..}}, ..]}.
 */
@Service
public class RuleServiceNew {

	@Autowired
	private Environment environment;

	/** The answer of the rule service, or null when the call fails. */
	public JSONObject execute(String payload) {
		return RuleService.post(environment, "/v2/rules", payload, JSONObject::new);
	}
}
