/*
 * Maps the business-quote section of a customer profile version between its entity and its DTO,
 * and deletes that section by version. Finding, saving and version-scoped deletion come from
 * ProfileSectionDao, which calls the two mapping hooks here. This class only supplies the field
 * copy in each direction.
 */
package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.dto.CustomerBusinessQuoteDto;
import com.ixbenor.pricing.customerprofile.entities.CustomerBusinessQuoteDo;

import org.springframework.stereotype.Repository;

@Repository("CustomerBusinessQuoteDaoImpl")
public class CustomerBusinessQuoteDaoImpl extends ProfileSectionDao<CustomerBusinessQuoteDo, CustomerBusinessQuoteDto> implements CustomerBusinessQuoteDao {

    public CustomerBusinessQuoteDaoImpl() {
        super(CustomerBusinessQuoteDo.class, "");
    }

    @Override
    protected CustomerBusinessQuoteDo importDto(CustomerBusinessQuoteDto dto) {
        // Copies the five section fields one to one; the link to the owning profile is not set
        // here.
        CustomerBusinessQuoteDo entity = new CustomerBusinessQuoteDo();
        entity.setCustBusinessQuoteId(dto.getCustBusinessQuoteId());
        entity.setQuoteInitiation(dto.getQuoteInitiation());
        entity.setToolUsed(dto.getToolUsed());
        entity.setIxbenorCoordinator(dto.getIxbenorCoordinator());
        entity.setIsPenangGroup(dto.getIsPenangGroup());
        return entity;
    }

    @Override
    protected CustomerBusinessQuoteDto exportDto(CustomerBusinessQuoteDo entity) {
        CustomerBusinessQuoteDto dto = new CustomerBusinessQuoteDto();
        dto.setCustBusinessQuoteId(entity.getCustBusinessQuoteId());
        dto.setQuoteInitiation(entity.getQuoteInitiation());
        dto.setToolUsed(entity.getToolUsed());
        dto.setIxbenorCoordinator(entity.getIxbenorCoordinator());
        dto.setIsPenangGroup(entity.getIsPenangGroup());
        return dto;
    }

    @Override
    public void deleteCustomerBusinessQuote(String versionId) {
        // The interface method is a thin alias for the inherited version-scoped delete.
        deleteByVersionId(versionId);
    }
}
