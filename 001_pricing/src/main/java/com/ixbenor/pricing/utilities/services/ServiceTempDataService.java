/*
 * Reads and deletes stored request payloads by id, and wraps a read in a ResponseDto.
 */
package com.ixbenor.pricing.utilities.services;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.utilities.dao.ServiceTempDataDao;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("ServiceTempDataService")
@Transactional
public class ServiceTempDataService implements ServiceTempDataServiceLocal {

	@Autowired
	private ServiceTempDataDao serviceTempDataDao;

	@Override
	public ResponseDto getTempDataById(String id) {
		ResponseDto responseDto = new ResponseDto();
		String data = serviceTempDataDao.getTempDataById(id);
		responseDto.setStatus(data != null);
		// A found id gives status true, code 200 and the text as data. An unknown id gives false,
		// 404, null data and the message "No Data".
		responseDto.setStatusCode(data != null ? 200 : 404);
		responseDto.setData(data);
		if (data == null) {
			responseDto.setMessage("No Data");
		}
		return responseDto;
	}

	@Override
	public void deleteTempDataById(String id) {
		serviceTempDataDao.deleteTempDataById(id);
	}
}
