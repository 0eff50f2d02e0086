/*
 * Turns the DAO's rows for one named drop-down into a map from key to label.
 */
package com.ixbenor.pricing.utilities.services;

import com.ixbenor.pricing.utilities.dao.DropdownTableDao;
import com.ixbenor.pricing.utilities.dto.DropdownTableDto;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("LookUpConfigService")
@Transactional
public class LookUpConfigService implements LookUpConfigServiceLocal {

	@Autowired
	private DropdownTableDao dropdownTableDao;

	@Override
	public Map<Integer, String> getDropDownById(String dropdownName) {
		// LinkedHashMap keeps the DAO's row order. A duplicate key keeps its first position but
		// takes the last label. Labels are trimmed, and a null label stays null.
		Map<Integer, String> map = new LinkedHashMap<>();
		for (DropdownTableDto dto : dropdownTableDao.getDropDownById(dropdownName)) {
			map.put(dto.getKey(), dto.getValue() != null ? dto.getValue().trim() : null);
		}
		return map;
	}
}
