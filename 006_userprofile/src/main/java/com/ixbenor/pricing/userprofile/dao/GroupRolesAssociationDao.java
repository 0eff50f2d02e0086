/*
 * Declares one lookup that returns strings for a module name and a user id.
 */
package com.ixbenor.pricing.userprofile.dao;

import java.util.List;

public interface GroupRolesAssociationDao {

    public List<String> getAccessRolesByModuleAndUserId(String moduleName, String userId);
}
