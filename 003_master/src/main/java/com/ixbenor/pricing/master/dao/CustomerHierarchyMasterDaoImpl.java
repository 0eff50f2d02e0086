/*
 * Reads customer hierarchy rows, each of which ties a customer to a sector, a division and a
 * profit center. importDto and exportDto copy fields between entity and DTO. The lookups build
 * HQL, plus one native SQL query, on the session from getSession() and map each Object[] row into
 * a DTO by column position. Most queries keep only rows whose deletionFlag is "F". When nothing
 * matches, list methods return either an empty list or a list holding one blank DTO. Single-row
 * lookups either let NoResultException propagate or catch it and return null.
 */
package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.CustomerHierarchyMasterDto;
import com.ixbenor.pricing.master.dto.DivisionDto;
import com.ixbenor.pricing.master.dto.ProfitCenterDetailsByCustIdDto;
import com.ixbenor.pricing.master.dto.SectorDto;
import com.ixbenor.pricing.master.entities.CustomerHierarchyMasterDo;
import com.ixbenor.pricing.master.utils.ProfitCenterUiDto;
import com.ixbenor.pricing.model.config.BaseDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

/**
 * CustomerHierarchyMasterDaoImpl
 * 
 * This Class is having Get operations on CustomerHierarchyMaster.
 */
