/*
 * Reads group-role association rows and, for one user and one role id, returns each access value
 * paired with the user's group id. The HQL joins associations to users on group id, so a user
 * matches the associations of their own group. The entity/DTO conversion copies only the composite
 * key and the access value.
 */
package com.ixbenor.pricing.userprofile.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.userprofile.dto.GroupRolesAssociationDto;
import com.ixbenor.pricing.userprofile.entities.GroupRolesAssociationDo;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository("GroupRolesAssociationDaoImpl")
public class GroupRolesAssociationDaoImpl extends BaseDao<GroupRolesAssociationDo, GroupRolesAssociationDto>
        implements GroupRolesAssociationDao {

    @Override
    public GroupRolesAssociationDo importDto(GroupRolesAssociationDto entity) {
        GroupRolesAssociationDo dto = new GroupRolesAssociationDo();
        dto.setId(entity.getUserGroupRolesAssociationPk());
        dto.setAccess(entity.getAccess());
        return dto;
    }

    @Override
    public GroupRolesAssociationDto exportDto(GroupRolesAssociationDo dto) {
        GroupRolesAssociationDto entity = new GroupRolesAssociationDto();
        entity.setUserGroupRolesAssociationPk(dto.getId());
        entity.setAccess(dto.getAccess());
        return entity;
    }

    @Override
    public List<String> getAccessRolesByModuleAndUserId(String moduleName, String userId) {
        List<String> list = new ArrayList<>();
        // The moduleName argument is compared with the association key's roleId. The where clause
        // on u.userId keeps only rows that have a matching user.
        String hql = "select uga.access,u.groupDo.groupId from GroupRolesAssociationDo uga left join UserDo u on u.groupDo.groupId = uga.id.groupId where u.userId = :userId and  uga.id.roleId = :moduleName";

        Query<Object[]> q = getSession().createQuery(hql);
        q.setParameter("userId", userId);
        q.setParameter("moduleName", moduleName);

        List<Object[]> access = q.getResultList();
        // When nothing matches, the list stays empty and is returned as is, so the result is never
        // null.
        if (access != null && access.size() != 0) {
            for (Object[] objects : access) {
                // Rows are flattened in pairs. For example, rows (r, g1) and (w, g1) give [r, g1,
                // w, g1], so access values sit at even indexes and group ids at odd ones.
                list.add((String) objects[0]);
                list.add((String) objects[1]);
            }
        }

        return list;
    }
}
