package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.utilities.dto.AuditLogDto;

import java.util.List;

/**
 * Cell change history. The saved rows get the current time as their change time.
 */
public interface AuditLogDao {

	void saveAuditLogByJdbc(List<AuditLogDto> auditLogDtoList);

	/**
	 * Newest first; an empty list when there is none.
	 */
	List<AuditLogDto> getAuditLogDtoByJpnPlantAndWorkbookId(String jpn, String plant, String workbookId);
}
