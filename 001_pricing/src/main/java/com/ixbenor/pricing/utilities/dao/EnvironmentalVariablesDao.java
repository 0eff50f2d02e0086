package com.ixbenor.pricing.utilities.dao;

/**
 * Program settings by key.
 */
public interface EnvironmentalVariablesDao {

	/**
	 * The value of a setting, or null when the key is not configured.
	 */
	String getEnivValue(String key);
}
