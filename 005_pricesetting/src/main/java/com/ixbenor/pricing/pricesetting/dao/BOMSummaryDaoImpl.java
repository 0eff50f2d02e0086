/*
 * Reads and writes bill-of-materials pricing data for one customer and workbook through the
 * Hibernate session inherited from BaseDao. Comment edits go through an HQL bulk update on the JPN
 * master. The summary and detail views are native SQL over the exploded BOM, product master,
 * customer hierarchy, workbook price-setting table and an exchange-rate view. The summary query
 * groups child parts per assembly and per sub-assembly and derives SPV amounts, percentages and
 * trend labels; the detail query returns one row per BOM line, with assembly rows carrying
 * rolled-up totals, and maps each row into a node DTO by column position. A separate count query
 * reports whether a customer has active or inactive assemblies in effect today, and no state is
 * shared between calls apart from the logger.
 */
package com.ixbenor.pricing.pricesetting.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.PaginationHelperDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dto.AssemblyActiveInActiveDto;
import com.ixbenor.pricing.pricesetting.dto.BOMDetailNodeDtoNew;
import com.ixbenor.pricing.pricesetting.dto.BOMRequestDto;
import com.ixbenor.pricing.pricesetting.dto.BOMSummaryRequestDto;
import com.ixbenor.pricing.pricesetting.dto.BomSummaryDto;
import com.ixbenor.pricing.pricesetting.entities.BomSummaryDo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * Spring repository bean registered under an explicit name; BaseDao is typed on BomSummaryDo and
 * BomSummaryDto, and the two overrides below convert between them.
 */
@Repository("BOMSummaryDaoImpl")
public class BOMSummaryDaoImpl extends BaseDao<BomSummaryDo, BomSummaryDto> implements BomSummaryDao {

	
 /**
  * Per-instance SLF4J logger; the info lines bracket each public method and the debug lines print
  * every generated query.
  */
 Logger MYLOGGER = LoggerFactory.getLogger(BOMSummaryDaoImpl.class);
	
	
	
	/**
	 * Copies the seven summary fields from the DTO into a new entity one to one; a null DTO yields
	 * null rather than an empty entity, and plant is not among the copied fields.
	 */
	@Override
	protected BomSummaryDo importDto(BomSummaryDto dto) {
		MYLOGGER.info("Pricing | BOMSummaryDaoImpl | importDto | Begins");
		BomSummaryDo entity = null;
		if( dto != null ) {
			entity = new BomSummaryDo();
			
			entity.setBomSummaryId(dto.getBomSummaryId());
			entity.setWorkBookId(dto.getWorkBookId());
			entity.setAssembly(dto.getAssembly());
			entity.setSubAssembly(dto.getSubAssembly());
			entity.setComments(dto.getComments());
			entity.setUpdatedAt(dto.getUpdatedAt());
			entity.setUpdatedBy(dto.getUpdatedBy());
			
		}
		MYLOGGER.info("Pricing | BOMSummaryDaoImpl | importDto | Completed Successfully");
		return entity;
	}

	/**
	 * Mirror of importDto: builds a DTO from the same seven entity fields and returns null for a
	 * null entity.
	 */
	@Override
	protected BomSummaryDto exportDto(BomSummaryDo entity) {
		MYLOGGER.info("Pricing | BOMSummaryDaoImpl | exportDto | Begins");

		BomSummaryDto dto = null;
		
		if( entity != null ) {
			dto = new BomSummaryDto();
			
			dto.setBomSummaryId(entity.getBomSummaryId());
			dto.setWorkBookId(entity.getWorkBookId());
			dto.setAssembly(entity.getAssembly());
			dto.setSubAssembly(entity.getSubAssembly());
			dto.setComments(entity.getComments());
			dto.setUpdatedAt(entity.getUpdatedAt());
			dto.setUpdatedBy(entity.getUpdatedBy());
			
		}
		MYLOGGER.info("Pricing | BOMSummaryDaoImpl | exportDto | Completed Successfully");
		return dto;
	}

	/**
	 * Stores a comment on a JPN master row rather than on the summary entity. The target JPN is
	 * the sub-assembly when it is non-null and non-empty, otherwise the assembly: assembly A100
	 * with sub-assembly S200 updates S200 at the given plant, while the same request with an empty
	 * sub-assembly updates A100. The node must be non-null, because its getters are called without
	 * a guard after the log line.
	 */
	@Override
	public void saveOrUpdateBomSummaryDetails(BomSummaryDto node) {
		MYLOGGER.info("Pricing | BOMSummaryDaoImpl | saveOrUpdateBomSummaryDetails | Begins with inputs:"+(node!=null?node.toString():null));
		StringBuilder str = new StringBuilder();
		String jpn=null;
		// Both null and the empty string fall through to the assembly; a value made only of spaces
		// does not, because equalsIgnoreCase compares against the empty string only.
		if(node.getSubAssembly() != null && !(node.getSubAssembly()==null || node.getSubAssembly().equalsIgnoreCase("") )){
			jpn = node.getSubAssembly();
		}else{
			jpn = node.getAssembly();
		}
		
		
		// Bulk HQL update against the entity, not the table, so field names follow the JpnMasterDo
		// mapping with its composite id; a row must match both jpn and plant to change.
		str.append(" update JpnMasterDo set ");
		str.append(" bomComments=:comments ");
		str.append(" where ");
		str.append("  jpnMasterId.jpn =:jpn and jpnMasterId.plant=:plant");
		MYLOGGER.debug("Pricing | BOMSummaryDaoImpl | saveOrUpdateBomSummaryDetails | Query:"+str.toString());
		Query<?> q= getSession().createQuery(str.toString());		
		q.setParameter("comments", node.getComments());
		q.setParameter("jpn", jpn);
		q.setParameter("plant", node.getPlant());
		MYLOGGER.info("Pricing | BOMSummaryDaoImpl | saveOrUpdateBomSummaryDetails | Completed Successfully");
		// executeUpdate needs an active transaction around this call; the affected-row count is
		// discarded, so a request that matches nothing returns without any sign of it.
		q.executeUpdate();
	}

