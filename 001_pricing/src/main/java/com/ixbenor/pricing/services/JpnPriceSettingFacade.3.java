package com.ixbenor.pricing.services;
import com.ixbenor.pricing.master.dto.DemandInventoryMasterDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.rules.RuleService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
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
	private RuleService ruleService;

	/**
	 * Flags plants as top margin by walking them from the largest margin value down and keeping a
	 * running total. Plants are marked "Y" while the running total stays at or under
	 * totalTopMarginValue. For values 50, 30, 20 and a total of 70, the first gets "Y" (running
	 * 50), the second "N" (running 80), and the third "N" as well, even though 50 + 20 would fit.
	 */
	private Map<String, JpnPriceSettingDto> calculateTopMarginValue(final Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap,
			BigDecimal totalTopMarginValue) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | calculateTopMarginValue | Execution start : Input : jpnPriceSettingDtoMap , totalTopMarginValue = "
						+ totalTopMarginValue);
		BigDecimal prevValue = new BigDecimal(0);
		Boolean conditionalFlag = Boolean.FALSE;
		List<JpnPriceSettingDto> jpnPriceSettingDtoList = new ArrayList<JpnPriceSettingDto>(
				jpnPriceSettingDtoMap.values());
		// The arguments are swapped so the order is descending. Collections.sort is stable, so
		// equal values keep the map's iteration order, and that order decides which of them fits
		// under the total.
		Collections.sort(jpnPriceSettingDtoList, new Comparator<JpnPriceSettingDto>() {

			@Override
			public int compare(JpnPriceSettingDto o1, JpnPriceSettingDto o2) {
				return Comparator.nullsFirst(BigDecimal::compareTo).compare(o2.getTopMarginValue(),
						o1.getTopMarginValue());
			}
		});
		for (JpnPriceSettingDto jpnPriceSettingDto : jpnPriceSettingDtoList) {
			prevValue = prevValue.add(jpnPriceSettingDto.getTopMarginValue());
			// Once one plant overshoots the total, every later plant is "N", whatever its size.
			if (conditionalFlag) {
				jpnPriceSettingDto.setTopMargin("N");
			} else if (prevValue.compareTo(totalTopMarginValue) <= 0) {
				jpnPriceSettingDto.setTopMargin("Y");
			} else {
				jpnPriceSettingDto.setTopMargin("N");
				conditionalFlag = true;
			}
			// The entries are the same objects held in the map, so they are mutated in place and
			// put back under their plant key. The map passed in is also the map returned.
			jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(), jpnPriceSettingDto);
		}
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | calculateTopMarginValue | Execution end : Output : jpnPriceSettingDtoMap");
		return jpnPriceSettingDtoMap;

	}

	/**
	 * Same greedy cutoff as calculateTopMarginValue, applied to revenue values and the topRevenue
	 * flag.
	 */
	private Map<String, JpnPriceSettingDto> calculateTopRevenueValue(final Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap,
			BigDecimal totalTopRevenueValue) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | calculateTopRevenueValue | Execution start : Input : jpnPriceSettingDtoMap , totalTopRevenueValue = "
						+ totalTopRevenueValue);
		BigDecimal prevValue = new BigDecimal(0);
		Boolean conditionalFlag = Boolean.FALSE;
		List<JpnPriceSettingDto> jpnPriceSettingDtoList = new ArrayList<JpnPriceSettingDto>(
				jpnPriceSettingDtoMap.values());
		Collections.sort(jpnPriceSettingDtoList, new Comparator<JpnPriceSettingDto>() {

			@Override
			public int compare(JpnPriceSettingDto o1, JpnPriceSettingDto o2) {
				return Comparator.nullsFirst(BigDecimal::compareTo).compare(o2.getTopRevenueValue(),
						o1.getTopRevenueValue());
			}

		});
		for (JpnPriceSettingDto jpnPriceSettingDto : jpnPriceSettingDtoList) {
			prevValue = prevValue.add(jpnPriceSettingDto.getTopRevenueValue());
			if (conditionalFlag) {
				jpnPriceSettingDto.setTopRevenue("N");
			} else if (prevValue.compareTo(totalTopRevenueValue) <= 0) {
				jpnPriceSettingDto.setTopRevenue("Y");
			} else {
				jpnPriceSettingDto.setTopRevenue("N");
				conditionalFlag = true;
			}
			jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(), jpnPriceSettingDto);
		}
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | calculateTopRevenueValue | Execution end : Output : jpnPriceSettingDtoMap ");
		return jpnPriceSettingDtoMap;

	}

	/**
	 * Same greedy cutoff as calculateTopMarginValue, applied to spend values and the topSpend
	 * flag.
	 */
	private Map<String, JpnPriceSettingDto> calculateTopSpendValue(final Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap,
			BigDecimal totalTopSpendValue) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | calculateTopSpendValue | Execution start : Input : jpnPriceSettingDtoMap ,totalTopSpendValue = "
						+ totalTopSpendValue);
		BigDecimal prevValue = new BigDecimal(0);
		Boolean conditionalFlag = Boolean.FALSE;
		List<JpnPriceSettingDto> jpnPriceSettingDtoList = new ArrayList<JpnPriceSettingDto>(
				jpnPriceSettingDtoMap.values());
		Collections.sort(jpnPriceSettingDtoList, new Comparator<JpnPriceSettingDto>() {

			@Override
			public int compare(JpnPriceSettingDto o1, JpnPriceSettingDto o2) {
				return Comparator.nullsFirst(BigDecimal::compareTo).compare(o2.getTopSpendValue(),
						o1.getTopSpendValue());
			}
		});
		for (JpnPriceSettingDto jpnPriceSettingDto : jpnPriceSettingDtoList) {
			prevValue = prevValue.add(jpnPriceSettingDto.getTopSpendValue());
			if (conditionalFlag) {
				jpnPriceSettingDto.setTopSpend("N");
			} else if (prevValue.compareTo(totalTopSpendValue) <= 0) {
				jpnPriceSettingDto.setTopSpend("Y");
			} else {
				jpnPriceSettingDto.setTopSpend("N");
				conditionalFlag = true;
			}
			jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(), jpnPriceSettingDto);
		}
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | calculateTopSpendValue | Execution end : Output : jpnPriceSettingDtoMap ");
		return jpnPriceSettingDtoMap;
	}

	/**
	 * Each string is sent to the rule service as one batch. Suggested price and margin from the
	 * result are copied onto the matching plant's entry.
	 */
	private Map<String, JpnPriceSettingDto> generateFiveStepLogicPayload(
			final Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap, final List<String> fiveStepLogicPayload) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | generateFiveStepLogicPayload | Execution start : Input : jpnPriceSettingDtoMap,previousWorkbookMap");
		JSONArray fiveStepLogicRuleOutputList = null;
		JpnPriceSettingDto jpnPriceSettingDto = null;
		if (!ServicesUtil.isEmpty(fiveStepLogicPayload)) {
			// Every payload string must be non-empty, since its last character is cut off before
			// the call.
			for (String rulePayload : fiveStepLogicPayload) {
				// drop the trailing separator and wrap the entries as a JSON array
				rulePayload = '[' + rulePayload.substring(0, rulePayload.length() - 1) + ']';
				System.err.println("Five Step Logic RULE PAYLOAD : " + rulePayload);
				try {
					fiveStepLogicRuleOutputList = ruleService.execute(rulePayload, "5StepLogicRuleService", "5StepLogic");
					System.err.println("fiveStepLogicRuleOutputList : " + fiveStepLogicRuleOutputList);
				} catch (Exception e) {
					MYLOGGER.error(
							"Pricing | JpnPriceSettingFacade | generateFiveStepLogicPayload | Message : " + e.getMessage());
					fiveStepLogicRuleOutputList = null;
				}
				if (!ServicesUtil.isEmpty(fiveStepLogicRuleOutputList)) {
					for (int i = 0; i < fiveStepLogicRuleOutputList.length(); i++) {
						JSONObject object = null;
						try {
							object = fiveStepLogicRuleOutputList.getJSONObject(i);
						} catch (JSONException e) {
							MYLOGGER.error("Pricing | JpnPriceSettingFacade | generateFiveStepLogicPayload | Message : "
									+ e.getMessage());
						}
						// A result is ignored unless it has all three keys. It is also ignored if
						// its plant is not already in the map, so no new entries are ever added
						// here.
						if (!ServicesUtil.isEmpty(object) && object.has("JpnPlant") && object.has("SCDMSuggestedMarginPercent")
								&& object.has("SCDMSuggestedPrice")) {
							try {
								jpnPriceSettingDto = jpnPriceSettingDtoMap.get(object.getString("JpnPlant"));
								if (!ServicesUtil.isEmpty(jpnPriceSettingDto)) {
									if (!ServicesUtil.isEmpty(object.get("SCDMSuggestedPrice"))) {
										// The double read from JSON goes through
										// BigDecimal.valueOf, so the value keeps the double's
										// shortest decimal form.
										jpnPriceSettingDto
												.setScdmSuggPrice(BigDecimal.valueOf(object.getDouble("SCDMSuggestedPrice")));
									}
									if (!ServicesUtil.isEmpty(object.get("SCDMSuggestedMarginPercent"))) {
										jpnPriceSettingDto.setScdmSuggMargin(
												BigDecimal.valueOf(object.getDouble("SCDMSuggestedMarginPercent")));
									}
									jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(),
											jpnPriceSettingDto);
								}
							} catch (JSONException e) {
								MYLOGGER.error(
										"Pricing | JpnPriceSettingFacade | generateFiveStepLogicPayload | Message : " + e.getMessage());
							}
						}
					}
				}
			}
		}
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | generateFiveStepLogicPayload | Execution end : Output : jpnPriceSettingDtoMap ");
		return jpnPriceSettingDtoMap;
	}

	/**
	 * Returns null if any input or the initial date is empty, if quoteCycle is not one of the four
	 * names, or if the month offset falls outside the six demand buckets.
	 */
	@Override
	public BigDecimal calculateGrossDemand(String quoteCycle, Date cycleStartDate,
			DemandInventoryMasterDto demandInventoryMasterDto) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateGrossDemand | Execution start : Input :  quoteCycle = "
				+ quoteCycle);
		BigDecimal grossDemand = null;
		if (!ServicesUtil.isEmpty(quoteCycle) && !ServicesUtil.isEmpty(cycleStartDate)
				&& !ServicesUtil.isEmpty(demandInventoryMasterDto) && !ServicesUtil.isEmpty(demandInventoryMasterDto.getInitialDate())) {
			Calendar cal1 = Calendar.getInstance();
			Calendar cal2 = Calendar.getInstance();
			// Starts at zero because the Quarterly, Semi Annually and Annually branches accumulate
			// into it. The Monthly branch overwrites it.
			grossDemand = new BigDecimal(0);
			cal2.setTime(demandInventoryMasterDto.getInitialDate());
			cal1.setTime(cycleStartDate);
			// Calendar.MONTH is zero-based, so January is 0 and December is 11.
			int initialMonth = cal2.get(Calendar.MONTH);
			int quoteCycleMonth = cal1.get(Calendar.MONTH);
			int monthdifference = -1;
			// account for the demand window wrapping into the next year
			if (initialMonth > 6 && quoteCycleMonth < 6) {
				// The offset wraps only when the initial month is August or later and the cycle
				// month is June or earlier. For an initial November (10) and a cycle in February
				// (1), the offset is 1 + 12 - 10 = 3.
				monthdifference = quoteCycleMonth + 12 - initialMonth;
			} else {
				monthdifference = quoteCycleMonth - initialMonth;
			}
			switch (quoteCycle) {
			case "Monthly":
				// The offset picks a single bucket: offset 0 is GrossDemand1 and offset 5 is
				// GrossDemand6. The bucket is returned as is, so an empty bucket gives null here,
				// unlike the summing branches.
				switch (monthdifference) {
				case 0:
					grossDemand = demandInventoryMasterDto.getGrossDemand1();
					break;
				case 1:
					grossDemand = demandInventoryMasterDto.getGrossDemand2();
					break;
				case 2:
					grossDemand = demandInventoryMasterDto.getGrossDemand3();
					break;
				case 3:
					grossDemand = demandInventoryMasterDto.getGrossDemand4();
					break;
				case 4:
					grossDemand = demandInventoryMasterDto.getGrossDemand5();
					break;
				case 5:
					grossDemand = demandInventoryMasterDto.getGrossDemand6();
					break;
				default:
					grossDemand = null;
					break;
				}
				break;
			case "Quarterly":
				// Sums up to three consecutive buckets starting at the offset, with empty buckets
				// counted as zero. The window stops at bucket 6, so offset 4 sums two buckets and
				// offset 5 sums one.
				switch (monthdifference) {
				case 0:
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand1())
									? demandInventoryMasterDto.getGrossDemand1()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand2())
									? demandInventoryMasterDto.getGrossDemand2()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand3())
									? demandInventoryMasterDto.getGrossDemand3()
									: new BigDecimal(0));
					break;
				case 1:
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand2())
									? demandInventoryMasterDto.getGrossDemand2()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand3())
									? demandInventoryMasterDto.getGrossDemand3()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand4())
									? demandInventoryMasterDto.getGrossDemand4()
									: new BigDecimal(0));
					break;
				case 2:
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand3())
									? demandInventoryMasterDto.getGrossDemand3()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand4())
									? demandInventoryMasterDto.getGrossDemand4()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand5())
									? demandInventoryMasterDto.getGrossDemand5()
									: new BigDecimal(0));
					break;
				case 3:
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand4())
									? demandInventoryMasterDto.getGrossDemand4()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand5())
									? demandInventoryMasterDto.getGrossDemand5()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand6())
									? demandInventoryMasterDto.getGrossDemand6()
									: new BigDecimal(0));
					break;
				case 4:
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand5())
									? demandInventoryMasterDto.getGrossDemand5()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand6())
									? demandInventoryMasterDto.getGrossDemand6()
									: new BigDecimal(0));
					break;
				case 5:
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand6())
									? demandInventoryMasterDto.getGrossDemand6()
									: new BigDecimal(0));
					break;
				default:
					grossDemand = null;
					break;
				}
				break;
			// Always sums all six buckets, whatever the month offset.
			case "Semi Annually":
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand1())
								? demandInventoryMasterDto.getGrossDemand1()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand2())
								? demandInventoryMasterDto.getGrossDemand2()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand3())
								? demandInventoryMasterDto.getGrossDemand3()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand4())
								? demandInventoryMasterDto.getGrossDemand4()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand5())
								? demandInventoryMasterDto.getGrossDemand5()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand6())
								? demandInventoryMasterDto.getGrossDemand6()
								: new BigDecimal(0));
				break;
			case "Annually":
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand1())
								? demandInventoryMasterDto.getGrossDemand1()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand2())
								? demandInventoryMasterDto.getGrossDemand2()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand3())
								? demandInventoryMasterDto.getGrossDemand3()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand4())
								? demandInventoryMasterDto.getGrossDemand4()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand5())
								? demandInventoryMasterDto.getGrossDemand5()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand6())
								? demandInventoryMasterDto.getGrossDemand6()
								: new BigDecimal(0));
				// The six-bucket sum is doubled to cover twelve months. For six buckets of 10, the
				// sum is 60 and the result is 120.
				grossDemand = grossDemand.multiply(new BigDecimal(2));
				break;
			default:
				grossDemand = null;
				break;
			}
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateGrossDemand | Execution end : Output : grossDemand =  "
				+ grossDemand);
		return grossDemand;
	}
}
