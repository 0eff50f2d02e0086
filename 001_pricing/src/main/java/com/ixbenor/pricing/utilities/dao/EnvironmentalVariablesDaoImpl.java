/*
 * Reads one setting by primary key through the JPA EntityManager.
 */
package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.utilities.entities.EnvironmentalVariablesDo;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

@Repository("EnvironmentalVariablesDaoImpl")
public class EnvironmentalVariablesDaoImpl implements EnvironmentalVariablesDao {

	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public String getEnivValue(String key) {
		// EntityManager.find rejects a null key with IllegalArgumentException, so a null key
		// returns null before the lookup.
		EnvironmentalVariablesDo entity = key != null ? entityManager.find(EnvironmentalVariablesDo.class, key) : null;
		return entity != null ? entity.getValue() : null;
	}
}
