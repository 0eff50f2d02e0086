/*
 * Converts value-chain activity rows between entity and DTO, and removes all of them for a profile
 * version. Reads and saves are handled by ProfileSectionDao, which uses these two conversions
 * around merge and query results.
 */
package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.dto.CustomerValueChainActivitiesDto;
import com.ixbenor.pricing.customerprofile.entities.CustomerValueChainActivitiesDo;
import com.ixbenor.pricing.customerprofile.helpers.CustomerIdAndVersionDto;

import org.springframework.stereotype.Repository;

@Repository("CustomerValueChainActivitiesDaoImpl")
public class CustomerValueChainActivitiesDaoImpl extends ProfileSectionDao<CustomerValueChainActivitiesDo, CustomerValueChainActivitiesDto> implements CustomerValueChainActivitiesDao {

    public CustomerValueChainActivitiesDaoImpl() {
        // An empty orderBy leaves the activities of a version unsorted; sorting would need a
        // clause beginning with a space.
        super(CustomerValueChainActivitiesDo.class, "");
    }

    @Override
    protected CustomerValueChainActivitiesDo importDto(CustomerValueChainActivitiesDto dto) {
        CustomerValueChainActivitiesDo entity = new CustomerValueChainActivitiesDo();
        entity.setCustomerValueChainActivityId(dto.getCustomerValueChainActivityId());
        entity.setActivityType(dto.getActivityType());
        entity.setServiceName(dto.getServiceName());
        entity.setValue(dto.getValue());
        entity.setServiceDate(dto.getServiceDate());
        entity.setComment(dto.getComment());
        return entity;
    }

    @Override
    protected CustomerValueChainActivitiesDto exportDto(CustomerValueChainActivitiesDo entity) {
        CustomerValueChainActivitiesDto dto = new CustomerValueChainActivitiesDto();
        dto.setCustomerValueChainActivityId(entity.getCustomerValueChainActivityId());
        dto.setActivityType(entity.getActivityType());
        dto.setServiceName(entity.getServiceName());
        dto.setValue(entity.getValue());
        dto.setServiceDate(entity.getServiceDate());
        dto.setComment(entity.getComment());
        return dto;
    }

    @Override
    public void deleteCustomerValueChainActivities(CustomerIdAndVersionDto customerIdAndVersionDto) {
        deleteByVersionId(customerIdAndVersionDto.getVersion());
    }
}
