package com.ixbenor.pricing.services;
import com.ixbenor.pricing.master.dto.DemandInventoryMasterDto;
import com.ixbenor.pricing.master.dto.JpnSourcingMasterDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingDao;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingWorkbookDto;
import com.ixbenor.pricing.pricesetting.entities.JpnPriceSettingDoPk;
import com.ixbenor.pricing.services.helpers.CustomerDetailsDto;
import com.ixbenor.pricing.uidto.CommMarginCalDto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method of this service runs inside a Spring transaction.
 */
@Service
@Transactional
public class JpnPriceSettingFacade implements JpnPriceSettingFacadeLocal {
	Logger MYLOGGER = LoggerFactory.getLogger(JpnPriceSettingFacade.class);

	@Autowired
	private JpnPriceSettingDao jpnPriceSettingDao;
	@Autowired
	private MasterDataFacadeLocal masterDataFacadeLocal;
	@Autowired
	private UtilitiesFacadeLocal utilitiesFacadeLocal;

	// Builds the repricing calculation for a customer's JPN plants: loads the plant rows, derives
	// prices, demand and margin figures, and runs the rule and payload steps.
	private JpnPriceSettingWorkbookDto getAllRepriceCalculation(JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto,
			CustomerDetailsDto customerDetailsDto) {

		// Rows are keyed by the JPN plant from the primary key. A later row with the same plant
		// replaces the earlier one, so the part count is the number of distinct plants.
		Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap = new HashMap<>();
		JpnPriceSettingDto jpnPriceSettingDto = null;
		List<String> fiveStepLogicPayload = new ArrayList<>();
		// One instance is reused for every row. Each demand field set below is overwritten on each
		// row before the gross and net demand calculations read it.
		DemandInventoryMasterDto demandInventoryMasterDto = new DemandInventoryMasterDto();

		List<String> rulePayloadList = new ArrayList<>();
		int payloadCounter = 1;

		List<JpnSourcingMasterDto> jpnSourcingMasterDtoList = null;
		StringBuilder forecastCostCalcRulePayload = new StringBuilder();

		BigDecimal totalTopMarginValue = new BigDecimal(0);
		BigDecimal totalTopRevenueValue = new BigDecimal(0);
		BigDecimal totalTopSpendValue = new BigDecimal(0);

		BigDecimal totalFinalSpvPer = new BigDecimal(0);
		BigDecimal totalFinalPrice = new BigDecimal(0);
		BigDecimal customerCurrRate = new BigDecimal(0);
		Date lastCycleApprovedDate = null;

		// The FX rate is fetched once per call and copied onto every row.
		customerCurrRate = getRateByCurrency(customerDetailsDto.getCustomerCurrency());
		List<Object[]> objectArr = jpnPriceSettingDao.getJpnPlantByCustomerId(
				jpnPriceSettingWorkbookDto.getCustomerprofileId(), jpnPriceSettingWorkbookDto.getWorkbookId(),
				jpnPriceSettingWorkbookDto.getCustomerId());

		if (!ServicesUtil.isEmpty(objectArr)) {
			for (Object[] objects : objectArr) {
				jpnPriceSettingDto = new JpnPriceSettingDto();
				JpnPriceSettingDoPk pk = new JpnPriceSettingDoPk();
				pk.setWorkbookId((String) objects[0]);
				pk.setJpnPlant((String) objects[1]);
				jpnPriceSettingDto.setJpnPriceSettingDoPk(pk);
				jpnPriceSettingDto.setAbcCode((String) objects[2]);
				jpnPriceSettingDto.setAttribute1Value((String) objects[3]);
				jpnPriceSettingDto.setAttribute2Value((String) objects[4]);
				jpnPriceSettingDto.setAttribute3Value((String) objects[5]);
				jpnPriceSettingDto.setAttribute4Value((String) objects[6]);
				jpnPriceSettingDto.setBuyer((String) objects[7]);
				jpnPriceSettingDto.setCategory((String) objects[8]);
				jpnPriceSettingDto.setCmComment((String) objects[9]);
				jpnPriceSettingDto.setCmUser((String) objects[10]);
				jpnPriceSettingDto.setCommodity((String) objects[11]);

				jpnPriceSettingDto.setCost((String) objects[12]);
				jpnPriceSettingDto.setCustomerId((String) objects[13]);
				jpnPriceSettingDto.setCustomerName((String) objects[14]);

				jpnPriceSettingDto.setDivisionId((String) objects[15]);
				jpnPriceSettingDto.setDivisionName((String) objects[16]);
				jpnPriceSettingDto.setExtMaterialGroup((String) objects[17]);
				jpnPriceSettingDto.setDynamics((String) objects[18]);

				// Only a byte value of 1 means true. Null and any other value give false.
				Byte byteBooleanValue = (Byte) objects[19];
				jpnPriceSettingDto.setIsReviewed(
						byteBooleanValue != null && byteBooleanValue.equals(new Byte("1")) ? Boolean.TRUE : Boolean.FALSE);
				byteBooleanValue = (Byte) objects[20];
				jpnPriceSettingDto.setIsActive(
						byteBooleanValue != null && byteBooleanValue.equals(new Byte("1")) ? Boolean.TRUE : Boolean.FALSE);
				jpnPriceSettingDto.setJpn((String) objects[21]);
				jpnPriceSettingDto.setJpnDescription((String) objects[22]);
				jpnPriceSettingDto.setLastDemandDate((Date) objects[23]);
				jpnPriceSettingDto.setLastUndisputedSrcDate((Date) objects[24]);
				jpnPriceSettingDto.setMakeBuy((String) objects[25]);
				jpnPriceSettingDto.setMaterialGroup((String) objects[26]);
				jpnPriceSettingDto.setPlant((String) objects[27]);
				jpnPriceSettingDto.setPrimaryMfr((String) objects[28]);
				jpnPriceSettingDto.setPrimaryMpn((String) objects[29]);
				jpnPriceSettingDto.setProductType((String) objects[30]);
				jpnPriceSettingDto.setProfitCenter((String) objects[31]);
				jpnPriceSettingDto.setPurchasingGroup((String) objects[32]);
				jpnPriceSettingDto.setScdmNotes((String) objects[33]);
				jpnPriceSettingDto.setSectorId((String) objects[34]);
				jpnPriceSettingDto.setSectorName((String) objects[35]);
				jpnPriceSettingDto.setSourcingOwner((String) objects[36]);
				jpnPriceSettingDto.setSubCommodity((String) objects[37]);
				jpnPriceSettingDto.setSupply((String) objects[38]);
				jpnPriceSettingDto.setSupplier((String) objects[39]);

				byteBooleanValue = (Byte) objects[40];

				// Sourced is left unset when the flag is empty, rather than being set to false.
				if (!ServicesUtil.isEmpty(byteBooleanValue))
					jpnPriceSettingDto.setSourced(
							byteBooleanValue != null && byteBooleanValue.equals(new Byte("1")) ? Boolean.TRUE : Boolean.FALSE);
				jpnPriceSettingDto.setSapCurr((String) objects[41]);
				demandInventoryMasterDto.setInitialDate((Date) objects[42]);
				jpnPriceSettingDto.setPoAvgCost((BigDecimal) objects[43]);
				// Indices follow the query's column order. Columns 44, 67-70 and 72 are never
				// read.
				jpnPriceSettingDto.setLastCycleStartDate((Date) objects[45]);
				jpnPriceSettingDto.setLastCycleCmComment((String) objects[46]);
				jpnPriceSettingDto.setLastCycleScdmReason((Integer) objects[47]);
				lastCycleApprovedDate = (Date) objects[48];
				jpnPriceSettingDto.setPp1EffDate((Date) objects[49]);
				jpnPriceSettingDto.setPp2EffDate((Date) objects[50]);
				jpnPriceSettingDto.setPp3EffDate((Date) objects[51]);
				jpnPriceSettingDto.setStdEffDate((Date) objects[52]);
				jpnPriceSettingDto.setCustomerAgreedMarginUsd((BigDecimal) objects[53]);
				jpnPriceSettingDto.setCustomerAgreedMarginPer((BigDecimal) objects[54]);
				jpnPriceSettingDto.setCustomerAgreedPrice((BigDecimal) objects[55]);
				jpnPriceSettingDto.setDaysSinceSourced((Integer) objects[56]);
				jpnPriceSettingDto.setFinalMargin((BigDecimal) objects[57]);
				jpnPriceSettingDto.setFinalPriceOld((BigDecimal) objects[58]);
				jpnPriceSettingDto.setFinalPriceDelta((BigDecimal) objects[59]);
				jpnPriceSettingDto.setFinalPriceEffect((BigDecimal) objects[60]);
				jpnPriceSettingDto.setFinalSpvPer((BigDecimal) objects[61]);
				jpnPriceSettingDto.setFinalSpvUsd((BigDecimal) objects[62]);
				jpnPriceSettingDto.setScdmReason((Integer) objects[63]);
				jpnPriceSettingDto.setFinalPriceNew((BigDecimal) objects[64]);
				jpnPriceSettingDto.setFinalPriceOld((BigDecimal) objects[65]);
				jpnPriceSettingDto.setAssemblyCount((Integer) objects[66]);
				jpnPriceSettingDto.setSatPp2Override((BigDecimal) objects[71]);
				jpnPriceSettingDto.setStd((BigDecimal) objects[73]);
				jpnPriceSettingDto.setPp1((BigDecimal) objects[74]);
				jpnPriceSettingDto.setPp2((BigDecimal) objects[75]);
				jpnPriceSettingDto.setPp3((BigDecimal) objects[76]);

				// Net demand and gross demand
				demandInventoryMasterDto.setGrossDemand1((BigDecimal) objects[77]);
				demandInventoryMasterDto.setGrossDemand2((BigDecimal) objects[78]);
				demandInventoryMasterDto.setGrossDemand3((BigDecimal) objects[79]);
				demandInventoryMasterDto.setGrossDemand4((BigDecimal) objects[80]);
				demandInventoryMasterDto.setGrossDemand5((BigDecimal) objects[81]);
				demandInventoryMasterDto.setGrossDemand6((BigDecimal) objects[82]);
				jpnPriceSettingDto.setInventory((BigDecimal) objects[83]);
				demandInventoryMasterDto.setNetDemand1((BigDecimal) objects[84]);
				demandInventoryMasterDto.setNetDemand10((BigDecimal) objects[85]);
				demandInventoryMasterDto.setNetDemand11((BigDecimal) objects[86]);
				demandInventoryMasterDto.setNetDemand12((BigDecimal) objects[87]);
				demandInventoryMasterDto.setNetDemand2((BigDecimal) objects[88]);
				demandInventoryMasterDto.setNetDemand3((BigDecimal) objects[89]);
				demandInventoryMasterDto.setNetDemand4((BigDecimal) objects[90]);
				demandInventoryMasterDto.setNetDemand5((BigDecimal) objects[91]);
				demandInventoryMasterDto.setNetDemand6((BigDecimal) objects[92]);
				demandInventoryMasterDto.setNetDemand7((BigDecimal) objects[93]);
				demandInventoryMasterDto.setNetDemand8((BigDecimal) objects[94]);
				demandInventoryMasterDto.setNetDemand9((BigDecimal) objects[95]);
				demandInventoryMasterDto.setNetDemandSemiAnnual((BigDecimal) objects[96]);
				jpnPriceSettingDto.setTotalGrossDemand((BigDecimal) objects[97]);
				jpnPriceSettingDto.setLastPoCost((BigDecimal) objects[98]);
				jpnPriceSettingDto.setLastCycleFinalFcstCost((BigDecimal) objects[99]);
				jpnPriceSettingDto.setLastCycleCmSuggPrice((BigDecimal) objects[100]);
				jpnPriceSettingDto.setLastCycleCmSuggMargin((BigDecimal) objects[101]);
				jpnPriceSettingDto.setLastCycleGrossDemand((BigDecimal) objects[102]);
				jpnPriceSettingDto.setLastCycleNetDemand((BigDecimal) objects[103]);
				jpnPriceSettingDto.setLastCycleFinalPrice((BigDecimal) objects[104]);
				jpnPriceSettingDto.setLastCycleFinalMargin((BigDecimal) objects[105]);
				jpnPriceSettingDto.setLastCycleCustomerAgreedPrice((BigDecimal) objects[106]);
				jpnPriceSettingDto.setLastCycleCustomerAgreedMarginPer((BigDecimal) objects[107]);
				jpnPriceSettingDto.setCustomerCurr(customerDetailsDto.getCustomerCurrency());
				jpnPriceSettingDto.setCustomerCurrFxRate(customerCurrRate);

				String quoteCycle = utilitiesFacadeLocal
						.getDropDownValueByKey(Integer.parseInt(jpnPriceSettingWorkbookDto.getQuoteCycle()));
				jpnPriceSettingDto.setGrossDemand(calculateGrossDemand(quoteCycle,
						jpnPriceSettingWorkbookDto.getQuoteStartDate(), demandInventoryMasterDto));
				jpnPriceSettingDto.setNetDemand(calculatedNetDemand(quoteCycle,
						jpnPriceSettingWorkbookDto.getQuoteStartDate(), demandInventoryMasterDto));

				jpnSourcingMasterDtoList = masterDataFacadeLocal.getJpnSourcingDtoByJpnPlant(jpnPriceSettingDto.getJpn(),
						jpnPriceSettingDto.getPlant());
				MYLOGGER.error(
						"Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | customer_id: " + jpnPriceSettingWorkbookDto.getCustomerId()
								+ " last undisputed date,sourced,days since sourced");
				jpnPriceSettingDto = getCalucaltionsBasedOnJpnSourced(jpnPriceSettingDto, jpnSourcingMasterDtoList);
				// Example: gross demand 1200 against last cycle's 1000 gives a demand change of
				// 200.
				if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleGrossDemand())) {
					jpnPriceSettingDto.setDemandChange(jpnPriceSettingDto.getGrossDemand()
							.subtract((jpnPriceSettingDto.getLastCycleGrossDemand())));
				}
				if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getPp2()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getStd())) {

					// compareTo is used so that a PP2 of 0.00 also counts as zero, which equals()
					// would not. The division then uses the scale of (PP2 - STD) and rounds up.
					// For example, PP2 3.00 and STD 2.00 give 1.00 / 3.00 = 0.34, so the result is
					// 34.00. PP2 2.00 and STD 1.50 give exactly 25.00.
					if (jpnPriceSettingDto.getPp2().compareTo(new BigDecimal(0)) != 0)
						jpnPriceSettingDto.setCurrentSpvPer(jpnPriceSettingDto.getPp2().subtract(jpnPriceSettingDto.getStd())
								.divide(jpnPriceSettingDto.getPp2(), RoundingMode.CEILING).multiply(new BigDecimal(100)));
					else
						jpnPriceSettingDto.setCurrentSpvPer(new BigDecimal(0));
				}

				if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getPp2()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getStd())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())) {
					// Example: PP2 2.00, STD 1.50 and gross demand 1000 give a current SPV of
					// 500.00.
					jpnPriceSettingDto.setCurrentSpvUsd((jpnPriceSettingDto.getPp2().subtract(jpnPriceSettingDto.getStd()))
							.multiply(jpnPriceSettingDto.getGrossDemand()));
				}

				/// RULE PAYLOAD
				long ValidityFrom = !ServicesUtil.isEmpty(jpnPriceSettingWorkbookDto.getQuoteStartDate())
						? jpnPriceSettingWorkbookDto.getQuoteStartDate().getTime()
						: 0;
				long lastUndisputedDate = !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastUndisputedSrcDate())
						? jpnPriceSettingDto.getLastUndisputedSrcDate().getTime()
						: 0;
				long pp1EffectiveDate = !ServicesUtil.isEmpty(jpnPriceSettingDto.getPp1EffDate())
						? jpnPriceSettingDto.getPp1EffDate().getTime()
						: 0;
				BigDecimal poAvgCost = !ServicesUtil.isEmpty(jpnPriceSettingDto.getPoAvgCost()) ? jpnPriceSettingDto.getPoAvgCost()
						: new BigDecimal(0);
				long currentDate = new Date().getTime();
				forecastCostCalcRulePayload.append("{\"__type__\":\"Input\"," + "\"POAvgCost\":" + poAvgCost
						+ ",\"JpnPlant\":\"" + jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant()
						+ "\",\"ValidityFrom\":" + ValidityFrom + ",\"LastUndisputedSourceDate\":" + lastUndisputedDate
						+ ",\"CurrentDate\":" + currentDate + "," + "\"PP1EffectiveDate\":\"" + pp1EffectiveDate + "\"}" + ",");

				// Rule payload is sent in chunks of about 200 inputs
				if (payloadCounter != 200) {
					payloadCounter++;
				} else {
					payloadCounter = 0;
					rulePayloadList.add(forecastCostCalcRulePayload.toString());
					forecastCostCalcRulePayload.setLength(0);
				}

				jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(), jpnPriceSettingDto);
			}
			// A counter of 0 means the last row just flushed the buffer, so nothing is pending.
			// Any other value means unsent inputs remain in the buffer.
			if (payloadCounter != 0) {
				rulePayloadList.add(forecastCostCalcRulePayload.toString());
			}
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | customer_id: " + jpnPriceSettingWorkbookDto.getCustomerId()
					+ " Fore cast cost initiated:" + new Date().getTime());
			jpnPriceSettingDtoMap = getCalcFcstCostRulevalues(jpnPriceSettingDtoMap, rulePayloadList,
					jpnPriceSettingWorkbookDto.getCustomerprofileId());
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | customer_id: " + jpnPriceSettingWorkbookDto.getCustomerId()
					+ " Fore cast cost ended:" + new Date().getTime());
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | customer_id: " + jpnPriceSettingWorkbookDto.getCustomerId()
					+ " CM Sugg Values Start :" + new Date().getTime());
			Map<String, List<CommMarginCalDto>> marginDataMap = getCommodityMarginRecords(
					jpnPriceSettingWorkbookDto.getCustomerId(), null, Boolean.TRUE,
					jpnPriceSettingWorkbookDto.getWorkbookId());
			Map<String, BigDecimal> marginMap = new HashMap<>();
			// This second pass runs only after every row is in the map and the forecast cost rule
			// step has run over all chunks.
			for (Map.Entry<String, JpnPriceSettingDto> entry : jpnPriceSettingDtoMap.entrySet()) {
				jpnPriceSettingDto = entry.getValue();

				jpnPriceSettingDto = calculateCommoditSuggestedValuesNew(jpnPriceSettingDto,
						customerDetailsDto.getRevenueClassification(), marginMap, marginDataMap);
				jpnPriceSettingDto.setCmRiskOppr(
						getCalculatedCmRiskOppr(jpnPriceSettingDto.getPp2(), jpnPriceSettingDto.getCmSuggPrice()));
				if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalFcstCost())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())) {
					jpnPriceSettingDto.setCostEffect(
							getCalculatedCostEffect(jpnPriceSettingDto.getFinalFcstCost(), jpnPriceSettingDto.getLastCycleFinalFcstCost(), jpnPriceSettingDto.getGrossDemand()));

				}
				if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getCmSuggPrice())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleCmSuggPrice())) {
					jpnPriceSettingDto.setCmPriceDelta(
							jpnPriceSettingDto.getCmSuggPrice().subtract(jpnPriceSettingDto.getLastCycleCmSuggPrice()));
				}

				if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getCmPriceDelta())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())) {
					jpnPriceSettingDto.setCmPriceEffect(
							jpnPriceSettingDto.getCmPriceDelta().multiply(jpnPriceSettingDto.getGrossDemand()));
				}

				if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())) {
					jpnPriceSettingDto.setProjectedSpend(
							jpnPriceSettingDto.getFinalFcstCost().multiply(jpnPriceSettingDto.getGrossDemand()));
				}
				jpnPriceSettingDto = calculateTopReviewReason(jpnPriceSettingDto, jpnSourcingMasterDtoList,
						lastCycleApprovedDate);
				jpnPriceSettingDto = getTopClassificationCalc(jpnPriceSettingDto);

				totalTopMarginValue = totalTopMarginValue.add(jpnPriceSettingDto.getTopMarginValue());
				totalTopRevenueValue = totalTopRevenueValue.add(jpnPriceSettingDto.getTopRevenueValue());
				totalTopSpendValue = totalTopSpendValue.add((jpnPriceSettingDto.getTopSpendValue()));
				totalFinalSpvPer = totalFinalSpvPer
						.add((ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalSpvPer()) ? new BigDecimal(0)
								: jpnPriceSettingDto.getFinalSpvPer()));
				totalFinalPrice = totalFinalPrice.add(
						(ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalPriceNew()) ? new BigDecimal(0)
								: jpnPriceSettingDto.getFinalPriceNew()));
			}
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | customer_id: " + jpnPriceSettingWorkbookDto.getCustomerId()
					+ " CM Sugg Values End :" + new Date().getTime());
			// The per-row calculateTop* steps receive 80% of each total. For example, margin
			// values summing to 1000 are passed as 800.0.
			totalTopMarginValue = totalTopMarginValue.multiply(BigDecimal.valueOf(0.8));
			totalTopRevenueValue = totalTopRevenueValue.multiply(BigDecimal.valueOf(0.8));
			totalTopSpendValue = totalTopSpendValue.multiply(BigDecimal.valueOf(0.8));
			jpnPriceSettingDtoMap = calculateTopMarginValue(jpnPriceSettingDtoMap, totalTopMarginValue);
			jpnPriceSettingDtoMap = calculateTopRevenueValue(jpnPriceSettingDtoMap, totalTopRevenueValue);
			jpnPriceSettingDtoMap = calculateTopSpendValue(jpnPriceSettingDtoMap, totalTopSpendValue);

			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | customer_id: " + jpnPriceSettingWorkbookDto.getCustomerId()
					+ " SCDM Sugg Values Start :" + new Date().getTime());
			// The map returned here replaces the working map. Both it and the five-step payload
			// come from the entries of ruleMap.
			Map<Map<String, JpnPriceSettingDto>, List<String>> ruleMap = generateScdmSuggPriceRulePayloadNew(
					jpnPriceSettingDtoMap, customerDetailsDto.getRecoupReason(), jpnPriceSettingWorkbookDto.getCustomerId());
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | customer_id: " + jpnPriceSettingWorkbookDto.getCustomerId()
					+ " SCDM Sugg Values End :" + new Date().getTime());
			if (!ServicesUtil.isEmpty(ruleMap)) {

				for (Map.Entry<Map<String, JpnPriceSettingDto>, List<String>> entry : ruleMap.entrySet()) {

					jpnPriceSettingDtoMap = entry.getKey();
					fiveStepLogicPayload = entry.getValue();

				}

			}

			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | customer_id: " + jpnPriceSettingWorkbookDto.getCustomerId()
					+ " Five Step logic Start :" + new Date().getTime());
			jpnPriceSettingDtoMap = generateFiveStepLogicPayload(jpnPriceSettingDtoMap, fiveStepLogicPayload);

			// The list order follows HashMap iteration, not the order of the query rows.
			jpnPriceSettingWorkbookDto.setJpnPriceSettingDtoList(new ArrayList<>(jpnPriceSettingDtoMap.values()));

			jpnPriceSettingWorkbookDto.setTotalFinalPrice(totalFinalPrice);
			// The list cannot be empty here because objectArr had at least one row, so the divisor
			// is never zero. Example: SPV percentages summing to 30 over 4 parts give 7.50000,
			// using 5 decimals rounded up.
			jpnPriceSettingWorkbookDto.setFinalSpv(
					totalFinalSpvPer.divide(new BigDecimal(jpnPriceSettingWorkbookDto.getJpnPriceSettingDtoList().size()),
							5, RoundingMode.CEILING));

			jpnPriceSettingWorkbookDto.setPartCount(jpnPriceSettingWorkbookDto.getJpnPriceSettingDtoList().size());

		} else {
			MYLOGGER.debug(
					"Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | No Jpn Plants present for this customer having customerId"
							+ jpnPriceSettingWorkbookDto.getCustomerId());
			// When the customer has no JPN plant rows, the method returns null instead of the
			// workbook, so callers must check for it.
			jpnPriceSettingWorkbookDto = null;
		}

		return jpnPriceSettingWorkbookDto;
	}

}
