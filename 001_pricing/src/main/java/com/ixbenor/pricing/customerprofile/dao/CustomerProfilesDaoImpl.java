/*
 * Reads and writes customer profile versions together with their sections, and answers the tile,
 * quote-cycle and workbook-generation queries built on them. A version is exported either alone or
 * as a full graph, for which each section DAO is asked for its rows by version id. Saving goes the
 * other way: the profile is merged first and then handed to each section DAO. Queries on the
 * current pricing cycle share one subquery that picks the cycle with the version's latest update
 * stamp, and several customer-wide reads look only at the version whose status is Active.
 */
package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.dto.CustomerBusinessQuoteDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerGeneralDataDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerProfilesDto;
import com.ixbenor.pricing.customerprofile.dto.IxbenorBomOwnershipDto;
import com.ixbenor.pricing.customerprofile.entities.CustomerProfilesDo;
import com.ixbenor.pricing.customerprofile.helpers.CustomerIdAndVersionDto;
import com.ixbenor.pricing.master.dao.CustomerHierarchyMasterDao;
import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.ServicesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("CustomerProfilesDaoImpl")
public class CustomerProfilesDaoImpl extends BaseDao<CustomerProfilesDo, CustomerProfilesDto>
        implements CustomerProfilesDao {

    /**
     * Status value that the Active-version queries in this class match.
     */
    private static final String ACTIVE = "Active";

    // Current cycle of a version: the one with the latest updatedAt.
    private static final String CURRENT_CYCLE = "cpc.updatedAt = (select max(c2.updatedAt) from "
            + "CustomerPricingCycleDo c2 where c2.customerProfilesDo.versionId = cp.versionId)";

    /**
     * Section DAOs are injected as concrete classes, which gives access to the inherited
     * getByVersionId, save and saveAll used below.
     */
    @Autowired
    private CustomerGeneralDataDaoImpl customerGeneralDataDao;
    @Autowired
    private CustomerBusinessQuoteDaoImpl customerBusinessQuoteDao;
    @Autowired
    private IxbenorBomOwnershipDaoImpl ixbenorBomOwnershipDao;
    @Autowired
    private CustomerPricingCycleDaoImpl customerPricingCycleDao;
    @Autowired
    private CustomerSupplyChainStrengthDaoImpl customerSupplyChainStrengthDao;
    @Autowired
    private CustomerValueChainActivitiesDaoImpl customerValueChainActivitiesDao;
    @Autowired
    private CustomerExchangeRateDaoImpl customerExchangeRateDao;
    @Autowired
    private MiscellaneousDaoImpl miscellaneousDao;
    /**
     * Used only by getCustomerNames.
     */
    @Autowired
    private CustomerHierarchyMasterDao customerHierarchyMasterDao;

    @Override
    protected CustomerProfilesDo importDto(CustomerProfilesDto dto) {
        // Only the profile's own columns are copied; sections travel separately through
        // saveUpdateProfile.
        CustomerProfilesDo entity = new CustomerProfilesDo();
        entity.setVersionId(dto.getVersionId());
        entity.setCustomerId(dto.getCustomerId());
        entity.setStatus(dto.getStatus());
        entity.setOwner(dto.getOwner());
        entity.setCreatedBy(dto.getCreatedBy());
        entity.setCreatedAt(dto.getCreatedAt());
        entity.setUpdatedBy(dto.getUpdatedBy());
        entity.setUpdatedAt(dto.getUpdatedAt());
        return entity;
    }

    @Override
    protected CustomerProfilesDto exportDto(CustomerProfilesDo entity) {
        CustomerProfilesDto dto = new CustomerProfilesDto();
        dto.setVersionId(entity.getVersionId());
        dto.setCustomerId(entity.getCustomerId());
        dto.setStatus(entity.getStatus());
        dto.setOwner(entity.getOwner());
        dto.setCreatedBy(entity.getCreatedBy());
        dto.setCreatedAt(entity.getCreatedAt());
        dto.setUpdatedBy(entity.getUpdatedBy());
        dto.setUpdatedAt(entity.getUpdatedAt());
        return dto;
    }

    /**
     * The version with every section. Missing single sections come back as empty objects and
     * missing lists as empty lists; pricing cycles are newest first.
     */
    private CustomerProfilesDto exportGraph(CustomerProfilesDo entity) {
        // Each section is fetched with its own call, so one full graph costs eight section lookups
        // on top of loading the profile.
        CustomerProfilesDto dto = exportDto(entity);
        String versionId = entity.getVersionId();
        dto.setCustomerGeneralDataDto(
                first(customerGeneralDataDao.getByVersionId(versionId), new CustomerGeneralDataDto()));
        dto.setCustomerBusinessQuoteDto(
                first(customerBusinessQuoteDao.getByVersionId(versionId), new CustomerBusinessQuoteDto()));
        dto.setIxbenorBomOwnershipDto(
                first(ixbenorBomOwnershipDao.getByVersionId(versionId), new IxbenorBomOwnershipDto()));
        dto.setCustomerPricingCycleDtoList(customerPricingCycleDao.getByVersionId(versionId));
        dto.setCustomerSupplyChainStrengthDtoList(customerSupplyChainStrengthDao.getByVersionId(versionId));
        dto.setCustomerValueChainActivitiesDtoList(customerValueChainActivitiesDao.getByVersionId(versionId));
        dto.setCustomerExchangeRateDtoList(customerExchangeRateDao.getByVersionId(versionId));
        dto.setMiscellaneousDtoList(miscellaneousDao.getByVersionId(versionId));
        return dto;
    }

    /**
     * The list must not be null; when it holds several rows, only the first is kept.
     */
    private static <T> T first(List<T> list, T empty) {
        return list.isEmpty() ? empty : list.get(0);
    }

    private List<CustomerProfilesDo> getActiveVersions(List<String> customerIds) {
        // Callers guard the list or pass a single id, so the IN list is never empty; a customer
        // with several Active versions yields all of them.
        Query<CustomerProfilesDo> q = getSession().createQuery(
                "select cp from CustomerProfilesDo cp where cp.customerId in (:customerIds) and cp.status = :status");
        q.setParameterList("customerIds", customerIds);
        q.setParameter("status", ACTIVE);
        return q.getResultList();
    }

    @Override
    public List<Object[]> getCustomerTileInformation(List<String> customerIds, String deletionFlag) {
        // Returning early keeps an empty IN list from reaching the query.
        if (ServicesUtil.isEmpty(customerIds)) {
            return new ArrayList<>();
        }
        // The deletion-flag test sits in the inner join's condition, so it filters master and
        // hierarchy rows together. The left joins keep customers without an Active version, whose
        // manager, HQ location and update date come back null.
        String hql = "select distinct cm.customerId, ch.customerName, cm.revenue, cg.customerHqLocation, "
                + "cg.customerManager, cp.updatedAt from CustomerMasterDo cm "
                + "inner join CustomerHierarchyMasterDo ch on ch.customerId = cm.customerId "
                + (deletionFlag != null ? "and ch.deletionFlag = :deletionFlag and cm.deletionFlag = :deletionFlag " : "")
                + "left join CustomerProfilesDo cp on cp.customerId = cm.customerId and cp.status = :status "
                + "left join CustomerGeneralDataDo cg on cg.customerProfilesDo.versionId = cp.versionId "
                + "where cm.customerId in (:customerIds)";
        Query<Object[]> q = getSession().createQuery(hql);
        // The parameter is bound only when its placeholder was added, since Hibernate rejects
        // binding a name that is absent from the query.
        if (deletionFlag != null) {
            q.setParameter("deletionFlag", deletionFlag);
        }
        q.setParameter("status", ACTIVE);
        q.setParameterList("customerIds", customerIds);
        return q.getResultList();
    }

    @Override
    public List<CustomerProfilesDto> getCustomerProfiles(String customerId, Integer startIndex, Integer batchSize) {
        // Newest first by update stamp. startIndex 20 with batchSize 10 returns the 21st to 30th
        // versions; a null or negative start, or a null or non-positive size, leaves that bound
        // off.
        Query<CustomerProfilesDo> q = getSession().createQuery(
                "select cp from CustomerProfilesDo cp where cp.customerId = :customerId order by cp.updatedAt desc");
        q.setParameter("customerId", customerId);
        if (startIndex != null && startIndex > -1) {
            q.setFirstResult(startIndex);
        }
        if (batchSize != null && batchSize > 0) {
            q.setMaxResults(batchSize);
        }
        return exportDtoList(q.getResultList());
    }

    @Override
    public List<CustomerProfilesDto> getActiveVersionforMultipleCustomer(List<String> customerIds) {
        List<CustomerProfilesDto> profiles = new ArrayList<>();
        if (!ServicesUtil.isEmpty(customerIds)) {
            // Customers without an Active version are simply absent from the result.
            for (CustomerProfilesDo entity : getActiveVersions(customerIds)) {
                profiles.add(exportGraph(entity));
            }
        }
        return profiles;
    }

    @Override
    public CustomerProfilesDto getCustomerDetails(CustomerIdAndVersionDto customerIdAndVersionDto) {
        String versionId = customerIdAndVersionDto.getVersion();
        // A null version id skips the lookup. The customer id in the DTO is not consulted, and an
        // unknown version gives null.
        CustomerProfilesDo entity = versionId == null ? null : getSession().get(CustomerProfilesDo.class, versionId);
        return entity == null ? null : exportGraph(entity);
    }

    @Override
    public Map<String, String> getCustomerNames(List<String> customerIds) {
        Map<String, String> names = new HashMap<>();
        if (!ServicesUtil.isEmpty(customerIds)) {
            // Duplicate ids in the master result overwrite earlier entries with the later name.
            for (CustomerDto customer : customerHierarchyMasterDao.getCustomerListByCustomerIds(customerIds, null)) {
                names.put(customer.getCustomerId(), customer.getCustomerName());
            }
        }
        return names;
    }

    @Override
    public void deleteCustomerProfile(CustomerProfilesDto customerProfilesDto) {
        // This statement touches only the profile table and is not run through the session, so
        // entities already loaded keep their state.
        getSession().createQuery("delete from CustomerProfilesDo where versionId = :versionId")
                .setParameter("versionId", customerProfilesDto.getVersionId()).executeUpdate();
    }

    @Override
    public Map<String, String> getCustomerQuoteCycle(List<String> customerIds) {
        Map<String, String> quoteCycles = new HashMap<>();
        if (!ServicesUtil.isEmpty(customerIds)) {
            // When two cycles of a version share the latest update stamp, both match the subquery,
            // and whichever row comes last sets the customer's value.
            Query<Object[]> q = getSession().createQuery("select cp.customerId, cpc.quoteCycle "
                    + "from CustomerPricingCycleDo cpc join cpc.customerProfilesDo cp "
                    + "where cp.customerId in (:customerIds) and cp.status = :status and " + CURRENT_CYCLE);
            q.setParameterList("customerIds", customerIds);
            q.setParameter("status", ACTIVE);
            for (Object[] row : q.getResultList()) {
                quoteCycles.put((String) row[0], (String) row[1]);
            }
        }
        return quoteCycles;
    }

    @Override
    public CustomerProfilesDto getActiveVersionOfCustomer(String customerId) {
        // With several Active versions, the first one returned is used, in no defined order.
        List<CustomerProfilesDo> active = getActiveVersions(Collections.singletonList(customerId));
        return active.isEmpty() ? null : exportGraph(active.get(0));
    }

    @Override
    public void saveUpdateProfile(CustomerProfilesDto dto) throws ExecutionFault, InvalidInputFault, NoResultFault {
        // merge inserts a profile or section without id (or whose row was deleted) under a new id
        // and updates the others; the ids stored are written back into the DTOs.
        CustomerProfilesDo profile = (CustomerProfilesDo) getSession().merge(importDto(dto));
        // Writing the id back lets the caller see the id of a newly inserted version.
        dto.setVersionId(profile.getVersionId());
        // Sections are saved only after the merge, so that each receives the merged profile to
        // reference.
        customerGeneralDataDao.save(dto.getCustomerGeneralDataDto(), profile);
        customerBusinessQuoteDao.save(dto.getCustomerBusinessQuoteDto(), profile);
        ixbenorBomOwnershipDao.save(dto.getIxbenorBomOwnershipDto(), profile);
        customerPricingCycleDao.saveAll(dto.getCustomerPricingCycleDtoList(), profile);
        customerSupplyChainStrengthDao.saveAll(dto.getCustomerSupplyChainStrengthDtoList(), profile);
        customerValueChainActivitiesDao.saveAll(dto.getCustomerValueChainActivitiesDtoList(), profile);
        customerExchangeRateDao.saveAll(dto.getCustomerExchangeRateDtoList(), profile);
        miscellaneousDao.saveAll(dto.getMiscellaneousDtoList(), profile);
    }

    @Override
    public void makeVersionExpired(String customerId, String status, Date updatedAt, String updatedBy) {
        // Every version of the customer that is currently in the given status is set to Expired,
        // with the stamp and user supplied. Passing Active expires the live version, and a status
        // with no match changes nothing.
        getSession().createQuery("update CustomerProfilesDo set status = :expired, updatedAt = :updatedAt, "
                + "updatedBy = :updatedBy where customerId = :customerId and status = :status")
                .setParameter("expired", "Expired").setParameter("updatedAt", updatedAt)
                .setParameter("updatedBy", updatedBy).setParameter("customerId", customerId)
                .setParameter("status", status).executeUpdate();
    }

    @Override
    public List<Object[]> getValidCustomersForWorkbookGeneration() {
        // Only the current cycle of each Active version that is still open qualifies. The left
        // join keeps versions without general data, leaving currency, revenue class and recoup
        // reason null.
        Query<Object[]> q = getSession().createQuery("select cpc.customerPricingCycleId, cp.customerId, cp.owner, "
                + "cp.status, cpc.quoteCycle, cpc.beginDate, cpc.endDate, cpc.quoteDeadLine, cpc.daysBeforeDeadLine, "
                + "cg.currency, cg.customerRevenueClassification, cg.recoupReason, cp.versionId, cpc.jpnToInclude "
                + "from CustomerPricingCycleDo cpc join cpc.customerProfilesDo cp "
                + "left join CustomerGeneralDataDo cg on cg.customerProfilesDo.versionId = cp.versionId "
                + "where cp.status = :status and cpc.workbookGeneratedFlag = :flag and " + CURRENT_CYCLE);
        q.setParameter("status", ACTIVE);
        q.setParameter("flag", Boolean.FALSE);
        List<Object[]> rows = q.getResultList();
        // Generation starts daysBeforeDeadLine days before the quote deadline.
        Date now = new Date();
        // Index 7 is the deadline and index 8 the days before it. A deadline on the 10th with 3
        // days gives a start on the 7th: the row is dropped on the 6th and kept from the 7th on. A
        // null deadline drops the row, and null days count as 0.
        rows.removeIf(row -> row[7] == null || now.before(new Date(((Date) row[7]).getTime()
                - TimeUnit.DAYS.toMillis(row[8] == null ? 0 : (Integer) row[8]))));
        return rows;
    }

    @Override
    public Object[] getCustomerDetailsForRegeneration(String versionId) {
        // Status is not filtered, so a version that is no longer Active is found as well.
        Query<Object[]> q = getSession().createQuery("select cpc.customerPricingCycleId, cpc.quoteCycle, "
                + "cpc.beginDate, cpc.endDate, cpc.quoteDeadLine, cpc.daysBeforeDeadLine, cg.currency, "
                + "cg.customerRevenueClassification, cg.recoupReason, cp.versionId, cpc.jpnToInclude "
                + "from CustomerPricingCycleDo cpc join cpc.customerProfilesDo cp "
                + "left join CustomerGeneralDataDo cg on cg.customerProfilesDo.versionId = cp.versionId "
                + "where cp.versionId = :versionId and cpc.workbookGeneratedFlag = :flag order by cpc.updatedAt desc");
        q.setParameter("versionId", versionId);
        q.setParameter("flag", Boolean.TRUE);
        q.setMaxResults(1);
        List<Object[]> rows = q.getResultList();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
