package com.ixbenor.pricing.utilities.services;

/**
 * Program settings by key (links, day counts, the rule service id).
 */
public interface EnvironmentalVariablesServiceLocal {

	/**
	 * The value of a setting, or null when the key is not configured.
	 */
	String getEnivValue(String key);
}
