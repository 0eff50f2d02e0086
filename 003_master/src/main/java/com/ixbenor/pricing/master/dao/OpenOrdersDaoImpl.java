/*
 * Maps open purchase-order rows between the OpenOrdersDo entity and OpenOrdersDto, and runs two
 * HQL reads over open orders for one jpn and plant. importDto and exportDto copy the same twelve
 * fields one by one. getCalculatedLastPoCost returns the single price/qty/currency combination
 * with the latest delivery date. getCalculatedPoAvgCost returns the raw rows without aggregating
 * them. Both queries use the BaseDao session and match only rows whose isOpen is 'T'.
 */
package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.dto.OpenOrdersDto;
import com.ixbenor.pricing.master.entities.OpenOrdersDo;
import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ServicesUtil;

import java.util.List;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository("OpenOrdersDaoImpl")
public class OpenOrdersDaoImpl extends BaseDao<OpenOrdersDo, OpenOrdersDto> implements OpenOrdersDao {

    @Override
    public OpenOrdersDo importDto(OpenOrdersDto dto) {
        OpenOrdersDo entity = new OpenOrdersDo();
        // A null dto yields a new, empty entity rather than null, and exportDto does the same for
        // a null entity.
        if (dto != null) {
            entity.setPoKey(dto.getPoKey());
            entity.setJpn(dto.getJpn());
            entity.setPlant(dto.getPlant());
            entity.setCurrency(dto.getCurrency());
            entity.setDeliveryDate(dto.getDeliveryDate());
            entity.setIsOpen(dto.getIsOpen());
            entity.setMfr(dto.getMfr());
            entity.setMpn(dto.getMpn());
            entity.setPrice(dto.getPrice());
            entity.setQty(dto.getQty());
            entity.setUom(dto.getUom());
            entity.setUpdatedAt(dto.getUpdatedAt());
        }
        return entity;
    }

    @Override
    public OpenOrdersDto exportDto(OpenOrdersDo entity) {
        OpenOrdersDto dto = new OpenOrdersDto();
        if (entity != null) {
            dto.setPoKey(entity.getPoKey());
            dto.setJpn(entity.getJpn());
            dto.setPlant(entity.getPlant());
            dto.setCurrency(entity.getCurrency());
            dto.setDeliveryDate(entity.getDeliveryDate());
            dto.setIsOpen(entity.getIsOpen());
            dto.setMfr(entity.getMfr());
            dto.setMpn(entity.getMpn());
            dto.setPrice(entity.getPrice());
            dto.setQty(entity.getQty());
            dto.setUom(entity.getUom());
            dto.setUpdatedAt(entity.getUpdatedAt());
        }
        return dto;
    }

    @Override
    public Object[] getCalculatedLastPoCost(String jpn, String plant) {
        try {
                // Grouping merges rows with identical price, qty and currency, and each group
                // keeps its latest delivery date. For example, if (10, 5, USD) last delivers after
                // (12, 5, USD), the descending sort puts (10, 5, USD) first.
                String hql = "select distinct price,qty,currency,max(deliveryDate) from OpenOrdersDo where jpn =:jpn and plant =:plant and isOpen = 'T' group by price,qty,currency order by max(deliveryDate) desc";
                Query<Object[]> q = this.getSession().createQuery(hql);
                q.setParameter("jpn", jpn);
                q.setParameter("plant", plant);
                List<Object[]> querryList = q.getResultList();
                // No matching rows gives null here, so callers must check for null instead of
                // catching an exception.
                if (ServicesUtil.isEmpty(querryList)) {
                    return null;
                } else {
                    // The array holds price, qty, currency and the group's max delivery date, in
                    // that order.
                    return querryList.get(0);
                }
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    public List<Object[]> getCalculatedPoAvgCost(String jpn, String plant) {
        try {
            // There is no distinct and no ordering, so duplicate order lines stay in the result as
            // separate rows.
            String hql = "select price,qty,currency from OpenOrdersDo where jpn =:jpn and plant =:plant and isOpen = 'T' ";
            Query<Object[]> q = this.getSession().createQuery(hql);
            q.setParameter("jpn", jpn);
            q.setParameter("plant", plant);

            // When nothing matches, this is an empty list rather than null.
            List<Object[]> objectList = q.getResultList();
            return objectList;

        } catch (NoResultException e) {
            return null;
        }
    }

}
