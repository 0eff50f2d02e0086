package com.ixbenor.pricing.utilities.dao;

/**
 * Request payloads kept under an id.
 */
public interface ServiceTempDataDao {

	/**
	 * The stored text, or null when the id is unknown.
	 */
	String getTempDataById(String id);

	void deleteTempDataById(String id);
}
