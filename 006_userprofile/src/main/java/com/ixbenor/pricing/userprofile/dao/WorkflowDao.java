/*
 * Declares saving a workflow header DTO, with the three faults the shared DAO layer can raise.
 */
package com.ixbenor.pricing.userprofile.dao;

import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.userprofile.dto.WorkflowDto;

public interface WorkflowDao {
	
	public void saveWorkFlowHeader(WorkflowDto workflowHeaderDto) throws ExecutionFault, InvalidInputFault, NoResultFault;

}
