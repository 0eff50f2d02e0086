/*
 * Transactional facade over BillOfMaterialServicesLocal for bill-of-material data. It wraps tree
 * and comment operations in a ResponseDto with status and code. getBOMSummaryForUI copies a UI
 * request into a BOMSummaryRequestDto. In VARIANT_JPNS mode it replaces the JPN list with the one
 * jpnPriceSettingFacadeLocal resolves from the variant detail. The summary and count calls return
 * the service result directly.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.pricesetting.dto.AssemblyActiveInActiveDto;
import com.ixbenor.pricing.pricesetting.dto.BOMRequestDto;
import com.ixbenor.pricing.pricesetting.dto.BOMSummaryRequestDto;
import com.ixbenor.pricing.pricesetting.dto.BomSummaryDto;
import com.ixbenor.pricing.pricesetting.services.BillOfMaterialServicesLocal;
import com.ixbenor.pricing.uidto.BOMSummaryUIRequestDto;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class BOMServiceFacade implements BOMServiceFacadeLocal {

	Logger MYLOGGER = LoggerFactory.getLogger(BOMServiceFacade.class);

	@Autowired
	private BillOfMaterialServicesLocal local;

	@Autowired
	private JpnPriceSettingFacadeLocal jpnPriceSettingFacadeLocal;

	/**
	 * The status is set to true/200 before the lookup. If the lookup throws, both are overwritten
	 * to false/500 with no data and no message, and the caller gets that response instead of an
	 * exception.
	 */
	@Override
	public ResponseDto getBomSummaryDetails(BOMRequestDto request) {

		MYLOGGER.info("Pricing | BOMServiceFacade | getBomSummaryDetails | Begins with inputs : "
				+ ((request != null) ? request.toString() : null));

		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			responseDto.setData(local.getBomTree(request));
			MYLOGGER.info("Pricing | BOMServiceFacade | getBomSummaryDetails | Completed Successfully");
			return responseDto;
		} catch (Exception e) {
			MYLOGGER.error("Pricing | BOMServiceFacade | getBomSummaryDetails | Message : "
					+ e.getMessage(), e);
			System.err.println(e.getLocalizedMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
		}
		return responseDto;
	}

	/**
	 * On success the message is a fixed confirmation. On failure the message is replaced by the
	 * exception message and the code becomes 500.
	 */
	@Override
	public ResponseDto updateComment(BomSummaryDto node) {

		MYLOGGER.info("Pricing | BOMServiceFacade | updateComment | Begins with inputs : "
				+ ((node != null) ? node.toString() : null));

		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			local.saveOrUpdateBomSummary(node);
			responseDto.setMessage("comment updated SuccessFully");
			MYLOGGER.info("Pricing | BOMServiceFacade | updateComment | Completes successfully");
			return responseDto;
		} catch (Exception e) {
			MYLOGGER.error("Pricing | BOMServiceFacade | updateComment | Message : " + responseDto.getMessage());
			responseDto.setStatus(false);
			responseDto.setMessage(e.getMessage());
			responseDto.setStatusCode(500);
		}
		return responseDto;
	}

	/**
	 * Builds the service request field by field from the UI request. Unlike the two methods above,
	 * exceptions here are not caught and reach the caller.
	 */
	@Override
	public ResponseDto getBOMSummaryForUI(BOMSummaryUIRequestDto uiRequest) {
		MYLOGGER.info("Pricing | BOMServiceFacade | getBOMSummaryForUI | Begins with inputs : "
				+ ((uiRequest != null) ? uiRequest.toString() : null));
		BOMSummaryRequestDto requestDto = new BOMSummaryRequestDto();
		requestDto.setCustomername(uiRequest.getCustomername());
		requestDto.setForExcel(uiRequest.isForExcel());
		requestDto.setJpnList(uiRequest.getJpnList());
		requestDto.setMode(uiRequest.getMode());
		requestDto.setPageNo(uiRequest.getPageNo());
		requestDto.setSearchParam(uiRequest.getSearchParam());
		requestDto.setWorkbookId(uiRequest.getWorkbookId());
		requestDto.setCustomerId(uiRequest.getCustomerId());
		String[] jpnStringList = null;
		// The mode is matched case-insensitively, so "variant_jpns" also triggers the variant
		// lookup.
		if (uiRequest != null && uiRequest.getMode().equalsIgnoreCase("VARIANT_JPNS")) {
			List<String> jpnList = jpnPriceSettingFacadeLocal.getListOfJpnPlantByVariant(uiRequest.getVariantDetail());
			if (jpnList != null && jpnList.size() > 0) {
				jpnStringList = new String[jpnList.size()];
				int i = 0;
				for (String each : jpnList)
					jpnStringList[i++] = each;
			}
			requestDto.setJpnList(jpnStringList);
		}
		MYLOGGER.info("Pricing | BOMServiceFacade | getBOMSummaryForUI | Successfully Completed");
		return local.getBOMSummaryUI(requestDto);
	}

	/**
	 * Only logs and delegates; the count DTO comes straight from the service without a ResponseDto
	 * wrapper.
	 */
	@Override
	public AssemblyActiveInActiveDto getActiveInActiveAssemblyCount(String customer_id) {
		MYLOGGER.info(
				"Pricing | BOMServiceFacade | getBOMSummaryForUI | Begins with inputs : " + ((customer_id != null) ? customer_id: customer_id));
		return local.getActiveInActiveAssemblyCount(customer_id);
	}
}
