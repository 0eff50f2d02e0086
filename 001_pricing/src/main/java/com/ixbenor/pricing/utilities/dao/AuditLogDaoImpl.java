/*
 * Writes and reads cell change history in UT_AUDIT_LOGS. Saving bypasses Hibernate and inserts
 * rows through JdbcTemplate, so no AuditLogDo objects are created. Reading goes through the
 * BaseDao Hibernate session and maps AuditLogDo rows back to DTOs with Spring BeanUtils.
 */
package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.utilities.dto.AuditLogDto;
import com.ixbenor.pricing.utilities.entities.AuditLogDo;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository("AuditLogDaoImpl")
public class AuditLogDaoImpl extends BaseDao<AuditLogDo, AuditLogDto> implements AuditLogDao {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Override
	protected AuditLogDo importDto(AuditLogDto dto) {
		AuditLogDo entity = new AuditLogDo();
		BeanUtils.copyProperties(dto, entity);
		return entity;
	}

	@Override
	protected AuditLogDto exportDto(AuditLogDo entity) {
		AuditLogDto dto = new AuditLogDto();
		BeanUtils.copyProperties(entity, dto);
		return dto;
	}

	/**
	 * One batch insert; the ids come from the identity column and every row gets the same change
	 * time.
	 */
	@Override
	public void saveAuditLogByJdbc(List<AuditLogDto> auditLogDtoList) {
		// Taken once before the batch so that every row shares it: for 1,200 DTOs sent as batches
		// of 500, 500 and 200, the stamp is still identical.
		Timestamp changedOn = new Timestamp(System.currentTimeMillis());
		// Parameters 1 to 8 follow the column list and are read from the DTO getters, and 9 is the
		// shared time, so a change time on the DTO, if any, is not used.
		jdbcTemplate.batchUpdate("INSERT INTO UT_AUDIT_LOGS (TABLE_NAME, WORKBOOK_ID, JPN, PLANT, COLUMN_NAME, OLD_VALUE, "
				+ "NEW_VALUE, CHANGED_BY, CHANGED_ON) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", auditLogDtoList, 500, (prep, dto) -> {
					prep.setString(1, dto.getTableName());
					prep.setString(2, dto.getWorkbookId());
					prep.setString(3, dto.getJpn());
					prep.setString(4, dto.getPlant());
					prep.setString(5, dto.getColumnName());
					prep.setString(6, dto.getOldValue());
					prep.setString(7, dto.getNewValue());
					prep.setString(8, dto.getChangedBy());
					prep.setTimestamp(9, changedOn);
				});
	}

	@Override
	public List<AuditLogDto> getAuditLogDtoByJpnPlantAndWorkbookId(String jpn, String plant, String workbookId) {
		// One save gives all its rows the same changedOn, so the id sort decides the order of rows
		// within a save.
		Query<AuditLogDo> query = getSession().createQuery("from AuditLogDo where jpn = :jpn and plant = :plant "
				+ "and workbookId = :workbookId order by changedOn desc, id desc", AuditLogDo.class);
		query.setParameter("jpn", jpn);
		query.setParameter("plant", plant);
		query.setParameter("workbookId", workbookId);
		return exportDtoList(query.getResultList());
	}
}
