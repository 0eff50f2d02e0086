/*
 * Maps the pricing-cycle rows of a customer profile version between entity and DTO, and serves the
 * scheduling side of quoting. It finds open cycles past their quote deadline, marks a cycle's
 * workbook as generated, adds a cycle to a version and reads a customer's current cycle. Reads go
 * through each customer's Active version, and the current cycle is chosen with the same ordering
 * that the constructor passes to ProfileSectionDao.
 */
package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.dto.CustomerPricingCycleDto;
import com.ixbenor.pricing.customerprofile.entities.CustomerPricingCycleDo;
import com.ixbenor.pricing.customerprofile.entities.CustomerProfilesDo;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

/**
 * Cycles of a version are read newest first (UPDATED_AT desc), the open one first on a tie.
 */
@Repository("CustomerPricingCycleDaoImpl")
public class CustomerPricingCycleDaoImpl extends ProfileSectionDao<CustomerPricingCycleDo, CustomerPricingCycleDto>
        implements CustomerPricingCycleDao {

    public CustomerPricingCycleDaoImpl() {
        // This clause is handed to ProfileSectionDao for its version reads;
        // getCustomerCycleForCustomer repeats the same ordering inline, so the two must change
        // together.
        super(CustomerPricingCycleDo.class, " order by s.updatedAt desc, s.workbookGeneratedFlag");
    }

    @Override
    protected CustomerPricingCycleDo importDto(CustomerPricingCycleDto dto) {
        CustomerPricingCycleDo entity = new CustomerPricingCycleDo();
        entity.setCustomerPricingCycleId(dto.getCustomerPricingCycleId());
        entity.setQuoteCycle(dto.getQuoteCycle());
        entity.setBeginDate(dto.getBeginDate());
        entity.setEndDate(dto.getEndDate());
        entity.setQuoteDeadLine(dto.getQuoteDeadLine());
        entity.setDaysBeforeDeadLine(dto.getDaysBeforeDeadLine());
        entity.setJpnToInclude(dto.getJpnToInclude());
        // A null flag in the DTO is stored as false, so a new cycle without the flag counts as
        // open.
        entity.setWorkbookGeneratedFlag(Boolean.TRUE.equals(dto.getWorkbookGeneratedFlag()));
        entity.setWorkbookGenerationDate(dto.getWorkbookGenerationDate());
        entity.setUpdatedBy(dto.getUpdatedBy());
        entity.setUpdatedAt(dto.getUpdatedAt());
        return entity;
    }

    @Override
    protected CustomerPricingCycleDto exportDto(CustomerPricingCycleDo entity) {
        CustomerPricingCycleDto dto = new CustomerPricingCycleDto();
        dto.setCustomerPricingCycleId(entity.getCustomerPricingCycleId());
        dto.setQuoteCycle(entity.getQuoteCycle());
        dto.setBeginDate(entity.getBeginDate());
        dto.setEndDate(entity.getEndDate());
        dto.setQuoteDeadLine(entity.getQuoteDeadLine());
        dto.setDaysBeforeDeadLine(entity.getDaysBeforeDeadLine());
        dto.setJpnToInclude(entity.getJpnToInclude());
        dto.setWorkbookGeneratedFlag(entity.getWorkbookGeneratedFlag());
        dto.setWorkbookGenerationDate(entity.getWorkbookGenerationDate());
        dto.setUpdatedBy(entity.getUpdatedBy());
        dto.setUpdatedAt(entity.getUpdatedAt());
        return dto;
    }

    @Override
    public void deleteCustomerPricingCycle(String versionId) {
        deleteByVersionId(versionId);
    }

    @Override
    public Map<String, CustomerPricingCycleDto> getCustomerIdsByQuoteDeadLine() {
        // Deadlines are compared with the current instant, time of day included. Rows come oldest
        // update first, so when one customer has several open overdue cycles, each later put
        // replaces the earlier one: cycles updated at t1 and t2 with t1 < t2 leave the t2 cycle in
        // the map, kept at the position of the customer's first row.
        Query<Object[]> q = getSession().createQuery("select cp.customerId, cpc from CustomerPricingCycleDo cpc "
                + "join cpc.customerProfilesDo cp where cp.status = :status and cpc.workbookGeneratedFlag = :flag "
                + "and cpc.quoteDeadLine <= :today order by cpc.updatedAt");
        q.setParameter("status", "Active");
        q.setParameter("flag", Boolean.FALSE);
        q.setParameter("today", new Date());
        Map<String, CustomerPricingCycleDto> cycles = new LinkedHashMap<>();
        for (Object[] row : q.getResultList()) {
            cycles.put((String) row[0], exportDto((CustomerPricingCycleDo) row[1]));
        }
        return cycles;
    }

    @Override
    public void updateCustomerpricingCycleDo(CustomerPricingCycleDto dto, String versionId) {
        // A bulk update matched by cycle id alone: a null flag is written as false, an id with no
        // row updates nothing, and entities already in the session keep their old values.
        getSession().createQuery("update CustomerPricingCycleDo set workbookGeneratedFlag = :flag, "
                + "workbookGenerationDate = :generationDate, updatedBy = :updatedBy, updatedAt = :updatedAt "
                + "where customerPricingCycleId = :id")
                .setParameter("flag", Boolean.TRUE.equals(dto.getWorkbookGeneratedFlag()))
                .setParameter("generationDate", dto.getWorkbookGenerationDate())
                .setParameter("updatedBy", dto.getUpdatedBy())
                .setParameter("updatedAt", dto.getUpdatedAt())
                .setParameter("id", dto.getCustomerPricingCycleId()).executeUpdate();
    }

    @Override
    public void saveCustomerPricing(CustomerPricingCycleDto dto, String versionId) {
        CustomerPricingCycleDo entity = importDto(dto);
        // load gives a reference to the profile without selecting it, so a version id with no
        // profile row fails at flush or on first access, not on this line.
        entity.setCustomerProfilesDo(getSession().load(CustomerProfilesDo.class, versionId));
        getSession().save(entity);
    }

    @Override
    public CustomerPricingCycleDto getCustomerCycleForCustomer(String customerId) {
        // The ordering matches the constructor clause and only one row is fetched; with no Active
        // version or no cycles the result is null.
        Query<CustomerPricingCycleDo> q = getSession().createQuery("select cpc from CustomerPricingCycleDo cpc "
                + "join cpc.customerProfilesDo cp where cp.customerId = :customerId and cp.status = :status "
                + "order by cpc.updatedAt desc, cpc.workbookGeneratedFlag");
        q.setParameter("customerId", customerId);
        q.setParameter("status", "Active");
        q.setMaxResults(1);
        List<CustomerPricingCycleDo> result = q.getResultList();
        return result.isEmpty() ? null : exportDto(result.get(0));
    }
}
