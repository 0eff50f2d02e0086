package com.ixbenor.pricing.services;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingDao;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.rules.RuleServiceNew;
import com.ixbenor.pricing.services.helpers.CustomerDetailsDto;
import com.ixbenor.pricing.uidto.CommMarginCalDto;
import com.ixbenor.pricing.uidto.CustMarginCalDto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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

    Logger MYLOGGER = LoggerFactory.getLogger(JpnPriceSettingFacade.class);     //provide logging access

    @Autowired
    private JpnPriceSettingDao jpnPriceSettingDao;

    @Autowired
    private MasterDataFacadeLocal masterDataFacadeLocal;

    @Autowired
    private UtilitiesFacadeLocal utilitiesFacadeLocal;
    
    @Autowired
    private RuleServiceNew ruleServiceNew;

    public Map<String, JpnPriceSettingDto> calculateFinalFcstCostAndCustomerFields(Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap, String customerId, String workbookId) {
        MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateFinalFcstCostAndCustomerFields | Execution start : Input : customerId = " + customerId + " workbookId = " +workbookId);
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat ruleFormater = new SimpleDateFormat("yyyy-MM-dd");

        StringBuilder forecastCostCalcRulePayload = new StringBuilder();
        List<String> rulePayloadList = new ArrayList<>();
        JpnPriceSettingDto jpnPriceSettingDto = null;
        int payloadCounter = 0;
        // A null or empty input map is returned unchanged without any lookups.
        if(jpnPriceSettingDtoMap != null && jpnPriceSettingDtoMap.size() > 0) {
            Map<String, CustomerDetailsDto> customerDetailsDtoMap = masterDataFacadeLocal.getCustomerDetailByCustomerId(new ArrayList<>(Arrays.asList(customerId)));
            CustomerDetailsDto customerDetailsDto = customerDetailsDtoMap.get(customerId);
            // Without customer details nothing is calculated, and the input map is returned as is.
            if (customerDetailsDtoMap != null && customerDetailsDtoMap.size() > 0) {
                Map<String, List<CommMarginCalDto>> marginDataMap = getCommodityMarginRecords(customerId, null, true, workbookId);
                Map<String, BigDecimal> marginMap = new HashMap<>();
                for (Map.Entry<String, JpnPriceSettingDto> entry : jpnPriceSettingDtoMap.entrySet()) {
                    jpnPriceSettingDto = entry.getValue();
                    // Cost effect is set only when current cost, last-cycle cost and gross demand
                    // are all present. Otherwise it keeps its previous value.
                    if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalFcstCost()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand()))
						jpnPriceSettingDto.setCostEffect(getCalculatedCostEffect(jpnPriceSettingDto.getFinalFcstCost(), jpnPriceSettingDto.getLastCycleFinalFcstCost(), jpnPriceSettingDto.getGrossDemand()));

                    if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand()))
                        jpnPriceSettingDto.setProjectedSpend(jpnPriceSettingDto.getFinalFcstCost().multiply(jpnPriceSettingDto.getGrossDemand()).setScale(5, RoundingMode.CEILING));

                    // marginMap is created once and passed for every row, so whatever it holds
                    // persists from one row to the next.
                    jpnPriceSettingDto = calculateCommoditSuggestedValuesNew(jpnPriceSettingDto, customerDetailsDto.getRevenueClassification(), marginMap, marginDataMap);

                    // CEILING rounds toward positive infinity, so a negative delta of -0.123456
                    // becomes -0.12345, not -0.12346.
                    if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getCmSuggPrice()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleCmSuggPrice()))
                        jpnPriceSettingDto.setCmPriceDelta(jpnPriceSettingDto.getCmSuggPrice().subtract(jpnPriceSettingDto.getLastCycleCmSuggPrice()).setScale(5, RoundingMode.CEILING));

                    if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getCmPriceDelta()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand()))
                        jpnPriceSettingDto.setCmPriceEffect(jpnPriceSettingDto.getCmPriceDelta().multiply(jpnPriceSettingDto.getGrossDemand()).setScale(5, RoundingMode.CEILING));

                    jpnPriceSettingDto.setCmRiskOppr(getCalculatedCmRiskOppr(jpnPriceSettingDto.getPp2(), jpnPriceSettingDto.getCmSuggPrice()));
                }
                Map<String, List<CustMarginCalDto>> custMarginDataMap = getCustomerMarginRecords(customerDetailsDto.getCustomerId());
                // This second pass builds the rule payload. It must run after the first loop,
                // because the rule call below overwrites fields on these same DTOs.
                for (Map.Entry<String, JpnPriceSettingDto> entry : jpnPriceSettingDtoMap.entrySet()) {
                    jpnPriceSettingDto = entry.getValue();
                    StringBuffer key = new StringBuffer();
                    // The key has the form commodity:subCommodity:crp:true. Without a
                    // sub-commodity it becomes null:commodity:crp:true. A key with no entry in the
                    // map yields a null list.
                    if(jpnPriceSettingDto.getSubCommodity() == null) {
                        key.append(jpnPriceSettingDto.getSubCommodity() + ":");
                        key.append(jpnPriceSettingDto.getCommodity() + ":");
                    }else {
                    	key.append(jpnPriceSettingDto.getCommodity()+ ":");
                    	key.append(jpnPriceSettingDto.getSubCommodity()+ ":");
                    }
                    key.append("crp");
                    key.append(":"+true);
               
                    
                    BigDecimal crp = calcustMargin("crp",jpnPriceSettingDto.getSourcingOwner(), true, custMarginDataMap.get(key.toString()), null);
                    BigDecimal weightedAvgQuotedCost = masterDataFacadeLocal.getWeightedAvgQuotedCost(jpnPriceSettingDto.getJpn(), jpnPriceSettingDto.getPlant(), jpnPriceSettingDto.getLastUndisputedSrcDate(), customerDetailsDto.getVersionId());
                    BigDecimal lastCyclePrice = jpnPriceSettingDto.getLastCycleCustomerAgreedPrice();
                    // The customer-agreed values take precedence. The final price and margin are
                    // used only when no agreed value exists.
                    if(lastCyclePrice == null)
	                    	lastCyclePrice = jpnPriceSettingDto.getLastCycleFinalPrice();
                    BigDecimal lastCycleMargin = jpnPriceSettingDto.getLastCycleCustomerAgreedMarginPer();
                    if(lastCycleMargin == null)
	                    	lastCycleMargin = jpnPriceSettingDto.getLastCycleFinalMargin();
                    // Missing dates are sent as 1970-01-01, missing numbers as 0, and missing
                    // strings as "", so every field the rule reads is present. String values go
                    // through JSONObject.quote so that quotes inside them are escaped.
                    String defaultDate = "1970-01-01";
                    String emptyValue = "";
                    forecastCostCalcRulePayload.append("{\"Input\":{\"JPNPlant\":" + JSONObject.quote(String.valueOf(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant())) + ",\"PP1\":" + (!ServicesUtil.isEmpty(jpnPriceSettingDto.getPp1()) ? jpnPriceSettingDto.getPp1() : 0)
                        + ",\"PP1EffectiveDate\":\"" + (!ServicesUtil.isEmpty(jpnPriceSettingDto.getPp1EffDate()) ? ruleFormater.format(jpnPriceSettingDto.getPp1EffDate()) : defaultDate)
                        + "\",\"WeightedAvgQuotedCost\":" + (!ServicesUtil.isEmpty(weightedAvgQuotedCost) ? weightedAvgQuotedCost : 0)
                        + ",\"LastUndisputedSourceDate\":\"" + (!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastUndisputedSrcDate()) ? ruleFormater.format(jpnPriceSettingDto.getLastUndisputedSrcDate()) : defaultDate)
                        + "\",\"POAvgCost\":" + (!ServicesUtil.isEmpty(jpnPriceSettingDto.getPoAvgCost()) ? jpnPriceSettingDto.getPoAvgCost() : 0)
                        + ",\"STD\":" + (!ServicesUtil.isEmpty(jpnPriceSettingDto.getStd()) ? jpnPriceSettingDto.getStd() : 0)
                        + ",\"ValidityFrom\":\"" + (!ServicesUtil.isEmpty(customerDetailsDto.getCycleBeginDate()) ? ruleFormater.format(customerDetailsDto.getCycleBeginDate()) : defaultDate)
                        + "\",\"LastCyclePrice\":" + (!ServicesUtil.isEmpty(lastCyclePrice) ? lastCyclePrice : 0)
                        + ",\"LastCycleMargin\":" + (!ServicesUtil.isEmpty(lastCycleMargin) ? lastCycleMargin : 0)
                        + ",\"CurrentCRP\":" + (!ServicesUtil.isEmpty(crp) ? crp : 0)
                        + ",\"LastCycleForecastCost\":" + (jpnPriceSettingDto.getLastCycleFinalFcstCost()!=null ? jpnPriceSettingDto.getLastCycleFinalFcstCost() : 0)
                        + ",\"TopReviewReason\":" + JSONObject.quote(String.valueOf(!ServicesUtil.isEmpty(jpnPriceSettingDto.getTopReviewReason()) ? jpnPriceSettingDto.getTopReviewReason() : emptyValue))
                        + ",\"TopSpend\":" + JSONObject.quote(String.valueOf(!ServicesUtil.isEmpty(jpnPriceSettingDto.getTopSpend()) ? jpnPriceSettingDto.getTopSpend() : emptyValue))
                        + ",\"TopRevenue\":" + JSONObject.quote(String.valueOf(!ServicesUtil.isEmpty(jpnPriceSettingDto.getTopRevenue()) ? jpnPriceSettingDto.getTopRevenue() : emptyValue))
                        + ",\"TopMargin\":" + JSONObject.quote(String.valueOf(!ServicesUtil.isEmpty(jpnPriceSettingDto.getTopMargin()) ? jpnPriceSettingDto.getTopMargin() : emptyValue))
                        + ",\"GrossDemand\":" + (!ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand()) ? jpnPriceSettingDto.getGrossDemand() : 0)
                        + ",\"Inventory\":" + (!ServicesUtil.isEmpty(jpnPriceSettingDto.getInventory()) ? jpnPriceSettingDto.getInventory() : 0)
                        + ",\"FinalForecastCost\":" + (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost()) ? jpnPriceSettingDto.getFinalFcstCost() : 0)
                        + ",\"HowToRecoupRevealDifference\":" + JSONObject.quote(String.valueOf(!ServicesUtil.isEmpty(customerDetailsDto.getRecoupReason()) ? customerDetailsDto.getRecoupReason() : emptyValue)) + "}},");

                    // flush the payload into a new rule call every 66 entries
                    if (payloadCounter == 65) {
                        // The counter is checked before it is incremented, so a flush happens on
                        // the 66th entry of each batch. For 140 rows the batches hold 66, 66 and 8
                        // entries.
                        payloadCounter = 0;
                        rulePayloadList.add(forecastCostCalcRulePayload.toString());
                        forecastCostCalcRulePayload.setLength(0);
                    } else {
                        payloadCounter++;
                    }
                }
                // A non-zero counter means the buffer still holds unsent entries. When the row
                // count is an exact multiple of 66, the counter is 0 here and the buffer is
                // already empty, so no empty batch is added.
                if (payloadCounter != 0) {
                    rulePayloadList.add(forecastCostCalcRulePayload.toString());
                }
                if (!rulePayloadList.isEmpty()) {
                    // The rule results are written into the same DTO objects, so the returned map
                    // holds the entries of the input map.
                    jpnPriceSettingDtoMap = getCalcFcstCostRulevaluesNew(jpnPriceSettingDtoMap, rulePayloadList, customerDetailsDto.getVersionId(),true);
                }
                for (Map.Entry<String, JpnPriceSettingDto> entry : jpnPriceSettingDtoMap.entrySet()) {
                    jpnPriceSettingDto = entry.getValue();
                    // Only rows the rule marked "Margin Matrix" are recomputed here. For them, any
                    // margin and price the rule returned are replaced by the customer
                    // margin-matrix values.
                    if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getScdmSuggPriceRule()) && jpnPriceSettingDto.getScdmSuggPriceRule().equals("Margin Matrix")) {
                        StringBuffer key = new StringBuffer();
                        if(ServicesUtil.isEmpty(jpnPriceSettingDto.getSubCommodity())) {
                            key.append(jpnPriceSettingDto.getSubCommodity() + ":");
                            key.append(jpnPriceSettingDto.getCommodity() + ":");
                        }else {
                        	key.append(jpnPriceSettingDto.getCommodity()+ ":");
                        	key.append(jpnPriceSettingDto.getSubCommodity()+ ":");
                        }
                        // The general entry is looked up as a fallback only when a supplier is
                        // set. Without a supplier, the primary key already ends in "general".
                        String generalKey = null;
                        if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getSupplier())) {
                            generalKey = key.toString() + "general" + ":false";
                        }
                        key.append(ServicesUtil.isEmpty(jpnPriceSettingDto.getSupplier()) ? "general" : jpnPriceSettingDto.getSupplier());
                        key.append(":false");
                        jpnPriceSettingDto.setScdmSuggMargin(calcustMargin(jpnPriceSettingDto.getSupplier(),jpnPriceSettingDto.getSourcingOwner(), false, custMarginDataMap.get(key.toString()), generalKey != null ? custMarginDataMap.get(generalKey) : null));
                        if(jpnPriceSettingDto.getScdmSuggMargin()!=null && jpnPriceSettingDto.getFinalFcstCost()!=null) {
                            // Price is cost / (1 - margin/100). With cost 90 and margin 10 this
                            // gives 90 / 0.9 = 100.00000. A margin of exactly 100 makes the
                            // divisor zero, and divide throws ArithmeticException.
                            jpnPriceSettingDto.setScdmSuggPrice(jpnPriceSettingDto.getFinalFcstCost().divide(new BigDecimal(1).subtract(jpnPriceSettingDto.getScdmSuggMargin().divide(new BigDecimal(100),5,RoundingMode.CEILING)),5,RoundingMode.CEILING).setScale(5, RoundingMode.CEILING));
                        }
                    }
                }
            }
        }
        MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateFinalFcstCostAndCustomerFields | Execution End ");
        return jpnPriceSettingDtoMap;
    }
	
	/**
	 * Each payload string is sent as one rule call. A null response, or one without a non-empty
	 * Result array, leaves that batch's rows unchanged. The map is updated in place and returned.
	 */
	public Map<String,JpnPriceSettingDto> getCalcFcstCostRulevaluesNew(Map<String,JpnPriceSettingDto> jpnPriceSettingDtoMap,List<String> rulePayloadList,String customerProfileId,Boolean isUserEntered){
    	MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Execution start : Rule Input Payload = " + rulePayloadList);

        JSONObject fcstCostCalcRuleOutputObject = null;
        JSONArray result = new JSONArray();
        JpnPriceSettingDto jpnPriceSettingDto=null;
        String ruleServiceId = utilitiesFacadeLocal.getEnvironmentVariableById("RULE_SERVICE_ID");

        for(String rulePayload : rulePayloadList){
        	  MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Set  start : " +  new Date().getTime());
        	  // Every entry ends with "},", so dropping the last character removes the trailing
        	  // comma before the batch is wrapped in the Vocabulary array. A batch is never empty
        	  // here, so the substring end is never negative.
        	  rulePayload = "{\"RuleServiceId\": \"" + ruleServiceId + "\",\"Vocabulary\": [" + rulePayload.substring(0, rulePayload.length() - 1) + " ] }";
              fcstCostCalcRuleOutputObject = ruleServiceNew.execute(rulePayload);
              MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Set  end : " +  new Date().getTime());
              MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Rule Output Payload = " + fcstCostCalcRuleOutputObject);
              if(fcstCostCalcRuleOutputObject != null){
                  result = fcstCostCalcRuleOutputObject.optJSONArray("Result");
              if(result != null && result.length()>0){
                  int length = result.length();
                  for(int i=0;i<length;i++){
                  // A malformed result element is logged and skipped, and the remaining elements
                  // of the same batch are still applied.
                  try {
                  JSONObject output = result.optJSONObject(i);
                  if(output!=null){
                  JSONObject object = output.optJSONObject("Output");
                  // Rule outputs are matched to rows only by JPNPlant. That value must equal a key
                  // of the map, and it does so because the payload sends getJpnPlant() as
                  // JPNPlant. Outputs naming an unknown plant are ignored.
                  if(object!=null && object.has("JPNPlant") && object.has("TopReviewReason") && object.has("SCDMSuggestedPriceRule") && jpnPriceSettingDtoMap.containsKey(object.getString("JPNPlant"))){
                	  jpnPriceSettingDto = jpnPriceSettingDtoMap.get(object.getString("JPNPlant"));
                	  if(object.getString("TopReviewReason")!=null){
                      jpnPriceSettingDto.setTopReviewReason(object.getString("TopReviewReason"));
                    }
                    if(object.getString("SCDMSuggestedPriceRule")!=null){
                     jpnPriceSettingDto.setScdmSuggPriceRule(object.getString("SCDMSuggestedPriceRule"));
                    }
                    if (object.has("SCDMSuggestedPrice") && object.has("SCDMSuggestedMargin")) {
                        if (object.getString("SCDMSuggestedMargin") != null) {
                        	 // The rule returns doubles. They are converted with
                        	 // BigDecimal.valueOf and rounded up to 5 decimals, so 12.3456712
                        	 // becomes 12.34568.
                        	 jpnPriceSettingDto.setScdmSuggMargin((BigDecimal.valueOf(object.getDouble("SCDMSuggestedMargin")).setScale(5, RoundingMode.CEILING)));
                         }
                        if (object.getString("SCDMSuggestedPrice") != null) {
                        	jpnPriceSettingDto.setScdmSuggPrice((BigDecimal.valueOf(object.getDouble("SCDMSuggestedPrice")).setScale(5, RoundingMode.CEILING)));
                         }
                    }
                    // The key is the DTO's own plant key, which is the plant it was found under,
                    // so this overwrites the entry with the same object.
                    jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(),jpnPriceSettingDto);
                  

                   }
                  }

                  }catch (JSONException e){
                  MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues| Exception Rule Object is null " + i+":"+e.getMessage());
                  }

              }
           }
          }

        }
       MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Execution end");

		return jpnPriceSettingDtoMap;
    	
    	
    }

    @Override
    public ResponseDto getAllJpnByWorkbookId(String workbookId) {
        MYLOGGER.info("Pricing | JpnPriceSettingFacade | getAllJpnByWorkbookId | Execution start : Input : workbookId = " +workbookId);
        ResponseDto responseDto = new ResponseDto();
        try {
            responseDto.setStatus(true);
            responseDto.setStatusCode(200);
            responseDto.setData(jpnPriceSettingDao.getAllJpnByWorkbookId(workbookId));
        } catch (Exception e) {
            MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllJpnByWorkbookId | Message : " +e.getMessage());
            responseDto.setStatus(false);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }
        MYLOGGER.info("Pricing | JpnPriceSettingFacade | getAllJpnByWorkbookId | Execution end : Output : " +responseDto.toString());
        return responseDto;
    }
    
    @Override
    public ResponseDto getAllPlantByWorkbookId(String workbookId) {
        MYLOGGER.info("Pricing | JpnPriceSettingFacade | getAllPlantByWorkbookId | Execution start : Input : workbookId = " +workbookId);
        ResponseDto responseDto = new ResponseDto();
        try {
            responseDto.setStatus(true);
            responseDto.setStatusCode(200);
            responseDto.setData(jpnPriceSettingDao.getAllPlantByWorkbookId(workbookId));
        } catch (Exception e) {
            MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllPlantByWorkbookId | Message : " +e.getMessage());
            responseDto.setStatus(false);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }
        MYLOGGER.info("Pricing | JpnPriceSettingFacade | getAllPlantByWorkbookId | Execution end : Output : " +responseDto.toString());
        return responseDto;
    }
}