	/**
	 * Returns raw summary rows for a customer and workbook, one per assembly and one per
	 * sub-assembly at each plant, in the column order of the outermost SELECT. Mode ALL covers
	 * every assembly of the customer; any other mode, null included, keeps only groups that
	 * contain at least one part from the request's JPN list. Callers must handle a null result,
	 * which any exception during building or execution produces.
	 */
	@Override
	public List<Object[]> getBOMSummaryFromDB(BOMSummaryRequestDto request) {
		MYLOGGER.info("Pricing | BOMSummaryDaoImpl | getBOMSummaryFromDB | Begins with inputs:"+(request!=null?request.toString():null));
		// The page number is converted into a start index and batch size before the branch; the
		// Excel path later ignores both.
		PaginationHelperDto paginationHelperDto = ServicesUtil.getIndexByPage(request.getPageNo());
		try {
			// The mode comparison ignores case, so 'all' or 'All' also selects the unrestricted
			// query.
			if (request.getMode() != null && request.getMode().equalsIgnoreCase("ALL")) {
				MYLOGGER.debug("Pricing | BOMSummaryDaoImpl | getBOMSummaryFromDB | All Mode");
				// Three layers: a UNION ALL lists every non-assembly BOM line once under its top
				// assembly with an empty sub-assembly and, below level 1, again under the
				// sub-assembly cut from a fixed slice of HIERARCHY. The middle layer joins
				// customer, child product, workbook prices and exchange rates and aggregates per
				// group, and the outer layer derives the rest: CURRPP2 10 with CURRSTD 8 gives
				// CURR_SPV_USD 2 and CURRSPV% 20, and FINALPP2 12 against CURRPP2 10 labels
				// COMMENT1 'Proposed Increase'.
				String sql = "select * from (SELECT" + "\t ASSEMBLYJPN ASSEMBLY,"
						+ "\t SUBASSEMBLYJPN SUB_ASSEMBLY," + "\t null JPNPLANTS," + "\t DESCRIPTION,"
						+ "\t LEVELCOUNT BOMLEVEL," + "\t UNIQUEPARTCOUNT UNIQUE_PART_COUNT,"
						+ "\t CURRSTD CURR_STD," + "\t CURRPP2 CURR_PP2," + "\t FINALPP1 FINAL_PP1,"
						+ "\t FINALPP2 FINAL_PP2," + "\t (CURRPP2-CURRSTD) CURR_SPV_USD,"
						+ "\t (FINALPP2-FINALPP1) NEW_SPV_USD," + "\t (FINALPP2-CURRPP2) DELTA_USD,"
						+ "\t CUSTOMERAGREEDPP2 CUST_AGRD_PP2,"
						+ "\t (CUSTOMERAGREEDPP2-FINALPP1) AGREED_SPV_USD,"
						+ "\t PARTSWITHFSTDCHANGE FCST_STD_CHANGED,"
						+ "\t PARTSWITHPP2CHANGE FINAL_PP2_CHANGED ," + "\t BOM_COMMENTS COMMENTS, "
						+ "\t CASE WHEN TYPE='ASSEMBLY' THEN 'T' "
						+ "   ELSE 'F' END IS_ASSEMBLY," + "\t PLANT,"
						+ "\t CASE WHEN CURRPP2 > 0 THEN ROUND((CURRPP2-CURRSTD)*100/CURRPP2,"
						+ "\t 5," + "\t ROUND_CEILING) ELSE 0 END \"CURRSPV%\","
						+ "\t CASE WHEN FINALPP2 > 0 THEN ROUND((FINALPP2-FINALPP1)*100/FINALPP2,"
						+ "\t 5," + "\t ROUND_CEILING) ELSE 0 END \"NEWSPV%\","
						+ "\t CASE WHEN CUSTOMERAGREEDPP2 > 0 THEN ROUND((CUSTOMERAGREEDPP2-FINALPP1)*100/CUSTOMERAGREEDPP2,"
						+ "\t 5," + "\t ROUND_CEILING) ELSE 0 END \"AGREEDSPV%\","
						+ "\t CASE WHEN CURRPP2=FINALPP2 THEN 'Flat' WHEN CURRPP2>FINALPP2 THEN 'Proposed Decrease' ELSE 'Proposed Increase' END COMMENT1,"
						+ "\t CASE WHEN CURRPP2=CUSTOMERAGREEDPP2 THEN 'Flat' WHEN CURRPP2>CUSTOMERAGREEDPP2 THEN 'Proposed Decrease' ELSE 'Proposed Increase' END COMMENT2 "
						+ "FROM ( " + "SELECT" + "\t BOM.TYPE," + "\t BOM.ASSEMBLYJPN,"
						+ "\t BOM.SUBASSEMBLYJPN," + "\t BOM.DESCRIPTION," + "\t BOM.PLANT ,"
						+ "\t COUNT(DISTINCT BOM.CHILDJPN) UNIQUEPARTCOUNT,"
						+ "\t MAX(BOM.BOMLEVEL) LEVELCOUNT ,"
						+ "\t ROUND(SUM(IFNULL(P_C.STD," + "\t 0) * BOM.QPA * FX.EXCHANGE_RATE),"
						+ "\t 5," + "\t ROUND_CEILING) CURRSTD ,"
						+ "\t ROUND(SUM(IFNULL(P_C.PP2," + "\t 0) * BOM.QPA * FX.EXCHANGE_RATE)," + "\t 5,"
						+ "\t ROUND_CEILING) CURRPP2 ,"
						+ "\t ROUND(SUM(IFNULL(WB.FINAL_FCST_COST," + "\t 0) * BOM.QPA)," + "\t 5,"
						+ "\t ROUND_CEILING) FINALPP1 ,"
						+ "\t ROUND(SUM(IFNULL(WB.FINAL_PRICE_NEW," + "\t 0) * BOM.QPA)," + "\t 5,"
						+ "\t ROUND_CEILING) FINALPP2 ,"
						+ "\t ROUND(SUM(IFNULL(WB.CUSTOMER_AGREED_PRICE," + "\t 0) * BOM.QPA)," + "\t 5,"
						+ "\t ROUND_CEILING) CUSTOMERAGREEDPP2 ,"
						+ "\t SUM(CASE WHEN IFNULL(WB.FINAL_FCST_COST," + "\t 0) <> IFNULL(P_C.STD,"
						+ "\t 0) " + "\t\tTHEN 1 " + "\t\tELSE 0 " + "\t\tEND) PARTSWITHFSTDCHANGE ,"
						+ "\t SUM(CASE WHEN IFNULL(WB.FINAL_PRICE_NEW," + "\t 0) <> IFNULL(P_C.PP2,"
						+ "\t 0) " + "\t\tTHEN 1 " + "\t\tELSE 0 " + "\t\tEND) PARTSWITHPP2CHANGE ,"
						+ "\t BOM.BOM_COMMENTS " + "\tFROM (" + "  SELECT" + "\t 'ASSEMBLY' TYPE,"
						+ "\t B.ASSEMBLYJPN," + "\t '' SUBASSEMBLYJPN," + "\t P.DESCRIPTION,"
						+ "\t B.PLANT ," + "\t B.CHILDJPN," + "\t B.BOMLEVEL," + "\t B.QPA,"
						+ "\t P.PROFIT_CENTER," + "\t IFNULL(P.BOM_COMMENTS," + "\t '') BOM_COMMENTS "
						+ "\t\tFROM \"MASTER_EXPLODED_BOM\" B "
						+ "\t\tINNER JOIN \"MASTER_PRODUCT\" P ON P.JPN = B.ASSEMBLYJPN "
						+ "\t\tAND P.PLANT = B.PLANT " + "\t\tAND P.DELETION_FLAG = 'F' "
						+ "\t\tWHERE B.ISASSEMBLY = 0 " + "\t\tUNION ALL SELECT" + "\t 'SUBASSEMBLY' TYPE,"
						+ "\t B.ASSEMBLYJPN,"
						+ "\t TRIM(SUBSTRING(B.HIERARCHY,"
						+ "\t 22," + "\t 20)) SUBASSEMBLYJPN,"
						+ "\t P.DESCRIPTION," + "\t B.PLANT ," + "\t B.CHILDJPN,"
						+ "\t B.BOMLEVEL," + "\t B.QPA," + "\t P.PROFIT_CENTER,"
						+ "\t IFNULL(P.BOM_COMMENTS," + "\t '') BOM_COMMENTS "
						+ "\t\tFROM \"MASTER_EXPLODED_BOM\" B "
						+ "\t\tINNER JOIN \"MASTER_PRODUCT\" P ON P.JPN = TRIM(SUBSTRING(B.HIERARCHY,"
						+ "\t 22," + "\t 20)) "
						+ "\t\tAND P.PLANT = B.PLANT " + "\t\tAND P.DELETION_FLAG = 'F' "
						+ "\t\tWHERE B.ISASSEMBLY = 0 " + "\t\tAND B.BOMLEVEL > 1 ) BOM "
						+ "\tINNER JOIN \"MASTER_CUSTOMER_HIERARCHY\" C ON C.PROFIT_CENTER = BOM.PROFIT_CENTER "
						+ "\tAND C.DELETION_FLAG = 'F' " + "\tAND C.CUSTOMER_ID = :customerId "
						+ "\tINNER JOIN \"MASTER_PRODUCT\" P_C ON P_C.JPN = BOM.CHILDJPN "
						+ "\tAND P_C.PLANT = BOM.PLANT " + "\tAND P_C.DELETION_FLAG = 'F' "
						+ "\tLEFT OUTER JOIN \"JPN_PRICE_SETTING\" WB ON WB.JPN = BOM.CHILDJPN "
						+ "\tAND WB.PLANT = BOM.PLANT " + "\tAND WB.WORKBOOK_ID = :workbookId "
						+ "\tLEFT OUTER JOIN (SELECT" + "\t \"FROM_CURRENCY\","
						+ "\t SUM(\"EXCHANGE_RATE\") AS \"EXCHANGE_RATE\" "
						+ "\t\tFROM \"_SYS_BIC\".\"p360.app.views/currency_conversion\"('PLACEHOLDER' = ('$$VersionID$$',"
						+ "\t 'abc')) " + "\t\tGROUP BY \"FROM_CURRENCY\") FX ON FX.FROM_CURRENCY = P_C.SAP_CURRENCY "
						+ "\tGROUP BY BOM.TYPE," + "\t BOM.ASSEMBLYJPN,"
						+ "\t BOM.SUBASSEMBLYJPN," + "\t BOM.DESCRIPTION,"
						+ "\t BOM.PLANT," + "\t BOM.BOM_COMMENTS ) SUMMARY  "
						+ "ORDER BY ASSEMBLY," + "\t PLANT,"
						+ "SUB_ASSEMBLY," + "\t IS_ASSEMBLY"
						+ "\t ) res ";
				// The search condition is placed on the wrapped result set res, so it can match
				// computed and aliased columns. The same :searchParam feeds every LIKE, and only a
				// non-empty term adds the clause; in this branch it also reaches the three
				// percentage columns and both trend labels.
				if (request.getSearchParam() != null && !request.getSearchParam().equalsIgnoreCase("")) {
					sql = sql + "where ASSEMBLY LIKE :searchParam or" + "\t SUB_ASSEMBLY LIKE :searchParam or"
							+"\t DESCRIPTION LIKE :searchParam or"
							+"\t BOMLEVEL LIKE :searchParam or"
							+"\t UNIQUE_PART_COUNT LIKE :searchParam or"
							+"\t CURR_STD LIKE :searchParam or"
							+"\t CURR_PP2 LIKE :searchParam or"
							+"\t FINAL_PP1 LIKE :searchParam or"
							+"\t FINAL_PP2 LIKE :searchParam or"
							+"\t CURR_SPV_USD LIKE :searchParam or"
							+"\t NEW_SPV_USD LIKE :searchParam or"
							+"\t DELTA_USD LIKE :searchParam or"
							+"\t CUST_AGRD_PP2 LIKE :searchParam or"
							+"\t AGREED_SPV_USD LIKE :searchParam or"
							+"\t FCST_STD_CHANGED LIKE :searchParam or"
							+"\t FINAL_PP2_CHANGED LIKE :searchParam or"
							+"\t COMMENTS LIKE :searchParam or "
							+"  \"CURRSPV%\" LIKE :searchParam or "
							+" \"NEWSPV%\" LIKE :searchParam or "
							+" \"AGREEDSPV%\" LIKE :searchParam or "
							+" COMMENT1 LIKE :searchParam or "
							+" COMMENT2 LIKE :searchParam " ;
				}
				MYLOGGER.debug("Pricing | BOMSummaryDaoImpl | getBOMSummaryFromDB | Query:"+sql);
				@SuppressWarnings("deprecation")
				Query<Object[]> q = getSession().createNativeQuery(sql);
				// Excel export skips paging so the whole result comes back. Otherwise each bound
				// is set only when it is valid: start -1 with batch 20 leaves the offset unset but
				// still caps the list at 20 rows.
				if (!request.isForExcel()) {
					if (paginationHelperDto.getStartIndex() != null && paginationHelperDto.getStartIndex() > -1) {
						q.setFirstResult(paginationHelperDto.getStartIndex());
					}

					if (paginationHelperDto.getBatchSize() != null && paginationHelperDto.getBatchSize() > 0) {
						q.setMaxResults(paginationHelperDto.getBatchSize());
					}
				}
				
				// customerId and workbookId appear in every variant of the SQL and must always be
				// bound. searchParam is bound only when its clause was appended, so the names
				// bound always match the names in the text.
				q.setParameter("customerId", request.getCustomerId());
				q.setParameter("workbookId", request.getWorkbookId());
				if (request.getSearchParam() != null && !request.getSearchParam().equalsIgnoreCase("")) {
					// Wraps the term for a contains match, so 'A10' becomes '%A10%'; a % or _
					// inside the term still acts as a wildcard.
					q.setParameter("searchParam", "%" + request.getSearchParam() + "%");
				}
				List<Object[]> a = q.getResultList();
				MYLOGGER.debug("Pricing | BOMSummaryDaoImpl | getBOMSummaryFromDB | Completed Successfully");
				return a;
			} else {
				MYLOGGER.debug("Pricing | BOMSummaryDaoImpl | getBOMSummaryFromDB | Other Mode");
				
				
				// Same shape as the ALL query with one addition: each BOM line gets INCLUDE 1 when
				// its child JPN and plant, joined as 'JPN-PLANT', are in :JPNList, and HAVING
				// SUM(INCLUDE) > 0 drops groups with no such line. A list of ['C1-P1'] keeps every
				// group at plant P1 containing C1, with all its other parts still counted. Current
				// figures use the summed exchange rate for the child's currency, so STD 2, QPA 3
				// and rate 1.5 add 9 to CURRSTD, while workbook prices are multiplied by QPA
				// alone.
				String sql = "select * from (SELECT" + 
						"\t ASSEMBLYJPN ASSEMBLY," + 
						"\t SUBASSEMBLYJPN SUB_ASSEMBLY," + 
						"\t null JPNPLANTS," + 
						"\t DESCRIPTION," + 
						"\t LEVELCOUNT BOMLEVEL," + 
						"\t UNIQUEPARTCOUNT UNIQUE_PART_COUNT," + 
						"\t CURRSTD CURR_STD," + 
						"\t CURRPP2 CURR_PP2," + 
						"\t FINALPP1 FINAL_PP1," + 
						"\t FINALPP2 FINAL_PP2," + 
						"\t (CURRPP2-CURRSTD) CURR_SPV_USD," + 
						"\t (FINALPP2-FINALPP1) NEW_SPV_USD," + 
						"\t (FINALPP2-CURRPP2) DELTA_USD," + 
						"\t CUSTOMERAGREEDPP2 CUST_AGRD_PP2," + 
						"\t (CUSTOMERAGREEDPP2-FINALPP1) AGREED_SPV_USD," + 
						"\t PARTSWITHFSTDCHANGE FCST_STD_CHANGED," + 
						"\t PARTSWITHPP2CHANGE FINAL_PP2_CHANGED ," + 
						"\t BOM_COMMENTS COMMENTS, " + 
						"\t CASE WHEN TYPE='ASSEMBLY' THEN 'T' " + 
						"   ELSE 'F' END IS_ASSEMBLY," + 
						"\t PLANT," + 
						"\t CASE WHEN CURRPP2 > 0 THEN ROUND((CURRPP2-CURRSTD)*100/CURRPP2," + 
						"\t 5," + 
						"\t ROUND_CEILING) ELSE 0 END \"CURRSPV%\"," + 
						"\t CASE WHEN FINALPP2 > 0 THEN ROUND((FINALPP2-FINALPP1)*100/FINALPP2," + 
						"\t 5," + 
						"\t ROUND_CEILING) ELSE 0 END \"NEWSPV%\"," + 
						"\t CASE WHEN CUSTOMERAGREEDPP2 > 0 THEN ROUND((CUSTOMERAGREEDPP2-FINALPP1)*100/CUSTOMERAGREEDPP2," + 
						"\t 5," + 
						"\t ROUND_CEILING) ELSE 0 END \"AGREEDSPV%\"," + 
						"\t CASE WHEN CURRPP2=FINALPP2 THEN 'Flat' WHEN CURRPP2>FINALPP2 THEN 'Proposed Decrease' ELSE 'Proposed Increase' END COMMENT1," + 
						"\t CASE WHEN CURRPP2=CUSTOMERAGREEDPP2 THEN 'Flat' WHEN CURRPP2>CUSTOMERAGREEDPP2 THEN 'Proposed Decrease' ELSE 'Proposed Increase' END COMMENT2 " + 
						"FROM ( " + 
						"SELECT" + 
						"\t BOM.TYPE," + 
						"\t BOM.ASSEMBLYJPN," + 
						"\t BOM.SUBASSEMBLYJPN," + 
						"\t BOM.DESCRIPTION," + 
						"\t BOM.PLANT ," + 
						"\t COUNT(DISTINCT BOM.CHILDJPN) UNIQUEPARTCOUNT," + 
						"\t MAX(BOM.BOMLEVEL) LEVELCOUNT ," + 
						"\t ROUND(SUM(IFNULL(P_C.STD," + 
						"\t 0) * BOM.QPA * FX.EXCHANGE_RATE)," + 
						"\t 5," + 
						"\t ROUND_CEILING) CURRSTD ," + 
						"\t ROUND(SUM(IFNULL(P_C.PP2," + 
						"\t 0) * BOM.QPA * FX.EXCHANGE_RATE)," + 
						"\t 5," + 
						"\t ROUND_CEILING) CURRPP2 ," + 
						"\t ROUND(SUM(IFNULL(WB.FINAL_FCST_COST," + 
						"\t 0) * BOM.QPA)," + 
						"\t 5," + 
						"\t ROUND_CEILING) FINALPP1 ," + 
						"\t ROUND(SUM(IFNULL(WB.FINAL_PRICE_NEW," + 
						"\t 0) * BOM.QPA)," + 
						"\t 5," + 
						"\t ROUND_CEILING) FINALPP2 ," + 
						"\t ROUND(SUM(IFNULL(WB.CUSTOMER_AGREED_PRICE," + 
						"\t 0) * BOM.QPA)," + 
						"\t 5," + 
						"\t ROUND_CEILING) CUSTOMERAGREEDPP2 ," + 
						"\t SUM(CASE WHEN IFNULL(WB.FINAL_FCST_COST," + 
						"\t 0) <> IFNULL(P_C.STD," + 
						"\t 0) " + 
						"\t\tTHEN 1 " + 
						"\t\tELSE 0 " + 
						"\t\tEND) PARTSWITHFSTDCHANGE ," + 
						"\t SUM(CASE WHEN IFNULL(WB.FINAL_PRICE_NEW," + 
						"\t 0) <> IFNULL(P_C.PP2," + 
						"\t 0) " + 
						"\t\tTHEN 1 " + 
						"\t\tELSE 0 " + 
						"\t\tEND) PARTSWITHPP2CHANGE ," + 
						"\t BOM.BOM_COMMENTS " + 
						"\tFROM (" + 
						"  SELECT" + 
						"\t 'ASSEMBLY' TYPE," + 
						"\t B.ASSEMBLYJPN," + 
						"\t '' SUBASSEMBLYJPN," + 
						"\t P.DESCRIPTION," + 
						"\t B.PLANT ," + 
						"\t B.CHILDJPN," + 
						"\t B.BOMLEVEL," + 
						"\t B.QPA," + 
						"\t P.PROFIT_CENTER," + 
						"\t IFNULL(P.BOM_COMMENTS," + 
						"\t '') BOM_COMMENTS ," + 
						"    case when concat(concat(b.childjpn,'-'),b.plant) in :JPNList then 1 else 0 end INCLUDE " + 
						"\t\tFROM \"MASTER_EXPLODED_BOM\" B " + 
						"\t\tINNER JOIN \"MASTER_PRODUCT\" P ON P.JPN = B.ASSEMBLYJPN " + 
						"\t\tAND P.PLANT = B.PLANT " + 
						"\t\tAND P.DELETION_FLAG = 'F' " + 
						"\t\tWHERE B.ISASSEMBLY = 0 " + 
						"\t\tUNION ALL SELECT" + 
						"\t 'SUBASSEMBLY' TYPE," + 
						"\t B.ASSEMBLYJPN," + 
						"\t TRIM(SUBSTRING(B.HIERARCHY," + 
						"\t 22," + 
						"\t 20)) SUBASSEMBLYJPN," + 
						"\t P.DESCRIPTION," + 
						"\t B.PLANT ," + 
						"\t B.CHILDJPN," + 
						"\t B.BOMLEVEL," + 
						"\t B.QPA," + 
						"\t P.PROFIT_CENTER," + 
						"\t IFNULL(P.BOM_COMMENTS," + 
						"\t '') BOM_COMMENTS," + 
						"     case when concat(concat(b.childjpn,'-'),b.plant) in :JPNList then 1 else 0 end INCLUDE " + 
						"\t\tFROM \"MASTER_EXPLODED_BOM\" B " + 
						"\t\tINNER JOIN \"MASTER_PRODUCT\" P ON P.JPN = TRIM(SUBSTRING(B.HIERARCHY," + 
						"\t 22," + 
						"\t 20)) " + 
						"\t\tAND P.PLANT = B.PLANT " + 
						"\t\tAND P.DELETION_FLAG = 'F' " + 
						"\t\tWHERE B.ISASSEMBLY = 0 " + 
						"\t\tAND B.BOMLEVEL > 1 ) BOM " + 
						"\tINNER JOIN \"MASTER_CUSTOMER_HIERARCHY\" C ON C.PROFIT_CENTER = BOM.PROFIT_CENTER " + 
						"\tAND C.DELETION_FLAG = 'F' " + 
						"\tAND C.CUSTOMER_ID = :customerId " + 
						"\tINNER JOIN \"MASTER_PRODUCT\" P_C ON P_C.JPN = BOM.CHILDJPN " + 
						"\tAND P_C.PLANT = BOM.PLANT " + 
						"\tAND P_C.DELETION_FLAG = 'F' " + 
						"\tLEFT OUTER JOIN \"JPN_PRICE_SETTING\" WB ON WB.JPN = BOM.CHILDJPN " + 
						"\tAND WB.PLANT = BOM.PLANT " + 
						"\tAND WB.WORKBOOK_ID = :workbookId " + 
						"\tLEFT OUTER JOIN (SELECT" + 
						"\t \"FROM_CURRENCY\"," + 
						"\t SUM(\"EXCHANGE_RATE\") AS \"EXCHANGE_RATE\" " + 
						"\t\tFROM \"_SYS_BIC\".\"p360.app.views/currency_conversion\"('PLACEHOLDER' = ('$$VersionID$$'," + 
						"\t 'abc')) " + 
						"\t\tGROUP BY \"FROM_CURRENCY\") FX ON FX.FROM_CURRENCY = P_C.SAP_CURRENCY " + 
						"\tGROUP BY BOM.TYPE," + 
						"\t BOM.ASSEMBLYJPN," + 
						"\t BOM.SUBASSEMBLYJPN," + 
						"\t BOM.DESCRIPTION," + 
						"\t BOM.PLANT," + 
						"\t BOM.BOM_COMMENTS HAVING SUM(INCLUDE) > 0) SUMMARY  " + 
						"ORDER BY ASSEMBLY," + 
						"\t PLANT," + 
						"SUB_ASSEMBLY," + 
						"\t IS_ASSEMBLY" + 
						"\t ) res ";
				// Unlike the ALL branch, this search does not reach the percentage columns or
				// COMMENT1 and COMMENT2.
				if (request.getSearchParam() != null && !request.getSearchParam().equalsIgnoreCase("")) {
					sql = sql + "where ASSEMBLY LIKE :searchParam or" + "\t SUB_ASSEMBLY LIKE :searchParam or"
							+"\t DESCRIPTION LIKE :searchParam or"
							+"\t BOMLEVEL LIKE :searchParam or"
							+"\t UNIQUE_PART_COUNT LIKE :searchParam or"
							+"\t CURR_STD LIKE :searchParam or"
							+"\t CURR_PP2 LIKE :searchParam or"
							+"\t FINAL_PP1 LIKE :searchParam or"
							+"\t FINAL_PP2 LIKE :searchParam or"
							+"\t CURR_SPV_USD LIKE :searchParam or"
							+"\t NEW_SPV_USD LIKE :searchParam or"
							+"\t DELTA_USD LIKE :searchParam or"
							+"\t CUST_AGRD_PP2 LIKE :searchParam or"
							+"\t AGREED_SPV_USD LIKE :searchParam or"
							+"\t FCST_STD_CHANGED LIKE :searchParam or"
							+"\t FINAL_PP2_CHANGED LIKE :searchParam or" 
							+"\t COMMENTS LIKE :searchParam " ;
				}
				MYLOGGER.debug("Pricing | BOMSummaryDaoImpl | getBOMSummaryFromDB | Query:"+sql);
				@SuppressWarnings("deprecation")
				Query<Object[]> q = getSession().createNativeQuery(sql);
				if (!request.isForExcel()) {
					if (paginationHelperDto.getStartIndex() != null && paginationHelperDto.getStartIndex() > -1) {
						q.setFirstResult(paginationHelperDto.getStartIndex());
					}

					if (paginationHelperDto.getBatchSize() != null && paginationHelperDto.getBatchSize() > 0) {
						q.setMaxResults(paginationHelperDto.getBatchSize());
					}
				}
				// The list is expanded into both IN clauses; its entries must already be in
				// 'JPN-PLANT' form to equal the concatenation built in the SQL.
				q.setParameterList("JPNList", request.getJpnList());
				q.setParameter("workbookId", request.getWorkbookId());
				q.setParameter("customerId", request.getCustomerId());
				if (request.getSearchParam() != null && !request.getSearchParam().equalsIgnoreCase("")) {
					q.setParameter("searchParam", "%" + request.getSearchParam() + "%");
				}

				List<Object[]> a = q.getResultList();

				MYLOGGER.debug("Pricing | BOMSummaryDaoImpl | getBOMSummaryFromDB | Completed Successfully");
				return a;

			}
		} catch (Exception e) {
			// Any exception from building, binding or running either query ends here; only its
			// message is logged and the caller gets null.
			MYLOGGER.error("Pricing | BOMSummaryDaoImpl | getBOMSummaryFromDB | Message : "+e.getMessage());
			return null;
		}

	}

