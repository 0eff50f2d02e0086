/*
 * Declares area lookups: every area under one level, and one area by its id. Both declare the
 * checked NoResultFault, and the single-area lookup also declares ExecutionFault and
 * InvalidInputFault.
 */
package com.ixbenor.pricing.userprofile.dao;

import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.userprofile.dto.AreaDto;

import java.util.List;

public interface AreaDao {

    public List<AreaDto> getAreasByLevelId(String levelId) throws NoResultFault;

    public AreaDto getAreaNameByAreaId(String areaId) throws ExecutionFault, InvalidInputFault, NoResultFault;

}
