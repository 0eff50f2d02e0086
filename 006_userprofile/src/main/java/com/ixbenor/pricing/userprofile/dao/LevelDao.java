/*
 * Declares level lookups: every level, and one level by id, which also declares
 * NonUniqueRecordFault.
 */
package com.ixbenor.pricing.userprofile.dao;

import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.userprofile.dto.LevelDto;

import java.util.List;

public interface LevelDao {

    public List<LevelDto> getAllLevels() throws NoResultFault;
    public LevelDto getLevelById(String levelId) throws NoResultFault, NonUniqueRecordFault;
}