	/**
	 * Builds detail rows for one customer and workbook, optionally narrowed by plant, assembly and
	 * the assembly's active flag, and converts each row into a BOMDetailNodeDtoNew by position.
	 * Leaf rows are priced line by line, while rows flagged ISASSEMBLY=1 take their figures from
	 * the ASSY subquery, which sums every non-assembly line beneath them. When nothing matches,
	 * the method returns an empty list, not null.
	 */
	@Override
	public List<BOMDetailNodeDtoNew> getBomDetailsFromDb(BOMRequestDto bomRequestDto) {
		MYLOGGER.info("Pricing | BOMSummaryDaoImpl | getBomDetailsFromDb | Begins with inputs:"+(bomRequestDto!=null?bomRequestDto.toString():null));
		List<BOMDetailNodeDtoNew> bomDetailNodeDtoList = new ArrayList<BOMDetailNodeDtoNew>();

		StringBuilder str = new StringBuilder();

		// The outer SELECT fixes a 29-column order that the mapping loop reads by index, so
		// adding, removing or reordering a column here needs the same change to the obj indexes.
		str.append("  SELECT  ");
		str.append("   ISASSEMBLY \"Is Assembly\" ,ASSEMBLYJPN \"Assembly\" , ");
		str.append("   PLANT \"Plant\" ,PARENTJPN \"Sub Assembly\" ,CHILDJPN \"Part JPN\" ,  ");
		str.append("   DESCRIPTION \"Description\" ,HIERARCHY \"Hierarchy\" ,  ");
		str.append("   BOMLEVEL \"BOM Level\" ,COMMODITY \"Commodity\" ,  ");
		str.append("   PRODUCT_TYPE \"Material Type\" ,ABC_CODE \"ABC Code\" ,  ");
		str.append("   QPA \"Quanity Per Assembly\" ,BASE_UOM \"Unit of Measure\" ,  ");
		str.append("   TOTALGROSSDEMAND \"Assembly Demand\" ,CURRSTD \"Current Standard Price\" ,  ");
		str.append("   CURRPP2 \"Current PP2 Price\" ,(CURRPP2-CURRSTD) \"Current SPV Amount\" ,  ");
		// A percentage is computed only when its denominator is positive and is 0 otherwise:
		// CURRPP2 0 gives 0 instead of a division error, while CURRPP2 8 with CURRSTD 6 gives 25.
		str.append("   CASE WHEN CURRPP2 > 0 THEN ROUND((CURRPP2-CURRSTD)*100/CURRPP2,  ");
		str.append("   5,ROUND_CEILING) ELSE 0  ");
		str.append("   END \"Current SPV Percentage\" ,  ");
		str.append("   FINALPP1 \"Final Forecasted Cost (PP1)\" ,  ");
		str.append("   FINALPP2 \"Final PP2 Price\" ,  ");
		str.append("   (FINALPP2-FINALPP1) \"New SPV Amount\" ,  ");
		str.append("   CASE WHEN FINALPP2 > 0  ");
		str.append("   THEN ROUND((FINALPP2-FINALPP1)*100/FINALPP2,  ");
		str.append("   5,ROUND_CEILING) ELSE 0 END \"New SPV Percentage\" ,  ");
		str.append("   (FINALPP2-CURRPP2) \"Delta (Final PP2 vs Current PP2)\" ,  ");
		str.append("   CUSTOMERAGREEDPP2 \"Customer Agreed PP2\" ,  ");
		str.append("   (CUSTOMERAGREEDPP2-FINALPP1) \"Agreed SPV Amount\" ,  ");
		str.append("   CASE WHEN CUSTOMERAGREEDPP2 > 0  ");
		str.append("   THEN ROUND((CUSTOMERAGREEDPP2-FINALPP1)*100/CUSTOMERAGREEDPP2,5,  ");
		str.append("   ROUND_CEILING)   ");
		str.append("   ELSE 0  ");
		str.append("   END \"Agreed SPV Percentage\" ,  ");
		str.append("   (CUSTOMERAGREEDPP2-CURRPP2) \"Delta (Customer Agreed PP2 vs Current PP2)\" ,  ");
		str.append("   COMMENTS \"Comments\" , ");
		str.append("   EXT_MATERIAL_GROUP");
		str.append("   FROM ( SELECT  ");
		str.append("   BOM.ISASSEMBLY ,BOM.ASSEMBLYJPN ,BOM.PLANT ,  ");
		str.append("   BOM.PARENTJPN ,BOM.CHILDJPN ,P.DESCRIPTION ,  ");
		str.append("   BOM.HIERARCHY ,BOM.BOMLEVEL ,P.COMMODITY ,  ");
		str.append("   P.PRODUCT_TYPE ,P.ABC_CODE ,BOM.QPA ,  ");
		str.append("   P.BASE_UOM ,IFNULL(DMD.TOTAL_GROSS_DEMAND,  ");
		str.append("   0) TOTALGROSSDEMAND ,  ");
		// Assembly rows reuse the rolled-up totals from ASSY, and leaf rows compute their own
		// extended value, for example PP2 4, QPA 2 and rate 1 give 8. Missing master or workbook
		// prices count as 0, but with no matching exchange-rate row the two current figures are
		// null.
		str.append("   CASE WHEN BOM.ISASSEMBLY=1  ");
		str.append("   THEN ASSY.CURRSTD  ");
		str.append("   ELSE ROUND(IFNULL(P.STD,0) * BOM.QPA * FX.EXCHANGE_RATE,  ");
		str.append("   5, ROUND_CEILING) END CURRSTD ,  ");
		str.append("   CASE WHEN BOM.ISASSEMBLY=1  ");
		str.append("   THEN ASSY.CURRPP2  ");
		str.append("   ELSE ROUND(IFNULL(P.PP2,  ");
		str.append("   0) * BOM.QPA * FX.EXCHANGE_RATE,5,  ");
		str.append("   ROUND_CEILING) END CURRPP2 ,  ");
		str.append("   CASE WHEN BOM.ISASSEMBLY=1  ");
		str.append("   THEN ASSY.FINALPP1  ");
		str.append("   ELSE ROUND(IFNULL(WB.FINAL_FCST_COST,  ");
		str.append("   0) * BOM.QPA,  ");
		str.append("   5,  ");
		str.append("   ROUND_CEILING)  ");
		str.append("   END FINALPP1 ,  ");
		str.append("   CASE WHEN BOM.ISASSEMBLY=1  ");
		str.append("   THEN ASSY.FINALPP2  ");
		str.append("   ELSE ROUND(IFNULL(WB.FINAL_PRICE_NEW,  ");
		str.append("   0) * BOM.QPA,  ");
		str.append("   5,  ");
		str.append("   ROUND_CEILING)  ");
		str.append("   END FINALPP2 ,  ");
		str.append("   CASE WHEN BOM.ISASSEMBLY=1  ");
		str.append("   THEN ASSY.CUSTOMERAGREEDPP2  ");
		str.append("   ELSE ROUND(IFNULL(WB.CUSTOMER_AGREED_PRICE,  ");
		str.append("   0) * BOM.QPA,  ");
		str.append("   5,  ");
		str.append("   ROUND_CEILING)  ");
		str.append("   END CUSTOMERAGREEDPP2 ,  ");
		// Assembly rows show the product's BOM comment and leaf rows the workbook comment, so a
		// leaf with no workbook row gets a null comment.
		str.append("   CASE WHEN BOM.ISASSEMBLY=1  ");
		str.append("   THEN P.BOM_COMMENTS  ");
		str.append("   ELSE WB.CM_COMMENT  ");
		str.append("   END COMMENTS,  ");
		str.append(" P_A.EXT_MATERIAL_GROUP ");
		str.append("   FROM \"MASTER_EXPLODED_BOM\" BOM  ");
		// ASSY rolls up, for each assembly row, every non-assembly line of the same top assembly
		// and plant whose HIERARCHY starts with that row's HIERARCHY, at any depth below it. It
		// repeats the customer, deletion and workbook filters of the outer query so the totals
		// cover the same lines.
		str.append("   LEFT OUTER JOIN (SELECT  ");
		str.append("   ASSY.ASSEMBLYJPN,  ");
		str.append("   ASSY.PLANT,  ");
		str.append("   ASSY.HIERARCHY ,  ");
		str.append("   ROUND(SUM(IFNULL(P.STD,  ");
		str.append("   0) * BOM.QPA * FX.EXCHANGE_RATE),  ");
		str.append("   5,  ");
		str.append("   ROUND_CEILING) CURRSTD ,  ");
		str.append("   ROUND(SUM(IFNULL(P.PP2,  ");
		str.append("   0) * BOM.QPA * FX.EXCHANGE_RATE),  ");
		str.append("   5,  ");
		str.append("   ROUND_CEILING) CURRPP2 ,  ");
		str.append("   ROUND(SUM(IFNULL(WB.FINAL_FCST_COST,  ");
		str.append("   0) * BOM.QPA),  ");
		str.append("   5,  ");
		str.append("   ROUND_CEILING) FINALPP1 ,  ");
		str.append("   ROUND(SUM(IFNULL(WB.FINAL_PRICE_NEW,  ");
		str.append("   0) * BOM.QPA),  ");
		str.append("   5,  ");
		str.append("   ROUND_CEILING) FINALPP2 ,  ");
		str.append("   ROUND(SUM(IFNULL(WB.CUSTOMER_AGREED_PRICE,  ");
		str.append("   0) * BOM.QPA),  ");
		str.append("   5,  ");
		str.append("   ROUND_CEILING) CUSTOMERAGREEDPP2  ");
		str.append("   FROM \"MASTER_EXPLODED_BOM\" ASSY  ");
		str.append("   INNER JOIN \"MASTER_EXPLODED_BOM\" BOM ON BOM.ASSEMBLYJPN = ASSY.ASSEMBLYJPN  ");
		str.append("   AND BOM.PLANT = ASSY.PLANT  ");
		// Taking LENGTH(ASSY.HIERARCHY) characters from position 1 makes this a prefix test;
		// ISASSEMBLY = 0 leaves assembly rows out of their own sums.
		str.append("   AND SUBSTRING(BOM.HIERARCHY,  ");
		str.append("   1,  ");
		str.append("   LENGTH(ASSY.HIERARCHY)) = ASSY.HIERARCHY  ");
		str.append("   AND BOM.ISASSEMBLY = 0  ");
		str.append("   INNER JOIN \"MASTER_PRODUCT\" P_A ON P_A.JPN = ASSY.ASSEMBLYJPN  ");
		str.append("   AND P_A.PLANT = ASSY.PLANT  ");
		str.append("   AND P_A.DELETION_FLAG = 'F'  ");
		str.append("   INNER JOIN \"MASTER_CUSTOMER_HIERARCHY\" C ON C.PROFIT_CENTER = P_A.PROFIT_CENTER  ");
		str.append("   AND C.DELETION_FLAG = 'F'  ");
		str.append("   AND C.CUSTOMER_ID =:customerId  ");
		str.append("   INNER JOIN \"MASTER_PRODUCT\" P ON P.JPN = BOM.CHILDJPN  ");
		str.append("   AND P.PLANT = BOM.PLANT  ");
		str.append("   AND P.DELETION_FLAG = 'F'  ");
		str.append("   LEFT OUTER JOIN \"JPN_PRICE_SETTING\" WB ON WB.JPN = BOM.CHILDJPN  ");
		str.append("   AND WB.PLANT = BOM.PLANT  ");
		str.append("   AND WB.WORKBOOK_ID =:workbookId ");
		str.append("  LEFT OUTER JOIN (SELECT  ");
		str.append("   \"FROM_CURRENCY\",  ");
		str.append("   SUM(\"EXCHANGE_RATE\") AS \"EXCHANGE_RATE\"  ");
		str.append("   FROM \"_SYS_BIC\".\"p360.app.views/currency_conversion\"('PLACEHOLDER' = ('$$VersionID$$',  ");
		str.append("   'abc'))  ");
		str.append("   GROUP BY \"FROM_CURRENCY\") FX ON FX.FROM_CURRENCY = P.SAP_CURRENCY  ");
		str.append("   WHERE ASSY.ISASSEMBLY = 1  ");
		str.append("   GROUP BY ASSY.ASSEMBLYJPN,  ");
		str.append("   ASSY.PLANT,  ");
		str.append("   ASSY.HIERARCHY ");
		str.append("   ORDER BY ASSY.ASSEMBLYJPN,  ");
		str.append("   ASSY.PLANT,  ");
		// Joined back on assembly, plant and exact hierarchy, so each total reaches only the
		// assembly row it was computed for; leaf rows get nulls from ASSY, which the CASE
		// expressions above never read.
		str.append("   ASSY.HIERARCHY ) ASSY ON ASSY.ASSEMBLYJPN = BOM.ASSEMBLYJPN  ");
		str.append("   AND ASSY.PLANT = BOM.PLANT  ");
		str.append("   AND ASSY.HIERARCHY = BOM.HIERARCHY  ");
		str.append("   INNER JOIN \"MASTER_PRODUCT\" P_A ON P_A.JPN = BOM.ASSEMBLYJPN  ");
		str.append("   AND P_A.PLANT = BOM.PLANT  ");
		str.append("   AND P_A.DELETION_FLAG = 'F'  ");
		// 'T' in any case keeps active assemblies, any other non-null value keeps inactive ones,
		// and null adds no condition.
		if(bomRequestDto.getIsActive()!=null) {
			if (bomRequestDto.getIsActive().equalsIgnoreCase("T")) {
				str.append("	AND P_A.IS_ACTIVE = 'T' ");
			} else {
				str.append("	AND P_A.IS_ACTIVE = 'F' ");
			}
		}
		str.append("   INNER JOIN \"MASTER_CUSTOMER_HIERARCHY\" C ON C.PROFIT_CENTER = P_A.PROFIT_CENTER  ");
		str.append("   AND C.DELETION_FLAG = 'F'  ");
		str.append("   AND C.CUSTOMER_ID =:customerId  ");
		str.append("   INNER JOIN \"MASTER_PRODUCT\" P ON P.JPN = BOM.CHILDJPN  ");
		str.append(" AND P.PLANT = BOM.PLANT  ");
		str.append("   AND P.DELETION_FLAG = 'F'  ");
		str.append("   LEFT OUTER JOIN \"JPN_PRICE_SETTING\" WB ON WB.JPN = BOM.CHILDJPN  ");
		str.append(" AND WB.PLANT = BOM.PLANT  ");
		str.append("   AND WB.WORKBOOK_ID =:workbookId  ");
		str.append("   LEFT OUTER JOIN (SELECT  ");
		str.append("  \"FROM_CURRENCY\",  ");
		str.append("   SUM(\"EXCHANGE_RATE\") AS \"EXCHANGE_RATE\"  ");
		str.append("   FROM \"_SYS_BIC\".\"p360.app.views/currency_conversion\"('PLACEHOLDER' = ('$$VersionID$$',  ");
		str.append("   'abc'))  ");
		str.append("   GROUP BY \"FROM_CURRENCY\") FX ON FX.FROM_CURRENCY = P.SAP_CURRENCY  ");
		// Demand is matched on the top assembly and plant, so every line of an assembly shows the
		// same figure, or 0 when no forecast row exists.
		str.append("   LEFT OUTER JOIN \"MASTER_DEMAND_FORECAST\" DMD ON DMD.JPN = BOM.ASSEMBLYJPN  ");
		str.append("   AND DMD.PLANT = BOM.PLANT      ");
		// WHERE is written only when a condition follows. With both filters the plant condition
		// ends in 'and', so the text reads ' where BOM.PLANT =:plant and BOM.ASSEMBLYJPN
		// =:assemblyJpn'.
		if (bomRequestDto.getAssemblyId()!=null || bomRequestDto.getPlant()!=null){
			str.append(" where ");
		}
		if (bomRequestDto.getPlant()!=null){
			str.append(bomRequestDto.getAssemblyId()!=null ? " BOM.PLANT =:plant and " : " BOM.PLANT =:plant ");
		}
		if (bomRequestDto.getAssemblyId()!=null) {
			str.append("   BOM.ASSEMBLYJPN =:assemblyJpn ");
		}
		str.append("      ");
		// This ORDER BY and the closing parenthesis belong to the inner select aliased A, so they
		// must follow any WHERE text.
		str.append("  ORDER BY ASSEMBLYJPN,PLANT,BOMLEVEL,PARENTJPN ) A  ");
		
		MYLOGGER.debug("Pricing | BOMSummaryDaoImpl | getBomDetailsFromDb | Query:"+str.toString());
		@SuppressWarnings("deprecation")
		Query<Object[]> q = getSession().createSQLQuery(str.toString());
		// Each optional parameter is bound under the same test that put it into the SQL, since
		// Hibernate rejects a parameter name absent from the query.
		if (bomRequestDto.getAssemblyId()!=null) {
			q.setParameter("assemblyJpn", bomRequestDto.getAssemblyId());
		}
		if (bomRequestDto.getPlant()!=null){
			q.setParameter("plant", bomRequestDto.getPlant());
		}
		q.setParameter("workbookId", bomRequestDto.getWbId());
		q.setParameter("customerId", bomRequestDto.getCustomerId());
		List<Object[]> objArray = q.getResultList();
		if (!ServicesUtil.isEmpty(objArray)) {
			objArray.forEach(obj -> {
				BOMDetailNodeDtoNew dto = new BOMDetailNodeDtoNew();
				// ISASSEMBLY arrives as an Integer; 1 marks an assembly row and any other value a
				// part.
				if ((int) obj[0] == 1) {
					dto.setIsAssembly(true);
				} else {
					dto.setIsAssembly(false);
				}
				dto.setIsParent((Integer) obj[0]);
				dto.setAssembly((String) obj[1]);
				// The sub-assembly column becomes the parent, the part JPN the node name, plant
				// the site code and HIERARCHY the node id.
				dto.setParent((String) obj[3]);
				dto.setNodeName((String) obj[4]);
				dto.setSiteCode((String) obj[2]);
				dto.setAssmDesc((String) obj[5]);
				dto.setNodeId((String) obj[6]);
				dto.setLevel((Integer) obj[7]);
				dto.setCommodity((String) obj[8]);
				dto.setPartType((String) obj[9]);
				dto.setAbcCode((String) obj[10]);
				dto.setQPA((BigDecimal) obj[11]);
				dto.setUOM((String) obj[12]);
				dto.setAssmDemand((BigDecimal) obj[13]);
				dto.setCurrStd((BigDecimal) obj[14]);
				dto.setCurrPP2((BigDecimal) obj[15]);
				dto.setCurrSPVAmount((BigDecimal) obj[16]);
				dto.setCurrSPVpercent((BigDecimal) obj[17]);
				dto.setFinalPP1((BigDecimal) obj[18]);
				dto.setFinalPP2((BigDecimal) obj[19]);
				dto.setNewSPVAmount((BigDecimal) obj[20]);
				dto.setNewSPVPercent((BigDecimal) obj[21]);
				dto.setDelta1((BigDecimal) obj[22]);
				dto.setCustAgreedPP2((BigDecimal) obj[23]);
				dto.setCustAgreedSPVAmount((BigDecimal) obj[24]);
				dto.setCustAgreedSPVPercent((BigDecimal) obj[25]);
				dto.setDelta2((BigDecimal) obj[26]);
				dto.setComment((String) obj[27]);
				dto.setExtMaterialGrp((String) obj[28]);
				bomDetailNodeDtoList.add(dto);

			});
		}
		MYLOGGER.info("Pricing | BOMSummaryDaoImpl | getBomDetailsFromDb | Completed Successfully");
		return bomDetailNodeDtoList;
	}

