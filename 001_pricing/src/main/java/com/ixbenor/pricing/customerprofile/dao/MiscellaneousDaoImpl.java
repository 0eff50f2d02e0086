/*
 * Converts section/key/value rows of a profile version between entity and DTO, and bulk-deletes
 * them per version. The inherited ProfileSectionDao methods use these conversions to read and
 * merge.
 */
package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.dto.MiscellaneousDto;
import com.ixbenor.pricing.customerprofile.entities.MiscellaneousDo;

import org.springframework.stereotype.Repository;

@Repository("MiscellaneousDaoImpl")
public class MiscellaneousDaoImpl extends ProfileSectionDao<MiscellaneousDo, MiscellaneousDto> implements MiscellaneousDao {

    public MiscellaneousDaoImpl() {
        // No ordering clause is given, so key/value rows are not returned in key order.
        super(MiscellaneousDo.class, "");
    }

    @Override
    protected MiscellaneousDo importDto(MiscellaneousDto dto) {
        MiscellaneousDo entity = new MiscellaneousDo();
        entity.setMiscellaneousId(dto.getMiscellaneousId());
        entity.setSection(dto.getSection());
        entity.setKey(dto.getKey());
        entity.setValue(dto.getValue());
        entity.setValueDesc(dto.getValueDesc());
        return entity;
    }

    @Override
    protected MiscellaneousDto exportDto(MiscellaneousDo entity) {
        MiscellaneousDto dto = new MiscellaneousDto();
        dto.setMiscellaneousId(entity.getMiscellaneousId());
        dto.setSection(entity.getSection());
        dto.setKey(entity.getKey());
        dto.setValue(entity.getValue());
        dto.setValueDesc(entity.getValueDesc());
        return dto;
    }

    @Override
    public void deleteCustomerMiscellaneous(String versionId) {
        deleteByVersionId(versionId);
    }
}
