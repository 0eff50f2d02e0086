/*
 * Repository over GroupDo entities that callers see as RoleDto, mapping groupId to roleId and
 * groupName to roleName in both directions. Its listing query returns every group except the one
 * with id business_admin, sorted by name.
 */
package com.ixbenor.pricing.userprofile.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.userprofile.dto.RoleDto;
import com.ixbenor.pricing.userprofile.entities.GroupDo;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository("GroupDaoImpl")
public class GroupDaoImpl extends BaseDao<GroupDo, RoleDto> implements GroupDao {

    @Override
    protected GroupDo importDto(RoleDto entity) {
        GroupDo dto = new GroupDo();
        dto.setGroupId(entity.getRoleId());
        dto.setGroupName(entity.getRoleName());
        return dto;
    }

    @Override
    protected RoleDto exportDto(GroupDo dto) {
        RoleDto entity = new RoleDto();
        entity.setRoleId(dto.getGroupId());
        entity.setRoleName(dto.getGroupName());
        return entity;
    }

    @Override
    public List<RoleDto> getAllGroups() throws NoResultFault {
        String hql = "from GroupDo where not groupId=:groupId order by groupName";
        Query<GroupDo> q = getSession().createQuery(hql);
        // This group id is hard-coded for exclusion. For example, groups admin, business_admin and
        // viewer yield only admin and viewer.
        q.setParameter("groupId", "business_admin");
        return exportDtoList(getResultList("Groups", q, new Object[] { "Except Business Admin" }));
    }
}