	/**
	 * Reports whether the customer has active assemblies, inactive assemblies or both among BOMs
	 * in effect today. The query finds products under the customer's profit centers and takes the
	 * distinct assembly and plant pairs whose exploded BOM uses them, with EFFECTIVEFROMDATE on or
	 * before today and EFFECTIVETODATE after it. It then counts those pairs per IS_ACTIVE value of
	 * the assembly's product row.
	 */
	@Override
	public AssemblyActiveInActiveDto getActiveInActiveAssemblyCount(String customer_id) {
		MYLOGGER.info("Pricing | BOMSummaryDaoImpl | getActiveInActiveAssemblyCount | Begins with inputs:"+customer_id);
		// The DTO is created before the query so the NoResultException path can return it as well.
		AssemblyActiveInActiveDto activeInActiveDto = new AssemblyActiveInActiveDto();
		try {
			String sql = "select\t p_m.IS_ACTIVE,\tsum(count) from "
					+ "(select\t distinct assemblyjpn,\tb.plant,\t1 as count "
					+ "\tfrom (select\t * "
					+ "\t\tfrom MASTER_PRODUCT p "
					+ "\t\tinner join MASTER_CUSTOMER_HIERARCHY c on p.profit_center = c.profit_center "
					+ "\t\twhere c.customer_id = :customerId) res "
					+ "\tinner join MASTER_EXPLODED_BOM b on b.childjpn = res.jpn "
					+ "\tand b.plant = res.plant "
					+ "\tAND b.EFFECTIVEFROMDATE <= CURRENT_DATE"
					+ "\tAND b.EFFECTIVETODATE > CURRENT_DATE)"
					+ " final inner join MASTER_PRODUCT p_m on p_m.jpn = final.assemblyjpn and p_m.plant = final.plant "
					+ "group by p_m.is_active";
			System.err.println("sql : "+sql);
			@SuppressWarnings("deprecation")
			Query<Object[]> q = getSession().createNativeQuery(sql);
			q.setParameter("customerId", customer_id);
			List<Object[]> res = q.getResultList();
			// When rows exist, both flags start false and each row then raises one of them; with
			// no rows the DTO keeps its own defaults. Rows ('T', 5) and ('F', 2) set both flags,
			// and a single ('F', 3) sets only the inactive one.
			if (res!=null && res.size()>0){
				activeInActiveDto.setActiveAvailable(false);
				activeInActiveDto.setInActiveAvailable(false);
			}
			for (Object[] eachRes : res) {
				// The IS_ACTIVE value is compared ignoring case, and any value other than 'T'
				// counts as inactive.
				if (((String)eachRes[0]).equalsIgnoreCase("T")){
					activeInActiveDto.setActiveAvailable(true);
				}else{
					activeInActiveDto.setInActiveAvailable(true);
				}
			}
			MYLOGGER.info("Pricing | BOMSummaryDaoImpl | getActiveInActiveAssemblyCount | Competed Successfully");
		} catch (NoResultException e) {
			return activeInActiveDto;
		}
		return activeInActiveDto;
	}

}
