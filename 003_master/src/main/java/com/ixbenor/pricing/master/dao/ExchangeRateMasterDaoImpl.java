/*
 * Maps exchange-rate entities to and from DTOs, lists the currency codes found in the rate table,
 * and fetches the latest rate from a given currency to USD. The currency list uses native SQL
 * against MASTER_EXCHANGE_RATES. The rate lookup uses HQL over the composite id's fromCurrency,
 * toCurrency and effectiveDate fields.
 */
package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.dto.ExchangeRateMasterDto;
import com.ixbenor.pricing.master.entities.ExchangeRateMasterDo;
import com.ixbenor.pricing.master.utils.CurrenciesPair;
import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.ServicesUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository("ExchangeRateMasterDaoImpl")
public class ExchangeRateMasterDaoImpl extends BaseDao<ExchangeRateMasterDo, ExchangeRateMasterDto> implements ExchangeRateMasterDao {

	/**
	 * There is no null check, so the DTO must not be null or a NullPointerException is thrown. The
	 * same holds for the entity passed to exportDto.
	 */
	@Override
	protected ExchangeRateMasterDo importDto(ExchangeRateMasterDto dto) throws InvalidInputFault, ExecutionFault, NoResultFault {
		ExchangeRateMasterDo entity = new ExchangeRateMasterDo();
		entity.setExchangeRateMasterId(dto.getExchangeRateMasterId());
		entity.setRate(dto.getRate());
		entity.setUpdatedAt(dto.getUpdatedAt());
		return entity;
	}

	@Override
	protected ExchangeRateMasterDto exportDto(ExchangeRateMasterDo entity) {
		ExchangeRateMasterDto dto = new ExchangeRateMasterDto();
		dto.setExchangeRateMasterId(entity.getExchangeRateMasterId());
		dto.setRate(entity.getRate());
		dto.setUpdatedAt(entity.getUpdatedAt());
		return dto;
	}

	/**
	 * This method will return list of currencies
	 * 
	 * @return List<CurrenciesPair> -List of currencies pair details
	 */
	@Override
	public List<CurrenciesPair> getListOfCurrencies() {
		List<CurrenciesPair> currenciesPairsList = new ArrayList<>();
		// Union removes duplicates across both columns, so a code that appears as both a from and
		// a to currency is listed once, in sorted order.
		String sql = "select distinct to_currency as currency from MASTER_EXCHANGE_RATES union select distinct from_currency as currency from MASTER_EXCHANGE_RATES order by currency ";
		// The native query is cast to a typed Query so each row can be read as a String code.
		Query<String> q = (Query) this.getSession().createSQLQuery(sql);
		List<String> querryList = q.list();
		for (String value : querryList) {
			CurrenciesPair currenciesPair = new CurrenciesPair();
			// The key and the value are both the currency code, so a selection list shows and
			// submits the same string.
			currenciesPair.setKey(value);
			currenciesPair.setValue(value);
			currenciesPairsList.add(currenciesPair);

		}
		return currenciesPairsList;
	}



	/**
	 * This method will return the latest Rate from the given currency to USD
	 * 
	 * @param sapCurrency -  from currency
	 * @return BigDecimal -  rate
	 */
	@Override
	public BigDecimal getRateForCurrency(String sapCurrency) {
		try {
			// The subquery finds the latest effective date for this currency pair, so only rates
			// on that date are returned.
			String hql = "select rate from ExchangeRateMasterDo where exchangeRateMasterId.fromCurrency =:fromCurrency and exchangeRateMasterId.toCurrency =:toCurrency and exchangeRateMasterId.effectiveDate = "
					+ " (select MAX(exchangeRateMasterId.effectiveDate) from ExchangeRateMasterDo where exchangeRateMasterId.fromCurrency =:fromCurrency and exchangeRateMasterId.toCurrency =:toCurrency) ";
			Query<Object> q = this.getSession().createQuery(hql);
			q.setParameter("fromCurrency", sapCurrency);
			q.setParameter("toCurrency", "USD");
			List<Object> querryList = q.getResultList();
			// If several rows share that date, the first one returned is used.
			if (!ServicesUtil.isEmpty(querryList)) {
				return (BigDecimal) querryList.get(0);
			}

			// A missing rate comes back as zero, so callers cannot tell "no rate" from a rate of
			// zero.
			return new BigDecimal(0);

		} catch (NoResultException e) {
			return new BigDecimal(0);
		}
	}

}
