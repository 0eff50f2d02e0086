/*
 * Contract for starting a user-profile approval workflow and recording an approver's decision,
 * each reporting its outcome in a ResponseDto.
 */
package com.ixbenor.pricing.userprofile.services;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.userprofile.helpers.ApproverUiDto;
import com.ixbenor.pricing.userprofile.helpers.WorkFlowTriggerInputDto;

public interface WorkFlowServiceLocal {

	public ResponseDto triggerWorkflow(WorkFlowTriggerInputDto triggerWorkFlowDto);
	
	public ResponseDto approveTask(ApproverUiDto approverUiDto);

}
