package com.ixbenor.pricing.services;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingWorkbookDao;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingWorkbookDto;
import com.ixbenor.pricing.services.helpers.CustomerDetailsDto;
import com.ixbenor.pricing.userprofile.helpers.EmailSenderUtil;
import com.ixbenor.pricing.userprofile.helpers.MailRequestDto;
import com.ixbenor.pricing.utilities.dto.ActivityLogDto;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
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
    private JpnPriceSettingWorkbookDao jpnPriceSettingWorkbookDao;
    @Autowired
    private MasterDataFacadeLocal masterDataFacadeLocal;
    @Autowired
    private UserProfileFacadeLocal userProfileFacadeLocal;
    @Autowired
    private UtilitiesFacadeLocal utilitiesFacadeLocal;

    /**
     * Reprices a workbook, saves it, records an activity log and emails the customer's owners.
     * Business failures still return status 200 with an explanatory message; only an exception
     * gives 500.
     */
    @Override
    public ResponseDto repriceWorkbookByWorkbookId(String userId, String workbookId) {
        this.MYLOGGER.info("Pricing | JpnPriceSettingFacade | repriceWorkbookByWorkbookId | Execution start : Input : workbookId = " + workbookId + " userId = " + userId);
        ResponseDto responseDto = new ResponseDto();
        MailRequestDto mailRequestDto = null;
        String customerName = "";
        String customerId = "";
        try {
            // Success is assumed up front; only the catch block switches the response to failure.
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);
            JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto = this.jpnPriceSettingWorkbookDao.getJpnPriceDetailsByWorkbookId(workbookId);
            // The customer id is captured before the checks so the owner email lookup after the
            // try can use it.
            customerId = jpnPriceSettingWorkbookDto.getCustomerId();
            if (!ServicesUtil.isEmpty(jpnPriceSettingWorkbookDto) ) {
                Map<String, CustomerDetailsDto> customerDetailsDtoMap = this.masterDataFacadeLocal.getCustomerDetailByCustomerId(new ArrayList<String>(Arrays.asList(jpnPriceSettingWorkbookDto.getCustomerId())));
                // A null or empty map means the customer profile lookup failed.
                if (customerDetailsDtoMap != null && customerDetailsDtoMap.size() != 0) {
                    CustomerDetailsDto dto = customerDetailsDtoMap.get(jpnPriceSettingWorkbookDto.getCustomerId());
                    customerName = dto.getCustomerName();
                    jpnPriceSettingWorkbookDto = this.getAllRepriceCalculation(jpnPriceSettingWorkbookDto, dto);
                    // An empty result from the reprice calculation is reported as a zero part
                    // count and nothing is saved.
                    if (!ServicesUtil.isEmpty(jpnPriceSettingWorkbookDto)) {
                        this.saveJpnPriceSettingWorkbookDetails(jpnPriceSettingWorkbookDto, "Reprice");
                        responseDto.setMessage("Re-pricing Completed for Customer Name: " + customerName);
                    } else {
                        responseDto.setMessage("Re price request for Customer " + customerName + " is unsuccessful. Reason: Part Count is Zero");
                    }
                } else {
                    responseDto.setMessage("Re price request for Customer " + customerName + " is unsuccessful. Reason: Fetching customer profile details failed");
                }
            } else {
                responseDto.setMessage("Re price request for Customer " + customerName + " is unsuccessful. Reason: Invalid Workbook Id in Input");
            }
        }
        catch (Exception e) {
            responseDto.setMessage("Re price request for Customer " + customerName + " is unsuccessful. Reason: Technical Exception: " + e.getMessage());
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(500);
            this.MYLOGGER.error("Pricing | JpnPriceSettingFacade | repriceWorkbookByWorkbookId | Message : " + e.getMessage());
        }
        // Logging and mail run after the try for both success and failure, so the log and email
        // always carry the final message. Exceptions thrown from here on are not caught in this
        // method.
        ActivityLogDto activityLogDto = new ActivityLogDto();
        activityLogDto.setActivityName("Reprice");
        activityLogDto.setActivityType("USER");
        // The response message becomes the log comment, so the log records the outcome text.
        activityLogDto.setComments(responseDto.getMessage());
        activityLogDto.setCreatedAt(new Date());
        activityLogDto.setModuleName("jpn_price_setting");
        activityLogDto.setOwner(userId);
        activityLogDto.setVersionId(workbookId);
        this.utilitiesFacadeLocal.persistActivityLog(activityLogDto);
        String recipients = this.userProfileFacadeLocal.getOwnerEmailsOfCustomer(customerId);
        String body = "Dear Requestor,<br><br>" + responseDto.getMessage() + "<br><br>" + "This is an automated email, please do not reply." + "<br><br>" + "Thank You.";
        mailRequestDto = new MailRequestDto("", recipients, "P360 Re-price request", body, "", "");
        new EmailSenderUtil().triggerMail(mailRequestDto);
        this.MYLOGGER.info("Pricing | JpnPriceSettingFacade | repriceWorkbookByWorkbookId | Execution end : Output : " + responseDto.toString());
        return responseDto;
    }

    /**
     * Changes a workbook's status. On success the confirmation goes in data; on failure the
     * exception text goes in message.
     */
    @Override
    public ResponseDto updateStatusOfWorkbook(String userId, String workbookId, String mode, String prevStatus) {

        ResponseDto responseDto = new ResponseDto();
        try {
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);
            // A previous status of "New" is passed on as "In Progress"; any other value, including
            // null, is passed unchanged.
            if(prevStatus != null && prevStatus.equals("New")) prevStatus = "In Progress";
            jpnPriceSettingWorkbookDao.updateStatusOfWorkbook(workbookId,userId,mode,prevStatus);
            responseDto.setData("Status changed successfully !");
        }
        catch (Exception e) {
            MYLOGGER.error("Pricing | JpnPriceSettingFacade | updateStatusOfWorkbook | Message : " + e.getMessage());
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }
        MYLOGGER.info("Pricing | JpnPriceSettingFacade | updateStatusOfWorkbook | Execution end : Output : " + responseDto.toString());
        return responseDto;
    }
}
