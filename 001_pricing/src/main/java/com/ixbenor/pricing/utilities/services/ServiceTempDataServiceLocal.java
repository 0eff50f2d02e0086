package com.ixbenor.pricing.utilities.services;

import com.ixbenor.pricing.model.config.ResponseDto;

/**
 * Request payloads (JSON text) kept under an id.
 */
public interface ServiceTempDataServiceLocal {

	/**
	 * The stored text as the response data; null data when the id is unknown.
	 */
	ResponseDto getTempDataById(String id);

	void deleteTempDataById(String id);
}
