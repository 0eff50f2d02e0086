/*
 * Turns one result-set row into a BOMSummaryExcelDto: it copies raw columns first, then derives
 * values from fields already set on the DTO. The derived steps read back through the getters, so
 * they must run after the copies. Most columns are read by position, so the query's select order
 * must stay fixed.
 */
package com.ixbenor.pricing.pricesetting.dto;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BOMSummaryExcelMapper implements RowMapper{

	@Override
	public BOMSummaryExcelDto mapRow(ResultSet rs, int rowNum) throws SQLException {
		BOMSummaryExcelDto bomSummaryDto=new BOMSummaryExcelDto();
		
		// This column is the only one read by label, so it may sit at any position in the select
		// list.
		bomSummaryDto.setAgreedSPVAmount(rs.getBigDecimal("AGREED_SPV_USD"));
		bomSummaryDto.setAssembly(rs.getString(1));
		bomSummaryDto.setAssemblyDesc(rs.getString(4));
		
		// getInt returns 0 for SQL NULL, so getObject is checked first to keep null apart from a
		// real zero.
		bomSummaryDto.setLevelCount(rs.getObject(5)!=null?rs.getInt(5):null);
		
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
		// A value with a fractional part, such as 12.0, makes the BigInteger constructor throw
		// NumberFormatException.
		bomSummaryDto.setUniquePartCount(rs.getObject(6)!=null?new BigInteger(rs.getObject(6).toString()):null);
		bomSummaryDto.setIsAssembly(rs.getString(19));
		bomSummaryDto.setPlant(rs.getString(20));
		
		
		

		// SPV percentages are only computed when the divisor is present and non-zero
		if(bomSummaryDto.getCustomerAgreedPP2()!=null && 
				bomSummaryDto.getCustomerAgreedPP2().compareTo(new BigDecimal(0))!=0 && 
				bomSummaryDto.getCurrPP2()!=null) {
			
			// The difference is multiplied by 100 before the divide, and the quotient keeps the scale
			// of that product. For example, agreed 10.00 and current 8.00 give 200.00/10.00 = 20.00.
			bomSummaryDto.setAgreedSPVPercent(bomSummaryDto.getCustomerAgreedPP2().
					subtract(bomSummaryDto.getCurrPP2()).multiply(new BigDecimal(100))
					.divide(bomSummaryDto.getCustomerAgreedPP2(), RoundingMode.HALF_UP));
			
		}
		// For example, current PP2 5.00 and standard 4.00 give 1.00 * 100 = 100.00, and 100.00 /
		// 5.00 = 20.00 at scale 2.
		if(bomSummaryDto.getCurrPP2()!=null && 
				bomSummaryDto.getCurrPP2().compareTo(new BigDecimal(0))!=0 && 
				bomSummaryDto.getCurrStd()!=null) {
			
			bomSummaryDto.setCurrSPVPercent(bomSummaryDto.getCurrPP2().
					subtract(bomSummaryDto.getCurrStd()).multiply(new BigDecimal(100))
					.divide(bomSummaryDto.getCurrPP2(), RoundingMode.HALF_UP));
			
		}
		
		
		if(bomSummaryDto.getCurrPP2()!=null && 
				bomSummaryDto.getFinalPP2()!=null) {
			
			// compareTo ignores scale, so 5.0 and 5.00 are Flat. A current PP2 below final PP2 is
			// labelled an increase.
			if(bomSummaryDto.getCurrPP2().compareTo(bomSummaryDto.getFinalPP2())==0) {
				bomSummaryDto.setCommentPP2vsPP1("Flat");
				
			}else if(bomSummaryDto.getCurrPP2().compareTo(bomSummaryDto.getFinalPP2())<0)
				bomSummaryDto.setCommentPP2vsPP1("Proposed Increase");
			else 
				bomSummaryDto.setCommentPP2vsPP1("Proposed Decrease");
				
			
		}
		
		if(bomSummaryDto.getCurrPP2()!=null && 
				bomSummaryDto.getCustomerAgreedPP2()!=null) {

			// Here the agreed price plays the role of the later value: agreed above current is
			// labelled an increase.
			if(bomSummaryDto.getCustomerAgreedPP2().compareTo(bomSummaryDto.getCurrPP2())==0) {
				bomSummaryDto.setCommentCurrPP2vsAgreed("Flat");
				
			}else  if(bomSummaryDto.getCustomerAgreedPP2().compareTo(bomSummaryDto.getCurrPP2())>0) {
				bomSummaryDto.setCommentCurrPP2vsAgreed("Proposed Increase");
				
			}else
				bomSummaryDto.setCommentCurrPP2vsAgreed("Proposed Decrease");
			
		}
		// Any field whose source column or divisor was null stays null.
		return bomSummaryDto;
	}

}
