/*
 * Declares a single lookup that lists groups as RoleDto objects and declares NoResultFault.
 */
package com.ixbenor.pricing.userprofile.dao;

import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.userprofile.dto.RoleDto;

import java.util.List;

public interface GroupDao {

    public List<RoleDto> getAllGroups() throws NoResultFault;

}
