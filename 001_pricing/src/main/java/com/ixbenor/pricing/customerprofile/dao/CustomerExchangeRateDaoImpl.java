/*
 * Maps the exchange-rate rows of a customer profile version between entity and DTO, deletes them
 * per version or singly by id, and looks up master currency rates. The mapping hooks feed the
 * inherited ProfileSectionDao machinery. The rate lookup is passed straight to the master
 * exchange-rate DAO, so no customer-specific rate is consulted there.
 */
package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.dto.CustomerExchangeRateDto;
import com.ixbenor.pricing.customerprofile.entities.CustomerExchangeRateDo;
import com.ixbenor.pricing.customerprofile.helpers.CustomerIdAndVersionDto;
import com.ixbenor.pricing.master.dao.ExchangeRateMasterDao;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("CustomerExchangeRateDaoImpl")
public class CustomerExchangeRateDaoImpl extends ProfileSectionDao<CustomerExchangeRateDo, CustomerExchangeRateDto>
        implements CustomerExchangeRateDao {

    @Autowired
    private ExchangeRateMasterDao exchangeRateMasterDao;

    public CustomerExchangeRateDaoImpl() {
        super(CustomerExchangeRateDo.class, "");
    }

    @Override
    protected CustomerExchangeRateDo importDto(CustomerExchangeRateDto dto) {
        CustomerExchangeRateDo entity = new CustomerExchangeRateDo();
        entity.setCustomerExchangeRateId(dto.getCustomerExchangeRateId());
        entity.setFromCurrency(dto.getFromCurrency());
        entity.setFromDate(dto.getFromDate());
        entity.setToDate(dto.getToDate());
        entity.setRate(dto.getRate());
        return entity;
    }

    @Override
    protected CustomerExchangeRateDto exportDto(CustomerExchangeRateDo entity) {
        CustomerExchangeRateDto dto = new CustomerExchangeRateDto();
        dto.setCustomerExchangeRateId(entity.getCustomerExchangeRateId());
        dto.setFromCurrency(entity.getFromCurrency());
        dto.setFromDate(entity.getFromDate());
        dto.setToDate(entity.getToDate());
        dto.setRate(entity.getRate());
        return dto;
    }

    @Override
    public void deleteCustomerExchangeRate(CustomerIdAndVersionDto customerIdAndVersionDto) {
        // Only the version part of the DTO is read; the customer id plays no part in what is
        // deleted.
        deleteByVersionId(customerIdAndVersionDto.getVersion());
    }

    @Override
    public void deleteCustomerExchangeRate(String exchangeRateId) {
        // A bulk HQL delete runs directly in the database and does not update entities already
        // loaded in the session; an unknown id deletes nothing and raises no error.
        getSession().createQuery("delete from CustomerExchangeRateDo where customerExchangeRateId = :id")
                .setParameter("id", exchangeRateId).executeUpdate();
    }

    @Override
    public BigDecimal getRateForCurrency(String currency) {
        return exchangeRateMasterDao.getRateForCurrency(currency);
    }
}
