/*
 * Returns a named setting by key, delegating to EnvironmentalVariablesDao inside a transaction.
 */
package com.ixbenor.pricing.utilities.services;

import com.ixbenor.pricing.utilities.dao.EnvironmentalVariablesDao;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("EnvironmentalVariablesService")
@Transactional
public class EnvironmentalVariablesService implements EnvironmentalVariablesServiceLocal {

	@Autowired
	private EnvironmentalVariablesDao environmentalVariablesDao;

	@Override
	public String getEnivValue(String key) {
		return environmentalVariablesDao.getEnivValue(key);
	}
}
