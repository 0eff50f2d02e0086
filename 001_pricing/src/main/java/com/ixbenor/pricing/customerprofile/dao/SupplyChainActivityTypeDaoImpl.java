/*
 * Reads the catalogue of activity and service pairs, filtered to one activity or not at all,
 * sorted by activity name then service name. Each row is identified by a composite key holding
 * both names. Conversion copies that key, and exportDto also lifts the service name out of it into
 * a flat DTO field.
 */
package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.dto.SupplyChainActivityTypeDto;
import com.ixbenor.pricing.customerprofile.entities.SupplyChainActivityTypeDo;
import com.ixbenor.pricing.model.config.BaseDao;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository("SupplyChainActivityTypeDaoImpl")
public class SupplyChainActivityTypeDaoImpl extends BaseDao<SupplyChainActivityTypeDo, SupplyChainActivityTypeDto>
        implements SupplyChainActivityTypeDao {

    @Override
    protected SupplyChainActivityTypeDo importDto(SupplyChainActivityTypeDto dto) {
        // Only the composite key is copied; the flat serviceName of the DTO is ignored on the way
        // in, so it cannot alter the key.
        SupplyChainActivityTypeDo entity = new SupplyChainActivityTypeDo();
        entity.setSupplyChainActivityTypeDoPk(dto.getSupplyChainActivityTypeDoPk());
        return entity;
    }

    @Override
    protected SupplyChainActivityTypeDto exportDto(SupplyChainActivityTypeDo entity) {
        SupplyChainActivityTypeDto dto = new SupplyChainActivityTypeDto();
        dto.setSupplyChainActivityTypeDoPk(entity.getSupplyChainActivityTypeDoPk());
        // Derived from the key, so serviceName always equals
        // supplyChainActivityTypeDoPk.serviceName on exported DTOs.
        dto.setServiceName(entity.getSupplyChainActivityTypeDoPk().getServiceName());
        return dto;
    }

    @Override
    public List<SupplyChainActivityTypeDto> getServicesByActivityType(String activityType) {
        // Example: activityType "A" yields a query ending in a where clause on activityName plus
        // the ordering; null drops the where clause and returns every pair.
        String hql = "select s from SupplyChainActivityTypeDo s"
                + (activityType != null ? " where s.supplyChainActivityTypeDoPk.activityName = :activityType" : "")
                + " order by s.supplyChainActivityTypeDoPk.activityName, s.supplyChainActivityTypeDoPk.serviceName";
        Query<SupplyChainActivityTypeDo> q = getSession().createQuery(hql);
        // The parameter is bound only when the where clause declares it; Hibernate rejects binding
        // a name the query does not contain.
        if (activityType != null) {
            q.setParameter("activityType", activityType);
        }
        return exportDtoList(q.getResultList());
    }
}
