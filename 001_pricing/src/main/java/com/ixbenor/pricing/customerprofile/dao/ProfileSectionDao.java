/*
 * Generic base for the DAOs of sections that hang off a profile version. Subclasses supply
 * entity/DTO conversion, and this class builds HQL from the entity's simple class name. Reads run
 * a query and pass the rows through exportDtoList. A write converts the DTO, links it to the given
 * profile, merges it, then copies the merged state back into the caller's DTO. Deletes are bulk
 * HQL statements keyed on the linked profile's versionId.
 */
package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.entities.CustomerProfilesDo;
import com.ixbenor.pricing.customerprofile.entities.ProfileSection;
import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.beans.BeanUtils;

/**
 * Reads, writes and deletes the rows of one profile section by the VERSION_ID of their profile.
 */
public abstract class ProfileSectionDao<E extends ProfileSection, D extends BaseDto> extends BaseDao<E, D> {

    private final String entityName;
    /**
     * Appended right after the where clause with no separator, so a non-empty value must start
     * with a space, e.g. " order by s.commodity".
     */
    private final String orderBy;

    protected ProfileSectionDao(Class<E> entityClass, String orderBy) {
        this.entityName = entityClass.getSimpleName();
        this.orderBy = orderBy;
    }

    public List<D> getByVersionId(String versionId) {
        // A null versionId returns an empty list, because the SQL equality never matches null.
        Query<E> q = getSession().createQuery(
                "select s from " + entityName + " s where s.customerProfilesDo.versionId = :versionId" + orderBy);
        q.setParameter("versionId", versionId);
        return exportDtoList(q.getResultList());
    }

    /**
     * Inserts a row without id (or whose id no longer exists) and updates one with a stored id;
     * the DTO then carries the stored row, id included.
     */
    @SuppressWarnings("unchecked")
    public void save(D dto, CustomerProfilesDo customerProfilesDo)
            throws ExecutionFault, InvalidInputFault, NoResultFault {
        if (dto != null) {
            E entity = importDto(dto);
            entity.setCustomerProfilesDo(customerProfilesDo);
            // merge returns the managed copy, not the argument. Exporting that copy and copying
            // its properties into dto puts a generated UUID back into the caller's object, so
            // saving the same DTO again updates the row.
            BeanUtils.copyProperties(exportDto((E) getSession().merge(entity)), dto);
        }
    }

    public void saveAll(List<D> dtos, CustomerProfilesDo customerProfilesDo)
            throws ExecutionFault, InvalidInputFault, NoResultFault {
        if (dtos != null) {
            for (D dto : dtos) {
                // Each DTO is merged on its own, in list order; null elements are skipped inside
                // save.
                save(dto, customerProfilesDo);
            }
        }
    }

    protected void deleteByVersionId(String versionId) {
        // The bulk delete runs directly in the database: entities of this type already loaded in
        // the session stay there, and no JPA cascades apply.
        getSession().createQuery("delete from " + entityName + " where customerProfilesDo.versionId = :versionId")
                .setParameter("versionId", versionId).executeUpdate();
    }
}
