package com.ixbenor.pricing.model.config;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.hibernate.Session;
import org.hibernate.StatelessSession;
import org.hibernate.query.Query;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Base of every DAO: the Hibernate session of the current transaction, a stateless session for reads,
 * and the DTO/entity mapping that each DAO supplies.
 */
public abstract class BaseDao<E extends BaseDo, D extends BaseDto> {

    @PersistenceContext
    private EntityManager entityManager;

    protected Session getSession() {
        return entityManager.unwrap(Session.class);
    }

    /**
     * Opened on the connection of the current transaction and closed when that transaction completes.
     */
    protected StatelessSession getStatelessSession() {
        Session session = getSession();
        Connection connection = session.doReturningWork(c -> c);
        StatelessSession statelessSession = session.getSessionFactory().openStatelessSession(connection);
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCompletion(int status) {
                    statelessSession.close();
                }
            });
        }
        return statelessSession;
    }

    protected abstract E importDto(D dto) throws InvalidInputFault, ExecutionFault, NoResultFault;

    protected abstract D exportDto(E entity);

    protected List<D> exportDtoList(List<E> entities) {
        List<D> dtos = new ArrayList<>();
        for (E entity : entities) {
            dtos.add(exportDto(entity));
        }
        return dtos;
    }

    protected <T> List<T> getResultList(String name, Query<T> query, Object[] params) throws NoResultFault {
        List<T> result = query.getResultList();
        if (result == null || result.isEmpty()) {
            throw new NoResultFault("No record found for " + name + " " + Arrays.toString(params));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    protected <T> T getSingleResult(String name, Query<?> query, Object[] params)
            throws NoResultFault, NonUniqueRecordFault {
        List<?> result = query.getResultList();
        if (result == null || result.isEmpty()) {
            throw new NoResultFault("No record found for " + name + " " + Arrays.toString(params));
        }
        if (result.size() > 1) {
            throw new NonUniqueRecordFault("More than one record found for " + name + " " + Arrays.toString(params));
        }
        return (T) result.get(0);
    }

    public Object save(D dto) throws ExecutionFault, InvalidInputFault, NoResultFault {
        dto.validate(EnOperation.CREATE);
        return getSession().save(importDto(dto));
    }

    public void update(D dto) throws ExecutionFault, InvalidInputFault, NoResultFault {
        dto.validate(EnOperation.UPDATE);
        getSession().update(importDto(dto));
    }

    public void saveOrUpdate(D dto) throws ExecutionFault, InvalidInputFault, NoResultFault {
        dto.validate(EnOperation.SAVEUPDATE);
        getSession().saveOrUpdate(importDto(dto));
    }

    public D getByKeys(D dto) throws ExecutionFault, InvalidInputFault, NoResultFault {
        E entity = importDto(dto);
        E found = get(entity);
        if (found == null) {
            throw new NoResultFault("No record found for " + entity.getClass().getSimpleName() + " "
                    + entity.getPrimaryKey());
        }
        return exportDto(found);
    }

    @SuppressWarnings("unchecked")
    public E get(E entity) {
        return (E) getSession().get(entity.getClass(), (Serializable) entity.getPrimaryKey());
    }
}
