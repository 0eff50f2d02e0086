/*
 * Converts BOM ownership rows between entity and DTO field by field and deletes a version's rows.
 * Reading and merging come from ProfileSectionDao, which calls these conversions.
 */
package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.dto.IxbenorBomOwnershipDto;
import com.ixbenor.pricing.customerprofile.entities.IxbenorBomOwnershipDo;

import org.springframework.stereotype.Repository;

@Repository("IxbenorBomOwnershipDaoImpl")
public class IxbenorBomOwnershipDaoImpl extends ProfileSectionDao<IxbenorBomOwnershipDo, IxbenorBomOwnershipDto> implements IxbenorBomOwnershipDao {

    public IxbenorBomOwnershipDaoImpl() {
        // The empty orderBy means rows of a version come back in database order.
        super(IxbenorBomOwnershipDo.class, "");
    }

    @Override
    protected IxbenorBomOwnershipDo importDto(IxbenorBomOwnershipDto dto) {
        IxbenorBomOwnershipDo entity = new IxbenorBomOwnershipDo();
        entity.setIxbenorBomOwnershipId(dto.getIxbenorBomOwnershipId());
        entity.setBu(dto.getBu());
        entity.setGcm(dto.getGcm());
        entity.setCr(dto.getCr());
        entity.setSingleSourceDevice(dto.getSingleSourceDevice());
        return entity;
    }

    @Override
    protected IxbenorBomOwnershipDto exportDto(IxbenorBomOwnershipDo entity) {
        IxbenorBomOwnershipDto dto = new IxbenorBomOwnershipDto();
        dto.setIxbenorBomOwnershipId(entity.getIxbenorBomOwnershipId());
        dto.setBu(entity.getBu());
        dto.setGcm(entity.getGcm());
        dto.setCr(entity.getCr());
        dto.setSingleSourceDevice(entity.getSingleSourceDevice());
        return dto;
    }

    @Override
    public void deleteIxbenorBomOwnership(String versionId) {
        deleteByVersionId(versionId);
    }
}
