/*
 * Maps sourcing rows between entity and DTO and answers read-only questions about one jpn and
 * plant: a grouped view for the UI, the latest sourced dates, a weighted quoted cost, and counts
 * of sourced dates, suppliers and customers. Every query runs on the session from BaseDao. Some
 * are HQL against JpnSourcingMasterDo; others are native SQL against MASTER_PRODUCT_SOURCING and
 * calculation views. getWeightedAvgQuotedCost matches rows on one exact sourced date, such as the
 * one getlastUndisputedSourceDate returns, so that date is read before the cost. No state is kept
 * between calls apart from what BaseDao provides.
 */
package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.dto.JpnSourcingMasterDto;
import com.ixbenor.pricing.master.entities.JpnSourcingMasterDo;
import com.ixbenor.pricing.master.utils.SatViewUiDto;
import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ServicesUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository("JpnSourcingMasterDaoImpl")
public class JpnSourcingMasterDaoImpl extends BaseDao<JpnSourcingMasterDo, JpnSourcingMasterDto> implements JpnSourcingMasterDao {

	/**
	 * Copies each field from the DTO into a new entity, and a null DTO yields an empty entity
	 * rather than null. The DTO's supplierQuotedCost goes into the entity's supplierQuotedPrice. A
	 * field added to either class has to be added here and in exportDto to survive a round trip.
	 */
	@Override
	protected JpnSourcingMasterDo importDto(JpnSourcingMasterDto dto) {
		JpnSourcingMasterDo entity = new JpnSourcingMasterDo();
		if (dto != null) {
			entity.setJpnSourcingMasterId(dto.getJpnSourcingMasterId());
			entity.setCancWindow(dto.getCancWindow());
			entity.setCoo(dto.getCoo());
			entity.setCorrectedMPN(dto.getCorrectedMPN());
			entity.setCp(dto.getCp());
			entity.setDisputeComment(dto.getDisputeComment());
			entity.setDisputedFlag(dto.getDisputedFlag());
			entity.setDisputeReason(dto.getDisputeReason());
			entity.setIt(dto.getIt());
			entity.setLt(dto.getLt());
			entity.setMoq(dto.getMoq());
			entity.setNcnr(dto.getNcnr());
			entity.setNoBid(dto.getNoBid());
			entity.setNoBidReason(dto.getNoBidReason());
			entity.setOi(dto.getOi());
			entity.setPt(dto.getPt());
			entity.setQuotedCurr(dto.getQuotedCurr());
			entity.setQuoteEndDate(dto.getQuoteEndDate());
			entity.setQuoteStartDate(dto.getQuoteStartDate());
			entity.setQuoteUploadDate(dto.getQuoteUploadDate());
			entity.setSapPct(dto.getSapPct());
			entity.setSatPct(dto.getSatPct());
			entity.setSc(dto.getSc());
			entity.setSrc90Days(dto.getSrc90Days());
			entity.setSupplier(dto.getSupplier());
			entity.setSupplierQuotedPrice(dto.getSupplierQuotedCost());
			entity.setTco(dto.getTco());
			entity.setUpdatedAt(dto.getUpdatedAt());
			entity.setDeletionFlag(dto.getDeletionFlag());
			entity.setPriorQuotedPrice(dto.getPriorQuotedPrice());
			entity.setPriorSatPct(dto.getPriorSatPct());
		}
		return entity;
	}

