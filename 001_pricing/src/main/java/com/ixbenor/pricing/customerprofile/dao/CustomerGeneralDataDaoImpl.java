/*
 * Maps the general-data section of a customer profile version between entity and DTO, and answers
 * two lookups about customer managers. The manager stored in a version's general data is read
 * through the section's link to its profile. Manager candidates are found by joining users to the
 * customer associations of their active request. Mapping and version-scoped deletion rely on the
 * inherited ProfileSectionDao, which calls importDto and exportDto.
 */
package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.dto.CustManagersUiDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerGeneralDataDto;
import com.ixbenor.pricing.customerprofile.entities.CustomerGeneralDataDo;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository("CustomerGeneralDataDaoImpl")
public class CustomerGeneralDataDaoImpl extends ProfileSectionDao<CustomerGeneralDataDo, CustomerGeneralDataDto>
        implements CustomerGeneralDataDao {

    public CustomerGeneralDataDaoImpl() {
        super(CustomerGeneralDataDo.class, "");
    }

    @Override
    protected CustomerGeneralDataDo importDto(CustomerGeneralDataDto dto) {
        // Copies all seventeen section fields one to one; exportDto below is the exact mirror, so
        // a field added to one must be added to the other or it is lost on a round trip.
        CustomerGeneralDataDo entity = new CustomerGeneralDataDo();
        entity.setCustGeneralDataId(dto.getCustGeneralDataId());
        entity.setCustomerName(dto.getCustomerName());
        entity.setCustomerHqLocation(dto.getCustomerHqLocation());
        entity.setRevenue(dto.getRevenue());
        entity.setCustomerProducts(dto.getCustomerProducts());
        entity.setCustomerOutSourcePenetration(dto.getCustomerOutSourcePenetration());
        entity.setCustomerManager(dto.getCustomerManager());
        entity.setIxbenorRevCustomer(dto.getIxbenorRevCustomer());
        entity.setCustomerRevenueClassification(dto.getCustomerRevenueClassification());
        entity.setIxbenorMfgLocation(dto.getIxbenorMfgLocation());
        entity.setIxbenorPercentCustomerbusiness(dto.getIxbenorPercentCustomerbusiness());
        entity.setIxbenorSector(dto.getIxbenorSector());
        entity.setOtherEmsUsed(dto.getOtherEmsUsed());
        entity.setBuRevealQtr(dto.getBuRevealQtr());
        entity.setRecoupReason(dto.getRecoupReason());
        entity.setCurrency(dto.getCurrency());
        entity.setPriceInUsd(dto.getPriceInUsd());
        return entity;
    }

    @Override
    protected CustomerGeneralDataDto exportDto(CustomerGeneralDataDo entity) {
        CustomerGeneralDataDto dto = new CustomerGeneralDataDto();
        dto.setCustGeneralDataId(entity.getCustGeneralDataId());
        dto.setCustomerName(entity.getCustomerName());
        dto.setCustomerHqLocation(entity.getCustomerHqLocation());
        dto.setRevenue(entity.getRevenue());
        dto.setCustomerProducts(entity.getCustomerProducts());
        dto.setCustomerOutSourcePenetration(entity.getCustomerOutSourcePenetration());
        dto.setCustomerManager(entity.getCustomerManager());
        dto.setIxbenorRevCustomer(entity.getIxbenorRevCustomer());
        dto.setCustomerRevenueClassification(entity.getCustomerRevenueClassification());
        dto.setIxbenorMfgLocation(entity.getIxbenorMfgLocation());
        dto.setIxbenorPercentCustomerbusiness(entity.getIxbenorPercentCustomerbusiness());
        dto.setIxbenorSector(entity.getIxbenorSector());
        dto.setOtherEmsUsed(entity.getOtherEmsUsed());
        dto.setBuRevealQtr(entity.getBuRevealQtr());
        dto.setRecoupReason(entity.getRecoupReason());
        dto.setCurrency(entity.getCurrency());
        dto.setPriceInUsd(entity.getPriceInUsd());
        return dto;
    }

    @Override
    public void deleteCustomerGeneralData(String versionId) {
        deleteByVersionId(versionId);
    }

    @Override
    public String getCustomerManagerByVersionId(String versionId) {
        // The version is matched through the section's profile association; should several
        // general-data rows share a version, the first row returned wins, in no defined order.
        Query<String> q = getSession().createQuery(
                "select g.customerManager from CustomerGeneralDataDo g where g.customerProfilesDo.versionId = :versionId");
        q.setParameter("versionId", versionId);
        List<String> result = q.getResultList();
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Candidates are the active pricing managers whose active request holds a live association
     * with the customer. The only candidate is marked as the default.
     */
    @Override
    public List<CustManagersUiDto> getManagersByCustomerId(String customerId) {
        // Users and profile rows are joined by the where clause rather than by a mapped
        // association: a profile row counts only when it belongs to the user's active request, so
        // associations on the user's other requests are ignored. Distinct keeps one row per user
        // when several matching association rows exist.
        Query<Object[]> q = getSession().createQuery("select distinct u.userId, u.firstName, u.lastName "
                + "from UserDo u, UserProfileDo up where up.id.requestId = u.activeRequestId "
                + "and up.id.associationType = :associationType and up.id.associationId = :customerId "
                + "and up.deletedFlag = :deletedFlag and u.status = :status and u.groupDo.groupId = :groupId");
        // Association type, deletion flag, status and group are fixed here, so only the customer
        // id varies between calls.
        q.setParameter("associationType", "CUST");
        q.setParameter("customerId", customerId);
        q.setParameter("deletedFlag", Boolean.FALSE);
        q.setParameter("status", "ACTIVE");
        q.setParameter("groupId", "pricing_manager");
        List<Object[]> rows = q.getResultList();
        List<CustManagersUiDto> managers = new ArrayList<>();
        for (Object[] row : rows) {
            CustManagersUiDto manager = new CustManagersUiDto();
            manager.setUserId((String) row[0]);
            // Names are joined with one space; a null part is rendered by string concatenation as
            // the word null.
            manager.setUserName(row[1] + " " + row[2]);
            // The default flag depends on the total row count: one row gives a default, two rows
            // leave both false, and no rows give an empty list.
            manager.setIsDefault(rows.size() == 1);
            managers.add(manager);
        }
        return managers;
    }
}
