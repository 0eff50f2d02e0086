package com.ixbenor.pricing.services;

import com.ixbenor.pricing.master.dto.DemandInventoryMasterDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.rules.RuleService;
import com.ixbenor.pricing.uidto.CommMarginCalDto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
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
	private MasterDataFacadeLocal masterDataFacadeLocal;

	@Autowired
	private RuleService ruleService;

	private BigDecimal calculatedNetDemand(String quoteCycle, Date cycleStartDate,
			DemandInventoryMasterDto demandInventoryMasterDto) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculatedNetDemand | Execution start : Input :   quoteCycle = "
				+ quoteCycle + " cycleStartDate = " + cycleStartDate
				+ " demandInventoryMasterDto = " + demandInventoryMasterDto);

		// Returns null when any input is empty, when the cycle name is not one of the four
		// handled, or when the offset falls outside 0 to 11.
		BigDecimal netDemand = null;
		if (!ServicesUtil.isEmpty(quoteCycle) && !ServicesUtil.isEmpty(cycleStartDate)
				&& !ServicesUtil.isEmpty(demandInventoryMasterDto)
				&& !ServicesUtil.isEmpty(demandInventoryMasterDto.getInitialDate())) {
			// Starts at zero because the quarterly branch adds into this value; the other branches
			// overwrite it.
			netDemand = new BigDecimal(0);
			Calendar cal1 = Calendar.getInstance();
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(demandInventoryMasterDto.getInitialDate());
			cal1.setTime(cycleStartDate);

			// Calendar months are zero-based, so January is 0 and December is 11. The offset picks
			// which of the twelve monthly demand slots the cycle starts at. An initial month of
			// October (9) and a cycle month of February (1) give 1 + 12 - 9 = 4, which is the
			// fifth slot. An initial month of July (6) with an earlier cycle month gives a
			// negative offset, and every branch below turns that into null.
			int initialMonth = cal2.get(Calendar.MONTH);
			int quoteCycleMonth = cal1.get(Calendar.MONTH);
			int monthdifference = -1;

			// the quote cycle may fall in the year after the demand's initial month
			if (initialMonth > 6 && quoteCycleMonth < 6) {
				monthdifference = (quoteCycleMonth + 12) - initialMonth;
			} else {
				monthdifference = quoteCycleMonth - initialMonth;
			}

			switch (quoteCycle) {
			case "Monthly":
				// A null monthly slot is returned as null here, unlike the quarterly sum, which
				// counts empty slots as zero.
				switch (monthdifference) {
				case 0:
					netDemand = demandInventoryMasterDto.getNetDemand1();
					break;
				case 1:
					netDemand = demandInventoryMasterDto.getNetDemand2();
					break;
				case 2:
					netDemand = demandInventoryMasterDto.getNetDemand3();
					break;
				case 3:
					netDemand = demandInventoryMasterDto.getNetDemand4();
					break;
				case 4:
					netDemand = demandInventoryMasterDto.getNetDemand5();
					break;
				case 5:
					netDemand = demandInventoryMasterDto.getNetDemand6();
					break;
				case 6:
					netDemand = demandInventoryMasterDto.getNetDemand7();
					break;
				case 7:
					netDemand = demandInventoryMasterDto.getNetDemand8();
					break;
				case 8:
					netDemand = demandInventoryMasterDto.getNetDemand9();
					break;
				case 9:
					netDemand = demandInventoryMasterDto.getNetDemand10();
					break;
				case 10:
					netDemand = demandInventoryMasterDto.getNetDemand11();
					break;
				case 11:
					netDemand = demandInventoryMasterDto.getNetDemand12();
					break;
				default:
					netDemand = null;
				}
				break;
			case "Quarterly":
				// Sums three consecutive slots starting at the offset, but never past the twelfth,
				// so offset 10 adds only slots 11 and 12 and offset 11 adds only slot 12.
				switch (monthdifference) {
				case 0:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand1())
							? demandInventoryMasterDto.getNetDemand1() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand2())
							? demandInventoryMasterDto.getNetDemand2() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand3())
							? demandInventoryMasterDto.getNetDemand3() : new BigDecimal(0));
					break;
				case 1:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand2())
							? demandInventoryMasterDto.getNetDemand2() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand3())
							? demandInventoryMasterDto.getNetDemand3() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand4())
							? demandInventoryMasterDto.getNetDemand4() : new BigDecimal(0));
					break;
				case 2:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand3())
							? demandInventoryMasterDto.getNetDemand3() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand4())
							? demandInventoryMasterDto.getNetDemand4() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand5())
							? demandInventoryMasterDto.getNetDemand5() : new BigDecimal(0));
					break;
				case 3:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand4())
							? demandInventoryMasterDto.getNetDemand4() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand5())
							? demandInventoryMasterDto.getNetDemand5() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand6())
							? demandInventoryMasterDto.getNetDemand6() : new BigDecimal(0));
					break;
				case 4:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand5())
							? demandInventoryMasterDto.getNetDemand5() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand6())
							? demandInventoryMasterDto.getNetDemand6() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand7())
							? demandInventoryMasterDto.getNetDemand7() : new BigDecimal(0));
					break;
				case 5:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand6())
							? demandInventoryMasterDto.getNetDemand6() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand7())
							? demandInventoryMasterDto.getNetDemand7() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand8())
							? demandInventoryMasterDto.getNetDemand8() : new BigDecimal(0));
					break;
				case 6:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand7())
							? demandInventoryMasterDto.getNetDemand7() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand8())
							? demandInventoryMasterDto.getNetDemand8() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand9())
							? demandInventoryMasterDto.getNetDemand9() : new BigDecimal(0));
					break;
				case 7:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand8())
							? demandInventoryMasterDto.getNetDemand8() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand9())
							? demandInventoryMasterDto.getNetDemand9() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand10())
							? demandInventoryMasterDto.getNetDemand10() : new BigDecimal(0));
					break;
				case 8:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand9())
							? demandInventoryMasterDto.getNetDemand9() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand10())
							? demandInventoryMasterDto.getNetDemand10() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand11())
							? demandInventoryMasterDto.getNetDemand11() : new BigDecimal(0));
					break;
				case 9:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand10())
							? demandInventoryMasterDto.getNetDemand10() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand11())
							? demandInventoryMasterDto.getNetDemand11() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand12())
							? demandInventoryMasterDto.getNetDemand12() : new BigDecimal(0));
					break;
				case 10:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand11())
							? demandInventoryMasterDto.getNetDemand11() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand12())
							? demandInventoryMasterDto.getNetDemand12() : new BigDecimal(0));
					break;
				case 11:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand12())
							? demandInventoryMasterDto.getNetDemand12() : new BigDecimal(0));
					break;
				default:
					netDemand = null;
				}
				break;
			case "Semi Annually":
				netDemand = demandInventoryMasterDto.getNetDemandSemiAnnual();
				break;
			case "Annually":
				// Annual demand is taken as twice the semi-annual figure; no monthly slots are
				// used.
				netDemand = demandInventoryMasterDto.getNetDemandSemiAnnual().multiply(new BigDecimal(2));
				break;
			default:
				netDemand = null;
			}
		}

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculatedNetDemand | Execution end : Output : " + netDemand);
		return netDemand;
	}

	private Map<String, JpnPriceSettingDto> getCalcFcstCostRulevalues(
			Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap, List<String> rulePayloadList,
			String customerProfileId) {
		MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Execution start : Rule Input Payload = "
				+ rulePayloadList);
		JSONArray fcstCostCalcRuleOutputObjectList = null;
		JpnPriceSettingDto jpnPriceSettingDto = null;
		for (String rulePayload : rulePayloadList) {
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Set  start : "+new Date().getTime());
			// drop the trailing separator and wrap the payload as a JSON array
			rulePayload = "[" + rulePayload.substring(0, (rulePayload.length() - 1)) + "]";
			fcstCostCalcRuleOutputObjectList = ruleService.execute(rulePayload,
					"ForecastCostRuleService", "ForecastCostCalculationRule");
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Set  end : "+new Date().getTime());
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Rule Output Payload = "
					+ fcstCostCalcRuleOutputObjectList);
			// Output objects lacking a plant or a rule, or whose plant is not a key of the map,
			// leave the map unchanged.
			if (!ServicesUtil.isEmpty(fcstCostCalcRuleOutputObjectList)) {
				for (int i = 0; i < fcstCostCalcRuleOutputObjectList.length(); i++) {
					try {
						JSONObject object = fcstCostCalcRuleOutputObjectList.getJSONObject(i);
						if (!ServicesUtil.isEmpty(object)
								&& object.has("JpnPlant")
								&& object.has("ForecastCostCalculationRule")) {
							if (jpnPriceSettingDtoMap
									.containsKey(object.getString("JpnPlant"))) {

								jpnPriceSettingDto = jpnPriceSettingDtoMap
										.get(object.getString("JpnPlant"));
								if (object.getString("ForecastCostCalculationRule") != null) {
									String rule = object.getString("ForecastCostCalculationRule");

									BigDecimal fcstCost = calculateFinalFcstCostByRule(rule,
											jpnPriceSettingDto.getPp1(), jpnPriceSettingDto.getStd(),
											jpnPriceSettingDto.getJpn(), jpnPriceSettingDto.getPlant(),
											jpnPriceSettingDto.getLastUndisputedSrcDate(),
											jpnPriceSettingDto.getPp1EffDate(), jpnPriceSettingDto.getPoAvgCost(), customerProfileId);
									jpnPriceSettingDto.setSuggFcstCostRule(rule);
									jpnPriceSettingDto.setSuggFcstCost(fcstCost);
								}
								// Only falls back when no rule was ever recorded on the DTO, so a
								// rule set by an earlier payload or output object is kept.
								if (jpnPriceSettingDto.getSuggFcstCostRule() == null) {
									jpnPriceSettingDto
											.setSuggFcstCostRule("Standard Cost");
									jpnPriceSettingDto.setSuggFcstCost(jpnPriceSettingDto.getStd());
								}
								// The final cost is reset to the suggested cost on every matching
								// output, so the last matching object for a plant wins.
								jpnPriceSettingDto.setFinalFcstCost(jpnPriceSettingDto.getSuggFcstCost());
								// Written back under the DTO's own plant key; the map passed in is
								// modified in place and also returned.
								jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(),
										jpnPriceSettingDto);
							}
						}
					} catch (JSONException e) {
						// A malformed output object is logged and skipped; the remaining objects
						// and payloads are still processed.
						MYLOGGER.error(
								"Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Exception Rule Object is null "
										+ i + ":" + e.getMessage());
					}
				}
			}
		}

		MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Execution end");

		return jpnPriceSettingDtoMap;
	}

	private BigDecimal calculateFinalFcstCostByRule(String choice, BigDecimal pp1, BigDecimal std, String jpn,
			String plant, Date lastUndisputedSourceDate, Date pp1EffDate, BigDecimal poAvgCost, String customerProfileId) {

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateFinalFcstCostByRule | Execution start : Input : choice = "
				+ choice + " pp1 = " + pp1 + " std = " + std + " jpn = " + jpn + " plant = " + plant
				+ " lastUndisputedSourceDate = " + lastUndisputedSourceDate + " pp1EffDate = " + pp1EffDate + " poAvgCost = " + poAvgCost);

		BigDecimal finalFcstCost = new BigDecimal(0);
		// Switching on a string requires choice to be non-null. Names not listed fall back to the
		// standard cost.
		switch (choice) {
		case "PP1":
			finalFcstCost = pp1;
			break;
		case "Weighted Avg. Quoted Cost":
			finalFcstCost = masterDataFacadeLocal.getWeightedAvgQuotedCost(jpn, plant, lastUndisputedSourceDate, customerProfileId);
			break;
		case "Prev Quarter PP1":
			finalFcstCost = pp1;
			break;
		// An empty PO average leaves the cost at zero rather than falling back to the standard
		// cost.
		case "Weighted Avg. PO Cost":
			if(!ServicesUtil.isEmpty(poAvgCost)) {
				finalFcstCost = poAvgCost;
			}
			break;
		case "Standard Cost":
			finalFcstCost = std;
		default:
			finalFcstCost = std;
		}

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateFinalFcstCostByRule | Execution end : Output : finalFcstCost = "
				+ finalFcstCost);
		return finalFcstCost;
	}

	public JpnPriceSettingDto calculateCommoditSuggestedValuesNew(JpnPriceSettingDto jpnPriceSettingDto,
			String revenueClassification,Map<String, BigDecimal> marginMap, Map<String, List<CommMarginCalDto>> marginDataMap) {

		MYLOGGER.error("Pricing | JpnPriceSettingFacade | calculateCommoditSuggestedValues | Execution start");
		// BigDecimal.compareTo returns -1, 0 or 1, so the margin matrix is used unless the
		// override is present and strictly positive.
		if (ServicesUtil.isEmpty(jpnPriceSettingDto.getSatPp2Override())
				|| jpnPriceSettingDto.getSatPp2Override().compareTo(new BigDecimal(0)) != 1) {

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | calculateCommoditSuggestedValues | Margin Matrix start: "
							+ " customer_id: " + jpnPriceSettingDto.getCustomerId() + " commodity: "+ jpnPriceSettingDto.getCommodity() +" sub_commodity: "
							+jpnPriceSettingDto.getSubCommodity() +" sector_id: "+ jpnPriceSettingDto.getSectorId() + " sourcing_owner: " + jpnPriceSettingDto.getSourcingOwner()
							+ " rev_class: " + revenueClassification + " start time: " + new Date().getTime());
			// Margin Matrix
			BigDecimal commodityMargin = null;
			// Tries node levels 5 down to 1 and stops at the first level that yields a non-null
			// margin.
			for(int i = 5;i>0;i--) {
				String nodeId = getNodeId(jpnPriceSettingDto, i);
				// Results are cached in marginMap under the node id joined with the sourcing
				// owner. A null result is cached as well, so that level is not recomputed for
				// later rows sharing the map.
				if(!marginMap.containsKey(nodeId+jpnPriceSettingDto.getSourcingOwner())){
					CommMarginCalDto input = new CommMarginCalDto();
					input.setCustomerId(jpnPriceSettingDto.getCustomerId());
					input.setSectorId(jpnPriceSettingDto.getSectorId());
					input.setSourcingOwner(jpnPriceSettingDto.getSourcingOwner());
					input.setRevClass(revenueClassification);
					commodityMargin = calCommodityMargin(input,marginDataMap.get(nodeId));
					marginMap.put(nodeId.toString()+jpnPriceSettingDto.getSourcingOwner(), commodityMargin);
				}else {
					commodityMargin = marginMap.get(nodeId+(jpnPriceSettingDto.getSourcingOwner()));
				}
				if (commodityMargin != null) {
					break;
				}
			}

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | calculateCommoditSuggestedValues | Margin Matrix end: " + " margin: "
							+ commodityMargin +" end time: "+new Date().getTime());

			// With no margin found, the price equals the forecast cost and the rule name is left
			// unset.
			if(ServicesUtil.isEmpty(commodityMargin)) {
				commodityMargin = new BigDecimal(0);
			}else {
				jpnPriceSettingDto.setCmSuggPriceRule("Margin Matrix");
			}

			if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost())) {
				jpnPriceSettingDto
						.setCmSuggPrice(
								jpnPriceSettingDto.getFinalFcstCost()
										.multiply(
												new BigDecimal(1).add(commodityMargin.divide(new BigDecimal(100),
														RoundingMode.CEILING)))
										.setScale(5, RoundingMode.CEILING));

				// Skips the margin when the price is zero, since dividing by it would throw. The
				// margin is (price - cost) / price as a percentage: a price of 125 and a cost of
				// 100 give 25 / 125 = 0.2, stored as 20.00000.
				if (jpnPriceSettingDto.getCmSuggPrice().compareTo(new BigDecimal(0)) != 0) {
					jpnPriceSettingDto
							.setCmSuggMargin(
									jpnPriceSettingDto.getCmSuggPrice().subtract(jpnPriceSettingDto.getFinalFcstCost())
											.divide(jpnPriceSettingDto.getCmSuggPrice(), 7, RoundingMode.CEILING)
											.multiply(new BigDecimal(100)).setScale(5, RoundingMode.CEILING));
				}
			}

		} else {

			MYLOGGER.error("Pricing | JpnPriceSettingFacade | calculateCommoditSuggestedValues | SAT PP2 Override start");
			jpnPriceSettingDto.setCmSuggPrice(jpnPriceSettingDto.getSatPp2Override() != null
					? jpnPriceSettingDto.getSatPp2Override().setScale(5, RoundingMode.CEILING) : null);
			jpnPriceSettingDto.setCmSuggPriceRule("SAT PP2 Override");

			if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost())
					&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getCmSuggPrice())
					&& jpnPriceSettingDto.getCmSuggPrice().compareTo(new BigDecimal(0)) != 0) {
				// Same margin as the matrix branch, written as 100 - cost / price × 100: a cost of
				// 80 and a price of 100 give 20.00000.
				jpnPriceSettingDto.setCmSuggMargin(
						new BigDecimal(100)
								.subtract(jpnPriceSettingDto.getFinalFcstCost()
										.divide(jpnPriceSettingDto.getCmSuggPrice(), 7, RoundingMode.CEILING)
										.multiply(new BigDecimal(100)))
								.setScale(5, RoundingMode.CEILING));
			}

			MYLOGGER.error("Pricing | JpnPriceSettingFacade | calculateCommoditSuggestedValues | SAT PP2 Override end");

		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateCommoditSuggestedValues | Execution end : Output : jpnPriceSettingDto = "+jpnPriceSettingDto);
		return jpnPriceSettingDto;
	}
}
