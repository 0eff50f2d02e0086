package com.ixbenor.pricing.services;
import com.ixbenor.pricing.master.dto.DemandInventoryMasterDto;
import com.ixbenor.pricing.master.dto.JpnSourcingMasterDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.model.constants.ApplicationConstants;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingWorkbookDto;
import com.ixbenor.pricing.pricesetting.entities.JpnPriceSettingDoPk;
import com.ixbenor.pricing.services.helpers.CustomerDetailsDto;
import com.ixbenor.pricing.uidto.CommMarginCalDto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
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

@Service
@Transactional
public class JpnPriceSettingFacade implements JpnPriceSettingFacadeLocal  {

	Logger MYLOGGER = LoggerFactory.getLogger(JpnPriceSettingFacade.class);

	@Autowired
	private MasterDataFacadeLocal masterDataFacadeLocal;
	@Autowired
	private UtilitiesFacadeLocal utilitiesFacadeLocal;

	/*
	 * Builds the per-customer JPN price setting workbook: loads the JPN master
	 * rows, derives demand and cost figures, and runs the suggested-price,
	 * top-value and five-step calculations. Returns null when no parts are found.
	 */
	private JpnPriceSettingWorkbookDto doCalcuationsPerCustomer(String customerId,
			CustomerDetailsDto customerDetailsDto, JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto) {

		MYLOGGER.error(
				"Pricing | JpnPriceSettingFacade | doCalcuationsPerCustomer | calcualtion started customer_id: "
						+ customerId + " CP Details :" + customerDetailsDto);

		Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap = new HashMap<>();
		List<String> rulePayloadList = new ArrayList<>();
		int payloadCounter = 1;
		JpnPriceSettingDto jpnPriceSettingDto = null;
		JpnPriceSettingDoPk jpnPriceSettingDoPk = null;
		DemandInventoryMasterDto demandInventoryMasterDto = null;
		List<String> fiveStepLogicPayload = new ArrayList<>();
		List<JpnSourcingMasterDto> jpnSourcingMasterDtoList = null;
		StringBuilder forecastCostCalcRulePayload = new StringBuilder();
		BigDecimal totalTopMarginValue = new BigDecimal(0);
		BigDecimal totalTopRevenueValue = new BigDecimal(0);
		BigDecimal totalTopSpendValue = new BigDecimal(0);
		BigDecimal totalFinalSpvPer = new BigDecimal(0);
		BigDecimal totalFinalPrice = new BigDecimal(0);
		Boolean isJpnToIncludeGrossDemand = false;
		Boolean isJpnToIncludeNetDemand = false;
		String value = "";
		String active = "";
		String customerName = "";
		Date lastCycleApprovedDate = null;

		// A non-empty jpnToInclude must be numeric, or parseInt throws.
		if(!ServicesUtil.isEmpty(customerDetailsDto.getJpnToInclude())) {
			value = utilitiesFacadeLocal.getDropDownValueByKey(
					Integer.parseInt(customerDetailsDto.getJpnToInclude()));
		}

		MYLOGGER.error(
				"Pricing | JpnPriceSettingFacade | doCalcuationsPerCustomer | customer_id: "
						+ customerId + "JPN To Include: " + value);

		List<Object[]> objectArr = masterDataFacadeLocal.getJpnMasterByCustomerId(customerId,
				customerDetailsDto.getVersionId(), value);

		// Keep the drop-down text in active before the loop, because the loop reuses value for
		// each row's active flag.
		active = value;

		if(!ServicesUtil.isEmpty(customerDetailsDto.getJpnToInclude())) {
			if(value.equals(ApplicationConstants.PARTS_WITH_GROSS_DEMAND_FOR_PERIOD)) {
				isJpnToIncludeGrossDemand = true;	
			}else if(value.equals(ApplicationConstants.PARTS_WITH_NET_DEMAND_FOR_CYCLE)) {
				isJpnToIncludeNetDemand = true;
			
			}
		}

		if(!ServicesUtil.isEmpty(objectArr)){
			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " Part Count: " + objectArr.size());

			BigDecimal customerCurrRate = getRateByCurrency(customerDetailsDto.getCustomerCurrency());

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " Customer Currency: " + customerDetailsDto.getCustomerCurrency()
							+" Fx_Rate: " + customerCurrRate);

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " gross demand, net demand, last undisputed date, sourced, days since sourced");

			for (Object[] objects : objectArr) {
				jpnPriceSettingDto = new JpnPriceSettingDto();
				jpnPriceSettingDoPk = new JpnPriceSettingDoPk();
				jpnPriceSettingDto.setProfitCenter((String) objects[0]);
				jpnPriceSettingDto.setDivisionId((String) objects[1]);
				jpnPriceSettingDto.setDivisionName((String) objects[2]);
				jpnPriceSettingDto.setSectorId((String) objects[3]);
				jpnPriceSettingDto.setSectorName((String) objects[4]);
				jpnPriceSettingDto.setCustomerId((String) objects[5]);
				customerName = (String) objects[6];
				jpnPriceSettingDto.setCustomerName(customerName);
				// Empty strings become null here, so jpn and plant are null, never "".
				String jpn = !ServicesUtil.isEmpty((String) objects[7]) ? (String) objects[7] : null;
				String plant = !ServicesUtil.isEmpty((String) objects[8]) ? (String) objects[8]: null;

				MYLOGGER.error(
						"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
								+ customerId + " JPN: " + jpn +" Plant: "+ plant);

				jpnPriceSettingDto.setJpn(jpn);
				jpnPriceSettingDto.setPlant(plant);
				// String concatenation turns a null jpn or plant into "null", for example
				// "null-P100". Rows with the same key overwrite each other in the map, so the last
				// row wins.
				jpnPriceSettingDoPk.setJpnPlant(jpn+"-"+plant);
				jpnPriceSettingDto.setJpnPriceSettingDoPk(jpnPriceSettingDoPk);
				jpnPriceSettingDto.setJpnDescription((String) objects[9]);
				jpnPriceSettingDto.setBaseUom((String) objects[10]);
				jpnPriceSettingDto.setMakeBuy((String) objects[11]);
				jpnPriceSettingDto.setProductType((String) objects[12]);
				jpnPriceSettingDto.setAbcCode((String) objects[13]);
				jpnPriceSettingDto.setStdEffDate((Date) objects[14]);
				jpnPriceSettingDto.setPp1EffDate((Date) objects[15]);
				jpnPriceSettingDto.setPp2EffDate((Date) objects[16]);
				jpnPriceSettingDto.setPp3EffDate((Date) objects[17]);
				jpnPriceSettingDto.setPrimaryMpn((String) objects[18]);
				jpnPriceSettingDto.setPrimaryMfr((String) objects[19]);
				jpnPriceSettingDto.setSupplier((String) objects[20]);
				jpnPriceSettingDto.setSapCurr((String) objects[21]);
				jpnPriceSettingDto.setMaterialGroup((String) objects[22]);
				jpnPriceSettingDto.setExtMaterialGroup((String) objects[23]);
				jpnPriceSettingDto.setPurchasingGroup((String) objects[24]);
				jpnPriceSettingDto.setBuyer((String) objects[24]);
				jpnPriceSettingDto.setIsReviewed(Boolean.FALSE);
				value = (String) objects[25];
				// Only the exact string "T" marks a part active. Null or any other value means
				// inactive.
				if (value != null && value.equals("T")) {
					jpnPriceSettingDto.setIsActive(true);
				} else {
					jpnPriceSettingDto.setIsActive(false);
				}
				jpnPriceSettingDto.setCommodity((String) objects[26]);
				jpnPriceSettingDto.setSubCommodity((String) objects[27]);
				jpnPriceSettingDto.setAttribute1Value((String) objects[30]);
				jpnPriceSettingDto.setAttribute2Value((String) objects[33]);
				jpnPriceSettingDto.setAttribute3Value((String) objects[36]);
				jpnPriceSettingDto.setAttribute4Value((String) objects[39]);
				jpnPriceSettingDto.setSourcingOwner((String) objects[40]);
				jpnPriceSettingDto.setCmComment((String) objects[41]);
				jpnPriceSettingDto.setCmUser((String) objects[42]);
				jpnPriceSettingDto.setCategory((String) objects[43]);
				demandInventoryMasterDto = new DemandInventoryMasterDto();
				demandInventoryMasterDto.setInitialDate((Date) objects[44]);
				jpnPriceSettingDto.setLastDemandDate((Date) objects[45]);
				jpnPriceSettingDto.setPoAvgCost((BigDecimal) objects[46]);
				jpnPriceSettingDto.setLastPoCost((BigDecimal) objects[47]);
				jpnPriceSettingDto.setDynamics((String) objects[48]);
				jpnPriceSettingDto.setSupply((String) objects[49]);
				jpnPriceSettingDto.setCost((String) objects[50]);
				jpnPriceSettingDto.setLastCycleStartDate((Date) objects[52]);
				jpnPriceSettingDto.setLastCycleCmComment((String) objects[53]);
				lastCycleApprovedDate = (Date) objects[54];
				jpnPriceSettingDto.setPriceUnit((Integer) objects[60]);
				jpnPriceSettingDto.setSatPp2Override((BigDecimal) objects[61]);
				jpnPriceSettingDto.setStd((BigDecimal) objects[62]);
				jpnPriceSettingDto.setPp1((BigDecimal) objects[63]);
				jpnPriceSettingDto.setPp2((BigDecimal) objects[64]);
				jpnPriceSettingDto.setPp3((BigDecimal) objects[65]);
				demandInventoryMasterDto.setGrossDemand1((BigDecimal) objects[66]);
				demandInventoryMasterDto.setGrossDemand2((BigDecimal) objects[67]);
				demandInventoryMasterDto.setGrossDemand3((BigDecimal) objects[68]);
				demandInventoryMasterDto.setGrossDemand4((BigDecimal) objects[69]);
				demandInventoryMasterDto.setGrossDemand5((BigDecimal) objects[70]);
				demandInventoryMasterDto.setGrossDemand6((BigDecimal) objects[71]);
				jpnPriceSettingDto.setInventory((BigDecimal) objects[72]);
				demandInventoryMasterDto.setNetDemand1((BigDecimal) objects[73]);
				demandInventoryMasterDto.setNetDemand10((BigDecimal) objects[74]);
				demandInventoryMasterDto.setNetDemand11((BigDecimal) objects[75]);
				demandInventoryMasterDto.setNetDemand12((BigDecimal) objects[76]);
				demandInventoryMasterDto.setNetDemand2((BigDecimal) objects[77]);
				demandInventoryMasterDto.setNetDemand3((BigDecimal) objects[78]);
				demandInventoryMasterDto.setNetDemand4((BigDecimal) objects[79]);
				demandInventoryMasterDto.setNetDemand5((BigDecimal) objects[80]);
				demandInventoryMasterDto.setNetDemand6((BigDecimal) objects[81]);
				demandInventoryMasterDto.setNetDemand7((BigDecimal) objects[82]);
				demandInventoryMasterDto.setNetDemand8((BigDecimal) objects[83]);
				demandInventoryMasterDto.setNetDemand9((BigDecimal) objects[84]);
				demandInventoryMasterDto.setNetDemandSemiAnnual((BigDecimal) objects[85]);
				jpnPriceSettingDto.setTotalGrossDemand((BigDecimal) objects[86]);
				jpnPriceSettingDto.setLastCycleFinalFcstCost((BigDecimal) objects[87]);
				jpnPriceSettingDto.setLastCycleCmSuggPrice((BigDecimal) objects[88]);
				jpnPriceSettingDto.setLastCycleCmSuggMargin((BigDecimal) objects[89]);
				jpnPriceSettingDto.setLastCycleGrossDemand((BigDecimal) objects[90]);
				jpnPriceSettingDto.setLastCycleNetDemand((BigDecimal) objects[91]);
				jpnPriceSettingDto.setLastCycleFinalPrice((BigDecimal) objects[92]);
				jpnPriceSettingDto.setLastCycleFinalMargin((BigDecimal) objects[93]);
				jpnPriceSettingDto.setLastCycleScdmReason((Integer) objects[94]);
				jpnPriceSettingDto.setLastCycleCustomerAgreedPrice((BigDecimal) objects[95]);
				jpnPriceSettingDto.setLastCycleCustomerAgreedMarginPer((BigDecimal) objects[96]);
				jpnPriceSettingDto.setCustomerCurr(customerDetailsDto.getCustomerCurrency());
				jpnPriceSettingDto.setCustomerCurrFxRate(customerCurrRate);

				// A null or non-numeric quote cycle throws NumberFormatException and stops the
				// whole customer calculation. The lookup runs once per row.
				String quoteCycle = utilitiesFacadeLocal.getDropDownValueByKey(
						Integer.parseInt(customerDetailsDto.getQuoteCycle()));
				jpnPriceSettingDto.setGrossDemand(calculateGrossDemand(quoteCycle,
						customerDetailsDto.getCycleBeginDate(), demandInventoryMasterDto));
				jpnPriceSettingDto.setNetDemand(calculatedNetDemand(quoteCycle,
						customerDetailsDto.getCycleBeginDate(), demandInventoryMasterDto));

				jpnSourcingMasterDtoList = masterDataFacadeLocal.getJpnSourcingDtoByJpnPlant(
						jpnPriceSettingDto.getJpn(), jpnPriceSettingDto.getPlant());

				MYLOGGER.error(
						"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
								+ customerId + " last undisputed date,sourced,days since sourced");

				// This must run before the payload below, which reads getLastUndisputedSrcDate
				// that is set here. The returned dto replaces the local reference.
				jpnPriceSettingDto = getCalucaltionsBasedOnJpnSourced(jpnPriceSettingDto,jpnSourcingMasterDtoList);
				

				// If either demand is missing, demandChange is left unset rather than treated as
				// zero.
				if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleGrossDemand())) {
					jpnPriceSettingDto.setDemandChange(jpnPriceSettingDto.getGrossDemand().
							subtract(jpnPriceSettingDto.getLastCycleGrossDemand()));
				}

				if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getPp2()) 
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getStd())) {
					// A zero pp2 yields 0% instead of an ArithmeticException from divide.
					if(jpnPriceSettingDto.getPp2().compareTo(new BigDecimal(0)) != 0) {
						// Without a scale argument, divide keeps the dividend's scale and rounds
						// up. pp2 3.00 and std 2.00 give 1.00 / 3.00 = 0.34, which becomes 34.00.
						// Plain integers 3 and 2 give 1 / 3 = 1, which becomes 100.
						jpnPriceSettingDto.setCurrentSpvPer(jpnPriceSettingDto.getPp2()
								.subtract(jpnPriceSettingDto.getStd())
								.divide(jpnPriceSettingDto.getPp2(), RoundingMode.CEILING)
								.multiply(new BigDecimal(100)));
					}else {
						jpnPriceSettingDto.setCurrentSpvPer(new BigDecimal(0));
					}
				}

				if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getPp2()) 
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getStd())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())) {
					// This value is per-unit SPV times demand. For example, pp2 5, std 4 and
					// demand 100 give 100.
					jpnPriceSettingDto.setCurrentSpvUsd(jpnPriceSettingDto.getPp2()
							.subtract(jpnPriceSettingDto.getStd())
							.multiply(jpnPriceSettingDto.getGrossDemand()));
				}

				// Missing dates are sent as 0 epoch milliseconds rather than left out of the
				// payload.
				long ValidityFrom =  !ServicesUtil.isEmpty(
						customerDetailsDto.getCycleBeginDate()) ? customerDetailsDto.getCycleBeginDate().getTime() :0;
						long lastUndisputedDate = !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastUndisputedSrcDate())
								? jpnPriceSettingDto.getLastUndisputedSrcDate().getTime() : 0;
								long pp1EffectiveDate = !ServicesUtil.isEmpty(jpnPriceSettingDto.getPp1EffDate()) ? jpnPriceSettingDto.
										getPp1EffDate().getTime() : 0;
										BigDecimal poAvgCost = !ServicesUtil.isEmpty(jpnPriceSettingDto.getPoAvgCost()) ?
												jpnPriceSettingDto.getPoAvgCost() : new BigDecimal(0);
												long currentDate = new Date().getTime();

												// forecast cost rule inputs are sent in batches of payload entries
												forecastCostCalcRulePayload.append("{\"__type__\":\"Input\","
														+ "\"POAvgCost\":" + poAvgCost + ""
														+ ",\"JpnPlant\":\"" + jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant() + "\""
														+ ",\"ValidityFrom\":" + ValidityFrom + ""
														+ ",\"LastUndisputedSourceDate\":" + lastUndisputedDate + ""
														+ ",\"CurrentDate\":" + currentDate + ""
														+ ",\"PP1EffectiveDate\":\"" + pp1EffectiveDate + "\"},");
												// payloadCounter starts at 1, so the first batch is
												// flushed on the 200th row. After a flush it
												// restarts at 0, so every later batch holds 201
												// rows. For example, 450 rows give batches of 200
												// and 201, and the last 49 rows are added after the
												// loop.
												if(payloadCounter != 200) {
													payloadCounter++;	
												}else {
													payloadCounter = 0;
													rulePayloadList.add(forecastCostCalcRulePayload.toString());
													forecastCostCalcRulePayload.setLength(0);
												}

												
												if(isJpnToIncludeGrossDemand) {
													if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())
															&& jpnPriceSettingDto.getGrossDemand().compareTo(new BigDecimal(0)) == 1) {
														jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(),
																jpnPriceSettingDto);
													}
												}
												
												else if(isJpnToIncludeNetDemand) {
													if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getNetDemand()) &&
															jpnPriceSettingDto.getNetDemand().compareTo(new BigDecimal(0)) == 1) {
														jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(),
																jpnPriceSettingDto);
													}
												}
												
												else {
													jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(),
															jpnPriceSettingDto);
												}
												

			}	

			// A counter of 0 means the last row just triggered a flush and the builder is empty,
			// so no extra batch is added. Every entry, including the last one in a batch, ends
			// with a comma.
			if(payloadCounter != 0 ) {
				rulePayloadList.add(forecastCostCalcRulePayload.toString());	
			}

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " Fore cast cost initiated:" + new Date().getTime());

			// The returned map replaces the local one. All filtering above is already applied,
			// while the rule payloads still cover every row read.
			jpnPriceSettingDtoMap = getCalcFcstCostRulevalues(jpnPriceSettingDtoMap, rulePayloadList,customerDetailsDto.getVersionId());
			
			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " Fore cast cost ended:" + new Date().getTime());

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " CM Sugg Values Start :" + new Date().getTime());

			if (!ServicesUtil.isEmpty(active)) {
				if (active.equals(ApplicationConstants.ACTIVE_ONLY)) {
					active = "T";
				} else if (active.equals(ApplicationConstants.ALL)) {
					active = "ALL";
				} else if (active.equals(ApplicationConstants.PARTS_WITH_GROSS_DEMAND_FOR_PERIOD)) {
					active = "ALL";
				} else if (active.equals(ApplicationConstants.PARTS_WITH_NET_DEMAND_FOR_CYCLE)) {
					active = "ALL";
				} else {
					active = "ALL";
				}
			} else {
				active = "ALL";
			}


			// At this point value holds column 25 of the last row read, not the drop-down text,
			// because the loop overwrote it.
			Map<String, List<CommMarginCalDto>> marginDataMap = getCommodityMarginRecords(customerId, value,Boolean.FALSE,null);

			Map<String, BigDecimal> marginMap = new HashMap<>();

			for (Map.Entry<String, JpnPriceSettingDto> entry : jpnPriceSettingDtoMap.entrySet()) {

				jpnPriceSettingDto = entry.getValue();
				jpnPriceSettingDto = calculateCommoditSuggestedValuesNew(jpnPriceSettingDto,customerDetailsDto.getRevenueClassification(),marginMap,marginDataMap);
				jpnPriceSettingDto.setCmRiskOppr(getCalculatedCmRiskOppr(jpnPriceSettingDto.getPp2(),jpnPriceSettingDto.getCmSuggPrice()));
				if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalFcstCost())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())) {
					// Cost effect is set only when both forecast costs and gross demand are
					// present. Otherwise it stays unset.
					jpnPriceSettingDto.setCostEffect(getCalculatedCostEffect(jpnPriceSettingDto.getFinalFcstCost(),jpnPriceSettingDto.getLastCycleFinalFcstCost(),
							jpnPriceSettingDto.getGrossDemand()));
				}
				
				if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getCmSuggPrice())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleCmSuggPrice())) {
					jpnPriceSettingDto.setCmPriceDelta(jpnPriceSettingDto.getCmSuggPrice().subtract(jpnPriceSettingDto.getLastCycleCmSuggPrice()));
				}

				if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getCmPriceDelta())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())) {
					jpnPriceSettingDto.setCmPriceEffect(jpnPriceSettingDto.getCmPriceDelta()
							.multiply(jpnPriceSettingDto.getGrossDemand()));
				}

				if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())) {
					jpnPriceSettingDto.setProjectedSpend(jpnPriceSettingDto.getFinalFcstCost().
							multiply(jpnPriceSettingDto.getGrossDemand()));
				}


				// jpnSourcingMasterDtoList and lastCycleApprovedDate still hold what the first
				// loop set for its last row, not data for this entry.
				jpnPriceSettingDto = calculateTopReviewReason(jpnPriceSettingDto,jpnSourcingMasterDtoList,lastCycleApprovedDate);

				jpnPriceSettingDto = getTopClassificationCalc(jpnPriceSettingDto);

				// A missing per-part value counts as zero, so the totals never hold null.
				totalTopRevenueValue = totalTopRevenueValue.add(ServicesUtil.isEmpty(jpnPriceSettingDto.getTopRevenueValue()) ? new BigDecimal(0)
						:jpnPriceSettingDto.getTopRevenueValue());
				totalTopSpendValue = totalTopSpendValue.add(ServicesUtil.isEmpty(jpnPriceSettingDto.getTopSpendValue()) ? new BigDecimal(0)
						:jpnPriceSettingDto.getTopSpendValue());
				totalTopMarginValue = totalTopMarginValue.add(ServicesUtil.isEmpty(jpnPriceSettingDto.getTopMarginValue()) ? new BigDecimal(0)
						:jpnPriceSettingDto.getTopMarginValue());
				totalFinalSpvPer = totalFinalSpvPer.add(ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalSpvPer()) ? new BigDecimal(0) : jpnPriceSettingDto.getFinalSpvPer());
				totalFinalPrice = totalFinalPrice.add(ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalPriceNew()) ? new BigDecimal(0)
						:jpnPriceSettingDto.getFinalPriceNew());

			}

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " CM Sugg Values End :" + new Date().getTime());

			// The three top thresholds use 80% of each total. For example, a margin total of 1000
			// is passed on as 800.
			totalTopMarginValue = totalTopMarginValue.multiply(BigDecimal.valueOf(0.8));
			totalTopRevenueValue = totalTopRevenueValue.multiply(BigDecimal.valueOf(0.8));
			totalTopSpendValue = totalTopSpendValue.multiply(BigDecimal.valueOf(0.8));

			// These calls need the totals from the finished loop above, so they must stay after
			// it.
			jpnPriceSettingDtoMap = calculateTopMarginValue(jpnPriceSettingDtoMap,totalTopMarginValue);
			jpnPriceSettingDtoMap = calculateTopRevenueValue(jpnPriceSettingDtoMap,totalTopRevenueValue);
			jpnPriceSettingDtoMap = calculateTopSpendValue(jpnPriceSettingDtoMap,totalTopSpendValue);

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " SCDM Sugg Values Start :" + new Date().getTime());

			Map<Map<String, JpnPriceSettingDto>,List<String>> ruleMap = generateScdmSuggPriceRulePayloadNew(jpnPriceSettingDtoMap,
					customerDetailsDto.getRecoupReason(), customerId);

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " SCDM Sugg Values End :" + new Date().getTime());

			// Only the last entry of ruleMap is kept. An empty or null ruleMap leaves the map
			// unchanged and the five-step payload empty.
			if(!ServicesUtil.isEmpty(ruleMap)){
				for (Map.Entry<Map<String, JpnPriceSettingDto>,List<String>> entry : ruleMap.entrySet()) {
					jpnPriceSettingDtoMap = entry.getKey();
					fiveStepLogicPayload = entry.getValue();

				}
			}

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " Five Step logic Start :" + new Date().getTime());

			jpnPriceSettingDtoMap = generateFiveStepLogicPayload(jpnPriceSettingDtoMap,fiveStepLogicPayload);

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " Five Step logic End :" + new Date().getTime());

			// List order follows HashMap iteration, not the order of the query rows.
			jpnPriceSettingWorkbookDto.setJpnPriceSettingDtoList(new ArrayList<>(jpnPriceSettingDtoMap.values()));
			jpnPriceSettingWorkbookDto.setCustomerId(customerId);
			jpnPriceSettingWorkbookDto.setTotalFinalPrice(totalFinalPrice);
			// An empty list gets 0 instead of dividing by zero.
			if (jpnPriceSettingWorkbookDto.getJpnPriceSettingDtoList().isEmpty()) {
				jpnPriceSettingWorkbookDto.setFinalSpv(new BigDecimal(0));
			} else {
				// This is the average of the final SPV % per part, rounded up at 5 decimals. For
				// example, a total of 10 over 3 parts gives 3.33334.
				jpnPriceSettingWorkbookDto.setFinalSpv(totalFinalSpvPer.divide(
						new BigDecimal(jpnPriceSettingWorkbookDto.getJpnPriceSettingDtoList().size()), 5,RoundingMode.CEILING));
			}
			jpnPriceSettingWorkbookDto.setQuoteDeadline(customerDetailsDto.getQuoteDeadline());
			jpnPriceSettingWorkbookDto.setQuoteStartDate(customerDetailsDto.getCycleBeginDate());
			jpnPriceSettingWorkbookDto.setPartCount(jpnPriceSettingWorkbookDto.getJpnPriceSettingDtoList().size());
			jpnPriceSettingWorkbookDto.setStatus("New");
			jpnPriceSettingWorkbookDto.setIsDeleted(false);
			jpnPriceSettingWorkbookDto.setCreatedOn(new Date());
			jpnPriceSettingWorkbookDto.setUpdatedOn(new Date());
			jpnPriceSettingWorkbookDto.setQuoteCycle(customerDetailsDto.getQuoteCycle());
			SimpleDateFormat formater = new SimpleDateFormat("MMM-dd-yyyy");
			// customerName is taken from the last row read. The month text from "MMM" follows the
			// JVM default locale.
			jpnPriceSettingWorkbookDto.setWorkbookName(customerName + "-" + formater.format(new Date()));
			jpnPriceSettingWorkbookDto.setCustomerprofileId(customerDetailsDto.getVersionId());

		}else{
			MYLOGGER.error(
					"Pricing | MasterDataFacade | getAllCalculationOfWorkbook | Part Count is Zero");
			// A null return signals that no parts were found.
			jpnPriceSettingWorkbookDto = null;
		}
		return jpnPriceSettingWorkbookDto;
	}

}
