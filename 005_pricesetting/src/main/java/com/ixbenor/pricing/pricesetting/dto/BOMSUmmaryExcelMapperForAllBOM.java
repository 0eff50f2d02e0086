/*
 * Spring RowMapper that turns one result-set row into a BOMSummaryExcelDto. It reads one column by
 * label and the rest by 1-based position, so the SQL select order must match these indexes.
 */
package com.ixbenor.pricing.pricesetting.dto;

import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BOMSUmmaryExcelMapperForAllBOM implements RowMapper{

	@Override
	public BOMSummaryExcelDto mapRow(ResultSet rs, int rowNum) throws SQLException {
		BOMSummaryExcelDto bomSummaryDto =new BOMSummaryExcelDto();
		// This column is read by label, unlike the others, so the query must expose a column named
		// AGREED_SPV_USD.
		bomSummaryDto.setAgreedSPVAmount(rs.getBigDecimal("AGREED_SPV_USD"));
		bomSummaryDto.setAssembly(rs.getString(1));
		bomSummaryDto.setAssemblyDesc(rs.getString(4));
		// getInt returns 0 for SQL NULL, so getObject is checked first to keep a missing count
		// null rather than 0.
		bomSummaryDto.setLevelCount(rs.getObject(5)!=null?rs.getInt(5):null);
		// Columns are not read in index order, and positions 3 and 15 are never read.
		bomSummaryDto.setComment(rs.getString(18));
		bomSummaryDto.setCurrPP2(rs.getBigDecimal(8));
		bomSummaryDto.setCurrSPVAmount(rs.getBigDecimal(11));
		bomSummaryDto.setCurrStd(rs.getBigDecimal(7));
		bomSummaryDto.setCustomerAgreedPP2(rs.getBigDecimal(14));
		bomSummaryDto.setDelta(rs.getBigDecimal(13));
		bomSummaryDto.setFinalPP1(rs.getBigDecimal(9));
		bomSummaryDto.setFinalPP2(rs.getBigDecimal(10));
		bomSummaryDto.setNewSPVAmount(rs.getBigDecimal(12));
		bomSummaryDto.setPartsWithFrctCost(rs.getObject(16)!=null?rs.getInt(16):null);
		bomSummaryDto.setPartsWithPP2Cst(rs.getObject(17)!=null?rs.getInt(17):null);
		bomSummaryDto.setSubAssembly(rs.getString(2));
		// Going through toString accepts any numeric driver type: a Long 42 or BigDecimal 42 both
		// become BigInteger 42, while a fractional 4.5 throws NumberFormatException.
		bomSummaryDto.setUniquePartCount(rs.getObject(6)!=null?new BigInteger(rs.getObject(6).toString()):null);
		bomSummaryDto.setIsAssembly(rs.getString(19));
		bomSummaryDto.setPlant(rs.getString(20));
		bomSummaryDto.setCurrSPVPercent(rs.getBigDecimal(21));
		bomSummaryDto.setNewSPVPercent(rs.getBigDecimal(22));
		bomSummaryDto.setAgreedSPVPercent(rs.getBigDecimal(23));
		bomSummaryDto.setCommentPP2vsPP1(rs.getString(24));
		bomSummaryDto.setCommentCurrPP2vsAgreed(rs.getString(25));
		return bomSummaryDto;
	}

}
