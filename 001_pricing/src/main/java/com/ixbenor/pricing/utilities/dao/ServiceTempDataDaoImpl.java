/*
 * Reads and deletes stored payload rows by id through the JPA EntityManager.
 */
package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.utilities.entities.ServiceTempDataDo;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

@Repository("ServiceTempDataDaoImpl")
public class ServiceTempDataDaoImpl implements ServiceTempDataDao {

	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public String getTempDataById(String id) {
		// find rejects a null id, so a null id returns null directly.
		ServiceTempDataDo entity = id != null ? entityManager.find(ServiceTempDataDo.class, id) : null;
		return entity != null ? entity.getData() : null;
	}

	@Override
	public void deleteTempDataById(String id) {
		ServiceTempDataDo entity = id != null ? entityManager.find(ServiceTempDataDo.class, id) : null;
		// An unknown or null id makes the delete a no-op rather than an error.
		if (entity != null) {
			entityManager.remove(entity);
		}
	}
}
