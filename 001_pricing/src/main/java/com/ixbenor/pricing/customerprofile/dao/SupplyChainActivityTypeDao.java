package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.dto.SupplyChainActivityTypeDto;

import java.util.List;

public interface SupplyChainActivityTypeDao {

    /**
     * @param activityType an activity name, or null for the services of every activity
     */
    List<SupplyChainActivityTypeDto> getServicesByActivityType(String activityType);
}
