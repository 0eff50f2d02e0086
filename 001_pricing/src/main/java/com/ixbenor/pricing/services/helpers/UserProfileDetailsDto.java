/*
 * Lombok generates getters, setters and toString for this mutable holder. It gathers a user's
 * role, division, level and area, their sectors, their customer and commodity choices, and
 * approval and task status into one object.
 */
package com.ixbenor.pricing.services.helpers;

import com.ixbenor.pricing.master.dto.CommodityDto;
import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.DivisionDto;
import com.ixbenor.pricing.master.dto.SectorDto;
import com.ixbenor.pricing.userprofile.dto.AreaDto;
import com.ixbenor.pricing.userprofile.dto.LevelDto;
import com.ixbenor.pricing.userprofile.dto.RoleDto;
import com.ixbenor.pricing.userprofile.helpers.TaskDetailsDto;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class UserProfileDetailsDto {
    private String title, selected;
    private RoleDto roleDto;
    private DivisionDto divisionDto;
    private List<SectorDto> sectorList;
    /**
     * Customers and commodities are each split into a selected list and an available list. Nothing
     * here keeps the two lists of a pair disjoint.
     */
    private List<CustomerDto> selectedCustList, availableCustList;
    private List<CommodityDto> selectedCommList, availableCommList;
    private LevelDto levelDto;
    private AreaDto areaDto;
    private String approver, userStatus, status, approverDetails;
    private Date taskUpdatedDate;
    private TaskDetailsDto pendingTaskDto;
}
