package com.ixbenor.pricing.utilities.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One changed cell. changedBy holds the user id when written and the display name when read;
 * changedOn is set on save.
 */
@Getter
@Setter
@ToString
public class AuditLogDto extends BaseDto {

	private String tableName;
	private String workbookId;
	private String jpn;
	private String plant;
	private String columnName;
	private String oldValue;
	private String newValue;
	private String changedBy;
	private Date changedOn;

	@Override
	public Boolean getValidForUsage() {
		return null;
	}

	@Override
	public void validate(EnOperation enOperation) throws InvalidInputFault {
	}
}
