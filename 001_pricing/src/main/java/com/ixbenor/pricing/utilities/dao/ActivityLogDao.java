package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.utilities.dto.ActivityLogDto;

import java.util.List;

/**
 * Activity timeline of a module version (for the workbook: moduleName "jpn_price_setting", versionId
 * the workbook id).
 */
public interface ActivityLogDao {

	void persistActivityLog(ActivityLogDto activityLogDto);

	/**
	 * Newest first; an empty list when there is none.
	 */
	List<ActivityLogDto> getActivityLogByModuleNameAndVersionId(String moduleName, String versionId);
}