	/**
	 * Mirror of importDto: a null entity gives an empty DTO, and the entity's supplierQuotedPrice
	 * is copied back into the DTO's supplierQuotedCost.
	 */
	@Override
	protected JpnSourcingMasterDto exportDto(JpnSourcingMasterDo entity) {
		JpnSourcingMasterDto dto = new JpnSourcingMasterDto();
		if (entity != null) {
			dto.setJpnSourcingMasterId(entity.getJpnSourcingMasterId());
			dto.setCancWindow(entity.getCancWindow());
			dto.setCoo(entity.getCoo());
			dto.setCorrectedMPN(entity.getCorrectedMPN());
			dto.setCp(entity.getCp());
			dto.setDisputeComment(entity.getDisputeComment());
			dto.setDisputedFlag(entity.getDisputedFlag());
			dto.setDisputeReason(entity.getDisputeReason());
			dto.setIt(entity.getIt());
			dto.setLt(entity.getLt());
			dto.setMoq(entity.getMoq());
			dto.setNcnr(entity.getNcnr());
			dto.setNoBid(entity.getNoBid());
			dto.setNoBidReason(entity.getNoBidReason());
			dto.setOi(entity.getOi());
			dto.setPt(entity.getPt());
			dto.setQuotedCurr(entity.getQuotedCurr());
			dto.setQuoteEndDate(entity.getQuoteEndDate());
			dto.setQuoteStartDate(entity.getQuoteStartDate());
			dto.setQuoteUploadDate(entity.getQuoteUploadDate());
			dto.setSapPct(entity.getSapPct());
			dto.setSatPct(entity.getSatPct());
			dto.setSc(entity.getSc());
			dto.setSrc90Days(entity.getSrc90Days());
			dto.setSupplier(entity.getSupplier());
			dto.setSupplierQuotedCost(entity.getSupplierQuotedPrice());
			dto.setTco(entity.getTco());
			dto.setUpdatedAt(entity.getUpdatedAt());
			dto.setDeletionFlag(entity.getDeletionFlag());
			dto.setPriorQuotedPrice(entity.getPriorQuotedPrice());
			dto.setPriorSatPct(entity.getPriorSatPct());
		}
		return dto;
	}

