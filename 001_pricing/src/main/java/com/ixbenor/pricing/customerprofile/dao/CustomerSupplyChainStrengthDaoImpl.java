/*
 * Converts supply-chain strength rows between entity and DTO, and deletes them for one profile
 * version. ProfileSectionDao does the reading and saving: it calls importDto before each merge and
 * exportDto on the managed result. This class adds only the version-scoped delete.
 */
package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.dto.CustomerSupplyChainStrengthDto;
import com.ixbenor.pricing.customerprofile.entities.CustomerSupplyChainStrengthDo;
import com.ixbenor.pricing.customerprofile.helpers.CustomerIdAndVersionDto;

import org.springframework.stereotype.Repository;

@Repository("CustomerSupplyChainStrengthDaoImpl")
public class CustomerSupplyChainStrengthDaoImpl extends ProfileSectionDao<CustomerSupplyChainStrengthDo, CustomerSupplyChainStrengthDto> implements CustomerSupplyChainStrengthDao {

    public CustomerSupplyChainStrengthDaoImpl() {
        // No ordering clause is passed, so getByVersionId returns rows in whatever order the
        // database yields.
        super(CustomerSupplyChainStrengthDo.class, "");
    }

    @Override
    protected CustomerSupplyChainStrengthDo importDto(CustomerSupplyChainStrengthDto dto) {
        CustomerSupplyChainStrengthDo entity = new CustomerSupplyChainStrengthDo();
        entity.setCustomerSupplyChainStrengthId(dto.getCustomerSupplyChainStrengthId());
        entity.setCommodity(dto.getCommodity());
        entity.setPartCount(dto.getPartCount());
        entity.setStrength(dto.getStrength());
        return entity;
    }

    @Override
    protected CustomerSupplyChainStrengthDto exportDto(CustomerSupplyChainStrengthDo entity) {
        CustomerSupplyChainStrengthDto dto = new CustomerSupplyChainStrengthDto();
        dto.setCustomerSupplyChainStrengthId(entity.getCustomerSupplyChainStrengthId());
        dto.setCommodity(entity.getCommodity());
        dto.setPartCount(entity.getPartCount());
        dto.setStrength(entity.getStrength());
        return dto;
    }

    @Override
    public void deleteCustomerSupplyChainStrength(CustomerIdAndVersionDto customerIdAndVersionDto) {
        deleteByVersionId(customerIdAndVersionDto.getVersion());
    }
}
