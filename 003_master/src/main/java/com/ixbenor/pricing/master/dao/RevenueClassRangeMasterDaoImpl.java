/*
 * Converts revenue class range rows between entity and DTO, and finds a sector's revenue class by
 * comparing a revenue figure with each class's minimum revenue. The conversions copy only
 * minRevenue, the composite id and updatedAt. They dereference their argument without a null
 * check. getRevenueClassification keeps the classes whose minimum is at or below the revenue and
 * returns the first one in revClass sort order. It returns null when either input is null or no
 * class qualifies.
 */
package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.dto.RevenueClassRangeMasterDto;
import com.ixbenor.pricing.master.entities.RevenueClassRangeMasterDo;
import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;

import java.math.BigDecimal;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository("RevenueClassRangeMasterDaoImpl")
public class RevenueClassRangeMasterDaoImpl
        extends
        BaseDao<RevenueClassRangeMasterDo, RevenueClassRangeMasterDto> implements RevenueClassRangeMasterDao {

    @Override
    protected RevenueClassRangeMasterDo importDto(RevenueClassRangeMasterDto dto) throws
            InvalidInputFault, ExecutionFault, NoResultFault {
        RevenueClassRangeMasterDo entity = new RevenueClassRangeMasterDo();
        entity.setMinRevenue(dto.getMinRevenue());
        entity.setRevenueClassRangeMasterId(dto.getRevenueClassRangeMasterId());
        entity.setUpdatedAt(dto.getUpdatedAt());
        return entity;
    }

    @Override
    protected RevenueClassRangeMasterDto exportDto(RevenueClassRangeMasterDo entity) {
        RevenueClassRangeMasterDto dto = new RevenueClassRangeMasterDto();
        dto.setMinRevenue(entity.getMinRevenue());
        dto.setRevenueClassRangeMasterId(entity.getRevenueClassRangeMasterId());
        dto.setUpdatedAt(entity.getUpdatedAt());
        return dto;
    }

    @Override
    public String getRevenueClassification(String sectorId, BigDecimal revenue) {
        if (sectorId != null && revenue != null) {
            try {
                // Suppose class A has a minimum of 0 and class B a minimum of 1000. A revenue of
                // 500 qualifies only for A, so A is returned. A revenue of 2000 qualifies for
                // both, and A is still returned because the ordering is by revClass, not by
                // minRevenue.
                String hql = "select r.revenueClassRangeMasterId.revClass from RevenueClassRangeMasterDo r where r.revenueClassRangeMasterId.sectorId =:sectorId and r.minRevenue <= :revenue order by r.revenueClassRangeMasterId.revClass ";
                Query<Object> q = getSession().createQuery(hql);
                q.setParameter("sectorId", sectorId);
                q.setParameter("revenue", revenue);

                // Return first record, ordered by revenue class
                q.setFirstResult(0);
                // Capping the result at one row stops getSingleResult from failing when several
                // classes qualify.
                q.setMaxResults(1);
                return (String) q.setMaxResults(1).getSingleResult();
            } catch (NoResultException e) {
                return null;
            }
        }
        return null;
    }
}