	// Doubles single quotes so a value can sit inside a SQL string literal.
	private static String escapeSqlLiteral(String value) {
		// For example, O'Neil becomes O''Neil. A null argument stays null, and Java string
		// concatenation then writes the text null between the quotes in the callers.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Runs one native query on the workbook SAT calculation view, passing the four arguments as
	 * placeholder parameters, and turns each result row into a SatViewUiDto. The GROUP BY lists
	 * every descriptive column, so each distinct combination yields one row. Numeric measures are
	 * summed across the grouped rows, except the highest PO cost, which takes max, and the lowest
	 * PO cost, which takes min.
	 */
	@Override
	public List<SatViewUiDto> getSatViewByJpnPlant(String workbookId, String customerProfileId, String jpn, String plant) {
		// Created per call and used only inside this method, so no SimpleDateFormat instance is
		// shared between threads; dates come out as zero-padded month/day/year.
		SimpleDateFormat simpleDateFormatUi = new SimpleDateFormat("MM/dd/yyyy");
		List<SatViewUiDto> satViewUiDtoList = new ArrayList<>();
		try {
			// Positions in this select list are the indexes read from objects below, so adding or
			// moving a column shifts every later index.
			String sql = "SELECT JPN,PLANT,SOURCING_OWNER,CUSTOMER_NAME,SECTOR_NAME,QUOTED_CURR,MPN,CORRECTED_MPN,MFR,SUPPLIER,QUOTE_UPLOAD_DATE,SOURCED_DATE,QUOTE_START_DATE,QUOTE_END_DATE,SRC_90_DAYS,INCOTERM,PACKAGE_TYPE,COUNTRY_ORIGIN,CUSTOMER_PRICE,NON_CANCELLABLE_RETURNABLE,DISPUTE_COMMENT,DISPUTE_REASON,DISPUTED_FLAG,SUPPLY_CHAIN,NO_BID_CODE,NO_BID_REASON,PRIOR_QUOTED_CURR,sum(GROSS_DEMAND) AS GROSS_DEMAND,sum(STD) AS STD,sum(PP1) AS PP1,sum(PP2) AS PP2,sum(PP3) AS PP3,sum(SUPPLIER_QUOTED_PRICE) AS SUPPLIER_QUOTED_PRICE,sum(SAT_PCT) AS SAT_PCT,sum(LT) AS LT,sum(MOQ) AS MOQ,sum(ORDER_INCREMENT) AS ORDER_INCREMENT,sum(CANCELLATION_WINDOW) AS CANCELLATION_WINDOW,sum(TCO) AS TCO,sum(PRIOR_SAT_PCT) AS PRIOR_SAT_PCT,sum(PRIOR_QUOTED_PRICE) AS PRIOR_QUOTED_PRICE,sum(QUOTE_ITEM_NO) AS QUOTE_ITEM_NO,max(HIGHEST_PO_COST) AS HIGHEST_PO_COST,sum(HIGHEST_PO_QTY) AS HIGHEST_PO_QTY,sum(LOWEST_PO_QTY) AS LOWEST_PO_QTY,min(LOWEST_PO_COST) AS LOWEST_PO_COST,SUPPLIER_QUOTED_COST_USD,AML "
					+ " FROM \"_SYS_BIC\".\"p360_devS.app.views/workbook_sat_view\"('PLACEHOLDER' = ('$$CustomerProfileId$$',"      
					+ "'" + escapeSqlLiteral(customerProfileId) + "'),"
					+ "'PLACEHOLDER' = ('$$plant$$',"
					+ "'" + escapeSqlLiteral(plant) + "'),"
					+ "'PLACEHOLDER' = ('$$WorkbookId$$',"
					+ "'" + escapeSqlLiteral(workbookId) + "'),"
				    + "'PLACEHOLDER' = ('$$jpn$$',"
					+ "'" + escapeSqlLiteral(jpn) + "')) "
				    + "GROUP BY JPN,PLANT,SOURCING_OWNER,CUSTOMER_NAME,SECTOR_NAME,WORKBOOK_ID,QUOTED_CURR,MPN,CORRECTED_MPN,MFR,SUPPLIER,QUOTE_UPLOAD_DATE,SOURCED_DATE,QUOTE_START_DATE,QUOTE_END_DATE,SRC_90_DAYS,INCOTERM,PACKAGE_TYPE,COUNTRY_ORIGIN,CUSTOMER_PRICE,NON_CANCELLABLE_RETURNABLE,DISPUTE_COMMENT,DISPUTE_REASON,DISPUTED_FLAG,SUPPLY_CHAIN,NO_BID_CODE,NO_BID_REASON,PRIOR_QUOTED_CURR,SUPPLIER_QUOTED_COST_USD,AML ";
		
		
			// Each native result row arrives as an Object[] in select-list order.
			Query<Object[]> q = (Query<Object[]>) getSession().createNativeQuery(sql);
			List<Object[]> queryList = q.getResultList();

			// An empty or missing result leaves the returned list empty.
			if (!ServicesUtil.isEmpty(queryList)) {
				queryList.forEach(objects -> {
					SatViewUiDto satViewUiDto = new SatViewUiDto();
					satViewUiDto.setJpn((String) objects[0]);
					satViewUiDto.setPlant((String) objects[1]);
					satViewUiDto.setSourcingOwner((String) objects[2]);
					satViewUiDto.setCustomer((String) objects[3]);
					
					satViewUiDto.setSector((String) objects[4]);
					
					satViewUiDto.setQuotedCurr((String) objects[5]);
					satViewUiDto.setMpn((String) objects[6]);
					satViewUiDto.setCorrectedMPN((String) objects[7]);
					satViewUiDto.setMfr((String) objects[8]);
					satViewUiDto.setSupplier((String) objects[9]);
					// Null or empty date columns stay null instead of being formatted.
					satViewUiDto
							.setQuoteUploadDate(!ServicesUtil.isEmpty(objects[10]) ? simpleDateFormatUi.format((Date) objects[10]) : null);
					satViewUiDto
							.setSourcedDate(!ServicesUtil.isEmpty(objects[11]) ? simpleDateFormatUi.format((Date) objects[11]) : null);
					satViewUiDto
							.setQuoteStartDate(!ServicesUtil.isEmpty(objects[12]) ? simpleDateFormatUi.format((Date) objects[12]) : null);
					satViewUiDto.setQuoteEndDate(!ServicesUtil.isEmpty(objects[13]) ? simpleDateFormatUi.format((Date) objects[13]) : null);
					
					// Flag columns become text. The value F gives False, any other non-empty value
					// such as T gives True, and an empty value leaves the field unset. The same
					// rule repeats for indexes 18, 19, 22 and 24.
					if (!ServicesUtil.isEmpty(objects[14])) {
						if (objects[14].equals("F")) {
							satViewUiDto.setSrc90Days("False");
						} else {
							satViewUiDto.setSrc90Days("True");
						}
					}
					
					satViewUiDto.setIncoterm((String) objects[15]);
					satViewUiDto.setPaymentTerms((String) objects[16]);
					satViewUiDto.setCountryOfOrigin((String) objects[17]);

					if (!ServicesUtil.isEmpty(objects[18])) {
						if (objects[18].equals("F")) {
							satViewUiDto.setCustomerPrice("False");
						} else {
							satViewUiDto.setCustomerPrice("True");
						}
					}
					if (!ServicesUtil.isEmpty(objects[19])) {
						if (objects[19].equals("F")) {
							satViewUiDto.setNonCancellableNonReturnable("False");
						} else {
							satViewUiDto.setNonCancellableNonReturnable("True");
						}
					}
					
					satViewUiDto.setDisputeComment((String) objects[20]);
					satViewUiDto.setDisputeReason((String) objects[21]);
					if (!ServicesUtil.isEmpty(objects[22])) {
						if (objects[22].equals("F")) {
							satViewUiDto.setDisputedFlag("False");
						} else {
							satViewUiDto.setDisputedFlag("True");
						}
					}
					satViewUiDto.setSupplyChain((String) objects[23]);
					if (!ServicesUtil.isEmpty(objects[24])) {
						if (objects[24].equals("F")) {
							satViewUiDto.setNoBid("False");
						} else {
							satViewUiDto.setNoBid("True");
						}
					}
					satViewUiDto.setNoBidReason((String) objects[25]);
					satViewUiDto.setGrossDemand((BigDecimal) objects[27]);
					
					satViewUiDto.setStd((BigDecimal) objects[28]);
					
					satViewUiDto.setPp1((BigDecimal) objects[29]);
					satViewUiDto.setPp2((BigDecimal) objects[30]);
					satViewUiDto.setPp3((BigDecimal) objects[31]);
					satViewUiDto.setSupplierQuotedCost((BigDecimal) objects[32]);
					satViewUiDto.setSatPct((BigDecimal) objects[33]);
					satViewUiDto.setLeadTime((BigDecimal) objects[34]);
					satViewUiDto.setMinimumOrderQuantity((BigDecimal) objects[35]);
					satViewUiDto.setOrderIncrement((BigDecimal) objects[36]);
					satViewUiDto.setCancellationWindow((BigDecimal) objects[37]);
					satViewUiDto.setTotalCostOwnership((BigDecimal) objects[38]);
					
					satViewUiDto.setPriorSatPct((BigDecimal) objects[39]);
					satViewUiDto.setPriorQuotedPrice((BigDecimal) objects[40]);
					
					// The summed item number is read as a Number and narrowed with intValue, so
					// whichever numeric subtype the driver returns works; a null sum stays null.
					satViewUiDto.setQuoteItemNumber(objects[41] != null ? ((Number) objects[41]).intValue() : null);
					satViewUiDto.setHighestPrice((BigDecimal) objects[42]);
					satViewUiDto.setHighestPriceQty((BigDecimal) objects[43]);
					// Index 45 is LOWEST_PO_COST and index 44 is LOWEST_PO_QTY, so the price and
					// quantity reads run in reverse index order here.
					satViewUiDto.setLowestPrice((BigDecimal) objects[45]);
					satViewUiDto.setLowestPriceQty((BigDecimal) objects[44]);
					satViewUiDto.setQuotedCostUsd((BigDecimal) objects[46]);
					satViewUiDto.setAml((BigDecimal) objects[47]);
					satViewUiDtoList.add(satViewUiDto);
				});
			}
			return satViewUiDtoList;
		} catch (NoResultException e) {
			satViewUiDtoList.add(new SatViewUiDto());
			return satViewUiDtoList;
		}
	}

	/**
	 * Loads every entity whose composite id has the given jpn and plant, with both values bound as
	 * parameters, and exports each one to a DTO. No match gives an empty list.
	 */
	@Override
	public List<JpnSourcingMasterDto> getJpnSourcingDtoByJpnPlant(String jpn, String plant) {

		List<JpnSourcingMasterDto> dtoList = new ArrayList<>();
		String hql = "select s from JpnSourcingMasterDo s where s.jpnSourcingMasterId.jpn =:jpn and s.jpnSourcingMasterId.plant =:plant ";
		Query<JpnSourcingMasterDo> q = getSession().createQuery(hql);
		q.setParameter("jpn", jpn);
		q.setParameter("plant", plant);
		List<JpnSourcingMasterDo> entityList = q.getResultList();
		entityList.forEach(entity -> dtoList.add(exportDto(entity)));
		return dtoList;
	}

	/**
	 * Returns the latest sourced date among rows with disputedFlag F for this jpn and plant. Max
	 * over no matching rows is null in SQL, so the result is null when nothing matches.
	 */
	@Override
	public Date getlastUndisputedSourceDate(String jpn, String plant) {
		try {
			String hql = "select max(s.jpnSourcingMasterId.sourcedDate) from JpnSourcingMasterDo s where s.disputedFlag = 'F' and s.jpnSourcingMasterId.jpn =:jpn and s.jpnSourcingMasterId.plant =:plant ";
			Query<Object> q = getSession().createQuery(hql);
			q.setParameter("jpn", jpn);
			q.setParameter("plant", plant);
			return (Date) q.getSingleResult();
		} catch (NoResultException e) {
			return null;
		}
	}

	/**
	 * Works like getlastUndisputedSourceDate without the disputed filter: it returns the latest
	 * sourced date of any row for the jpn and plant, or null if there is none.
	 */
	@Override
	public Date getDaysSinceSrcDate(String jpn, String plant) {
		try {
			String hql = "select max(s.jpnSourcingMasterId.sourcedDate) from JpnSourcingMasterDo s where s.jpnSourcingMasterId.jpn =:jpn and s.jpnSourcingMasterId.plant =:plant ";
			Query<Object> q = getSession().createQuery(hql);
			q.setParameter("jpn", jpn);
			q.setParameter("plant", plant);
			return (Date) q.getSingleResult();
		} catch (NoResultException e) {
			return null;
		}
	}
	
	/**
	 * Sums quoted price times exchange rate times SAT percent over 100 for rows sourced exactly on
	 * the given date that have a positive SAT percent. For example, price 10 at rate 2 with 50
	 * percent gives 10, and price 4 at rate 1 with 50 percent gives 2, so the result is 12. A row
	 * whose currency has no rate joins to null, and SUM skips it; if every row does, the result is
	 * null.
	 */
	@Override
	public BigDecimal getWeightedAvgQuotedCost(String jpn, String plant, Date lastUndisputedSourceDate, String customerProfileId){
		try {
			// customerProfileId is inlined into the VersionID placeholder of the currency view,
			// while jpn, plant and the date are bound as named parameters.
			String hql = "select sum((A.SUPPLIER_QUOTED_PRICE*B.EXCHANGE_RATE)*(A.SAT_PCT/100)) "
					+ "from MASTER_PRODUCT_SOURCING A left join ( SELECT FROM_CURRENCY, EXCHANGE_RATE FROM \"_SYS_BIC\".\"p360.app.views/currency_conversion\"('PLACEHOLDER' = ('$$VersionID$$', '"+escapeSqlLiteral(customerProfileId)+"')) ) B on A.QUOTED_CURR = B.FROM_CURRENCY "
					+ "where A.JPN =:jpn and PLANT =:plant and A.SAT_PCT > 0 and A.SOURCED_DATE =:lastUndisputedSourceDate";
			
			Query<BigDecimal> q = (Query<BigDecimal>) getSession().createNativeQuery(hql);
			q.setParameter("jpn", jpn);
			q.setParameter("plant", plant);
			q.setParameter("lastUndisputedSourceDate", lastUndisputedSourceDate);
			return (BigDecimal)  q.getSingleResult();
		} catch (NoResultException e) {
			return null;
		}
	}
	
	
	/**
	 * Counts rows with a non-null sourced date for the jpn and plant. HQL count yields a Long,
	 * which is zero when nothing matches.
	 */
	@Override
	public Long getCountOfSoucDate(String jpn, String plant) {
		String hql = "select count(jpnSourcingMasterId.sourcedDate) from JpnSourcingMasterDo where jpnSourcingMasterId.jpn =:jpn and jpnSourcingMasterId.plant =:plant and jpnSourcingMasterId.sourcedDate is not null";
		Query<Object> q = getSession().createQuery(hql);
		q.setParameter("jpn", jpn);
		q.setParameter("plant", plant);
		return (Long)  q.getSingleResult();
	}

	/**
	 * Lists the SAT percents of the supplier across all jpns and plants, highest first, with one
	 * entry per row, so duplicate values repeat.
	 */
	@Override
	public List<BigDecimal> getSatPctStatusBySupplier(String supplier) {
		String hql = "select satPct from JpnSourcingMasterDo where supplier =:supplier order by satPct desc";
		Query<BigDecimal> q = getSession().createQuery(hql);
		q.setParameter("supplier", supplier);
		return (List<BigDecimal>) q.getResultList();
	}

	/**
	 * Prices of the jpn and plant's rows uploaded on or after the given date with sapPct equal to
	 * zero, highest price first.
	 */
	@Override
	public List<BigDecimal> getQuoteItemStatusByJpnPlant(String jpn, String plant, Date lastCycleApprovalDate) {
		String hql = "select supplierQuotedPrice from JpnSourcingMasterDo where jpnSourcingMasterId.jpn =:jpn and jpnSourcingMasterId.plant =:plant and quoteUploadDate >= :lastCycleApprovalDate and sapPct =:satPct order by supplierQuotedPrice Desc";
		Query<BigDecimal> q = getSession().createQuery(hql);
		q.setParameter("jpn", jpn);
		q.setParameter("plant", plant);
		q.setParameter("lastCycleApprovalDate", lastCycleApprovalDate);
		q.setParameter("satPct", new BigDecimal(0));
		return (List<BigDecimal>) q.getResultList();
	}

	/**
	 * Rows with a null supplier are not counted by count distinct, and zero is returned when
	 * nothing matches.
	 */
	@Override
	public Long getDistinctSupplier(String jpn, String plant) {
		try {
			String hql = "select count(distinct supplier) from JpnSourcingMasterDo where jpnSourcingMasterId.jpn =:jpn and jpnSourcingMasterId.plant =:plant ";
			Query<Object> q = getSession().createQuery(hql);
			q.setParameter("jpn", jpn);
			q.setParameter("plant", plant);
			return (Long)  q.getSingleResult();
		} catch (NoResultException e) {
			return new Long(0);
		}
	}

	/**
	 * Collects the MPN and MFR pairs sourced for this jpn and plant, then finds every sourcing row
	 * with any of those pairs, whatever its jpn or plant. It joins those rows to non-deleted
	 * products and, by profit center, to non-deleted customer hierarchy entries, and counts the
	 * distinct customer names. The result reflects customers of all parts sharing the same
	 * manufacturer part.
	 */
	@Override
	public BigInteger getCustomerCountForSatView(String jpn, String plant) {
		try {
			String sql = "SELECT COUNT( DISTINCT CH.CUSTOMER_NAME) "
					+ "FROM MASTER_PRODUCT_SOURCING S1 "
					+ "INNER JOIN MASTER_PRODUCT P "
					+ "ON S1.JPN = P.JPN AND S1.PLANT = P.PLANT AND P.DELETION_FLAG = 'F' "
					+ "INNER JOIN MASTER_CUSTOMER_HIERARCHY CH "
					+ "ON P.PROFIT_CENTER = CH.PROFIT_CENTER AND CH.DELETION_FLAG = 'F' "
					+ "INNER JOIN "
					+ "(SELECT DISTINCT MPN, MFR FROM MASTER_PRODUCT_SOURCING S2 WHERE JPN =:jpn AND PLANT =:plant )"
					+ " S2 ON S1.MPN = S2.MPN AND S1.MFR = S2.MFR ";
					
			Query<Object> q = (Query<Object>) getSession().createNativeQuery(sql);
			q.setParameter("jpn", jpn);
			q.setParameter("plant", plant);

			// The native count is read as a BigInteger, and zero is returned when nothing matches.
			return (BigInteger) q.getSingleResult();
		} catch (NoResultException e) {
			return new BigInteger("0");
		}
	}
	

}
