/*
 * Declares read operations on customer master data: all customer ids, all records, two counts
 * taking one or many customer ids, and one record by id. The count methods declare no exceptions;
 * the others declare fault types for empty or non-unique results.
 */
package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.dto.CustomerMasterDto;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;

import java.util.List;

import javax.persistence.NoResultException;

/**
 * CustomerMasterDao
 * 
 * This Interface is for performing logical operations in CustomerMaster.
 */
public interface CustomerMasterDao {

  public List<String> getAllCustomerIds() throws NoResultFault;
  
  public List<CustomerMasterDto> getAllCustomerMasterData() throws NoResultFault ;

  public Long getAllActiveCustomerCount(String customerId);

  public Long getActiveCustomerCount(List<String> customerId);
  
  public CustomerMasterDto getCustomerDataByCustomerId(String customerId) throws  NonUniqueRecordFault, NoResultException;
}