@SuppressWarnings({"unchecked", "deprecation"})
@Repository("CustomerHierarchyMasterDaoImpl")
public class CustomerHierarchyMasterDaoImpl
    extends BaseDao<CustomerHierarchyMasterDo, CustomerHierarchyMasterDto>
    implements CustomerHierarchyMasterDao {

  // Copies the ten mapped fields one by one onto a new entity. A field added to the DTO and the
  // entity must be added both here and in exportDto, or it is silently dropped.
  @Override
  public CustomerHierarchyMasterDo importDto(final CustomerHierarchyMasterDto dto) {
    final CustomerHierarchyMasterDo entity = new CustomerHierarchyMasterDo();
    entity.setId(dto.getId());
    entity.setCustomerId(dto.getCustomerId());
    entity.setCustomerName(dto.getCustomerName());
    entity.setDivisionId(dto.getDivisionId());
    entity.setDivisionName(dto.getDivisionName());
    entity.setProfitCenter(dto.getProfitCenter());
    entity.setSectorId(dto.getSectorId());
    entity.setSectorName(dto.getSectorName());
    entity.setUpdatedAt(dto.getUpdatedAt());
    entity.setDeletionFlag(dto.getDeletionFlag());
    return entity;
  }

  // Builds a new DTO from the same ten fields that importDto copies, so the two methods must
  // change together.
  @Override
  public CustomerHierarchyMasterDto exportDto(final CustomerHierarchyMasterDo entity) {
    final CustomerHierarchyMasterDto dto = new CustomerHierarchyMasterDto();
    dto.setId(entity.getId());
    dto.setCustomerId(entity.getCustomerId());
    dto.setCustomerName(entity.getCustomerName());
    dto.setDivisionId(entity.getDivisionId());
    dto.setDivisionName(entity.getDivisionName());
    dto.setProfitCenter(entity.getProfitCenter());
    dto.setSectorId(entity.getSectorId());
    dto.setSectorName(entity.getSectorName());
    dto.setUpdatedAt(entity.getUpdatedAt());
    dto.setDeletionFlag(entity.getDeletionFlag());
    return dto;
  }

  // Returns each distinct division id and name pair among "F" rows, sorted by name. With no rows
  // the list is empty, unlike the sector and customer lookups below, which return one blank DTO.
  @Override
  public List<DivisionDto> getAllDivisions() {
    DivisionDto divisionDto = null;
    final List<DivisionDto> divisionDtoList = new ArrayList<>();
    String hql =
        "select distinct c.divisionId,c.divisionName from CustomerHierarchyMasterDo c "
            + " where c.deletionFlag=:flag "
            + " order by c.divisionName";
    Query<Object[]> q = getSession().createQuery(hql);
    q.setParameter("flag", "F");
    List<Object[]> queryList = q.list();
    if (queryList != null && queryList.size() != 0) {
      for (Object[] objects : queryList) {
        divisionDto = new DivisionDto();
        divisionDto.setDivisionId((String) (objects[0]));
        divisionDto.setDivisionName((String) (objects[1]));
        divisionDtoList.add(divisionDto);
      }
    }
    return divisionDtoList;
  }

  // Returns distinct sector id and name pairs over "F" rows, sorted by name. With no rows the
  // result is a one-element list holding a SectorDto with no fields set, so isEmpty() cannot
  // detect that no sectors exist.
  @Override
  public List<SectorDto> getAllSectors() {
    SectorDto sectorDto = null;
    final List<SectorDto> sectorDtoList = new ArrayList<>();
    final String hql =
        "select distinct c.sectorId,c.sectorName from CustomerHierarchyMasterDo c where"
            + " c.deletionFlag=:flag "
            + " order by c.sectorName ";
    Query<Object[]> q = getSession().createQuery(hql);
    q.setParameter("flag", "F");
    List<Object[]> queryList = q.list();
    if (queryList != null && queryList.size() != 0) {
      for (Object[] objects : queryList) {
        sectorDto = new SectorDto();
        sectorDto.setSectorId((String) (objects[0]));
        sectorDto.setSectorName((String) (objects[1]));
        sectorDtoList.add(sectorDto);
      }
    } else {
      sectorDto = new SectorDto();
      sectorDtoList.add(sectorDto);
    }
    return sectorDtoList;
  }

  // Works like getAllSectors but is narrowed to one division. A divisionId with no "F" rows yields
  // a single blank SectorDto rather than an empty list.
  @Override
  public List<SectorDto> getSectorsByDivisionId(final String divisionId) {
    SectorDto sectorDto = null;
    final List<SectorDto> sectorDtoList = new ArrayList<>();
    final String hql =
        "select distinct c.sectorId,c.sectorName from CustomerHierarchyMasterDo c "
            + "where c.divisionId =:divisionId and c.deletionFlag=:flag "
            + " order by c.sectorName";
    Query<Object[]> q = getSession().createQuery(hql);
    q.setParameter("divisionId", divisionId);
    q.setParameter("flag", "F");
    List<Object[]> queryList = q.list();
    if (queryList != null && queryList.size() != 0) {
      for (Object[] objects : queryList) {
        sectorDto = new SectorDto();
        sectorDto.setSectorId((String) (objects[0]));
        sectorDto.setSectorName((String) (objects[1]));
        sectorDtoList.add(sectorDto);
      }
    } else {
      sectorDto = new SectorDto();
      sectorDtoList.add(sectorDto);
    }
    return sectorDtoList;
  }

  // Returns the distinct customers of one sector, sorted by name. When nothing matches, the list
  // holds one blank CustomerDto.
  @Override
  public List<CustomerDto> getCustomersBySectorId(final String sectorId) {
    CustomerDto customerDto = null;
    final List<CustomerDto> customerDtoList = new ArrayList<>();
    final String hql =
        "select distinct c.customerId,c.customerName from CustomerHierarchyMasterDo c "
            + "where sectorId =:sectorId and c.deletionFlag=:deletionFlag "
            + "order by  c.customerName";
    Query<Object[]> q = getSession().createQuery(hql);
    q.setParameter("sectorId", sectorId);
    q.setParameter("deletionFlag", "F");
    List<Object[]> queryList = q.list();
    if (queryList != null && queryList.size() != 0) {
      for (Object[] objects : queryList) {
        customerDto = new CustomerDto();
        customerDto.setCustomerId((String) (objects[0]));
        customerDto.setCustomerName((String) (objects[1]));
        customerDtoList.add(customerDto);
      }
    } else {
      customerDto = new CustomerDto();
      customerDtoList.add(customerDto);
    }
    return customerDtoList;
  }

  // Returns one profit center per matching row, with no distinct and no deletionFlag filter, so
  // flagged rows and repeated values both come back. An unknown id gives an empty list.
  @Override
  public List<String> getProfitCenterbyCustomerId(final String customerId) {
    final String hql =
        "select c.profitCenter from CustomerHierarchyMasterDo c where c.customerId =:customerId ";
    Query<String> q = getSession().createQuery(hql);
    q.setParameter("customerId", customerId);
    return q.getResultList();
  }

  // Takes the first profit center of any row in the sector, whatever its deletionFlag. There is no
  // order by, so which row comes first is up to the database. No match makes getSingleResult throw
  // NoResultException.
  @Override
  public String getProfitCenterbySectorId(final String sectorId) {
    final String hql = "select c.profitCenter from CustomerHierarchyMasterDo c where sectorId =:sectorId ";
    Query<String> q = getSession().createQuery(hql);
    q.setParameter("sectorId", sectorId);
    q.setFirstResult(0);
    q.setMaxResults(1);
    String profitCenter = q.getSingleResult();
    return profitCenter;
  }

  // The inner join keeps only hierarchy customers that also have a CustomerMasterDo row with the
  // same customerId. For example, sectors [S1, S2] where customer C3 sits in S1 but has no master
  // record give a list without C3. No rows give one blank CustomerDto.
  @Override
  public List<CustomerDto> getCustomersBySectorIds(final List<String> serctoIdList) {
    List<CustomerDto> customerUiDtoList = new ArrayList<>();
    final String hql =
        "select distinct c.customerId , c.customerName from CustomerHierarchyMasterDo  c "
            + "inner join CustomerMasterDo cm on cm.customerId = c.customerId "
            + "where c.deletionFlag=:deletionFlag and c.sectorId in (:sectorId) order by c.customerName ";
    Query<Object[]> q = getSession().createQuery(hql);
    q.setParameterList("sectorId", serctoIdList);
    q.setParameter("deletionFlag", "F");
    List<Object[]> queryList = q.list();
    if (queryList != null && queryList.size() != 0) {
      for (Object[] objects : queryList) {
        CustomerDto customerUiDto = new CustomerDto();
        customerUiDto.setCustomerId((String) (objects[0]));
        customerUiDto.setCustomerName((String) (objects[1]));
        customerUiDtoList.add(customerUiDto);
      }
    } else {
      CustomerDto customerUiDto = new CustomerDto();
      customerUiDtoList.add(customerUiDto);
    }
    return customerUiDtoList;
  }

  // A null sectorId skips the query and returns null, not an empty list. Otherwise the list holds
  // the distinct customer ids of "F" rows in that sector.
  @Override
  public List<String> getCustomerIdBySectorIds(final String sectorId) {
    List<String> queryList = null;
    if (sectorId != null) {
      final String hql =
          "select distinct c.customerId from CustomerHierarchyMasterDo  c  "
              + "where c.sectorId =:sectorId and c.deletionFlag=:deletionFlag ";
      Query<String> q = getSession().createQuery(hql);
      q.setParameter("sectorId", sectorId);
      q.setParameter("deletionFlag", "F");
      queryList = q.getResultList();
    }
    return queryList;
  }

  // The query is built in pieces so that the deletionFlag condition and its parameter are added
  // together, and only when a flag is given. With null, rows of every flag are read.
  @Override
  public List<SectorDto> getSectorsBySectorIds(
      final List<String> serctoIdList,
      final String deletionFlag) {
    StringBuffer hql = new StringBuffer();
    hql.append(
        "select distinct c.sectorId , c.sectorName,c.divisionId , c.divisionName ,c.deletionFlag from"
            + " CustomerHierarchyMasterDo c where ");
    hql.append("sectorId in (:sectorId) ");
    if (deletionFlag != null) {
      hql.append(" and c.deletionFlag=:flag");
    }
    final List<SectorDto> sectorDtoList = new ArrayList<>();
    Query<Object[]> q = getSession().createQuery(hql.toString());
    q.setParameterList("sectorId", serctoIdList);
    if (deletionFlag != null) {
      q.setParameter("flag", deletionFlag);
    }
    List<Object[]> queryList = q.list();
    if (queryList != null && queryList.size() != 0) {
      for (Object[] objects : queryList) {
        SectorDto sectorDto = new SectorDto();
        sectorDto.setSectorId((String) (objects[0]));
        sectorDto.setSectorName((String) (objects[1]));
        sectorDto.setDivisionId((String) (objects[2]));
        sectorDto.setDivisionName((String) (objects[3]));
        // Only "T" maps to true; "F", any other value and null map to false. Distinct runs over
        // all five columns, so with a null flag argument a sector that has both "T" and "F" rows
        // appears twice, once with each value.
        if ((String) (objects[4]) != null) {
          sectorDto.setDeletionFlag(((String) (objects[4])).equals("T") ? true : false);
        } else {
          sectorDto.setDeletionFlag(false);
        }
        sectorDtoList.add(sectorDto);
      }

    }
    // No matching rows leave this list empty; this method adds no blank SectorDto.
    return sectorDtoList;
  }

  // The query allows several divisions for one sector. Ordering by divisionName and taking one row
  // returns the alphabetically first. No "F" row for the sector makes getSingleResult throw
  // NoResultException.
  @Override
  public DivisionDto getDivisionBySectorId(final String sectorId) {
    final String hql =
        "select distinct c.divisionId , c.divisionName from CustomerHierarchyMasterDo c"
            + " where sectorId =:sectorId and c.deletionFlag=:deletionFlag order by c.divisionName";
    Query<Object[]> q = getSession().createQuery(hql);
    q.setParameter("sectorId", sectorId);
    q.setParameter("deletionFlag", "F");
    q.setFirstResult(0);
    q.setMaxResults(1);
    Object[] object = q.getSingleResult();
    DivisionDto divisionDto = new DivisionDto();
    divisionDto.setDivisionId((String) (object[0]));
    divisionDto.setDivisionName((String) (object[1]));
    return divisionDto;
  }

  // No row limit is set, so getSingleResult needs exactly one distinct id and name pair. None
  // throws NoResultException, and one division id stored under two names throws
  // NonUniqueResultException. A null deletionFlag drops the flag condition.
  @Override
  public DivisionDto getDivisionByDivisionId(final String divisionId, final String deletionFlag) {
    StringBuffer hql = new StringBuffer();
    hql.append(
        "select distinct c.divisionId ,c.divisionName  from CustomerHierarchyMasterDo c "
            + " where c.divisionId =:divisionId ");
    if (deletionFlag != null) {
      hql.append(" and c.deletionFlag=:flag");
    }
    Query<Object[]> q = getSession().createQuery(hql.toString());
    q.setParameter("divisionId", divisionId);
    if (deletionFlag != null) {
      q.setParameter("flag", deletionFlag);
    }
    Object[] object = q.getSingleResult();
    DivisionDto divisionDto = new DivisionDto();
    divisionDto.setDivisionId((String) (object[0]));
    divisionDto.setDivisionName((String) (object[1]));
    return divisionDto;
  }

  // The flag argument is the literal value compared, so passing "T" returns flagged rows only, and
  // null returns rows of every flag. No rows give one blank CustomerDto.
  @Override
  public List<CustomerDto> getCustomerListByCustomerIds(
      final List<String> customerIdList,
      final String deletionFlag) {

    // Holds customer ids already emitted. Rows are distinct over seven columns, so a customer in
    // two sectors arrives as two rows, and only the first in customerName order is kept. For
    // example, rows (C1, S1) then (C1, S2) give one CustomerDto for C1 with sector S1.
    final Set<String> checkCust = new HashSet<>();
    StringBuffer hql = new StringBuffer();
    hql.append(
        "select distinct c.customerId , c.customerName, c.sectorId,c.sectorName,"
            + "c.divisionId,c.divisionName,c.deletionFlag from CustomerHierarchyMasterDo c where ");
    // The trailing "and " joins this condition to the customerId test appended next, so the flag
    // clause must be appended first.
    if (deletionFlag != null) {
      hql.append("c.deletionFlag=:deletionFlag and ");
    }
    hql.append("c.customerId in (:customerIdList) order by c.customerName");
    List<CustomerDto> customerUiDtoList = new ArrayList<>();
    Query<Object[]> q = getSession().createQuery(hql.toString());
    q.setParameterList("customerIdList", customerIdList);
    if (deletionFlag != null) {
      q.setParameter("deletionFlag", deletionFlag);
    }
    List<Object[]> queryList = q.list();
    if (queryList != null && queryList.size() != 0) {
      for (Object[] objects : queryList) {
        if (!checkCust.contains(objects[0])) {
          checkCust.add((String) objects[0]);
          CustomerDto customerUiDto = new CustomerDto();
          customerUiDto.setCustomerId((String) (objects[0]));
          customerUiDto.setCustomerName((String) (objects[1]));
          customerUiDto.setSectorId((String) (objects[2]));
          customerUiDto.setSectorName((String) (objects[3]));
          customerUiDto.setDivisionId((String) (objects[4]));
          customerUiDto.setDivisionName((String) (objects[5]));
          // As in getSectorsBySectorIds, only "T" gives true; null and every other value give
          // false.
          if ((String) (objects[6]) != null) {
            customerUiDto.setDeletionFlag(((String) (objects[6])).equals("T") ? true : false);
          } else {
            customerUiDto.setDeletionFlag(false);
          }
          customerUiDtoList.add(customerUiDto);
        }

      }
    } else {
      CustomerDto customerUiDto = new CustomerDto();
      customerUiDtoList.add(customerUiDto);
    }
    return customerUiDtoList;
  }


  // The query is not distinct, so a profit center shared by several "F" rows in the division
  // appears once per row.
  @Override
  public List<String> getProfitCentersByDivisionId(final String divisionId) {
    final String hql =
        "select c.profitCenter from CustomerHierarchyMasterDo c"
            + " where c.divisionId =:divisionId and c.deletionFlag=:deletionFlag ";
    Query<String> q = getSession().createQuery(hql);
    q.setParameter("divisionId", divisionId);
    q.setParameter("deletionFlag", "F");
    return q.list();
  }

  // The map is keyed by profit center. A later row with the same profit center replaces the earlier
  // entry.
  @Override
  public Map<String, ProfitCenterUiDto> getCustAndSecByProfitCenter(
      final List<String> profitCenterList) {
    final Map<String, ProfitCenterUiDto> custAndSectMap = new HashMap<>();
    final String hql =
        "select profitCenter, sectorName, customerName from "
            + " CustomerHierarchyMasterDo where profitCenter in (:profitCenter) and deletionFlag=:deletionFlag ";
    Query<Object[]> q = getSession().createQuery(hql);
    q.setParameterList("profitCenter", profitCenterList);
    q.setParameter("deletionFlag", "F");
    List<Object[]> queryList = q.list();
    if (queryList != null && queryList.size() != 0) {
      for (Object[] objects : queryList) {
        final ProfitCenterUiDto profitCenterUiDto = new ProfitCenterUiDto();
        profitCenterUiDto.setSectorName((String) objects[1]);
        profitCenterUiDto.setCustomerName((String) objects[2]);
        
        // Example: rows (P1, S1, CustA) then (P2, S1, CustB) leave two entries, P1 and P2.
        custAndSectMap.put((String) objects[0], profitCenterUiDto);
      }
    } else {
      // With no matching rows the map still has one entry, keyed "No Data" with null names, so an
      // empty map is never returned.
      final ProfitCenterUiDto profitCenterUiDto = new ProfitCenterUiDto();
      profitCenterUiDto.setCustomerName(null);
      profitCenterUiDto.setSectorName(null);
      custAndSectMap.put("No Data", profitCenterUiDto);
    }
    return custAndSectMap;
  }

  // Takes one "F" row for the customer with no ordering, so with several rows the database decides
  // which profit center is returned. When nothing matches, getSingleResult throws
  // NoResultException, which this method does not catch.
  @Override
  public ProfitCenterDetailsByCustIdDto getProfitCenterDetailsByCustId(final String custId) {
    final String hql =
        "select c.profitCenter,c.sectorName,c.divisionName,c.customerName from CustomerHierarchyMasterDo c"
            + " where customerId =:customerId and deletionFlag=:deletionFlag ";
    Query<Object[]> q = getSession().createQuery(hql);
    q.setParameter("customerId", custId);
    q.setParameter("deletionFlag", "F");
    q.setFirstResult(0);
    q.setMaxResults(1);
    Object[] query4 = q.getSingleResult();
    ProfitCenterDetailsByCustIdDto profitCenterDetailsByCustIdDto;
    if (query4 != null) {
      profitCenterDetailsByCustIdDto = new ProfitCenterDetailsByCustIdDto();
      profitCenterDetailsByCustIdDto.setProfitCenter((String) query4[0]);
      profitCenterDetailsByCustIdDto.setSectorName((String) query4[1]);
      profitCenterDetailsByCustIdDto.setDivisionName((String) query4[2]);
      profitCenterDetailsByCustIdDto.setCustomerName((String) query4[3]);
    } else {
      profitCenterDetailsByCustIdDto = new ProfitCenterDetailsByCustIdDto();
    }
    return profitCenterDetailsByCustIdDto;
  }

  // Runs native SQL and returns raw rows in column order: customer id, CURRENCY, QUOTE_CYCLE,
  // CUST_REV_CLAS, RECOUP_REASON, customer name, VERSION_ID, JPN_TO_INCLUDE. Although cp is left
  // joined, the where test on cp.CUSTOMER_ID drops hierarchy rows without an "Active" profile. The
  // general-data and pricing-cycle columns can still be null.
  @Override
  public List<Object[]> getCustomerDetailByCustomerId(List<String> customerIdList) {
    String sql = "select distinct ch.CUSTOMER_ID,cg.CURRENCY,cpc.QUOTE_CYCLE,cg.CUST_REV_CLAS,"
        + "cg.RECOUP_REASON,ch.CUSTOMER_NAME,cp.VERSION_ID,cpc.JPN_TO_INCLUDE from MASTER_CUSTOMER_HIERARCHY ch "
        + "left join CP_CUSTOMER_PROFILES cp on cp.CUSTOMER_ID = ch.CUSTOMER_ID and cp.STATUS =:status "
        + "left join CP_CUSTOMER_GENERAL_DATA cg on cg.VERSION_ID = cp.VERSION_ID "
        + "left join CP_CUSTOMER_PRICING_CYCLES cpc on cpc.VERSION_ID = cp.VERSION_ID "
        + "where cp.CUSTOMER_ID in (:customerId) ";
 
 
    Query<Object[]> q = getSession().createNativeQuery(sql);
    q.setParameterList("customerId", customerIdList);
    q.setParameter("status", "Active");
    List<Object[]> objectList = q.getResultList();
    return objectList;
  }

  // Ordering by updatedAt descending and taking one row returns the sector of the customer's most
  // recently updated "F" row, with ties broken by sector name. The array holds sectorId,
  // sectorName and updatedAt. No row returns null instead of throwing.
  @Override
  public Object[] getSectorDetailsByCustomerId(String customerId) {
    try {
      String hql =
          "select distinct c.sectorId,c.sectorName ,c.updatedAt from CustomerHierarchyMasterDo  c "
              + "where c.customerId =:customerId   and c.deletionFlag=:deletionFlag "
              + "order by  c.updatedAt desc, c.sectorName asc ";
      Query<Object[]> q = getSession().createQuery(hql);
      q.setParameter("customerId", customerId);
      q.setParameter("deletionFlag", "F");
      q.setMaxResults(1);
      return q.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  // First looks for the sector plus the first revClass, in ascending order, whose minRevenue is at
  // most the customer's revenue in CustomerMasterDo. That result is a three-element array. The
  // minRevenue test sits in the where clause, so a customer with no qualifying range finds no row
  // here.
  @Override
  public Object[] getSectorAndRevClassDetailsByCustomerId(String customerId) {
    try {
      String hql =
          "select distinct c.sectorId,c.sectorName,rev.revenueClassRangeMasterId.revClass from CustomerHierarchyMasterDo c  "
              + "left join RevenueClassRangeMasterDo rev on c.sectorId=rev.revenueClassRangeMasterId.sectorId "
              + "where c.customerId =:customerId and rev.minRevenue<="
              + "(select  cust.revenue from CustomerMasterDo cust where cust.customerId=:custId) and c.deletionFlag=:deletionFlag order by rev.revenueClassRangeMasterId.revClass";
      Query<Object[]> q = getSession().createQuery(hql);
      q.setParameter("customerId", customerId);
      q.setParameter("custId", customerId);
      q.setParameter("deletionFlag", "F");
      q.setFirstResult(0);
      q.setMaxResults(1);
      return q.getSingleResult();
    } catch (NoResultException e) {
      // This fallback returns only sectorId and sectorName, a two-element array, so callers must
      // check the length before reading index 2. It returns null when the customer has no "F" row
      // at all.
      try {
        String hql =
            "select distinct c.sectorId,c.sectorName from CustomerHierarchyMasterDo c  "
                + "where c.customerId =:customerId and c.deletionFlag=:deletionFlag ";
        Query<Object[]> q = getSession().createQuery(hql);
        q.setParameter("customerId", customerId);
        q.setParameter("deletionFlag", "F");
        q.setFirstResult(0);
        q.setMaxResults(1);
        return q.getSingleResult();
      } catch (NoResultException ex) {
        return null;
      }
    }
  }

  // Returns the distinct customers of one division, sorted by name. No match returns an empty
  // list, not a blank DTO.
  @Override
  public List<CustomerDto> getCustomersByDivisionId(String divisionId) {

    CustomerDto customerDto = null;
    final List<CustomerDto> customerDtoList = new ArrayList<>();
    final String hql = "select distinct c.customerId,c.customerName from CustomerHierarchyMasterDo c where " 
                      +"divisionId =:divisionId and c.deletionFlag=:deletionFlag order by c.customerName";
    Query<Object[]> q = getSession().createQuery(hql);
    q.setParameter("divisionId", divisionId);
    q.setParameter("deletionFlag", "F");
    List<Object[]> queryList = q.list();
    if (queryList != null && queryList.size() != 0) {
      for (Object[] objects : queryList) {
        customerDto = new CustomerDto();
        customerDto.setCustomerId((String) (objects[0]));
        customerDto.setCustomerName((String) (objects[1]));
        customerDtoList.add(customerDto);
      }
    }
    return customerDtoList;
  }

  // Works like getCustomersByDivisionId across several divisions. A customer found under two of
  // them appears once, because distinct covers only id and name.
  @Override
  public List<CustomerDto> getCustomersByDivisionIds(List<String> divisionIdList) {
    CustomerDto customerDto = null;
    final List<CustomerDto> customerDtoList = new ArrayList<>();
    final String hql = "select distinct c.customerId,c.customerName from CustomerHierarchyMasterDo c where "
                       +"divisionId in(:divisionIdList) and c.deletionFlag=:deletionFlag order by c.customerName";
    Query<Object[]> q = getSession().createQuery(hql);
    q.setParameterList("divisionIdList", divisionIdList);
    q.setParameter("deletionFlag", "F");
    List<Object[]> queryList = q.list();
    if (queryList != null && queryList.size() != 0) {
      for (Object[] objects : queryList) {
        customerDto = new CustomerDto();
        customerDto.setCustomerId((String) (objects[0]));
        customerDto.setCustomerName((String) (objects[1]));
        customerDtoList.add(customerDto);
      }
    }
    return customerDtoList;
  }

  // getSingleResult runs without a row limit. An id with no "F" row throws NoResultException, and
  // an id stored under two names throws NonUniqueResultException.
  @Override
  public CustomerDto getCustomerByCustomerId(String customerId) {
    CustomerDto customerDto = null;
    final String hql = "select distinct c.customerId,c.customerName from CustomerHierarchyMasterDo c "
                      +"where customerId =:customerId and c.deletionFlag=:flag ";
    Query<Object[]> q = getSession().createQuery(hql);
    q.setParameter("customerId", customerId);
    q.setParameter("flag", "F");
    Object[] object = q.getSingleResult();
    customerDto = new CustomerDto();
    customerDto.setCustomerId((String) (object[0]));
    customerDto.setCustomerName((String) (object[1]));
    return customerDto;
  }

  // Has the same single-result rule as getCustomerByCustomerId. A sector id with two different
  // names among "F" rows throws NonUniqueResultException.
  @Override
  public SectorDto getSectorBySectorId(String sectorId) {
    SectorDto sectorDto = null;
    final String hql = "select distinct c.sectorId,c.sectorName from CustomerHierarchyMasterDo c "
                      +"where c.sectorId =:sectorId AND c.deletionFlag=:flag ";
    Query<Object[]> q = getSession().createQuery(hql);
    q.setParameter("sectorId",sectorId);
    q.setParameter("flag", "F");
    Object[] object = q.getSingleResult();
    sectorDto = new SectorDto();
    sectorDto.setSectorId((String) (object[0]));
    sectorDto.setSectorName((String) (object[1]));
    return sectorDto;
  }
  }
