package com.ixbenor.pricing.services;
import com.ixbenor.pricing.master.dto.JpnSourcingMasterDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.rules.RuleService;
import com.ixbenor.pricing.uidto.CustMarginCalDto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class JpnPriceSettingFacade implements JpnPriceSettingFacadeLocal {

	Logger MYLOGGER = LoggerFactory.getLogger(JpnPriceSettingFacade.class);

	@Autowired
	private RuleService ruleService;

	/**
	 * Builds the input for the SCDM suggested price rule, runs it and applies its result to each price setting.
	 * Entries whose rule is "5 Step Logic" are collected into five-step-logic rule payloads.
	 * @param jpnPriceSettingDtoMap price settings keyed by Japan plant
	 * @param recopeReason how to recoup the revealed difference
	 * @param customerId customer whose margin records are used
	 * @return the updated jpnPriceSettingDtoMap mapped to the five-step-logic payloads
	 */
	private Map<Map<String, JpnPriceSettingDto>, List<String>> generateScdmSuggPriceRulePayloadNew(Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap,String recopeReason,String customerId) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | generateScdmSuggPriceRulePayload | Execution start : Input : jpnPriceSettingDtoMap");
		JpnPriceSettingDto jpnPriceSettingDto = null;
		StringBuilder scdmRulePayload = new StringBuilder();
		StringBuilder fiveStepLogicPayload = new StringBuilder();
		JSONArray ScdmSuggestedPriceRuleOutpuList = null;

		List<String> rulePayloadListScdm = new ArrayList<String>();
		int payloadCounterScdm = 1;
		
		List<String> rulePayloadFiveStepLogicList = new ArrayList<String>();
		int payloadCounterFiveStepLogic = 1;

		Map<Map<String, JpnPriceSettingDto>,List<String>> map = new HashMap<>();

		for (Map.Entry<String, JpnPriceSettingDto> entry : jpnPriceSettingDtoMap.entrySet()) {
			jpnPriceSettingDto = entry.getValue();

			String topSpend = !ServicesUtil.isEmpty(jpnPriceSettingDto.getTopSpend())?jpnPriceSettingDto.getTopSpend():"NA";
			String topRevenue = !ServicesUtil.isEmpty(jpnPriceSettingDto.getTopRevenue())?jpnPriceSettingDto.getTopRevenue():"NA";
			String topmargin = !ServicesUtil.isEmpty(jpnPriceSettingDto.getTopMargin())?jpnPriceSettingDto.getTopMargin():"NA";
			String topReviewReason = !ServicesUtil.isEmpty(jpnPriceSettingDto.getTopReviewReason())?jpnPriceSettingDto.getTopReviewReason():"NA";

			scdmRulePayload.append("{\"__type__\":\"Input\",\"TopSpend\":\"" + topSpend + "\",\"TopRevenue\":\"" + topRevenue +
					"\",\"TopMargin\":\"" + topmargin + "\",\"JpnPlant\":\"" + jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant() + "\",\"TopReviewReason\":\"" + topReviewReason + "\"},");

			// Entries are sent to the rule in batches. A batch is flushed when the counter reaches
			// 200, then the counter restarts at 0.
			if(payloadCounterScdm == 200) {
				payloadCounterScdm = 0;
				rulePayloadListScdm.add(scdmRulePayload.toString());
				scdmRulePayload.setLength(0);
			}else {
				payloadCounterScdm++;
			}
		}
		// A nonzero counter means entries were appended since the last flush and still need their
		// own payload.
		if(payloadCounterScdm!=0) {
			rulePayloadListScdm.add(scdmRulePayload.toString());
		}
		
		System.err.println("rulePayloadListScdm "+rulePayloadListScdm);
		
		Map<String, List<CustMarginCalDto>> custMarginDataMap = getCustomerMarginRecords(customerId);

		//Calling SCDM Suggested Price Rule
		for(String rulePayload : rulePayloadListScdm) {
			// Drops the trailing comma left by the last entry and wraps the entries in brackets to
			// form a JSON array.
			rulePayload = "[" + rulePayload.substring(0,rulePayload.length() - 1) + "]";
			System.err.println("SCDM RULE PAYLOAD : " + rulePayload);

			// A failing rule call only skips this batch. Its entries keep their previous values
			// and the next batch still runs.
			try {
				ScdmSuggestedPriceRuleOutpuList = ruleService.execute(rulePayload,"SCDMSuggestedPriceRuleService","SCDMSuggestedPriceRule");
				System.err.println("scdmRule data : "+ScdmSuggestedPriceRuleOutpuList);
			} catch (Exception e) {
				MYLOGGER.error("Pricing | JpnPriceSettingFacade | generateScdmSuggPriceRulePayload | Message : " + e.getMessage());
				ScdmSuggestedPriceRuleOutpuList = null;
			}

			if(!ServicesUtil.isEmpty(ScdmSuggestedPriceRuleOutpuList)) {

				for(int i=0; i< ScdmSuggestedPriceRuleOutpuList.length(); i++) {

					JSONObject object = null;
					try {
						object = ScdmSuggestedPriceRuleOutpuList.getJSONObject(i);
					} catch (JSONException e) {
						MYLOGGER.error("Pricing | JpnPriceSettingFacade | generateScdmSuggPriceRulePayload | Message : " + e.getMessage());
					}

					if(!ServicesUtil.isEmpty(object) && object.has("JpnPlant") && object.has("SCDMPriceRule")) {
						try {
							// Rule output is matched back by JpnPlant. Plants not in the input map
							// are ignored.
							jpnPriceSettingDto = jpnPriceSettingDtoMap.get(object.getString("JpnPlant"));

							if(!ServicesUtil.isEmpty(jpnPriceSettingDto)) {
								
								jpnPriceSettingDto.setScdmSuggPriceRule(object.getString("SCDMPriceRule"));

								if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getScdmSuggPriceRule()) && jpnPriceSettingDto.getScdmSuggPriceRule().equals("Margin Matrix")) {
								
									StringBuffer key = new StringBuffer();

									// With no sub-commodity the key starts "null:" followed by the
									// commodity. Otherwise it is "commodity:subCommodity:".
									// Commodity C1, sub-commodity S1 and supplier SUP give
									// "C1:S1:SUP:false".
									if(jpnPriceSettingDto.getSubCommodity()== null) {
										key.append(jpnPriceSettingDto.getSubCommodity() + ":");
										key.append(jpnPriceSettingDto.getCommodity() + ":");

									}else {
										key.append(jpnPriceSettingDto.getCommodity() + ":");
										key.append(jpnPriceSettingDto.getSubCommodity() + ":");
									}


									String generalKey = null;

									// Only a supplier-specific lookup gets the general records as
									// an extra argument. Without a supplier the main key already
									// ends in "general:false".
									if(jpnPriceSettingDto.getSupplier()!= null) {
										generalKey = key.toString()+ "general:false";
									}

									key.append(jpnPriceSettingDto.getSupplier() == null?"general":jpnPriceSettingDto.getSupplier());
									key.append(":false");

									jpnPriceSettingDto.setScdmSuggMargin(calcustMargin(jpnPriceSettingDto.getSupplier(),jpnPriceSettingDto.getSourcingOwner(),Boolean.FALSE,custMarginDataMap.get(key.toString()),(generalKey != null)?custMarginDataMap.get(generalKey):null));

									if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getScdmSuggMargin()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost())) {
										// Suggested price = cost / (1 - margin/100), rounded up to
										// 5 decimals; cost 80 and margin 20 give 100.00000. The
										// margin fraction keeps the margin's own scale and rounds
										// up, so 20.5 becomes 0.3. A margin of 100 divides by
										// zero, and that exception is caught and logged below.
										jpnPriceSettingDto.setScdmSuggPrice(jpnPriceSettingDto.getFinalFcstCost().divide(( new BigDecimal(1).subtract(jpnPriceSettingDto.getScdmSuggMargin().divide(new BigDecimal(100),RoundingMode.CEILING))),5,RoundingMode.CEILING));
									}

								}else if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getScdmSuggPriceRule()) && jpnPriceSettingDto.getScdmSuggPriceRule().equals("5 Step Logic")) {
									StringBuffer key = new StringBuffer();

									if(jpnPriceSettingDto.getSubCommodity()== null) {
										key.append(jpnPriceSettingDto.getSubCommodity() + ":");
										key.append(jpnPriceSettingDto.getCommodity() + ":");

									}else {
										key.append(jpnPriceSettingDto.getCommodity() + ":");
										key.append(jpnPriceSettingDto.getSubCommodity() + ":");
									}
									key.append("crp");
									key.append(":true");
									// Five-step logic reads the "crp" records under a ":true" key
									// and passes no general records.
									BigDecimal crp = calcustMargin("crp",jpnPriceSettingDto.getSourcingOwner(),Boolean.TRUE,custMarginDataMap.get(key.toString()),null);
									// Missing numeric fields are sent as 0 and numbers are written
									// unquoted. Plant and recoup reason are inserted into the JSON
									// text as they are.
									fiveStepLogicPayload.append("{\"__type__\":\"Input\",\"CurrentCRP\":" + crp + 
											",\"LastCycleFinalPrice\":" + ((!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalPrice()))?jpnPriceSettingDto.getLastCycleFinalPrice():new BigDecimal(0)) +
											",\"CurrentFinalForecastCost\":" + ((!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost()))?jpnPriceSettingDto.getFinalFcstCost():new BigDecimal(0)) +
											",\"LastCycleForecastCost\":" + ((!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalFcstCost()))?jpnPriceSettingDto.getLastCycleFinalFcstCost():new BigDecimal(0)) +
											",\"LastCycleFinalMarginPercent\":" + ((!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalMargin()))?jpnPriceSettingDto.getLastCycleFinalMargin():new BigDecimal(0)) +
											",\"LastCycleCustomerAgreedMarginPercent\":" +((!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleCustomerAgreedMarginPer()))?jpnPriceSettingDto.getLastCycleCustomerAgreedMarginPer():new BigDecimal(0)) + 
											",\"JpnPlant\":\"" + jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant() +
											"\",\"LastCycleCustomerAgreedPrice\":" + ((!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleCustomerAgreedPrice()))?jpnPriceSettingDto.getLastCycleCustomerAgreedPrice():new BigDecimal(0)) +
											",\"HowToRecoupRevealDifference\":\"" + recopeReason + 
											"\",\"Inventory\":" + ((!ServicesUtil.isEmpty(jpnPriceSettingDto.getInventory()))?jpnPriceSettingDto.getInventory():new BigDecimal(0)) +
											",\"GrossDemand\":" + ((!ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand()))?jpnPriceSettingDto.getGrossDemand():new BigDecimal(0)) + "},");
									// Same 200-entry batching as the SCDM payload. The tail batch
									// is added after the loops.
									if(payloadCounterFiveStepLogic == 200) {
										payloadCounterFiveStepLogic = 0;
										rulePayloadFiveStepLogicList.add(fiveStepLogicPayload.toString());
										fiveStepLogicPayload.setLength(0);
									}else {
										payloadCounterFiveStepLogic++;
									}
								}
								// Stores the updated DTO under the plant from its own primary key.
								jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(), jpnPriceSettingDto);
							}
						} catch (Exception e) {
							MYLOGGER.error("Pricing | JpnPriceSettingFacade | generateScdmSuggPriceRulePayload | Message : " + e.getMessage());
						}
					}
				}
			}
		}
		// add the last, not yet flushed five-step-logic batch
		if(fiveStepLogicPayload.length() > 0) {
			rulePayloadFiveStepLogicList.add(fiveStepLogicPayload.toString());
		}
		// The result always holds exactly one entry: the updated price-setting map, mapped to the
		// five-step-logic payloads.
		map.put(jpnPriceSettingDtoMap,rulePayloadFiveStepLogicList);
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | generateScdmSuggPriceRulePayload | Execution end : Output :  ");
		return map;
	}

	/**
	 * This method is used to get CM risk or Opportunity by comparing pp2 with cmSuggPrice
	 * @param pp2 BigDecimal value
	 * @param cmSuggPrice BigDecimal value 
	 * @return cmRiskOpp String value
	 */
	private String getCalculatedCmRiskOppr(BigDecimal pp2,BigDecimal cmSuggPrice) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCalculatedCmRiskOppr | Execution start : Input : pp2 = "+pp2 + " cmSuggPrice = " +cmSuggPrice);
		String cmRiskOpp = "";
		if(!ServicesUtil.isEmpty(pp2) && !ServicesUtil.isEmpty(cmSuggPrice)) {
			// BigDecimal.compareTo returns only -1, 0 or 1. Equal values such as 2.0 and 2.00
			// yield "", as does a null input.
			if(pp2.compareTo(cmSuggPrice) == 1) {
				cmRiskOpp = "Risk";
			}else if(pp2.compareTo(cmSuggPrice) == -1 ) {
				cmRiskOpp = "Opportunity";
			}
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCalculatedCmRiskOppr | Execution end : Output : cmRiskOpp = "+cmRiskOpp);
		return cmRiskOpp;
	}

	/**
	 * This method is used to calculate and get Cost Effect based on values(finalFcstCost,lastCycleFinalFcstCost and grossDemand)
	 * @param finalFcstCost BigDecimal value
	 * @param lastCycleFinalFcstCost BigDecimal value
	 * @param grossDemand BigDecimal value
	 * @return costEffect BigDecimal value
	 */
	private BigDecimal getCalculatedCostEffect(BigDecimal finalFcstCost, BigDecimal lastCycleFinalFcstCost,
			BigDecimal grossDemand) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCalculatedCostEffect | Execution start : Input : finalFcstCost = "+finalFcstCost+ " lastCycleFinalFcstCost = "+lastCycleFinalFcstCost);
		BigDecimal costEffect = new BigDecimal(0);
		if(!ServicesUtil.isEmpty(finalFcstCost) && !ServicesUtil.isEmpty(lastCycleFinalFcstCost) && !ServicesUtil.isEmpty(grossDemand)) {
			// (final - last cycle) * demand, rounded up to 5 decimals. For example (12.5 - 10) *
			// 100 = 250.00000. Any null input yields 0.
			costEffect = ((finalFcstCost.subtract(lastCycleFinalFcstCost)).multiply(grossDemand)).setScale(5, RoundingMode.CEILING);
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCalculatedCostEffect | Execution end : Output : costEffect = "+costEffect);
		return costEffect;
	}

	/**
	 * This method is used to set TopReviewReason on jpnPriceSettingDto based on values(JpnPriceSettingDto,List<JpnSourcingMasterDto>,lastCycleApprovedDate)
	 * @param jpnPriceSettingDto
	 * @param jpnSourcingMasterDtoList
	 * @param lastCycleApprovedDate
	 * @return jpnPriceSettingDto
	 */
	private JpnPriceSettingDto calculateTopReviewReason(JpnPriceSettingDto jpnPriceSettingDto,
			List<JpnSourcingMasterDto> jpnSourcingMasterDtoList, Date lastCycleApprovedDate) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateTopReviewReason | Execution start : Input : jpnPriceSettingDto = "+jpnPriceSettingDto);
		Map<String, List<JpnSourcingMasterDto>> supplierMap = new HashMap<String, List<JpnSourcingMasterDto>>();
		List<JpnSourcingMasterDto> dtoList = null;
		Boolean flag = false;
		
		// A missing last-cycle final price always makes the part "New Part", even over a reason
		// already on the DTO.
		if(ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalPrice())) {
			jpnPriceSettingDto.setTopReviewReason("New Part");
		}
		// Later checks run only while no reason is set. The precedence is New Part, Negative
		// Margin, Margin Erosion, Src Dec Change, then Quote Increase/Decrease.
		if(ServicesUtil.isEmpty(jpnPriceSettingDto.getTopReviewReason()) && (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost()))
				&& ((!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalPrice())) || (!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleCustomerAgreedPrice())))) {
			// The customer-agreed price is checked before the last-cycle final price. Either one
			// being below the forecast cost means negative margin.
			if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleCustomerAgreedPrice())  && jpnPriceSettingDto.getFinalFcstCost().compareTo(jpnPriceSettingDto.getLastCycleCustomerAgreedPrice()) == 1) {
				jpnPriceSettingDto.setTopReviewReason("Negative Margin");
			}else if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalPrice()) && jpnPriceSettingDto.getFinalFcstCost().compareTo(jpnPriceSettingDto.getLastCycleFinalPrice()) == 1) {
				jpnPriceSettingDto.setTopReviewReason("Negative Margin");
			}
			
		}
		
		// A negative (last cycle - current) forecast cost means the forecast cost went up.
		if(ServicesUtil.isEmpty(jpnPriceSettingDto.getTopReviewReason()) && (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost()))
				&& (!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalFcstCost()))&& (jpnPriceSettingDto.getLastCycleFinalFcstCost().subtract(jpnPriceSettingDto.getFinalFcstCost()).compareTo(new BigDecimal(0))== -1)) {
			
			jpnPriceSettingDto.setTopReviewReason("Margin Erosion");
		}
		
		if(ServicesUtil.isEmpty(jpnPriceSettingDto.getTopReviewReason()) && !ServicesUtil.isEmpty(jpnSourcingMasterDtoList)) {
			for(JpnSourcingMasterDto dto : jpnSourcingMasterDtoList) {
				// Groups sourcing records by supplier.
				if(supplierMap.containsKey(dto.getSupplier())) {
					dtoList = supplierMap.get(dto.getSupplier());
					dtoList.add(dto);
					supplierMap.put(dto.getSupplier(), dtoList);
				}else {
					dtoList = new ArrayList<JpnSourcingMasterDto>();
					dtoList.add(dto);
					supplierMap.put(dto.getSupplier(), dtoList);
				}
			}
			for (Map.Entry<String, List<JpnSourcingMasterDto>> entry : supplierMap.entrySet()) {
				dtoList = entry.getValue();
				if(ServicesUtil.isEmpty(dtoList)) {
					continue;
				}
				// Sorts ascending by sourced date, with null dates last, so index 0 is the
				// earliest record.
				Collections.sort(entry.getValue(), new Comparator<JpnSourcingMasterDto>() {
					@Override
					public int compare(JpnSourcingMasterDto o2, JpnSourcingMasterDto o1) {
						return Comparator.nullsLast(Date::compareTo).compare(o2.getJpnSourcingMasterId().getSourcedDate(),o1.getJpnSourcingMasterId().getSourcedDate());
					}
				});

				// Needs at least three records for a supplier and compares satPct of the two
				// earliest. The first supplier that matches ends the search.
				if(dtoList.size() > 2 && !ServicesUtil.isEmpty(dtoList.get(1).getSatPct()) && !ServicesUtil.isEmpty(dtoList.get(0).getSatPct()) && dtoList.get(1).getSatPct() != dtoList.get(0).getSatPct()) { 
					flag = true; 
					break;
				}
			}
			
			if(flag) {
				jpnPriceSettingDto.setTopReviewReason("Src Dec Change");
				
			}else {
				supplierMap = new HashMap<String, List<JpnSourcingMasterDto>>();
				for(JpnSourcingMasterDto dto : jpnSourcingMasterDtoList) {
					
					// Keeps only records with a prior satPct of zero whose quote was uploaded on
					// or after the last-cycle approval date.
					if(!ServicesUtil.isEmpty(dto.getSatPct()) && !ServicesUtil.isEmpty(dto.getPriorSatPct()) && 
							dto.getPriorSatPct().compareTo(new BigDecimal(0)) == 0 && !ServicesUtil.isEmpty(dto.getQuoteUploadDate()) &&
							!ServicesUtil.isEmpty(lastCycleApprovedDate) && (dto.getQuoteUploadDate().getTime() >= lastCycleApprovedDate.getTime())) {
						if(supplierMap.containsKey(dto.getSupplier())) {
							dtoList = supplierMap.get(dto.getSupplier());
							dtoList.add(dto);
							supplierMap.put(dto.getSupplier(), dtoList);
						}else {
							dtoList = new ArrayList<JpnSourcingMasterDto>();
							dtoList.add(dto);
							supplierMap.put(dto.getSupplier(), dtoList);
						}
					}
				}
				flag = false;
				for (Map.Entry<String, List<JpnSourcingMasterDto>> entry : supplierMap.entrySet()) {
					dtoList = entry.getValue();
					if(!ServicesUtil.isEmpty(dtoList)) {
						Collections.sort(entry.getValue(), new Comparator<JpnSourcingMasterDto>() {
							@Override
							public int compare(JpnSourcingMasterDto o2, JpnSourcingMasterDto o1) {
								return Comparator.nullsLast(Date::compareTo).compare(o2.getJpnSourcingMasterId().getSourcedDate(),o1.getJpnSourcingMasterId().getSourcedDate());
							}
						});
						// The first record with a quote change sets the reason, but the break
						// leaves only this inner loop. A later supplier can overwrite it, and
						// HashMap iteration order is unspecified.
						for(JpnSourcingMasterDto dto : dtoList) {
							if(!ServicesUtil.isEmpty(dto.getSupplierQuotedCost()) && !ServicesUtil.isEmpty(dto.getPriorQuotedPrice()) &&
									dto.getSupplierQuotedCost().compareTo(dto.getPriorQuotedPrice()) == 1) {
								jpnPriceSettingDto.setTopReviewReason("Quote Increase");
								break;
							}else if(!ServicesUtil.isEmpty(dto.getSupplierQuotedCost()) && !ServicesUtil.isEmpty(dto.getPriorQuotedPrice()) &&
									dto.getSupplierQuotedCost().compareTo(dto.getPriorQuotedPrice()) == -1) {
								jpnPriceSettingDto.setTopReviewReason("Quote Decrease");
								break;
							}
						}
					}
				}
			}
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateTopReviewReason | Execution end : Output : jpnPriceSettingDto = "+jpnPriceSettingDto);
		return jpnPriceSettingDto;
	}

}
