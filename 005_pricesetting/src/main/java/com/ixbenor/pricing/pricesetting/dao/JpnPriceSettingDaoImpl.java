/*
 * Reads and writes the price-setting rows of a workbook, each keyed by a workbook id plus a
 * jpnPlant value, through the Hibernate session and, for one bulk edit, a JdbcTemplate. importDto
 * and exportDto convert between entity and DTO for the save, update and load paths, and the save
 * and update paths also derive the fcstStdChanged and finalPp2Changed flags. Summary and trend
 * methods first pick the given workbook and the one before it for the customer, then aggregate
 * each one. Dashboard methods restrict their aggregates to the newest live workbook per customer,
 * as chosen by getWorkBookIds. Several methods run query text built by the caller, so its named
 * parameters must match the ones bound here.
 */
package com.ixbenor.pricing.pricesetting.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.pricesetting.dto.MassEditJdbcDto;
import com.ixbenor.pricing.pricesetting.entities.JpnPriceSettingDo;
import com.ixbenor.pricing.pricesetting.entities.JpnPriceSettingDoPk;
import com.ixbenor.pricing.pricesetting.services.helpers.FinalPriceCalulationDto;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPlantUpdateUiDto;
import com.ixbenor.pricing.pricesetting.services.helpers.MassEditUiDto;
import com.ixbenor.pricing.pricesetting.services.helpers.PreviousWorkbookDetailsDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SpvTrendsDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SpvTrendsSummaryDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SummaryDetailsDto;
import com.ixbenor.pricing.pricesetting.services.helpers.Top15CommoditySpvSummaryDto;
import com.ixbenor.pricing.pricesetting.services.helpers.WorkBookSummaryDto;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ParameterizedPreparedStatementSetter;
import org.springframework.stereotype.Repository;

/**
 * Spring repository bean registered under this explicit name. BaseDao is parameterized with the
 * entity and DTO types, and importDto and exportDto below override its conversion methods for
 * them. Apart from the injected JdbcTemplate and the logger, no instance state is kept, so every
 * method works only on its arguments and the current session.
 */
@Repository("JpnPriceSettingDaoImpl")
public class JpnPriceSettingDaoImpl extends BaseDao<JpnPriceSettingDo, JpnPriceSettingDto> implements JpnPriceSettingDao {

    /**
     * Used only by getPreviousWorkbookDetails, getfinalPriceCalValueNew2 and triggerQuery. Each of
     * them logs the caught failure and then returns a fallback value instead of rethrowing.
     */
    private Logger MYLOGGER = LoggerFactory.getLogger(this.getClass());

    /**
     * Used only by massEditJpnPriceSettingForWorkbookWithJdbc for its batched plain-SQL update.
     * Every other method goes through the session obtained from BaseDao.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Builds a new entity by copying every DTO field one to one, including the composite key
     * object that carries the workbook id and jpnPlant. The entity is not attached here;
     * saveJpnPriceSetting, updateJpnPriceSettingList and updateJpnPriceSettingDto hand it to the
     * session themselves. A column added to both classes must be added here and in exportDto, or
     * it is silently dropped on that path.
     */
    @Override
    protected JpnPriceSettingDo importDto(JpnPriceSettingDto dto) {
        JpnPriceSettingDo entity = new JpnPriceSettingDo();
        entity.setJpnPriceSettingDoPk(dto.getJpnPriceSettingDoPk());
        entity.setAbcCode(dto.getAbcCode());
        entity.setAssemblyCount(dto.getAssemblyCount());
        entity.setAttribute1Value(dto.getAttribute1Value());
        entity.setAttribute2Value(dto.getAttribute2Value());
        entity.setAttribute3Value(dto.getAttribute3Value());
        entity.setAttribute4Value(dto.getAttribute4Value());
        entity.setBuyer(dto.getBuyer());
        entity.setCategory(dto.getCategory());
        entity.setCmComment(dto.getCmComment());
        entity.setCmPriceDelta(dto.getCmPriceDelta());
        entity.setCmPriceEffect(dto.getCmPriceEffect());
        entity.setCmRiskOppr(dto.getCmRiskOppr());
        entity.setCmSuggMargin(dto.getCmSuggMargin());
        entity.setCmSuggPrice(dto.getCmSuggPrice());
        entity.setCmSuggPriceRule(dto.getCmSuggPriceRule());
        entity.setCmUser(dto.getCmUser());
        entity.setCommodity(dto.getCommodity());
        entity.setCost(dto.getCost());
        entity.setCostEffect(dto.getCostEffect());
        entity.setCurrentSpvUsd(dto.getCurrentSpvUsd());
        entity.setCurrentSpvPer(dto.getCurrentSpvPer());
        entity.setCustomerName(dto.getCustomerName());
        entity.setCustomerId(dto.getCustomerId());
        entity.setCustomerAgreedMarginPer(dto.getCustomerAgreedMarginPer());
        entity.setCustomerAgreedMarginUsd(dto.getCustomerAgreedMarginUsd());
        entity.setCustomerAgreedPrice(dto.getCustomerAgreedPrice());
        entity.setCustomerCurr(dto.getCustomerCurr());
        entity.setCustomerCurrAgreedPrice(dto.getCustomerCurrAgreedPrice());
        entity.setCustomerCurrFinalJpnPrice(dto.getCustomerCurrFinalJpnPrice());
        entity.setCustomerCurrFxRate(dto.getCustomerCurrFxRate());
        entity.setDaysSinceSourced(dto.getDaysSinceSourced());
        entity.setDemandChange(dto.getDemandChange());
        entity.setDivisionName(dto.getDivisionName());
        entity.setDivisionId(dto.getDivisionId());
        entity.setDynamics(dto.getDynamics());
        entity.setExtMaterialGroup(dto.getExtMaterialGroup());
        entity.setFinalFcstCost(dto.getFinalFcstCost());
        entity.setFinalMargin(dto.getFinalMargin());
        entity.setFinalPriceOld(dto.getFinalPriceOld());
        entity.setFinalPriceNew(dto.getFinalPriceNew());
        entity.setFinalPriceDelta(dto.getFinalPriceDelta());
        entity.setFinalPriceEffect(dto.getFinalPriceEffect());
        entity.setFinalSpvPer(dto.getFinalSpvPer());
        entity.setFinalSpvUsd(dto.getFinalSpvUsd());
        entity.setGrossDemand(dto.getGrossDemand());
        entity.setInventory(dto.getInventory());
        entity.setIsActive(dto.getIsActive());
        entity.setIsReviewed(dto.getIsReviewed());
        entity.setJpn(dto.getJpn());
        entity.setLastDemandDate(dto.getLastDemandDate());
        entity.setLastPoCost(dto.getLastPoCost());
        entity.setLastUndisputedSrcDate(dto.getLastUndisputedSrcDate());
        entity.setMakeBuy(dto.getMakeBuy());
        entity.setMaterialGroup(dto.getMaterialGroup());
        entity.setPlant(dto.getPlant());
        entity.setNetDemand(dto.getNetDemand());
        entity.setJpnDescription(dto.getJpnDescription());
        entity.setPoAvgCost(dto.getPoAvgCost());
        entity.setPp1(dto.getPp1());
        entity.setPp1EffDate(dto.getPp1EffDate());
        entity.setPp2(dto.getPp2());
        entity.setPp2EffDate(dto.getPp2EffDate());
        entity.setPp3EffDate(dto.getPp3EffDate());
        entity.setPp3(dto.getPp3());
        entity.setPrimaryMfr(dto.getPrimaryMfr());
        entity.setPrimaryMpn(dto.getPrimaryMpn());
        entity.setProductType(dto.getProductType());
        entity.setProfitCenter(dto.getProfitCenter());
        entity.setProjectedSpend(dto.getProjectedSpend());
        entity.setSapCurr(dto.getSapCurr());
        entity.setScdmNotes(dto.getScdmNotes());
        entity.setScdmReason(dto.getScdmReason());
        entity.setScdmSuggMargin(dto.getScdmSuggMargin());
        entity.setScdmSuggPrice(dto.getScdmSuggPrice());
        entity.setScdmSuggPriceRule(dto.getScdmSuggPriceRule());
        entity.setSectorName(dto.getSectorName());
        entity.setSectorId(dto.getSectorId());
        // The sourced flag is the only field given a default: a null in the DTO becomes false, so
        // the entity never receives a null for it. exportDto copies it back unchanged.
        entity.setSourced(dto.getSourced()!=null?dto.getSourced():false);
        entity.setSourcingOwner(dto.getSourcingOwner());
        entity.setStd(dto.getStd());
        entity.setStdEffDate(dto.getStdEffDate());
        entity.setSubCommodity(dto.getSubCommodity());
        entity.setSuggFcstCost(dto.getSuggFcstCost());
        entity.setSuggFcstCostRule(dto.getSuggFcstCostRule());
        entity.setSupply(dto.getSupply());
        entity.setTopMargin(dto.getTopMargin());
        entity.setTopRevenue(dto.getTopRevenue());
        entity.setTopReviewReason(dto.getTopReviewReason());
        entity.setPurchasingGroup(dto.getPurchasingGroup());
        entity.setTopSpend(dto.getTopSpend());
        entity.setTotalGrossDemand(dto.getTotalGrossDemand());
        entity.setSupplier(dto.getSupplier());
        entity.setFcstStdChanged(dto.getFcstStdChanged());
        entity.setFinalPp2Changed(dto.getFinalPp2Changed());
        entity.setPriceUnit(dto.getPriceUnit());
        entity.setBaseUom(dto.getBaseUom());
        entity.setLastCycleCmComment(dto.getLastCycleCmComment());
        entity.setLastCycleCmSuggMargin(dto.getLastCycleCmSuggMargin());
        entity.setLastCycleCmSuggPrice(dto.getLastCycleCmSuggPrice());
        entity.setLastCycleCustomerAgreedMarginPer(dto.getLastCycleCustomerAgreedMarginPer());
        entity.setLastCycleCustomerAgreedPrice(dto.getLastCycleCustomerAgreedPrice());
        entity.setLastCycleFinalFcstCost(dto.getLastCycleFinalFcstCost());
        entity.setLastCycleFinalMargin(dto.getLastCycleFinalMargin());
        entity.setLastCycleFinalPrice(dto.getLastCycleFinalPrice());
        entity.setLastCycleGrossDemand(dto.getLastCycleGrossDemand());
        entity.setLastCycleNetDemand(dto.getLastCycleNetDemand());
        entity.setLastCycleScdmReason(dto.getLastCycleScdmReason());
        entity.setLastCycleStartDate(dto.getLastCycleStartDate());
        entity.setUpdatedAt(dto.getUpdatedAt());
        return entity;
    }

    /**
     * Builds a fresh DTO from a loaded entity, field by field, as the reverse of importDto. It is
     * used by getfinalPriceCalValueNew and by both getAllJpnPlantsByWorkbookId variants, which
     * return DTOs rather than entities. Changes made to the returned DTOs therefore reach the
     * table only through one of the save or update methods.
     */
    @Override
    protected JpnPriceSettingDto exportDto(JpnPriceSettingDo entity) {
        JpnPriceSettingDto dto = new JpnPriceSettingDto();
        dto.setJpnPriceSettingDoPk(entity.getJpnPriceSettingDoPk());
        dto.setAbcCode(entity.getAbcCode());
        dto.setAssemblyCount(entity.getAssemblyCount());
        dto.setAttribute1Value(entity.getAttribute1Value());
        dto.setAttribute2Value(entity.getAttribute2Value());
        dto.setAttribute3Value(entity.getAttribute3Value());
        dto.setAttribute4Value(entity.getAttribute4Value());
        dto.setBuyer(entity.getBuyer());
        dto.setCategory(entity.getCategory());
        dto.setCmComment(entity.getCmComment());
        dto.setCmPriceDelta(entity.getCmPriceDelta());
        dto.setCmPriceEffect(entity.getCmPriceEffect());
        dto.setCmRiskOppr(entity.getCmRiskOppr());
        dto.setCmSuggMargin(entity.getCmSuggMargin());
        dto.setCmSuggPrice(entity.getCmSuggPrice());
        dto.setCmSuggPriceRule(entity.getCmSuggPriceRule());
        dto.setCmUser(entity.getCmUser());
        dto.setCommodity(entity.getCommodity());
        dto.setCost(entity.getCost());
        dto.setCostEffect(entity.getCostEffect());
        dto.setCurrentSpvUsd(entity.getCurrentSpvUsd());
        dto.setCurrentSpvPer(entity.getCurrentSpvPer());
        dto.setCustomerName(entity.getCustomerName());
        dto.setCustomerId(entity.getCustomerId());
        dto.setCustomerAgreedMarginPer(entity.getCustomerAgreedMarginPer());
        dto.setCustomerAgreedMarginUsd(entity.getCustomerAgreedMarginUsd());
        dto.setCustomerAgreedPrice(entity.getCustomerAgreedPrice());
        dto.setCustomerCurr(entity.getCustomerCurr());
        dto.setCustomerCurrAgreedPrice(entity.getCustomerCurrAgreedPrice());
        dto.setCustomerCurrFinalJpnPrice(entity.getCustomerCurrFinalJpnPrice());
        dto.setCustomerCurrFxRate(entity.getCustomerCurrFxRate());
        dto.setDaysSinceSourced(entity.getDaysSinceSourced());
        dto.setDemandChange(entity.getDemandChange());
        dto.setDivisionName(entity.getDivisionName());
        dto.setDivisionId(entity.getDivisionId());
        dto.setDynamics(entity.getDynamics());
        dto.setExtMaterialGroup(entity.getExtMaterialGroup());
        dto.setFinalPriceOld(entity.getFinalPriceOld());
        dto.setFinalPriceNew(entity.getFinalPriceNew());
        dto.setFinalFcstCost(entity.getFinalFcstCost());
        dto.setFinalMargin(entity.getFinalMargin());
        dto.setFinalPriceOld(entity.getFinalPriceOld());
        dto.setFinalPriceDelta(entity.getFinalPriceDelta());
        dto.setFinalPriceEffect(entity.getFinalPriceEffect());
        dto.setFinalSpvPer(entity.getFinalSpvPer());
        dto.setFinalSpvUsd(entity.getFinalSpvUsd());
        dto.setGrossDemand(entity.getGrossDemand());
        dto.setInventory(entity.getInventory());
        dto.setIsActive(entity.getIsActive());
        dto.setIsReviewed(entity.getIsReviewed());
        dto.setJpn(entity.getJpn());
        dto.setLastDemandDate(entity.getLastDemandDate());
        dto.setLastPoCost(entity.getLastPoCost());
        dto.setLastUndisputedSrcDate(entity.getLastUndisputedSrcDate());
        dto.setMakeBuy(entity.getMakeBuy());
        dto.setMaterialGroup(entity.getMaterialGroup());
        dto.setPlant(entity.getPlant());
        dto.setNetDemand(entity.getNetDemand());
        dto.setJpnDescription(entity.getJpnDescription());
        dto.setPoAvgCost(entity.getPoAvgCost());
        dto.setPp1(entity.getPp1());
        dto.setPp1EffDate(entity.getPp1EffDate());
        dto.setPp2(entity.getPp2());
        dto.setPp2EffDate(entity.getPp2EffDate());
        dto.setPp3EffDate(entity.getPp3EffDate());
        dto.setPp3(entity.getPp3());
        dto.setPrimaryMfr(entity.getPrimaryMfr());
        dto.setPrimaryMpn(entity.getPrimaryMpn());
        dto.setProductType(entity.getProductType());
        dto.setProfitCenter(entity.getProfitCenter());
        dto.setProjectedSpend(entity.getProjectedSpend());
        dto.setSapCurr(entity.getSapCurr());
        dto.setScdmNotes(entity.getScdmNotes());
        dto.setScdmReason(entity.getScdmReason());
        dto.setScdmSuggMargin(entity.getScdmSuggMargin());
        dto.setScdmSuggPrice(entity.getScdmSuggPrice());
        dto.setScdmSuggPriceRule(entity.getScdmSuggPriceRule());
        dto.setSectorName(entity.getSectorName());
        dto.setSectorId(entity.getSectorId());
        dto.setSourced(entity.getSourced());
        dto.setSourcingOwner(entity.getSourcingOwner());
        dto.setStd(entity.getStd());
        dto.setStdEffDate(entity.getStdEffDate());
        dto.setSubCommodity(entity.getSubCommodity());
        dto.setSuggFcstCost(entity.getSuggFcstCost());
        dto.setSuggFcstCostRule(entity.getSuggFcstCostRule());
        dto.setSupply(entity.getSupply());
        dto.setTopMargin(entity.getTopMargin());
        dto.setTopRevenue(entity.getTopRevenue());
        dto.setTopReviewReason(entity.getTopReviewReason());
        dto.setTopSpend(entity.getTopSpend());
        dto.setPurchasingGroup(entity.getPurchasingGroup());
        dto.setTotalGrossDemand(entity.getTotalGrossDemand());
        dto.setSupplier(entity.getSupplier());
        dto.setFcstStdChanged(entity.getFcstStdChanged());
        dto.setFinalPp2Changed(entity.getFinalPp2Changed());
        dto.setPriceUnit(entity.getPriceUnit());
        dto.setBaseUom(entity.getBaseUom());
        dto.setLastCycleCmComment(entity.getLastCycleCmComment());
        dto.setLastCycleCmSuggMargin(entity.getLastCycleCmSuggMargin());
        dto.setLastCycleCmSuggPrice(entity.getLastCycleCmSuggPrice());
        dto.setLastCycleCustomerAgreedMarginPer(entity.getLastCycleCustomerAgreedMarginPer());
        dto.setLastCycleCustomerAgreedPrice(entity.getLastCycleCustomerAgreedPrice());
        dto.setLastCycleFinalFcstCost(entity.getLastCycleFinalFcstCost());
        dto.setLastCycleFinalMargin(entity.getLastCycleFinalMargin());
        dto.setLastCycleFinalPrice(entity.getLastCycleFinalPrice());
        dto.setLastCycleGrossDemand(entity.getLastCycleGrossDemand());
        dto.setLastCycleNetDemand(entity.getLastCycleNetDemand());
        dto.setLastCycleScdmReason(entity.getLastCycleScdmReason());
        dto.setLastCycleStartDate(entity.getLastCycleStartDate());
        dto.setUpdatedAt(entity.getUpdatedAt());
        return dto;
    }

    /**
     * Bulk HQL delete of every row of one workbook; it returns the number of rows removed. As a
     * bulk statement it runs directly against the table, so entities of that workbook already
     * loaded in the current session stay in its cache.
     */
    @Override
    public int deleteJpnPriceSettingByWorkbookId(String workbookId) {

        String hql = "delete from JpnPriceSettingDo p where p.jpnPriceSettingDoPk.workbookId =:workbookId";
        Query<JpnPriceSettingDo> q = this.getSession().createQuery(hql);
        q.setParameter("workbookId", workbookId);
        return q.executeUpdate();
    }

    /**
     * Returns the jpn and plant of the single reviewed row for the customer name, as a two-element
     * array. getSingleResult throws NoResultException when no row is reviewed and
     * NonUniqueResultException when more than one is. Neither is caught here, so callers must
     * expect exactly one match.
     */
    @Override
    public Object[] getJpnAndPlantByIsReviewed(String customerName) {
        String hql = "select j.jpn , j.plant  from JpnPriceSettingDo j where j.customerName =:customerName and j.isReviewed = true";
        Query<Object[]> q = this.getSession().createQuery(hql);
        q.setParameter("customerName", customerName);
        return q.getSingleResult();
    }

    /**
     * Returns jpnPlant, jpn, plant and profitCenter, in that order, for rows whose profit center
     * is in the given list, across all workbooks. The list is bound as a collection to the IN
     * clause.
     */
    @Override
    public List<Object[]> getJpnPlantByProfitCenter(List<String> profitCenterList) {
        String hql = "select j.jpnPlant , j.jpn , j.plant ,j.profitCenter from JpnPriceSettingDo j where j.profitCenter in (:profitCenter)";
        Query<Object[]> q = this.getSession().createQuery(hql);
        q.setParameter("profitCenter", profitCenterList);
        return q.getResultList();
    }

    /**
     * Counts rows of the workbook where both finalPriceNew and finalMargin are zero or null; a row
     * with only one of the two empty is not counted. The IN clause holds a single bound value, so
     * it behaves as an equality test, and the HQL count comes back as a Long inside the Object.
     */
    @Override
    public Object countOfJpnWithZeroFinalPrice(String workbookId) {
        String hql = "select count(j.jpnPriceSettingDoPk.jpnPlant) from JpnPriceSettingDo j where j.jpnPriceSettingDoPk.workbookId in (:workbookId) and ((finalPriceNew = 0 or finalPriceNew IS NULL) and (finalMargin = 0 or finalMargin IS NULL))";
        Query<Object> q = this.getSession().createQuery(hql);
        q.setParameter("workbookId", workbookId);
        return q.getSingleResult();
    }

    /**
     * Builds a map from jpnPlant to the values stored in the customer's most recently updated
     * non-deleted workbook. Each value goes into a lastCycle field of PreviousWorkbookDetailsDto,
     * together with that workbook's quote start date, status and id. Any exception is logged, and
     * the map is returned as filled so far, which is empty when the query itself fails.
     */
    @Override
    public Map<String, PreviousWorkbookDetailsDto> getPreviousWorkbookDetails(String customerId) {
        Map<String, PreviousWorkbookDetailsDto> map = new HashMap<>();
        try {
            // The subquery yields the newest updatedOn among the customer's non-deleted workbooks,
            // and rows are then taken from workbooks whose updatedOn equals that timestamp. The 15
            // selected columns are read by position below, so reordering this select list means
            // changing those indexes too.
            String hql1 = "select j.jpnPriceSettingDoPk.jpnPlant,j.finalFcstCost,j.cmSuggPrice,j.cmSuggMargin,j.cmComment,w.quoteStartDate,j.grossDemand,j.netDemand,j.finalPriceOld,w.status,j.finalMargin,j.scdmReason,j.customerAgreedPrice,j.customerAgreedMarginPer,j.jpnPriceSettingDoPk.workbookId"
                    + " from JpnPriceSettingDo j inner join JpnPriceSettingWorkbookDo w on w.workbookId = j.jpnPriceSettingDoPk.workbookId"
                    + " where w.updatedOn = "
                    + " (select max(updatedOn) from JpnPriceSettingWorkbookDo where customerId =:customerId and isDeleted =:isDeleted )";
            Query<Object[]> q1 = this.getSession().createQuery(hql1);
            q1.setParameter("customerId", customerId);
            q1.setParameter("isDeleted", false);
            List<Object[]> querryDataList = q1.getResultList();
            // Column 0 is the map key, and columns 1 to 14 feed the DTO setters by position.
            // scdmReason (column 11) is cast to Integer and the quote start date (column 5) to
            // java.util.Date.
            if (!ServicesUtil.isEmpty(querryDataList)) {
                for (Object[] object : querryDataList) {
                    PreviousWorkbookDetailsDto previousWorkbookDetailsDto = new PreviousWorkbookDetailsDto();
                    previousWorkbookDetailsDto.setLastCycleFinalFcstCost((BigDecimal) object[1]);
                    previousWorkbookDetailsDto.setLastCycleCmSuggPrice((BigDecimal) object[2]);
                    previousWorkbookDetailsDto.setLastCycleCmSuggMargin((BigDecimal) object[3]);
                    previousWorkbookDetailsDto.setLastCycleCmComment((String) object[4]);
                    previousWorkbookDetailsDto.setLastCycleStartDate((Date) object[5]);
                    previousWorkbookDetailsDto.setLastCycleGrossDemand((BigDecimal) object[6]);
                    previousWorkbookDetailsDto.setLastCycleNetDemand((BigDecimal) object[7]);
                    previousWorkbookDetailsDto.setLastCycleFinalPrice((BigDecimal) object[8]);
                    previousWorkbookDetailsDto.setLastCycleStatus((String) object[9]);
                    previousWorkbookDetailsDto.setLastCycleFinalMargin((BigDecimal) object[10]);
                    previousWorkbookDetailsDto.setLastCycleScdmReason((Integer) object[11]);
                    previousWorkbookDetailsDto.setLastCycleCustomerAgreedPrice((BigDecimal) object[12]);
                    previousWorkbookDetailsDto.setLastCycleCustomerAgreedMarginPer((BigDecimal) object[13]);
                    previousWorkbookDetailsDto.setLastCycleworkbookId((String) object[14]);
                    // If two rows share a jpnPlant, the later row replaces the earlier entry.
                    map.put((String) object[0], previousWorkbookDetailsDto);

                }
            }
            return map;
        } catch (Exception e) {
            MYLOGGER.error("[JpnPriceSettingDaoImpl][getPreviousWorkbookDetails]" + e.getMessage(), e);
            return map;
        }

    }

    /**
     * Counts the workbook's rows that have a non-null jpn. HQL count returns Long, which the cast
     * relies on; with no rows the result is 0, not null.
     */
    @Override
    public Long getTotalJpnsByWorkbookId(String workbookId) {
        String hql = "select count(jpn) from JpnPriceSettingDo where jpnPriceSettingDoPk.workbookId =:workbookId";
        Query<Object> q = this.getSession().createQuery(hql);
        q.setParameter("workbookId", workbookId);
        return (Long) q.getSingleResult();
    }

    /**
     * Fills the caller's FinalPriceCalulationDto entries in place with stored values from the
     * workbook, matched by jpnPlant, and returns the same map instance. Keys with no row in the
     * workbook keep their DTO unchanged. A null or empty map is returned as given, without
     * querying.
     */
    @Override
    public Map<String, FinalPriceCalulationDto> getfinalPriceCalValue(Map<String, FinalPriceCalulationDto> finalPriceCalulationMap, String workbookId) {
        FinalPriceCalulationDto finalPriceCalulationDto = null;
        try {
            if (finalPriceCalulationMap != null && finalPriceCalulationMap.size() > 0) {
                //Get Data 
                String hql = "select j from JpnPriceSettingDo j where j.jpnPriceSettingDoPk.workbookId =:workbookId and j.jpnPriceSettingDoPk.jpnPlant in (:jpnPlantList) ";
                Query<JpnPriceSettingDo> q = this.getSession().createQuery(hql);
                q.setParameter("workbookId", workbookId);
                // The keys are copied into a list because setParameterList takes a collection for
                // the IN clause. One query covers all keys here, unlike getfinalPriceCalValueNew2,
                // which splits the keys into chunks.
                q.setParameterList("jpnPlantList", new ArrayList(finalPriceCalulationMap.keySet()));
                List<JpnPriceSettingDo> queryList = q.getResultList();
                if (!ServicesUtil.isEmpty(queryList)) {
                    for (JpnPriceSettingDo dto : queryList) {
                        if (finalPriceCalulationMap.containsKey(dto.getJpnPriceSettingDoPk().getJpnPlant())) {
                            finalPriceCalulationDto = finalPriceCalulationMap.get(dto.getJpnPriceSettingDoPk().getJpnPlant());
                            // The names differ between the two classes: customerAgreedMarginPer
                            // goes to custAgreedMargin, customerAgreedMarginUsd to
                            // custAgreedPriceEffect, grossDemand to grossDmd, and finalPriceNew to
                            // finalPrice.
                            finalPriceCalulationDto.setGrossDmd(dto.getGrossDemand());
                            finalPriceCalulationDto.setFinalFcstCost(dto.getFinalFcstCost());
                            finalPriceCalulationDto.setLastCycleFinalPrice(dto.getLastCycleFinalPrice());
                            finalPriceCalulationDto.setPp2(dto.getPp2());
                            finalPriceCalulationDto.setCustAgreedMargin(dto.getCustomerAgreedMarginPer());
                            finalPriceCalulationDto.setCustAgreedPriceEffect(dto.getCustomerAgreedMarginUsd());
                            finalPriceCalulationDto.setCustomerCurrFXRate(dto.getCustomerCurrFxRate());
                            finalPriceCalulationDto.setCustAgreedPrice(dto.getCustomerAgreedPrice());
                            finalPriceCalulationDto.setCustCurrCustAgreedPrice(dto.getCustomerCurrAgreedPrice());
                            finalPriceCalulationDto.setIsReviewed(dto.getIsReviewed());
                            finalPriceCalulationDto.setScdmNotes(dto.getScdmNotes());
                            finalPriceCalulationDto.setScdmReason(dto.getScdmReason());
                            finalPriceCalulationDto.setFinalMargin(dto.getFinalMargin());
                            finalPriceCalulationDto.setFinalPrice(dto.getFinalPriceNew());
                            // The put stores the same object that was fetched, so the map content
                            // stays as it was. The in-place setters above are what update the
                            // entry.
                            finalPriceCalulationMap.put(dto.getJpnPriceSettingDoPk().getJpnPlant(), finalPriceCalulationDto);
                        }
                    }
                }

            }
            // Returns the argument map itself, now updated, rather than a copy.
            return finalPriceCalulationMap;
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Loads full rows of the workbook for the given jpnPlant values and returns them as DTOs keyed
     * by jpnPlant. A null or empty list, or a null workbook id, yields an empty map rather than
     * null. Keys with no stored row are simply absent from the result.
     */
    @Override
    public Map<String, JpnPriceSettingDto> getfinalPriceCalValueNew(List<String> jpnPlantlist, String workbookId) {
        Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap = new HashMap<>();
        try {
            if (jpnPlantlist != null && jpnPlantlist.size() > 0 && workbookId != null) {

                String hql = "select j from JpnPriceSettingDo j where j.jpnPriceSettingDoPk.workbookId =:workbookId and j.jpnPriceSettingDoPk.jpnPlant in (:jpnPlantList) ";
                Query<JpnPriceSettingDo> q = this.getSession().createQuery(hql);
                q.setParameter("workbookId", workbookId);
                q.setParameterList("jpnPlantList", jpnPlantlist);
                List<JpnPriceSettingDo> jpnPriceSettingDoList = q.getResultList();

                if (!ServicesUtil.isEmpty(jpnPriceSettingDoList)) {
                    for (JpnPriceSettingDo entity : jpnPriceSettingDoList) {
                        jpnPriceSettingDtoMap.put(entity.getJpnPriceSettingDoPk().getJpnPlant(), exportDto(entity));
                    }
                }

            }
            return jpnPriceSettingDtoMap;
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Overlays selected stored columns onto DTOs the caller already holds, keyed by jpnPlant, and
     * returns the same map. Only the fields set below are replaced; every other field of each DTO
     * keeps the caller's value. The map must be non-null, since its key set is read before any
     * check.
     */
    @Override
    public Map<String, JpnPriceSettingDto> getfinalPriceCalValueNew2(Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap, String workbookId) {

        JpnPriceSettingDto jpnPriceSettingDto = null;
        Set<String> jpnPlantSet = jpnPriceSettingDtoMap.keySet();
        List<String> jpnPlantlist = null;
        if (jpnPlantSet != null) {
            jpnPlantlist = new ArrayList<>(jpnPlantSet);
        }

        try {
            if (jpnPlantlist != null && jpnPlantlist.size() > 0 && workbookId != null) {

                // The keys are queried in chunks of at most 30000, so no single IN list grows with
                // the workbook size. For example, 65000 keys give three queries of 30000, 30000
                // and 5000 keys; see divideList for how the chunks are cut.
                List<List<String>> inputList = divideList(jpnPlantlist, 30000);
                for (List<String> qlist : inputList) {
                    //Get Data 
                    String hql = "select j.jpnPriceSettingDoPk.jpnPlant,j.grossDemand,j.finalPriceNew,j.finalMargin,j.finalFcstCost,j.lastCycleFinalPrice,j.customerAgreedMarginPer,j.customerAgreedMarginUsd,j.customerCurrFxRate,j.customerAgreedPrice,j.customerCurrAgreedPrice,j.pp2,j.lastCycleFinalFcstCost,j.lastCycleCmSuggPrice,j.cmPriceDelta,j.subCommodity,j.commodity,j.jpn,j.plant,j.lastUndisputedSrcDate,j.pp1,j.pp1EffDate,j.std,j.poAvgCost,j.lastCycleFinalMargin,j.topReviewReason,j.topRevenue,j.topSpend,j.topMargin,j.inventory,j.supplier,j.sourcingOwner,j.sectorId,j.customerId,j.attribute1Value,j.attribute2Value,j.attribute3Value,j.attribute4Value   from JpnPriceSettingDo j where j.jpnPriceSettingDoPk.workbookId =:workbookId and j.jpnPriceSettingDoPk.jpnPlant in (:jpnPlantList) ";
                    // The select list order fixes the positions read below. Column 0 is jpnPlant
                    // and columns 1 to 37 follow in the listed order, ending with the four
                    // attribute values.
                    Query<Object[]> q = this.getSession().createQuery(hql);
                    q.setParameter("workbookId", workbookId);
                    q.setParameterList("jpnPlantList", qlist);
                    List<Object[]> querryList = q.getResultList();
                    if (!ServicesUtil.isEmpty(querryList)) {
                        for (Object[] object : querryList) {
                            // The index starts at 1 because column 0, the jpnPlant key, is read
                            // separately. Each setter then advances it by one, so the setters must
                            // stay in select-list order.
                            int i = 1;
                            String jpnPlant = (String) object[0];
                            if (!ServicesUtil.isEmpty(jpnPlant)) {
                                jpnPriceSettingDto = jpnPriceSettingDtoMap.get((String) jpnPlant);
                            }
                            // A key that the caller's map does not hold makes the lookup return
                            // null, and that row is skipped.
                            if (jpnPriceSettingDto != null) {
                                jpnPriceSettingDto.setGrossDemand((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setFinalPriceNew((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setFinalMargin((BigDecimal) object[i++]);
                                // This bare increment steps over column 4, finalFcstCost, so that
                                // selected value is not copied and the DTO keeps its own
                                // finalFcstCost.
                                i++;
                                jpnPriceSettingDto.setLastCycleFinalPrice((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setCustomerAgreedMarginPer((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setCustomerAgreedMarginUsd((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setCustomerCurrFxRate((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setCustomerAgreedPrice((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setCustomerCurrAgreedPrice((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setPp2((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setLastCycleFinalFcstCost((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setLastCycleCmSuggPrice((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setCmPriceDelta((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setSubCommodity((String) object[i++]);
                                jpnPriceSettingDto.setCommodity((String) object[i++]);
                                jpnPriceSettingDto.setJpn((String) object[i++]);
                                jpnPriceSettingDto.setPlant((String) object[i++]);
                                jpnPriceSettingDto.setLastUndisputedSrcDate((Date) object[i++]);
                                jpnPriceSettingDto.setPp1((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setPp1EffDate((Date) object[i++]);
                                jpnPriceSettingDto.setStd((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setPoAvgCost((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setLastCycleFinalMargin((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setTopReviewReason((String) object[i++]);
                                jpnPriceSettingDto.setTopRevenue((String) object[i++]);
                                jpnPriceSettingDto.setTopSpend((String) object[i++]);
                                jpnPriceSettingDto.setTopMargin((String) object[i++]);
                                jpnPriceSettingDto.setInventory((BigDecimal) object[i++]);
                                jpnPriceSettingDto.setSupplier((String) object[i++]);
                                jpnPriceSettingDto.setSourcingOwner((String) object[i++]);
                                jpnPriceSettingDto.setSectorId((String) object[i++]);
                                jpnPriceSettingDto.setCustomerId((String) object[i++]);
                                jpnPriceSettingDto.setAttribute1Value((String) object[i++]);
                                jpnPriceSettingDto.setAttribute2Value((String) object[i++]);
                                jpnPriceSettingDto.setAttribute3Value((String) object[i++]);
                                jpnPriceSettingDto.setAttribute4Value((String) object[i++]);

                            }

                        }
                    }
                }

            }

        } catch (NoResultException e) {
            // Only NoResultException is caught here. The map is returned below in either case,
            // carrying whatever overlay was applied before the exception.
            MYLOGGER.error("[JpnPriceSettingDaoImpl][getfinalPriceCalValueNew2]" + e.getMessage());
        }
        return jpnPriceSettingDtoMap;
    }

    /**
     * Distinct jpn values of the workbook, in whatever order the database returns them.
     */
    @Override
    public List<String> getAllJpnByWorkbookId(String workbookId) {
        String hql = "select distinct jpn from JpnPriceSettingDo where jpnPriceSettingDoPk.workbookId =:workbookId";
        Query<String> q = this.getSession().createQuery(hql);
        q.setParameter("workbookId", workbookId);
        return q.getResultList();
    }

    /**
     * Distinct plant values of the workbook, unordered like getAllJpnByWorkbookId.
     */
    @Override
    public List<String> getAllPlantByWorkbookId(String workbookId) {
        String hql = "select distinct plant from JpnPriceSettingDo where jpnPriceSettingDoPk.workbookId =:workbookId";
        Query<String> q = this.getSession().createQuery(hql);
        q.setParameter("workbookId", workbookId);
        return q.getResultList();
    }

    /**
     * Native update that refreshes std, pp1, pp2 and pp3 of every row in the workbook from
     * MASTER_PRODUCT, matching on both jpn and plant. Rows with no master match keep their current
     * values, because the inner join excludes them. The UPDATE ... FROM join form is
     * dialect-specific SQL, and entities of the workbook already in the session are not refreshed
     * by it.
     */
    @Override
    public void updatePriceValuesFromMaster(String workbookId) {
        String sql = "update JPN_PRICE_SETTING w set w.std=m.std, w.pp1=m.pp1 ,w.pp2=m.pp2 ,w.pp3=m.pp3 "
                + "from JPN_PRICE_SETTING w inner join MASTER_PRODUCT m on m.jpn = w.jpn and m.plant = w.plant  "
                + "where w.workbook_Id = :workbookId ";
        Query<Object> q = this.getSession().createNativeQuery(sql);
        q.setParameter("workbookId", workbookId);
        q.executeUpdate();
    }

    /**
     * Runs caller-supplied native SQL, which must declare a :workbookId parameter, optionally
     * paged. For example, startIndex 500 with batchSize 500 returns rows 500 to 999 of the query's
     * result order. A null or negative startIndex starts at the first row, and a null or
     * non-positive batchSize returns all remaining rows.
     */
    @Override
    public List<Object[]> triggerQuery(String hql, String workbookId, Integer batchSize, Integer startIndex) {
        try {
            Query<Object[]> q = this.getSession().createNativeQuery(hql);
            q.setParameter("workbookId", workbookId);

            // Without an ORDER BY in the supplied SQL, the database gives these pages no fixed
            // order from one call to the next.
            if ((startIndex != null) && (startIndex > -1)) {
                q.setFirstResult(startIndex);
            }

            if ((batchSize != null) && (batchSize > 0)) {
                q.setMaxResults(batchSize);
            }

            return q.getResultList();
        } catch (Exception e) {
            // Any failure, including a missing :workbookId placeholder, is logged and turned into
            // null, so callers must handle a null list.
            MYLOGGER.error("[JpnPriceSettingDaoImpl][triggerQuery]" + e.getMessage(), e);
            return null;
        }

    }

    /**
     * Builds a summary of up to two workbooks: the one given and the customer's next older
     * non-deleted one. Each gets its row count, total projected spend, five spend-weighted
     * percentages, and counts of positive and non-positive final margins. For an unknown workbook
     * or customer the id list is empty and both summaries stay unset.
     */
    @Override
    public WorkBookSummaryDto getWorkBookSummaryByCustomerId(String customerId, String workbookIdTop1) {
        Object[] objectArray = null;
        WorkBookSummaryDto workBookSummaryDto = new WorkBookSummaryDto();
        List<String> workbookIdList = getLastTwoWorkBookByCustomerId(customerId, workbookIdTop1);
        if (!ServicesUtil.isEmpty(workbookIdList)) {
            int i = 0;
            BigDecimal value = null;
            for (String workbookId : workbookIdList) {
                objectArray = getWorkbookSummary(workbookId);
                SummaryDetailsDto summaryDetailsDto = new SummaryDetailsDto();
                // The native count comes back from the driver as BigInteger, and this cast relies
                // on that.
                summaryDetailsDto.setJpnCount((BigInteger) (BigInteger) objectArray[0]);
                value = (BigDecimal) objectArray[1];
                // Every percentage and the spend total are rounded to two decimals toward positive
                // infinity: 12.341 becomes 12.35 and -3.456 becomes -3.45. A null aggregate, for
                // example when no row has a projected spend, stays null.
                summaryDetailsDto.setProjectedSpend(value != null ? value.setScale(2, RoundingMode.CEILING) : null);
                value = (BigDecimal) objectArray[2];
                summaryDetailsDto.setSystemSpv(value != null ? value.setScale(2, RoundingMode.CEILING) : null);
                value = (BigDecimal) objectArray[3];
                summaryDetailsDto.setCmSuggestedMargin(value != null ? value.setScale(2, RoundingMode.CEILING) : null);
                value = (BigDecimal) objectArray[4];
                summaryDetailsDto.setScdmSuggMargin(value != null ? value.setScale(2, RoundingMode.CEILING) : null);
                value = (BigDecimal) objectArray[5];
                summaryDetailsDto.setFinalMargin(value != null ? value.setScale(2, RoundingMode.CEILING) : null);
                value = (BigDecimal) objectArray[6];
                summaryDetailsDto.setCustomerAgrredMarginper(value != null ? value.setScale(2, RoundingMode.CEILING) : null);
                // Two extra queries per workbook. Rows with a null margin are counted in neither
                // bucket, so the two counts can add up to less than jpnCount.
                summaryDetailsDto.setPositiveMarginJpns(getPositiveMarginCount(workbookId));
                summaryDetailsDto.setNegativeMarginJpns(getNegativeMarginCount(workbookId));
                // The id list is sorted newest first and capped at the given workbook's timestamp.
                // Index 0 is therefore the given workbook, unless it is deleted or shares its
                // timestamp with another, and fills lastUpdated; index 1 fills seconlastUpdated.
                if (i == 0) {
                    workBookSummaryDto.setLastupdated(summaryDetailsDto);
                } else {
                    workBookSummaryDto.setSeconlastUpdated(summaryDetailsDto);
                }
                i ++;
            }
        }
        return workBookSummaryDto;
    }

    /**
     * Counts the workbook's rows whose finalMargin is strictly above zero;
     * getWorkBookSummaryByCustomerId calls it once per workbook.
     */
    public Long getPositiveMarginCount(String workbookId) {
        String hql = "select count(a) as positiveCount from JpnPriceSettingDo a where a.jpnPriceSettingDoPk.workbookId =:workbookId and  a.finalMargin > 0";
        Query<Long> q = this.getSession().createQuery(hql);
        q.setParameter("workbookId", workbookId);
        return q.getSingleResult();
    }

    /**
     * Counts finalMargin at or below zero, so a margin of exactly 0 counts on this side. Rows with
     * a null margin match neither this query nor getPositiveMarginCount.
     */
    public Long getNegativeMarginCount(String workbookId) {
        String hql = "select count(a) as positiveCount from JpnPriceSettingDo a where a.jpnPriceSettingDoPk.workbookId =:workbookId and  a.finalMargin <= 0";
        Query<Long> q = this.getSession().createQuery(hql);
        q.setParameter("workbookId", workbookId);
        return q.getSingleResult();
    }

    /**
     * Returns at most two workbook ids of the customer, newest first, whose updated_on is not
     * later than that of workbookIdTop1. For workbooks updated at t1 < t2 < t3, with
     * workbookIdTop1 being the t2 one, the result is the t2 id then the t1 id; the t3 workbook is
     * excluded.
     */
    private List<String> getLastTwoWorkBookByCustomerId(String customerId, String workbookIdTop1) {
        List<String> list = new ArrayList<>();
        // If workbookIdTop1 does not belong to the customer, the subquery returns no row, the
        // comparison is never true, and the list is empty. Deleted workbooks are filtered only in
        // the outer query, so a deleted workbookIdTop1 still sets the cutoff but is itself left
        // out.
        String sql = "select workbook_id,updated_on from JPN_PRICE_SETTING_WORKBOOK where updated_on <= (select updated_on from JPN_PRICE_SETTING_WORKBOOK  where workbook_id =:workbookId and customer_id =:customerId) and customer_id=:customerId and is_deleted =:deletionFlag order by updated_on desc";
        Query<Object[]> q = this.getSession().createNativeQuery(sql);
        q.setParameter("customerId", customerId);
        q.setParameter("workbookId", workbookIdTop1);
        q.setParameter("deletionFlag", false);
        // Offset 0 together with a limit of 2 keeps only the two newest matches of the ordered
        // result.
        q.setFirstResult(0);
        q.setMaxResults(2);
        List<Object[]> objectList = q.getResultList();
        if (objectList != null && objectList.size() > 0) {
            for (Object[] object : objectList) {
                list.add((String) object[0]);
            }
        }
        System.err.println("list = " + list.toString());
        return list;
    }

    /**
     * Returns one row of workbook aggregates: count of JPN and sum of PROJECTED_SPEND come first.
     * Then come five percentages, each computed as (sum(P*GROSS_DEMAND) - sum(STD*GROSS_DEMAND)) /
     * sum(P*GROSS_DEMAND) * 100, with P being PP2, CM_SUGG_PRICE, SCDM_SUGG_PRICE, FINAL_PRICE_NEW
     * and CUSTOMER_AGREED_PRICE in turn.
     */
    private Object[] getWorkbookSummary(String workbookId) {
        String sql;
        // Worked example: two rows with PP2 10 and 20, STD 8 and 15 and GROSS_DEMAND 5 each give
        // sums of 150 and 115, so (150 - 115) / 150 * 100 = 23.33. NULLIF turns a zero denominator
        // into null, so the percentage becomes null instead of raising a division error.
        sql = "select  count(a.JPN),sum(PROJECTED_SPEND), (sum(PP2*GROSS_DEMAND)-sum(STD*GROSS_DEMAND))/NULLIF(sum(PP2*GROSS_DEMAND),0)*100 AS SYSTEM_SPV,(sum(CM_SUGG_PRICE*GROSS_DEMAND)-sum(STD*GROSS_DEMAND))/NULLIF(sum(CM_SUGG_PRICE*GROSS_DEMAND),0)*100,"
                + "(sum(SCDM_SUGG_PRICE*GROSS_DEMAND)-sum(STD*GROSS_DEMAND))/NULLIF(sum(SCDM_SUGG_PRICE*GROSS_DEMAND),0)*100, (sum(FINAL_PRICE_NEW*GROSS_DEMAND)-sum(STD*GROSS_DEMAND))/NULLIF(sum(FINAL_PRICE_NEW*GROSS_DEMAND),0)*100, "
                + "(sum(CUSTOMER_AGREED_PRICE*GROSS_DEMAND)-sum(STD*GROSS_DEMAND))/NULLIF(sum(CUSTOMER_AGREED_PRICE*GROSS_DEMAND),0)*100  from JPN_PRICE_SETTING a  where a.workbook_Id =:workbookId";
        Query<Object[]> q = this.getSession().createNativeQuery(sql);
        q.setParameter("workbookId", workbookId);
        // An aggregate without GROUP BY yields exactly one row even for an unknown workbook, with
        // count 0 and null sums. getSingleResult therefore does not fail for lack of rows here.
        Object[] objectArray = q.getSingleResult();
        return objectArray;
    }

    private List<BigInteger> getPositiveAndNegFinalMarginCount(String workbookId) {
        List<BigInteger> objArray = null;
        if (!ServicesUtil.isEmpty(workbookId)) {
            StringBuffer hql = new StringBuffer();
            hql.append("select count(jpn) as positiveCount from JPN_PRICE_SETTING where WORKBOOK_ID=:workbookId and  FINAL_MARGIN > 0 ");
            hql.append(" union ");
            hql.append("select count(jpn) as negativeCount from JPN_PRICE_SETTING where WORKBOOK_ID=:workbookId and  FINAL_MARGIN <= 0");
            Query<BigInteger> q = this.getSession().createNativeQuery(hql.toString());
            q.setParameter("workbookId", workbookId);
            objArray = q.getResultList();
        }
        return objArray;
    }

    /**
     * Inserts every DTO as a new row of the given workbook after deriving two change flags. The
     * workbook id is written into each DTO's key object, so the caller's DTOs change too. Each DTO
     * must already carry a key object, or a NullPointerException stops the loop; rows saved before
     * a failure stay pending in the session.
     */
    @Override
    public void saveJpnPriceSetting(List<JpnPriceSettingDto> jpnPriceSettingDtoList, String workbookId) {
        int counter = 0;
        if (!ServicesUtil.isEmpty(jpnPriceSettingDtoList)) {
            for (JpnPriceSettingDto jpnPriceSettingDto : jpnPriceSettingDtoList) {
                // fcstStdChanged is 0 when finalFcstCost equals std numerically and 1 otherwise;
                // compareTo ignores scale, so 1.50 and 1.5 count as equal. If either value is
                // empty, the flag keeps whatever the DTO already had.
                if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getStd())) {
                    if ((jpnPriceSettingDto.getFinalFcstCost().subtract(jpnPriceSettingDto.getStd())).compareTo(BigDecimal.ZERO) == 0) {
                        jpnPriceSettingDto.setFcstStdChanged(0);
                    } else {
                        jpnPriceSettingDto.setFcstStdChanged(1);
                    }
                }
                // finalPp2Changed follows the same rule for finalPriceOld against pp2. For
                // example, 12.00 against 11.50 leaves a difference of 0.50, so the flag is 1.
                if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalPriceOld()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getPp2())) {
                    if ((jpnPriceSettingDto.getFinalPriceOld().subtract(jpnPriceSettingDto.getPp2())).compareTo(BigDecimal.ZERO) == 0) {
                        jpnPriceSettingDto.setFinalPp2Changed(0);
                    } else {
                        jpnPriceSettingDto.setFinalPp2Changed(1);
                    }
                }
                JpnPriceSettingDoPk jpnPriceSettingDoPk = jpnPriceSettingDto.getJpnPriceSettingDoPk();
                jpnPriceSettingDoPk.setWorkbookId(workbookId);
                jpnPriceSettingDto.setJpnPriceSettingDoPk(jpnPriceSettingDoPk);
                // importDto builds a fresh entity each time, so save schedules an insert for every
                // DTO.
                this.getSession().save(importDto(jpnPriceSettingDto));
                counter++;

                // Every 50 saves, the pending inserts are flushed and the session is cleared,
                // which keeps the first-level cache from growing with the list. For 120 DTOs,
                // flushes happen after 50 and 100, and the last 20 wait for the next flush of the
                // session.
                if (counter > 0 && counter % 50 == 0) {
                    this.getSession().flush();
                    this.getSession().clear();
                }
            }
        }
    }

    /**
     * Updates each DTO's row from a full copy of the DTO, deriving the same two flags as
     * saveJpnPriceSetting. importDto copies all fields, so a field that is null in the DTO is
     * passed as null to the entity. Each DTO therefore needs all its values loaded, as the ones
     * returned by getAllJpnPlantsByWorkbookId have.
     */
    @Override
    public void updateJpnPriceSettingList(List<JpnPriceSettingDto> jpnPriceSettingDtoList) throws ExecutionFault, InvalidInputFault, NoResultFault {
        System.err.println("jpnPriceSettingDtoList : " + jpnPriceSettingDtoList);
        int counter = 0;
        if (!ServicesUtil.isEmpty(jpnPriceSettingDtoList)) {
            for (JpnPriceSettingDto jpnPriceSettingDto : jpnPriceSettingDtoList) {
                // Same flag rules as in saveJpnPriceSetting: 0 for numerically equal values, 1
                // otherwise, and unchanged when either value is empty.
                if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getStd())) {
                    if ((jpnPriceSettingDto.getFinalFcstCost().subtract(jpnPriceSettingDto.getStd())).compareTo(BigDecimal.ZERO) == 0) {
                        jpnPriceSettingDto.setFcstStdChanged(0);
                    } else {
                        jpnPriceSettingDto.setFcstStdChanged(1);
                    }
                }
                if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalPriceOld()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getPp2())) {
                    if ((jpnPriceSettingDto.getFinalPriceOld().subtract(jpnPriceSettingDto.getPp2())).compareTo(BigDecimal.ZERO) == 0) {
                        jpnPriceSettingDto.setFinalPp2Changed(0);
                    } else {
                        jpnPriceSettingDto.setFinalPp2Changed(1);
                    }
                }

                System.err.println("jpnPriceSettingDto : " + jpnPriceSettingDto);
                // update attaches the new detached entity under its key. The workbook id is not
                // rewritten here, so each DTO's key must already name the right workbook and row;
                // an entity with the same key already attached to this session makes Hibernate
                // throw NonUniqueObjectException.
                this.getSession().update(importDto(jpnPriceSettingDto));
                counter++;

                // The same 50-row flush and clear as in saveJpnPriceSetting bounds the session
                // cache during long lists.
                if (counter > 0 && counter % 50 == 0) {
                    this.getSession().flush();
                    this.getSession().clear();
                }
            }
        }
    }

    /**
     * Builds per-commodity percentage trends for up to two workbooks of the customer, the given
     * one and the next older one. Each workbook uses its own ten commodities with the highest
     * projected spend, so the two lists can name different commodities. A workbook with no
     * commodity rows leaves its trend list null.
     */
    @Override
    public SpvTrendsDto getSpvTrendByCustomerId(String customerId, String workbookIdTop1) {
        SpvTrendsSummaryDto spvTrendsSummaryDto = null;
        SpvTrendsDto spvTrendsDto = new SpvTrendsDto();
        List<SpvTrendsSummaryDto> dtos = null;
        List<Object[]> result = null;
        BigDecimal value = null;
        List<String> list = getLastTwoWorkBookByCustomerId(customerId, workbookIdTop1);
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each call returns rows already ordered by spend, highest first, and the list
                // keeps that order.
                result = getSpvTop10CommodityTrends(list.get(i));
                if (result != null && result.size() != 0) {
                    // A fresh list is made per workbook and set on the result after every row. The
                    // trend therefore holds this list object, which ends up with all of that
                    // workbook's rows.
                    dtos = new ArrayList<>();
                    for (Object[] objects : result) {
                        spvTrendsSummaryDto = new SpvTrendsSummaryDto();
                        // Columns map by position: 0 is the commodity, 1 the PP2-based value, 2
                        // the CM_SUGG_PRICE-based, 3 the SCDM_SUGG_PRICE-based, 4 the
                        // FINAL_PRICE_NEW-based and 5 the CUSTOMER_AGREED_PRICE-based percentage.
                        // Column 6, the spend used for ranking, is not read.
                        spvTrendsSummaryDto.setCommodity(
                                (String) objects[0]
                        );
                        value = (BigDecimal) objects[1];
                        spvTrendsSummaryDto.setSystemfinalSpv(value != null ? value.setScale(2, RoundingMode.CEILING) : null);
                        value = (BigDecimal) objects[2];
                        spvTrendsSummaryDto.setScdmCmSuggSpv(value != null ? value.setScale(2, RoundingMode.CEILING) : null);
                        value = (BigDecimal) objects[3];
                        spvTrendsSummaryDto.setScdmSuggSpv(value != null ? value.setScale(2, RoundingMode.CEILING) : null);
                        value = (BigDecimal) objects[4];
                        spvTrendsSummaryDto.setScdmFinalSpv(value != null ? value.setScale(2, RoundingMode.CEILING) : null);
                        value = (BigDecimal) objects[5];
                        spvTrendsSummaryDto.setCustomerAgreedMarginSpv(value != null ? value.setScale(2, RoundingMode.CEILING) : null);
                        // Index 0 is the given workbook, so its rows go to currentWorkbookTrend
                        // and the older workbook's rows go to previousWorkbooktrend.
                        if (i == 0) {
                            dtos.add(spvTrendsSummaryDto);
                            spvTrendsDto.setCurrentWorkbookTrend(dtos);
                        } else {
                            dtos.add(spvTrendsSummaryDto);
                            spvTrendsDto.setPreviousWorkbooktrend(dtos);
                        }

                    }
                }

            }

        }
        return spvTrendsDto;
    }

    /**
     * The inner query ranks the workbook's commodities by summed PROJECTED_SPEND and keeps the top
     * ten with TOP 10, a dialect-specific limit; rows with a null COMMODITY are left out. The
     * outer query then computes the five spend-weighted percentages per commodity, as in
     * getWorkbookSummary, and returns them with the spend, highest first. Ties at tenth place are
     * cut by the database in no defined order.
     */
    @Override
    public List<Object[]> getSpvTop10CommodityTrends(String workbookId) {

        String sql = "select A.COMMODITY, (sum(PP2*GROSS_DEMAND)-sum(STD*GROSS_DEMAND))/NULLIF(sum(PP2*GROSS_DEMAND),0)*100 AS CURR_SPV,(sum(CM_SUGG_PRICE*GROSS_DEMAND)-sum(STD*GROSS_DEMAND))/NULLIF(sum(CM_SUGG_PRICE*GROSS_DEMAND),0)*100 AS CM_SUGG_SPV, (sum(SCDM_SUGG_PRICE*GROSS_DEMAND)-sum(STD*GROSS_DEMAND))/NULLIF(sum(SCDM_SUGG_PRICE*GROSS_DEMAND),0)*100 AS SCDM_SUGG_SPV,(sum(FINAL_PRICE_NEW*GROSS_DEMAND)-sum(STD*GROSS_DEMAND))/NULLIF(sum(FINAL_PRICE_NEW*GROSS_DEMAND),0)*100 AS FINAL_SPV,(sum(CUSTOMER_AGREED_PRICE*GROSS_DEMAND)-sum(STD*GROSS_DEMAND))/NULLIF(sum(CUSTOMER_AGREED_PRICE*GROSS_DEMAND),0)*100 AS CUST_AGREED_SPV,B.SPEND from JPN_PRICE_SETTING A inner join (select TOP 10 COMMODITY, SUM(PROJECTED_SPEND) AS SPEND,WORKBOOK_ID from JPN_PRICE_SETTING where COMMODITY IS NOT NULL and WORKBOOK_ID =:workbookId group by COMMODITY,WORKBOOK_ID order by SUM(PROJECTED_SPEND) desc) B On A.COMMODITY = B.COMMODITY and A.WORKBOOK_ID =B.WORKBOOK_ID group by A.COMMODITY,B.SPEND order by B.SPEND desc";
        Query<Object[]> q = this.getSession().createNativeQuery(sql);
        q.setParameter("workbookId", workbookId);
        List<Object[]> list = q.getResultList();
        return list;
    }

    /**
     * Runs a complete caller-built HQL statement with no parameters bound here, so any values must
     * already be inside the string. The affected row count is discarded.
     */
    @Override
    public void updateJpnPriceSettingFromExcel(String hql) {
        Query<Object> q = this.getSession().createQuery(hql);
        q.executeUpdate();
    }

    /**
     * Lists up to fifteen commodities of the given workbook, highest projected spend first, each
     * with its PP2-based percentage and part count. Where the customer's next older workbook has
     * the same commodity, its percentage is added as the previous value. The LinkedHashMap keeps
     * the current workbook's spend order for the returned list.
     */
    @Override
    public List<Top15CommoditySpvSummaryDto> getTop15CommoditySpvTrend(String customerId, String workbookIdTop1) {
        Top15CommoditySpvSummaryDto top15CommoditySpvSummaryDto = null;
        Map<String, Top15CommoditySpvSummaryDto> map = new LinkedHashMap<>();
        List<String> commodity = new ArrayList<String>();
        BigDecimal value = null;
        List<Object[]> objects = null;
        List<Object[]> result = null;
        List<String> list = getLastTwoWorkBookByCustomerId(customerId, workbookIdTop1);
        if (!ServicesUtil.isEmpty(list)) {
            // Index 0 is the workbook that sets the cutoff in getLastTwoWorkBookByCustomerId, and
            // it is ranked as the current one.
            result = getTop15CommodityAndFinalSpvPrice(list.get(0));
            if (!ServicesUtil.isEmpty(result)) {
                for (Object[] obj : result) {
                    top15CommoditySpvSummaryDto = new Top15CommoditySpvSummaryDto();
                    top15CommoditySpvSummaryDto.setCommodity((String) obj[0]);
                    commodity.add(top15CommoditySpvSummaryDto.getCommodity());
                    value = (BigDecimal) obj[1];
                    top15CommoditySpvSummaryDto.setCurrentSpvUSd(value != null ? value.setScale(2, RoundingMode.CEILING) : null);
                    // PART_COUNT is a native count, cast to BigInteger as the driver returns it.
                    top15CommoditySpvSummaryDto.setJpnCount((BigInteger) obj[2]);
                    map.put(top15CommoditySpvSummaryDto.getCommodity(), top15CommoditySpvSummaryDto);
                }

            }
            if (!ServicesUtil.isEmpty(new ArrayList<>(map.keySet()))) {
                if (list.size() > 1) {
                    // The previous workbook's query is limited to the commodities found in the
                    // current one. A commodity present now but absent before keeps a null previous
                    // value.
                    objects = getPerviousSpvForTop15Comm(list.get(1), commodity);
                    for (int j = 0; j < objects.size(); j++) {
                        if (objects != null && objects.size() != 0) {
                            if (map.containsKey((String) objects.get(j)[0])) {
                                top15CommoditySpvSummaryDto = map.get((String) objects.get(j)[0]);
                                value = (BigDecimal) objects.get(j)[1];
                                top15CommoditySpvSummaryDto.setPerviousSpvUsd(value != null ? value.setScale(2, RoundingMode.CEILING) : null);
                                map.put(top15CommoditySpvSummaryDto.getCommodity(), top15CommoditySpvSummaryDto);
                            }

                        }
                    }
                    // Both return paths produce the map values in insertion order; when no
                    // workbook is found, the list is empty.
                    return new ArrayList<>(map.values());
                }
            }
        }
        return new ArrayList<>(map.values());
    }

    /**
     * The inner query picks the fifteen commodities with the highest summed PROJECTED_SPEND in the
     * workbook, together with their JPN count. The outer query adds the PP2-based percentage per
     * commodity. Result columns are commodity, percentage, part count and spend, highest spend
     * first.
     */
    @Override
    public List<Object[]> getTop15CommodityAndFinalSpvPrice(String workbookId) {
        String sql = "select A.COMMODITY, (sum(PP2*GROSS_DEMAND)-sum(STD*GROSS_DEMAND))/NULLIF(sum(PP2*GROSS_DEMAND),0)*100 AS CURR_SPV,B.PART_COUNT AS PART_COUNT,B.SPEND from JPN_PRICE_SETTING A inner join (select TOP 15 COMMODITY,Count(JPN) AS PART_COUNT,SUM(PROJECTED_SPEND) AS SPEND,WORKBOOK_ID from JPN_PRICE_SETTING where COMMODITY IS NOT NULL and WORKBOOK_ID =:workbookId group by COMMODITY,WORKBOOK_ID order by SUM(PROJECTED_SPEND) desc) B On A.COMMODITY = B.COMMODITY where A.WORKBOOK_ID = B.WORKBOOK_ID group by A.COMMODITY,B.PART_COUNT,B.SPEND order by B.SPEND desc";
        Query<Object[]> q = this.getSession().createNativeQuery(sql);
        q.setParameter("workbookId", workbookId);
        List<Object[]> list = q.getResultList();
        return list;
    }

    /**
     * Binds values from the UI DTO into caller-built HQL for a single row, identified by jpn,
     * plant and workbook id, and then executes it. The caller's string must declare exactly the
     * parameters bound under the same conditions used here; a mismatch either way makes Hibernate
     * reject the query. If the DTO or any of the three Boolean switches is null, nothing runs.
     */
    @Override
    public void saveSubmitCompletedUpdateQuery(String hql, JpnPlantUpdateUiDto jpnPlantUpdateUiDto, Boolean isIncludeFinalPrice, Boolean isIncludeCustomerPrice, Boolean isFinalFcstCostIncluded) {
        if (jpnPlantUpdateUiDto != null) {
            if ((isIncludeFinalPrice != null) && (isIncludeCustomerPrice != null) && (isFinalFcstCostIncluded != null)) {
                Query<Object[]> q = this.getSession().createQuery(hql);
                // Each optional field is bound when either its old or its new value is non-empty.
                // Clearing a field, with the old value set and the new one null, therefore binds
                // null and empties the column.
                if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalFcstCost()) || !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalFcstCost())) {
                    // Decimal values are set to scale 5, rounding toward positive infinity, before
                    // binding, so 1.2345601 becomes 1.23457. Only the new value is bound; the old
                    // value only decides whether to bind.
                    q.setParameter("finalFcstCost", jpnPlantUpdateUiDto.getNewFinalFcstCost() != null ? (jpnPlantUpdateUiDto.getNewFinalFcstCost().setScale(5, RoundingMode.CEILING)) : null);

                }
                if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldIsReviewed()) || !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewIsReviewed())) {
                    q.setParameter("isReviewed", jpnPlantUpdateUiDto.getNewIsReviewed());
                }
                if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldScdmReason()) || !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewScdmReason())) {
                    q.setParameter("scdmReason", jpnPlantUpdateUiDto.getNewScdmReason());
                }
                if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldScdmNotes()) || !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewScdmNotes())) {
                    q.setParameter("scdmNotes", jpnPlantUpdateUiDto.getNewScdmNotes());
                }

                // Each switch adds its own fixed group of parameters. The three groups are
                // independent, so the caller's string may require any combination of them.
                if (isIncludeFinalPrice) {
                    q.setParameter("finalPriceNew", jpnPlantUpdateUiDto.getNewFinalPrice() != null ? (jpnPlantUpdateUiDto.getNewFinalPrice().setScale(5, RoundingMode.CEILING)) : null);
                    q.setParameter("finalMargin", jpnPlantUpdateUiDto.getNewFinalMargin() != null ? (jpnPlantUpdateUiDto.getNewFinalMargin().setScale(5, RoundingMode.CEILING)) : null);
                    q.setParameter("finalPriceDelta", jpnPlantUpdateUiDto.getFinalPriceDelta() != null ? (jpnPlantUpdateUiDto.getFinalPriceDelta().setScale(5, RoundingMode.CEILING)) : null);
                    q.setParameter("finalPriceEffect", jpnPlantUpdateUiDto.getFinalPriceEffect() != null ? (jpnPlantUpdateUiDto.getFinalPriceEffect().setScale(5, RoundingMode.CEILING)) : null);
                    q.setParameter("finalSpvPer", jpnPlantUpdateUiDto.getFinalSPVPercentage() != null ? (jpnPlantUpdateUiDto.getFinalSPVPercentage().setScale(5, RoundingMode.CEILING)) : null);
                    q.setParameter("finalSpvUsd", jpnPlantUpdateUiDto.getFinalSPVAmount() != null ? (jpnPlantUpdateUiDto.getFinalSPVAmount().setScale(5, RoundingMode.CEILING)) : null);
                    q.setParameter("customerCurrFinalJpnPrice", jpnPlantUpdateUiDto.getCustCurrFinalJPNPrice() != null ? (jpnPlantUpdateUiDto.getCustCurrFinalJPNPrice().setScale(5, RoundingMode.CEILING)) : null);
                }
                if (isIncludeCustomerPrice) {
                    q.setParameter("customerAgreedPrice", jpnPlantUpdateUiDto.getNewCustomerAgreedPrice() != null ? (jpnPlantUpdateUiDto.getNewCustomerAgreedPrice().setScale(5, RoundingMode.CEILING)) : null);
                    q.setParameter("customerAgreedMarginPer", jpnPlantUpdateUiDto.getCustAgreedMargin() != null ? (jpnPlantUpdateUiDto.getCustAgreedMargin().setScale(5, RoundingMode.CEILING)) : null);
                    q.setParameter("customerAgreedMarginUsd", jpnPlantUpdateUiDto.getCustAgreedPriceEffect() != null ? (jpnPlantUpdateUiDto.getCustAgreedPriceEffect().setScale(5, RoundingMode.CEILING)) : null);
                    q.setParameter("customerCurrAgreedPrice", jpnPlantUpdateUiDto.getCustCurrCustAgreedPrice() != null ? (jpnPlantUpdateUiDto.getCustCurrCustAgreedPrice().setScale(5, RoundingMode.CEILING)) : null);
                }

                // scdmSuggPriceRule, cmRiskOppr and topReviewReason are bound as given, without
                // rescaling.
                if (isFinalFcstCostIncluded) {
                    q.setParameter("costEffect", jpnPlantUpdateUiDto.getCostEffect() != null ? (jpnPlantUpdateUiDto.getCostEffect().setScale(5, RoundingMode.CEILING)) : null);
                    q.setParameter("projectedSpend", jpnPlantUpdateUiDto.getProjectedSpend() != null ? (jpnPlantUpdateUiDto.getProjectedSpend().setScale(5, RoundingMode.CEILING)) : null);
                    q.setParameter("cmSuggPrice", jpnPlantUpdateUiDto.getCmSuggPrice() != null ? (jpnPlantUpdateUiDto.getCmSuggPrice().setScale(5, RoundingMode.CEILING)) : null);
                    q.setParameter("scdmSuggPriceRule", jpnPlantUpdateUiDto.getScdmSuggPriceRule());
                    q.setParameter("cmSuggMargin", jpnPlantUpdateUiDto.getCmSuggMargin() != null ? (jpnPlantUpdateUiDto.getCmSuggMargin().setScale(5, RoundingMode.CEILING)) : null);
                    q.setParameter("cmPriceDelta", jpnPlantUpdateUiDto.getCmPriceDelta() != null ? (jpnPlantUpdateUiDto.getCmPriceDelta().setScale(5, RoundingMode.CEILING)) : null);
                    q.setParameter("cmPriceEffect", jpnPlantUpdateUiDto.getCmPriceEffect() != null ? (jpnPlantUpdateUiDto.getCmPriceEffect().setScale(5, RoundingMode.CEILING)) : null);
                    q.setParameter("cmRiskOppr", jpnPlantUpdateUiDto.getCmRiskOppr());
                    q.setParameter("topReviewReason", jpnPlantUpdateUiDto.getTopReviewReason());
                    q.setParameter("scdmSuggPrice", jpnPlantUpdateUiDto.getScdmSuggPrice() != null ? (jpnPlantUpdateUiDto.getScdmSuggPrice().setScale(5, RoundingMode.CEILING)) : null);
                    q.setParameter("scdmSuggMargin", jpnPlantUpdateUiDto.getScdmSuggMargin() != null ? (jpnPlantUpdateUiDto.getScdmSuggMargin().setScale(5, RoundingMode.CEILING)) : null);

                }

                // The row key parameters are bound in every case, so the caller's string must
                // always contain conditions on :jpn, :plant and :workbookId.
                q.setParameter("jpn", jpnPlantUpdateUiDto.getJpn());
                q.setParameter("plant", jpnPlantUpdateUiDto.getPlant());
                q.setParameter("workbookId", jpnPlantUpdateUiDto.getWorkbookId());
                q.executeUpdate();

            }

        }
    }

    /**
     * Returns the commodity and its PP2-based percentage for each listed commodity of the
     * workbook, grouped per commodity with no top limit. A commodity with no rows in that workbook
     * is absent from the result.
     */
    @Override
    public List<Object[]> getPerviousSpvForTop15Comm(String workbookId, List<String> commodityList) {
        try {
            String sql = "select a.COMMODITY,(sum(PP2*GROSS_DEMAND)-sum(STD*GROSS_DEMAND))/NULLIF(sum(PP2*GROSS_DEMAND),0)*100 AS CURR_SPV from  JPN_PRICE_SETTING a where a.WORKBOOK_ID = :workbookId and a.COMMODITY in (:commodity) group by a.COMMODITY";
            Query<Object[]> q = this.getSession().createNativeQuery(sql);
            q.setParameter("workbookId", workbookId);
            q.setParameterList("commodity", commodityList);
            List<Object[]> spvValue = q.getResultList();
            System.err.println("spvValue : " + spvValue);
            return spvValue;
        } catch (javax.persistence.NoResultException e) {
            return null;
        }
    }

    /**
     * Updates one row, found by workbook id, jpn and plant, with HQL whose SET clause is built
     * from the fields present. isReviewed, scdmReason and scdmNotes are included only when
     * non-empty, and the seven calculated values only when finalPriceCalulationDto is non-empty.
     * At least one of these must be present, otherwise the SET clause has no assignment.
     */
    @Override
    public void massEditJpnPriceSettingForWorkbook(String jpn, String plant, String workbookId, MassEditUiDto massEditUiDto, FinalPriceCalulationDto finalPriceCalulationDto) {
        StringBuffer hql = new StringBuffer();
        // Records whether an assignment has already been written, so each later one is preceded by
        // a comma. For example, with only scdmNotes and the calculated values, the clause reads
        // scdmNotes, a comma, then finalPriceNew and the rest.
        Boolean isCommaAdded = false;

        hql.append("update JpnPriceSettingDo set ");
        if (!ServicesUtil.isEmpty(massEditUiDto.getIsReviewed())) {
            hql.append(" isReviewed = :isReviewed ");
            isCommaAdded = true;
        }
        if (!ServicesUtil.isEmpty(massEditUiDto.getScdmReason())) {
            if (isCommaAdded) {
                hql.append(" , ");
            }
            hql.append(" scdmReason =:scdmReason ");
            isCommaAdded = true;

        }
        if (!ServicesUtil.isEmpty(massEditUiDto.getScdmNotes())) {
            if (isCommaAdded) {
                hql.append(" , ");
            }
            hql.append(" scdmNotes =:scdmNotes ");
            isCommaAdded = true;
        }

        if (!ServicesUtil.isEmpty(finalPriceCalulationDto)) {
            if (isCommaAdded) {
                hql.append(" , ");
            }
            // The calculated group is written as one block with its own commas and always comes
            // last, so nothing after it needs a separator.
            hql.append(" finalPriceNew = :finalPriceNew , finalMargin = :finalMargin , "
                    + "finalPriceDelta = :finalPriceDelta , finalPriceEffect = :finalPriceEffect , "
                    + "finalSpvPer = :finalSpvPer , finalSpvUsd = :finalSpvUsd , customerCurrFxRate =:customerCurrFxRate ");
        }
        hql.append(" where jpnPriceSettingDoPk.workbookId =:workbookId and jpn =:jpn and plant =:plant");
        System.err.println("hql.toString() : " + hql.toString());
        Query<String> q = this.getSession().createQuery(hql.toString());
        // Binding repeats exactly the conditions used to build the string. If the two ever differ,
        // Hibernate rejects the query because a named parameter is missing or unknown.
        if (!ServicesUtil.isEmpty(massEditUiDto.getIsReviewed())) {
            q.setParameter("isReviewed", massEditUiDto.getIsReviewed());
        }
        if (!ServicesUtil.isEmpty(massEditUiDto.getScdmReason())) {
            q.setParameter("scdmReason", massEditUiDto.getScdmReason());
        }
        if (!ServicesUtil.isEmpty(massEditUiDto.getScdmNotes())) {
            q.setParameter("scdmNotes", massEditUiDto.getScdmNotes());
        }

        if (!ServicesUtil.isEmpty(finalPriceCalulationDto)) {
            q.setParameter("finalPriceNew", finalPriceCalulationDto.getFinalPrice());
            q.setParameter("finalMargin", finalPriceCalulationDto.getFinalMargin());
            q.setParameter("finalPriceDelta", finalPriceCalulationDto.getFinalPriceDelta());
            q.setParameter("finalPriceEffect", finalPriceCalulationDto.getFinalPriceEffect());
            q.setParameter("finalSpvPer", finalPriceCalulationDto.getFinalSPVPercentage());
            q.setParameter("finalSpvUsd", finalPriceCalulationDto.getFinalSPVAmount());
            q.setParameter("customerCurrFxRate", finalPriceCalulationDto.getCustomerCurrFXRate());
        }
        // The key parameters are bound unconditionally because the WHERE clause is always
        // appended.
        q.setParameter("workbookId", workbookId);
        q.setParameter("jpn", jpn);
        q.setParameter("plant", plant);
        q.executeUpdate();
    }

    /**
     * Applies one mass edit to many rows through a JDBC batch, outside the Hibernate session. The
     * UI fields are the same for every row, the seven calculated values come from each
     * MassEditJdbcDto, and rows are matched on WORKBOOK_ID and JPN_PLANT. isCalInclude must not be
     * null because it is unboxed, and at least one assignment must be present; entities already in
     * the session are not refreshed.
     */
    @Override
    public void massEditJpnPriceSettingForWorkbookWithJdbc(String workbookId, List<MassEditJdbcDto> massEditJdbcDtoList, MassEditUiDto massEditUiDto, Boolean isCalInclude) {
        Boolean isCommaAdded = false;
        StringBuffer query = new StringBuffer();
        query.append("update JPN_PRICE_SETTING set ");
        if (!ServicesUtil.isEmpty(massEditUiDto.getIsReviewed())) {
            query.append("IS_REVIEWED =? ");
            isCommaAdded = true;
        }
        if (!ServicesUtil.isEmpty(massEditUiDto.getScdmReason())) {
            if (isCommaAdded) {
                query.append(",");
            }
            query.append("SCDM_REASON =?");
            isCommaAdded = true;

        }
        if (!ServicesUtil.isEmpty(massEditUiDto.getScdmNotes())) {
            if (isCommaAdded) {
                query.append(",");
            }
            query.append("SCDM_NOTES = ?");
            isCommaAdded = true;
        }

        // Unlike in massEditJpnPriceSettingForWorkbook, the calculated block is chosen by the
        // isCalInclude flag, not by whether a DTO is present.
        if (isCalInclude) {
            if (isCommaAdded) {
                query.append(",");
            }
            query.append(" FINAL_PRICE_NEW = ? , FINAL_MARGIN = ? , FINAL_PRICE_DELTA = ? ");
            query.append(", FINAL_PRICE_EFFECT = ? , FINAL_SPV_PER = ? , FINAL_SPV_USD = ? , CUSTOMER_CURR_FX_RATE =? ");

        }
        // WORKBOOK_ID and JPN_PLANT are always the last two placeholders, so the setter binds them
        // after all optional values.
        query.append(" where WORKBOOK_ID =? and JPN_PLANT=? ");

        // batchUpdate sends the list in JDBC batches of 500 rows and calls setValues once per
        // element; 1200 DTOs give batches of 500, 500 and 200. The returned per-row update counts
        // are discarded.
        jdbcTemplate.batchUpdate(
                query.toString(), massEditJdbcDtoList, 500,
                new ParameterizedPreparedStatementSetter<MassEditJdbcDto>() {
                    @Override
                    public void setValues(PreparedStatement prep, MassEditJdbcDto massEditJdbcDto) throws SQLException {
                        // Positional indexes are assigned in the same order, and under the same
                        // conditions, as the SET clause was built. With isReviewed and scdmNotes
                        // set and isCalInclude true, index 1 is IS_REVIEWED, 2 is SCDM_NOTES, 3 to
                        // 9 are the calculated values, 10 is WORKBOOK_ID and 11 is JPN_PLANT.
                        int i = 0;
                        if (!ServicesUtil.isEmpty(massEditUiDto.getIsReviewed())) {
                            prep.setBoolean(++i, massEditUiDto.getIsReviewed());
                        }
                        if (!ServicesUtil.isEmpty(massEditUiDto.getScdmReason())) {
                            if (massEditUiDto.getScdmReason() != null) {
                                prep.setInt(++i, massEditUiDto.getScdmReason());
                            } else {
                                prep.setNull(++i, java.sql.Types.INTEGER);
                            }
                        }
                        if (!ServicesUtil.isEmpty(massEditUiDto.getScdmNotes())) {
                            prep.setString(++i, massEditUiDto.getScdmNotes());
                        }

                        if (isCalInclude) {
                            prep.setBigDecimal(++i, massEditJdbcDto.getFinalPrice());
                            prep.setBigDecimal(++i, massEditJdbcDto.getFinalMargin());
                            prep.setBigDecimal(++i, massEditJdbcDto.getFinalPriceDelta());
                            prep.setBigDecimal(++i, massEditJdbcDto.getFinalPriceEffect());
                            prep.setBigDecimal(++i, massEditJdbcDto.getFinalSPVPercentage());
                            prep.setBigDecimal(++i, massEditJdbcDto.getFinalSPVAmount());
                            prep.setBigDecimal(++i, massEditJdbcDto.getCustomerCurrFXRate());
                        }

                        // WORKBOOK_ID is the same for every row of the batch; only JPN_PLANT and
                        // the calculated values vary per row.
                        prep.setString(++i, workbookId);
                        prep.setString(++i, massEditJdbcDto.getJpnPlant());
                        i = 0;
                    }
                });

    }

    /**
     * Sums finalPriceOld over the workbook's rows. An aggregate over no matching rows yields a
     * single null rather than no row, so an empty or unknown workbook returns null. The zero
     * fallback applies only when NoResultException is raised.
     */
    @Override
    public BigDecimal getTotalFinalPriceByWorkbookId(String workbookId) {
        try {
            String hql = "select sum(finalPriceOld) from JpnPriceSettingDo where jpnPriceSettingDoPk.workbookId =:workbookId ";
            Query<BigDecimal> q = this.getSession().createQuery(hql);
            q.setParameter("workbookId", workbookId);
            return q.getSingleResult();
        } catch (NoResultException e) {
            return new BigDecimal(0);
        }

    }

    /**
     * Loads every row of the workbook through the regular session and returns them as DTOs; the
     * entities stay managed in that session after the call.
     */
    @Override
    public List<JpnPriceSettingDto> getAllJpnPlantsByWorkbookId(String workbookId) {
        List<JpnPriceSettingDto> jpnPriceSettingDtoList = new ArrayList<>();
        String hql = "select priceSetting from  JpnPriceSettingDo priceSetting where  priceSetting.jpnPriceSettingDoPk.workbookId =:workbookId ";
        Query<JpnPriceSettingDo> q = this.getSession().createQuery(hql);
        q.setParameter("workbookId", workbookId);
        List<JpnPriceSettingDo> jpnPriceSettingDoList = q.getResultList();
        if (!ServicesUtil.isEmpty(jpnPriceSettingDoList)) {
            jpnPriceSettingDoList.forEach((obj) -> {
                JpnPriceSettingDto jpnPriceSettingDto = exportDto(obj);
                jpnPriceSettingDtoList.add(jpnPriceSettingDto);
            });
        }
        return jpnPriceSettingDtoList;
    }

    /**
     * Performs the same load through a stateless session, which keeps no first-level cache and
     * does not track the loaded entities, so a large workbook does not fill the regular session.
     * The returned DTOs have the same shape as in getAllJpnPlantsByWorkbookId.
     */
    @Override
    public List<JpnPriceSettingDto> getAllJpnPlantsByWorkbookIdWithStateLessSession(String workbookId) {
        List<JpnPriceSettingDto> jpnPriceSettingDtoList = new ArrayList<>();
        String hql = "select priceSetting from  JpnPriceSettingDo priceSetting where  priceSetting.jpnPriceSettingDoPk.workbookId =:workbookId ";
        Query<JpnPriceSettingDo> q = this.getStatelessSession().createQuery(hql);
        q.setParameter("workbookId", workbookId);
        List<JpnPriceSettingDo> jpnPriceSettingDoList = q.getResultList();
        if (!ServicesUtil.isEmpty(jpnPriceSettingDoList)) {
            jpnPriceSettingDoList.forEach((obj) -> {
                JpnPriceSettingDto jpnPriceSettingDto = exportDto(obj);
                jpnPriceSettingDtoList.add(jpnPriceSettingDto);
            });
        }
        return jpnPriceSettingDtoList;
    }

    /**
     * Reads isReviewed, scdmReason and scdmNotes of one row into a new MassEditUiDto. When no row
     * matches, the DTO is returned with all three unset. More than one match raises
     * NonUniqueResultException, which is not caught.
     */
    @Override
    public MassEditUiDto getMassEditUiDtobyJpnPlant(String jpn, String plant, String workbookId) {
        MassEditUiDto massEditUiDto = new MassEditUiDto();
        try {
            String hql = "select isReviewed,scdmReason,scdmNotes from  JpnPriceSettingDo where  jpnPriceSettingDoPk.workbookId =:workbookId and jpn =:jpn and plant =:plant";
            Query<Object[]> q = this.getSession().createQuery(hql);
            q.setParameter("workbookId", workbookId);
            q.setParameter("jpn", jpn);
            q.setParameter("plant", plant);
            Object[] querryObject = q.getSingleResult();

            massEditUiDto.setIsReviewed((Boolean) querryObject[0]);
            massEditUiDto.setScdmReason((Integer) querryObject[1]);
            massEditUiDto.setScdmNotes((String) querryObject[2]);
            return massEditUiDto;

        } catch (NoResultException e) {
            return massEditUiDto;
        }
    }

    /**
     * Calls saveOrUpdate on a fresh entity from importDto, so Hibernate inserts or updates
     * depending on how it judges the key. Every field is written from the DTO exactly as importDto
     * copies it.
     */
    @Override
    public void updateJpnPriceSettingDto(JpnPriceSettingDto jpnPriceSettingDto) {
        this.getSession().saveOrUpdate(importDto(jpnPriceSettingDto));
    }

    /**
     * Counts JPN_PRICE_SETTING rows matching the caller's SQL condition, which is appended after
     * WHERE as is. The condition must contain a :workbookId placeholder, because that parameter is
     * always bound. The count is cast to BigInteger, as the driver returns it for this native
     * query.
     */
    @Override
    public BigInteger getTotalQuerryDataSize(String sqlCondition, String workbookId) {

        String sql = "select count(*) from JPN_PRICE_SETTING where " + sqlCondition;
        System.err.println("New Sql QUERRY : " + sqlCondition);
        Query<BigInteger> q = this.getSession().createNativeQuery(sql);
        q.setParameter("workbookId", workbookId);
        BigInteger queryResult = q.getSingleResult();
        return queryResult;
    }

    /**
     * Runs a database view with three placeholder arguments, taken from the customer profile id,
     * workbook id and customer id, and returns its rows as raw arrays.
     */
    @Override
    public List<Object[]> getJpnPlantByCustomerId(String customerprofileId, String workbookId, String customerId) {
        try {
            // If any of the three arguments is empty, null is returned without querying.
            if (ServicesUtil.isEmpty(customerprofileId) || ServicesUtil.isEmpty(workbookId) || ServicesUtil.isEmpty(customerId)) {
                return null;
            }
            // quotes are doubled so the values stay inside the placeholder literals
            String sql = "SELECT * FROM \"_SYS_BIC\".\"p360.app.views/reprice_pricingworkbook\"('PLACEHOLDER' = ('$$CustomerVersionID$$','" + customerprofileId.replace("'", "''") + "'),'PLACEHOLDER' = ('$$WorkbookID$$','" + workbookId.replace("'", "''") + "'),'PLACEHOLDER' = ('$$CustomerID$$','" + customerId.replace("'", "''") + "'))";
            Query<Object[]> q = this.getSession().createNativeQuery(sql);
            return q.getResultList();
        } catch (javax.persistence.NoResultException e) {
            return null;
        }

    }

    /**
     * Returns, per customer, the id of the most recently updated workbook that is neither Expired
     * nor deleted. The dashboard aggregates below use the result as their workbook IN filter.
     */
    public List<String> getWorkBookIds() {
        List<String> statusList = new ArrayList<>();
        statusList.add("New");
        statusList.add("In Progress");
        statusList.add("Submitted");

        StringBuilder str = new StringBuilder();
        Map<String, String> map = new LinkedHashMap<>();
        try {
            str.append("select  jpnWb.customerId, jpnWb.workbookId, jpnWb.updatedOn ");
            str.append("  from  JpnPriceSettingWorkbookDo jpnWb   ");
            // The outer query matches on the timestamp alone, so one customer can get several
            // rows, for example when an older workbook of theirs has the same timestamp as another
            // customer's newest one.
            str.append("where  jpnWb.updatedOn  in ( select Max(updatedOn)  from  JpnPriceSettingWorkbookDo where  status!=:status and isDeleted=:flag  group by   customerId  )");
            str.append("  order by  jpnWb.customerId,jpnWb.updatedOn desc");
            Query<Object[]> q = this.getSession().createQuery(str.toString());
            q.setParameter("status", "Expired");
            q.setParameter("flag", false);
            List<Object[]> querryObject = q.getResultList();
            if (querryObject != null) {
                // Rows come ordered by customer and then newest first, so the first row seen per
                // customer is kept and later ones are ignored. In the example above, the
                // customer's newest workbook wins.
                querryObject.forEach((obj) -> {
                    if (!map.containsKey((String) obj[0])) {
                        map.put((String) obj[0], (String) obj[1]);
                    }
                });
            }
            // The LinkedHashMap keeps customer order, so the ids come back sorted by customer id.
            Collection<String> col = map.values();
            return new ArrayList<>(col);
        } catch (NoResultException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same selection as getWorkBookIds, keeping a row only when that workbook is revoked.
     * The revoked test is applied to the rows matched by the newest-timestamp subquery, not inside
     * it, so an older revoked workbook is not picked in place of a newer one.
     */
    public List<String> getWorkBookIdsWithRevoKedStatus() {
        List<String> statusList = new ArrayList<>();
        statusList.add("New");
        statusList.add("In Progress");
        statusList.add("Submitted");

        StringBuilder str = new StringBuilder();
        Map<String, String> map = new LinkedHashMap<>();
        try {
            str.append("select  jpnWb.customerId, jpnWb.workbookId, jpnWb.updatedOn ");
            str.append("  from  JpnPriceSettingWorkbookDo jpnWb   ");
            str.append(" where  jpnWb.updatedOn  in ( select Max(updatedOn)");
            str.append("  from  JpnPriceSettingWorkbookDo where  status!=:status ");
            str.append("and isDeleted=:flag   group by   customerId  ) and isRevoked=:revokedFlag");
            str.append("  order by  jpnWb.customerId,jpnWb.updatedOn desc");
            Query<Object[]> q = this.getSession().createQuery(str.toString());
            q.setParameter("status", "Expired");
            q.setParameter("flag", false);
            q.setParameter("revokedFlag", true);

            List<Object[]> querryObject = q.getResultList();
            if (querryObject != null) {
                querryObject.forEach((obj) -> {
                    if (!map.containsKey((String) obj[0])) {
                        map.put((String) obj[0], (String) obj[1]);
                    }
                });
            }
            Collection<String> col = map.values();
            return new ArrayList<>(col);
        } catch (NoResultException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same selection, keeping a row when isRevoked is false or null. Together with
     * getWorkBookIdsWithRevoKedStatus, every workbook picked by that selection falls into exactly
     * one of the two lists.
     */
    public List<String> getWorkBookIdsWithRevoKedStatusAsFalse() {
        List<String> statusList = new ArrayList<>();
        statusList.add("New");
        statusList.add("In Progress");
        statusList.add("Submitted");

        StringBuilder str = new StringBuilder();
        Map<String, String> map = new LinkedHashMap<>();
        try {
            str.append("select  jpnWb.customerId, jpnWb.workbookId, jpnWb.updatedOn ");
            str.append("  from  JpnPriceSettingWorkbookDo jpnWb   ");
            str.append(" where  jpnWb.updatedOn  in ( select Max(updatedOn)");
            str.append("  from  JpnPriceSettingWorkbookDo where  status!=:status ");
            str.append("and isDeleted=:flag    group by   customerId  )   and (isRevoked=:revokedFlag or isRevoked is null)");
            str.append("  order by  jpnWb.customerId,jpnWb.updatedOn desc");
            Query<Object[]> q = this.getSession().createQuery(str.toString());
            q.setParameter("status", "Expired");
            q.setParameter("flag", false);
            q.setParameter("revokedFlag", false);
            List<Object[]> querryObject = q.getResultList();
            if (querryObject != null) {
                querryObject.forEach((obj) -> {
                    if (!map.containsKey((String) obj[0])) {
                        map.put((String) obj[0], (String) obj[1]);
                    }
                });
            }
            Collection<String> col = map.values();
            return new ArrayList<>(col);
        } catch (NoResultException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Aggregates the rows of the latest workbooks per sector: jpn count, sums and averages of
     * final and suggested values, and spend-weighted sums for std, pp2, cmSuggPrice,
     * scdmSuggPrice, finalPriceOld, customerAgreedPrice and finalPriceNew. It also returns
     * distinct sector and customer counts and total projected spend. Rows are ordered by that
     * spend, largest first, then by sector name; an empty sector list returns null.
     */
    @Override
    public List<Object[]> getAvgPriceSettingDataBySectorId(List<String> sectorIdList, String selectedDivision) {
        if (!ServicesUtil.isEmpty(sectorIdList)) {
            List<String> statusList = new ArrayList<>();
            statusList.add("New");
            statusList.add("In Progress");
            statusList.add("Submitted");

            StringBuilder str = new StringBuilder();
            try {
                // Restricts every aggregate to the newest live workbook per customer; see
                // getWorkBookIds.
                List<String> workBookIdList = getWorkBookIds();
                str.append(" select jpnPrice.sectorId , jpnPrice.sectorName , count(jpnPrice.jpn) , sum(jpnPrice.finalSpvUsd) , avg(jpnPrice.finalSpvPer) , avg(jpnPrice.cmSuggMargin) , avg(jpnPrice.scdmSuggMargin) ,");
                str.append("  avg(jpnPrice.finalMargin) ,  avg(jpnPrice.customerAgreedMarginPer) , sum(jpnPrice.std*jpnPrice.grossDemand) , sum(jpnPrice.pp2*jpnPrice.grossDemand) ,");
                str.append("  sum(jpnPrice.cmSuggPrice*jpnPrice.grossDemand) , sum(jpnPrice.scdmSuggPrice*jpnPrice.grossDemand) , sum(jpnPrice.finalPriceOld*jpnPrice.grossDemand),  ");
                str.append("  sum(jpnPrice.customerAgreedPrice*jpnPrice.grossDemand),sum(jpnPrice.finalPriceNew*jpnPrice.grossDemand), count(distinct jpnPrice.sectorId),count(distinct jpnPrice.customerId) ,sum(jpnPrice.projectedSpend) as ps ");
                str.append("  from JpnPriceSettingDo jpnPrice  inner join JpnPriceSettingWorkbookDo jpnWb on jpnPrice.jpnPriceSettingDoPk.workbookId=jpnWb.workbookId  ");
                str.append(" where jpnWb.workbookId in(:workBookIdList) ");
                str.append(" and jpnPrice.sectorId in(:sectorIdList)  ");
                // The division filter is appended and bound under the same null test, which keeps
                // the string and its parameters in step.
                if (selectedDivision != null) {
                    str.append(" and jpnPrice.divisionId=:divisionId  ");
                }

                str.append(" group by jpnPrice.sectorId,jpnPrice.sectorName order by ps desc , jpnPrice.sectorName  ");

                Query<Object[]> q = this.getSession().createQuery(str.toString());
                q.setParameterList("sectorIdList", sectorIdList);
                q.setParameterList("workBookIdList", workBookIdList);
                if (selectedDivision != null) {
                    q.setParameter("divisionId", selectedDivision);
                }
                List<Object[]> objArray = q.getResultList();
                return objArray;
            } catch (NoResultException ex) {
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Division-level version of the sector aggregate, with the same column order, grouped by
     * division id and name. The commodity filter is added whenever the list is non-null, so an
     * empty but non-null list is bound to an empty IN clause.
     */
    @Override
    public List<Object[]> getAvgPriceSettingDataByDivisionId(List<String> divisionIdList, List<String> commodityIdList) {
        if (!ServicesUtil.isEmpty(divisionIdList)) {
            List<String> statusList = new ArrayList<>();
            statusList.add("New");
            statusList.add("In Progress");
            statusList.add("Submitted");

            StringBuilder str = new StringBuilder();
            try {
                List<String> workBookIdList = getWorkBookIds();
                str.append(" select  jpnPrice.divisionId, jpnPrice.divisionName, count(jpnPrice.jpn), sum(jpnPrice.finalSpvUsd), avg(jpnPrice.finalSpvPer), avg(jpnPrice.cmSuggMargin),  ");
                str.append("  avg(jpnPrice.scdmSuggMargin)  , avg(jpnPrice.finalMargin), avg(jpnPrice.customerAgreedMarginPer) , sum(jpnPrice.std*jpnPrice.grossDemand),  ");
                str.append("   sum(jpnPrice.pp2*jpnPrice.grossDemand),  sum(jpnPrice.cmSuggPrice*jpnPrice.grossDemand) , sum(jpnPrice.scdmSuggPrice*jpnPrice.grossDemand),  ");
                str.append("  sum(jpnPrice.finalPriceOld*jpnPrice.grossDemand),   sum(jpnPrice.customerAgreedPrice*jpnPrice.grossDemand), sum(jpnPrice.finalPriceNew*jpnPrice.grossDemand),  count(distinct jpnPrice.sectorId) ,");

                str.append(" count(distinct jpnPrice.customerId) ,sum(jpnPrice.projectedSpend) as ps from JpnPriceSettingDo jpnPrice  inner join JpnPriceSettingWorkbookDo jpnWb on    ");
                str.append("   jpnPrice.jpnPriceSettingDoPk.workbookId = jpnWb.workbookId ");
                str.append(" where jpnWb.workbookId in(:workBookIdList )");
                str.append(" and jpnPrice.divisionId in(:divisionIdList) ");
                if (commodityIdList != null) {
                    str.append(" and jpnPrice.commodity in(:commodityIdList) ");
                }
                str.append(" group by jpnPrice.divisionId , jpnPrice.divisionName     order by ps desc , jpnPrice.divisionName ");

                Query<Object[]> q = this.getSession().createQuery(str.toString());
                q.setParameterList("divisionIdList", divisionIdList);
                q.setParameterList("workBookIdList", workBookIdList);
                if (commodityIdList != null) {
                    q.setParameterList("commodityIdList", commodityIdList);
                }

                List<Object[]> objArray = q.getResultList();
                return objArray;
            } catch (NoResultException ex) {

                return null;
            }
        }
        return null;
    }

    /**
     * Per-customer aggregates of the latest workbooks, grouped by division, sector, customer and
     * workbook. Each row also carries the workbook's quote cycle, part count, revoked flag, and
     * latest created, submitted and completed timestamps. Division, sector and commodity filters
     * are added only when given; an empty customer list returns null.
     */
    @Override
    public List<Object[]> getPriceSettingDataByCustomerId(List<String> customerIdList, String selectedDivision, String selectedSector, List<String> commodityIdList) {
        StringBuilder query = new StringBuilder();
        if (!ServicesUtil.isEmpty(customerIdList)) {
            // The workbook ids are loaded before the query string is built, and they are bound to
            // :workbookIdList below.
            List<String> workBookIdList = getWorkBookIds();
            List<String> statusList = new ArrayList<>();
            statusList.add("New");
            statusList.add("In Progress");
            statusList.add("Submitted");

            query.append("select  distinct jpn.customerId , jpn.customerName , avg(jpn.finalSpvPer) , avg(jpn.cmSuggMargin) , avg(jpn.scdmSuggMargin) , avg(jpn.finalMargin) ,  ");
            query.append("    avg(jpn.customerAgreedMarginPer) , jpn.divisionId,jpn.divisionName , jpn.sectorId , jpn.sectorName  ,  jpnWb.workbookId  , jpnWb.quoteCycle  ,");
            query.append(" jpnWb.partCount  ,  jpnWb.isRevoked  ,   max(jpnWb.createdOn)  ,  max(jpnWb.submittedOn)  , max(jpnWb.completedOn),   sum(jpn.std*jpn.grossDemand),  ");
            query.append("  sum(jpn.pp2*jpn.grossDemand),sum(jpn.cmSuggPrice*jpn.grossDemand),  sum(jpn.scdmSuggPrice*jpn.grossDemand),  ");
            query.append("   sum(jpn.finalPriceOld*jpn.grossDemand) , sum(jpn.customerAgreedPrice*jpn.grossDemand) , sum(jpn.finalPriceNew*jpn.grossDemand),sum(jpn.projectedSpend) as ps,");
            query.append(" count(jpn.jpn) from JpnPriceSettingDo jpn  inner join JpnPriceSettingWorkbookDo jpnWb on jpn.jpnPriceSettingDoPk.workbookId=jpnWb.workbookId ");

            query.append("  where jpn.customerId in(:customerIdList)   ");
            query.append("  and jpnWb.workbookId in(:workbookIdList)  ");
            if (selectedDivision != null) {
                query.append("and jpn.divisionId=:divisionId");
            }
            if (selectedSector != null) {
                query.append(" and jpn.sectorId=:sectorId");
            }
            if (commodityIdList != null) {
                query.append(" and jpn.commodity in(:commodityIdList)");
            }
            // Because the grouping includes the workbook columns, a customer appears once per
            // workbook, division and sector combination. Rows are ordered by projected spend,
            // largest first.
            query.append(" group by jpn.divisionId,jpn.divisionName,jpn.sectorId,jpn.sectorName, jpn.customerId,jpn.customerName, ");
            query.append("  jpnWb.workbookId ,jpnWb.quoteCycle,jpnWb.partCount,jpnWb.isRevoked   order by ps desc ");

            Query<Object[]> q = this.getSession().createQuery(query.toString());
            q.setParameterList("customerIdList", customerIdList);
            q.setParameterList("workbookIdList", workBookIdList);
            if (commodityIdList != null) {
                q.setParameterList("commodityIdList", commodityIdList);
            }
            if (selectedDivision != null) {
                q.setParameter("divisionId", selectedDivision);
            }
            if (selectedSector != null) {
                q.setParameter("sectorId", selectedSector);
            }
            List<Object[]> objArray = q.getResultList();
            return objArray;
        }
        return null;
    }

    /**
     * Returns distinct division id and name pairs found in the latest workbooks, limited to
     * divisions that have a CustomerHierarchyMasterDo entry. When deletionFlag is given, only
     * hierarchy entries with that flag count; null applies no flag filter. The result is sorted by
     * division name.
     */
    @Override
    public List<Object[]> getAllDivisions(String deletionFlag) {

        List<String> statusList = new ArrayList<>();
        statusList.add("New");
        statusList.add("In Progress");
        statusList.add("Submitted");
        StringBuilder str = new StringBuilder();
        try {
            List<String> workBookIdList = getWorkBookIds();
            str.append("select  distinct jpn.divisionId,jpn.divisionName from  JpnPriceSettingDo jpn inner join ");
            str.append("  JpnPriceSettingWorkbookDo jpnWb on jpn.jpnPriceSettingDoPk.workbookId=jpnWb.workbookId  ");
            str.append(" inner join CustomerHierarchyMasterDo ch on jpn.divisionId=ch.divisionId ");
            str.append(" where jpn.divisionId is not null ");
            if (deletionFlag != null) {
                str.append("  and ch.deletionFlag=:deletionFlag ");
            }
            str.append("  and jpnWb.workbookId in(:workbookIdList)   ");
            str.append(" order by jpn.divisionName ");
            Query<Object[]> q = this.getSession().createQuery(str.toString());
            q.setParameterList("workbookIdList", workBookIdList);
            if (deletionFlag != null) {
                q.setParameter("deletionFlag", deletionFlag);
            }

            List<Object[]> querryObject = q.getResultList();
            return querryObject;
        } catch (NoResultException ex) {
            return null;
        }
    }

    /**
     * Returns distinct commodities of the latest workbooks, optionally filtered on the deletion
     * flag of the joined entry. The commodity is selected twice, so each row has the same
     * two-column shape as the division and sector lookups.
     */
    @Override
    public List<Object[]> getAllCommodities(String deletionFlag) {
        List<String> statusList = new ArrayList<>();
        statusList.add("New");
        statusList.add("In Progress");
        statusList.add("Submitted");

        StringBuilder str = new StringBuilder();
        try {
            List<String> workBookIdList = getWorkBookIds();
            str.append("select  distinct jpn.commodity,jpn.commodity from  JpnPriceSettingDo jpn inner join ");
            str.append("  JpnPriceSettingWorkbookDo jpnWb on jpn.jpnPriceSettingDoPk.workbookId=jpnWb.workbookId ");
            // The inner join drops commodities that have no AttributeRelationshipDo entry.
            str.append(" inner join AttributeRelationshipDo ar on jpn.commodity=ar.commodity ");
            str.append(" where jpn.commodity is not null  ");
            if (deletionFlag != null) {
                str.append("  and ar.deletionFlag=:deletionFlag ");
            }
            str.append("  and jpnWb.workbookId in(:workBookIdList)  ");
            str.append(" order by jpn.commodity ");

            Query<Object[]> q = this.getSession().createQuery(str.toString());
            q.setParameterList("workBookIdList", workBookIdList);
            if (deletionFlag != null) {
                q.setParameter("deletionFlag", deletionFlag);
            }
            List<Object[]> querryObject = q.getResultList();
            return querryObject;
        } catch (NoResultException ex) {
            return null;
        }
    }

    /**
     * Sector counterpart of getAllDivisions: it joins the hierarchy master on sectorId and sorts
     * by sector name.
     */
    @Override
    public List<Object[]> getAllSectors(String deletionFlag) {
        List<String> statusList = new ArrayList<>();
        statusList.add("New");
        statusList.add("In Progress");
        statusList.add("Submitted");

        StringBuilder str = new StringBuilder();
        try {
            List<String> workBookIdList = getWorkBookIds();
            str.append("select  distinct jpn.sectorId,jpn.sectorName from  JpnPriceSettingDo jpn inner join ");
            str.append("  JpnPriceSettingWorkbookDo jpnWb on jpn.jpnPriceSettingDoPk.workbookId=jpnWb.workbookId  ");
            str.append(" inner join CustomerHierarchyMasterDo ch on jpn.sectorId=ch.sectorId ");
            str.append(" where jpn.sectorId is not null ");
            if (deletionFlag != null) {
                str.append("  and ch.deletionFlag=:deletionFlag ");
            }
            str.append("  and jpnWb.workbookId in(:workBookIdList)  ");
            str.append(" order by jpn.sectorName ");
            Query<Object[]> q = this.getSession().createQuery(str.toString());
            q.setParameterList("workBookIdList", workBookIdList);
            if (deletionFlag != null) {
                q.setParameter("deletionFlag", deletionFlag);
            }
            List<Object[]> querryObject = q.getResultList();
            return querryObject;
        } catch (NoResultException ex) {

            return null;
        }
    }

    /**
     * Returns distinct divisions of the latest workbooks whose hierarchy entry has deletionFlag F,
     * narrowed further by any non-empty division, sector, customer or commodity list. The filters
     * are ANDed, so passing several lists returns only divisions that meet all of them. An empty
     * or null list applies no filter.
     */
    @Override
    public List<Object[]> getDivisions(List<String> divisionIdList, List<String> sectorIdList, List<String> customerIdList, List<String> commodityIdList) {
        Boolean flag = false;
        List<String> statusList = new ArrayList<>();
        statusList.add("New");
        statusList.add("In Progress");
        statusList.add("Submitted");

        StringBuilder str = new StringBuilder();
        try {
            List<String> workBookIdList = getWorkBookIds();
            str.append("select  distinct jpn.divisionId,jpn.divisionName from  JpnPriceSettingDo jpn inner join ");
            str.append("  JpnPriceSettingWorkbookDo jpnWb on jpn.jpnPriceSettingDoPk.workbookId=jpnWb.workbookId  ");
            str.append(" inner join CustomerHierarchyMasterDo ch on jpn.divisionId=ch.divisionId ");
            // The deletion flag is bound as the string F below, so only hierarchy entries carrying
            // that value count.
            str.append(" where jpn.divisionId is not null and ch.deletionFlag=:flag  ");
            str.append("  and jpnWb.workbookId in(:workBookIdList)   ");
            //Division Sector Customer List Commodity List
            if (!ServicesUtil.isEmpty(divisionIdList)) {
                str.append(" and  jpn.divisionId in (:divisionIdList) ");
                flag = true;
            }
            if (!ServicesUtil.isEmpty(sectorIdList)) {
                str.append(" and ");
                flag = true;
                str.append("   jpn.sectorId in (:sectorIdList)");
            }
            if (!ServicesUtil.isEmpty(customerIdList)) {
                str.append(" and ");
                flag = true;
                str.append("   jpn.customerId in (:customerIdList)");

            }
            if (!ServicesUtil.isEmpty(commodityIdList)) {
                str.append(" and ");
                flag = true;
                str.append("   jpn.commodity in (:commodityIdList)");
            }
            str.append("   order by jpn.divisionName ");

            Query<Object[]> q = this.getSession().createQuery(str.toString());

            q.setParameter("workBookIdList", workBookIdList);
            q.setParameter("flag", "F");
            if (!ServicesUtil.isEmpty(divisionIdList)) {
                q.setParameterList("divisionIdList", divisionIdList);
            }
            if (!ServicesUtil.isEmpty(sectorIdList)) {
                q.setParameterList("sectorIdList", sectorIdList);
            }
            if (!ServicesUtil.isEmpty(customerIdList)) {
                q.setParameterList("customerIdList", customerIdList);
            }
            if (!ServicesUtil.isEmpty(commodityIdList)) {
                q.setParameterList("commodityIdList", commodityIdList);
            }
            List<Object[]> querryObject = q.getResultList();
            return querryObject;
        } catch (NoResultException ex) {

            return null;
        }
    }

    /**
     * Sector counterpart of getDivisions with the same filters: it joins the hierarchy master on
     * sectorId and sorts by sector name.
     */
    @Override
    public List<Object[]> getSectors(List<String> divisionIdList, List<String> sectorIdList, List<String> customerIdList, List<String> commodityIdList) {
        Boolean flag = false;
        List<String> statusList = new ArrayList<>();
        statusList.add("New");
        statusList.add("In Progress");
        statusList.add("Submitted");

        StringBuilder str = new StringBuilder();
        try {
            List<String> workBookIdList = getWorkBookIds();
            str.append("select  distinct jpn.sectorId,jpn.sectorName from  JpnPriceSettingDo jpn inner join ");
            str.append("  JpnPriceSettingWorkbookDo jpnWb on jpn.jpnPriceSettingDoPk.workbookId=jpnWb.workbookId  ");
            str.append(" inner join CustomerHierarchyMasterDo ch on jpn.sectorId=ch.sectorId ");
            str.append(" where jpn.sectorId is not null  and ch.deletionFlag=:flag");
            str.append("  and jpnWb.workbookId in(:workBookIdList)   ");
            //Division Sector Customer List Commodity List
            if (!ServicesUtil.isEmpty(divisionIdList)) {
                str.append(" and  jpn.divisionId in (:divisionIdList) ");
                flag = true;
            }
            if (!ServicesUtil.isEmpty(sectorIdList)) {
                str.append(" and ");
                flag = true;
                str.append("   jpn.sectorId in (:sectorIdList)");
            }
            if (!ServicesUtil.isEmpty(customerIdList)) {
                str.append(" and ");
                flag = true;
                str.append("   jpn.customerId in (:customerIdList)");

            }
            if (!ServicesUtil.isEmpty(commodityIdList)) {
                str.append(" and ");
                flag = true;
                str.append("   jpn.commodity in (:commodityIdList)");
            }
            str.append("   order by jpn.sectorName ");
            Query<Object[]> q = this.getSession().createQuery(str.toString());
            q.setParameterList("workBookIdList", workBookIdList);
            q.setParameter("flag", "F");
            if (!ServicesUtil.isEmpty(divisionIdList)) {
                q.setParameterList("divisionIdList", divisionIdList);
            }
            if (!ServicesUtil.isEmpty(sectorIdList)) {
                q.setParameterList("sectorIdList", sectorIdList);
            }
            if (!ServicesUtil.isEmpty(customerIdList)) {
                q.setParameterList("customerIdList", customerIdList);
            }
            if (!ServicesUtil.isEmpty(commodityIdList)) {
                q.setParameterList("commodityIdList", commodityIdList);
            }
            List<Object[]> querryObject = q.getResultList();
            return querryObject;
        } catch (NoResultException ex) {
            return null;
        }
    }

    /**
     * Commodity counterpart of getDivisions: it joins AttributeRelationshipDo with deletionFlag F
     * and returns each commodity in both columns.
     */
    @Override
    public List<Object[]> getCommodities(List<String> divisionIdList, List<String> sectorIdList, List<String> customerIdList, List<String> commodityIdList) {
        Boolean flag = false;
        List<String> statusList = new ArrayList<>();
        statusList.add("New");
        statusList.add("In Progress");
        statusList.add("Submitted");
        StringBuilder str = new StringBuilder();
        try {
            List<String> workBookIdList = getWorkBookIds();
            str.append("select  distinct jpn.commodity,jpn.commodity from  JpnPriceSettingDo jpn inner join ");
            str.append("  JpnPriceSettingWorkbookDo jpnWb on jpn.jpnPriceSettingDoPk.workbookId=jpnWb.workbookId ");
            str.append(" inner join AttributeRelationshipDo ar on jpn.commodity=ar.commodity ");
            str.append(" where jpn.commodity is not null  and ar.deletionFlag=:flag");
            str.append("  and jpnWb.workbookId in(:workBookIdList)   ");
            //Division Sector Customer List Commodity List
            if (!ServicesUtil.isEmpty(divisionIdList)) {
                str.append(" and  jpn.divisionId in (:divisionIdList)");
                flag = true;
            }
            if (!ServicesUtil.isEmpty(sectorIdList)) {
                str.append(" and ");
                flag = true;
                str.append("   jpn.sectorId in (:sectorIdList)");
            }
            if (!ServicesUtil.isEmpty(customerIdList)) {
                str.append(" and ");
                flag = true;
                str.append("   jpn.customerId in (:customerIdList)");

            }
            if (!ServicesUtil.isEmpty(commodityIdList)) {
                str.append(" and ");
                flag = true;
                str.append("   jpn.commodity in (:commodityIdList)");
            }
            str.append("   order by jpn.commodity ");
            Query<Object[]> q = this.getSession().createQuery(str.toString());
            q.setParameterList("workBookIdList", workBookIdList);
            q.setParameter("flag", "F");
            if (!ServicesUtil.isEmpty(divisionIdList)) {
                q.setParameterList("divisionIdList", divisionIdList);
            }
            if (!ServicesUtil.isEmpty(sectorIdList)) {
                q.setParameterList("sectorIdList", sectorIdList);
            }
            if (!ServicesUtil.isEmpty(customerIdList)) {
                q.setParameterList("customerIdList", customerIdList);
            }
            if (!ServicesUtil.isEmpty(commodityIdList)) {
                q.setParameterList("commodityIdList", commodityIdList);
            }
            List<Object[]> querryObject = q.getResultList();
            return querryObject;
        } catch (NoResultException ex) {
            return null;
        }
    }

    /**
     * Customer counterpart of getDivisions: it joins the hierarchy master on customerId. It
     * filters rows on their own workbook id instead of joining the workbook entity, which gives
     * the same restriction to the latest workbooks.
     */
    @Override
    public List<Object[]> getCustomers(List<String> divisionIdList, List<String> sectorIdList, List<String> customerIdList, List<String> commodityIdList) {
        Boolean flag = false;
        List<String> statusList = new ArrayList<>();
        statusList.add("New");
        statusList.add("In Progress");
        statusList.add("Submitted");
        StringBuilder str = new StringBuilder();
        try {
            List<String> workBookIdList = getWorkBookIds();
            str.append("select  distinct jpn.customerId,jpn.customerName from  JpnPriceSettingDo jpn ");
            str.append(" inner join CustomerHierarchyMasterDo ch on jpn.customerId=ch.customerId ");
            str.append(" where jpn.customerId is not null  and ch.deletionFlag=:flag");
            str.append("  and jpn.jpnPriceSettingDoPk.workbookId in(:workBookIdList)   ");
            //Division Sector Customer List Commodity List
            if (!ServicesUtil.isEmpty(divisionIdList)) {
                str.append(" and  jpn.divisionId in (:divisionIdList)");
                flag = true;
            }
            if (!ServicesUtil.isEmpty(sectorIdList)) {
                str.append(" and ");
                flag = true;
                str.append("   jpn.sectorId in (:sectorIdList)");
            }
            if (!ServicesUtil.isEmpty(customerIdList)) {
                str.append(" and ");
                flag = true;
                str.append("   jpn.customerId in (:customerIdList)");

            }
            if (!ServicesUtil.isEmpty(commodityIdList)) {
                str.append(" and ");
                flag = true;
                str.append("   jpn.commodity in (:commodityIdList)");
            }
            str.append("   order by jpn.customerName ");
            Query<Object[]> q = this.getSession().createQuery(str.toString());
            q.setParameterList("workBookIdList", workBookIdList);
            q.setParameter("flag", "F");
            if (!ServicesUtil.isEmpty(divisionIdList)) {
                q.setParameterList("divisionIdList", divisionIdList);
            }
            if (!ServicesUtil.isEmpty(sectorIdList)) {
                q.setParameterList("sectorIdList", sectorIdList);
            }
            if (!ServicesUtil.isEmpty(customerIdList)) {
                q.setParameterList("customerIdList", customerIdList);
            }
            if (!ServicesUtil.isEmpty(commodityIdList)) {
                q.setParameterList("commodityIdList", commodityIdList);
            }
            List<Object[]> querryObject = q.getResultList();
            return querryObject;
        } catch (NoResultException ex) {

            return null;
        }
    }

    /**
     * Groups customerId, fcstStdChanged and std rows by customer. It covers every workbook with
     * status New, In Progress or Submitted, not only the latest one per customer. Each map value
     * lists that customer's rows in query order, and customers are keyed in the order first seen.
     */
    public LinkedHashMap<String, List<Object[]>> getJpnPriceSettingListByWBIdOld(List<String> customerIdList, String divisionId, String sectorId) {
        List<String> statusList = new ArrayList<>();
        LinkedHashMap<String, List<Object[]>> map = new LinkedHashMap<>();

        statusList.add("New");
        statusList.add("In Progress");
        statusList.add("Submitted");
        StringBuilder str = new StringBuilder();
        str.append("select priceSetting.customerId,priceSetting.fcstStdChanged,priceSetting.std from  JpnPriceSettingDo priceSetting inner join ");
        str.append(" JpnPriceSettingWorkbookDo jpnWb on priceSetting.jpnPriceSettingDoPk.workbookId=jpnWb.workbookId  ");
        str.append(" where jpnWb.status in(:statusList) ");
        if (!ServicesUtil.isEmpty(customerIdList)) {
            str.append(" and priceSetting.customerId in(:customerIdList)  ");
        }
        if (divisionId != null) {
            str.append(" and priceSetting.divisionId =:divisionId ");
        }
        if (sectorId != null) {
            str.append(" and  priceSetting.sectorId =:sectorId ");
        }

        Query<Object[]> q = this.getSession().createQuery(str.toString());
        q.setParameterList("statusList", statusList);
        if (!ServicesUtil.isEmpty(customerIdList)) {
            q.setParameterList("customerIdList", customerIdList);
        }
        if (divisionId != null) {
            q.setParameter("divisionId", divisionId);
        }
        if (sectorId != null) {
            q.setParameter("sectorId", sectorId);
        }

        List<Object[]> objArray = q.getResultList();
        if (objArray != null) {
            // The first row of a customer creates its list; later rows are appended to it.
            objArray.forEach((obj) -> {
                if (map.containsKey((String) obj[0])) {
                    map.get((String) obj[0]).add(obj);
                } else {
                    List<Object[]> objectList = new ArrayList<>();
                    objectList.add(obj);
                    map.put((String) obj[0], objectList);
                }
            });
        }
        return map;

    }

    /**
     * Sums fcstStdChanged per customer over the latest workbooks. Since the save and update paths
     * set the flag to 0 or 1, the sum counts rows whose final forecast cost differs from std. The
     * extra key ALL holds the total; for example, customer sums of 3 and 2 give ALL = 5.
     */
    @Override
    public LinkedHashMap<String, Long> getForecastChageCount(String divisionId, String sectorId, List<String> customerIdList, List<String> commodityIdList) {
        List<String> statusList = new ArrayList<>();
        LinkedHashMap<String, Long> map = new LinkedHashMap<>();

        statusList.add("New");
        statusList.add("In Progress");
        statusList.add("Submitted");
        StringBuilder str = new StringBuilder();
        List<String> workBookIdList = getWorkBookIds();
        str.append("select priceSetting.customerId,sum(priceSetting.fcstStdChanged) from  JpnPriceSettingDo priceSetting inner join ");
        str.append(" JpnPriceSettingWorkbookDo jpnWb on priceSetting.jpnPriceSettingDoPk.workbookId=jpnWb.workbookId  ");
        str.append(" where jpnWb.workbookId in(:workBookIdList) ");

        if (!ServicesUtil.isEmpty(customerIdList)) {
            str.append(" and priceSetting.customerId in(:customerIdList)  ");
        }
        if (divisionId != null) {
            str.append(" and priceSetting.divisionId =:divisionId ");
        }
        if (sectorId != null) {
            str.append(" and  priceSetting.sectorId =:sectorId ");
        }
        if (!ServicesUtil.isEmpty(commodityIdList)) {
            str.append(" and priceSetting.commodity in(:commodityIdList)  ");
        }
        str.append(" group by priceSetting.customerId ");
        Query<Object[]> q = this.getSession().createQuery(str.toString());
        q.setParameterList("workBookIdList", workBookIdList);
        if (!ServicesUtil.isEmpty(customerIdList)) {
            q.setParameterList("customerIdList", customerIdList);
        }
        if (divisionId != null) {
            q.setParameter("divisionId", divisionId);
        }
        if (sectorId != null) {
            q.setParameter("sectorId", sectorId);
        }

        if (!ServicesUtil.isEmpty(commodityIdList)) {
            q.setParameterList("commodityIdList", commodityIdList);
        }
        List<Object[]> objArray = q.getResultList();
        if (objArray != null) {
            // ALL starts at zero and is inserted before any customer key, so it is the first entry
            // when the map is iterated.
            Long count = 0l;
            map.put("ALL", count);
            objArray.forEach((obj) -> {

                // A null sum, from a customer whose flags are all null, is left out of the total
                // but still stored as null under that customer's key.
                if ((Long) obj[1] != null) {
                    map.put("ALL", map.get("ALL") + (Long) obj[1]);
                }
                map.put((String) obj[0], (Long) obj[1]);
            });
        }
        return map;

    }

    /**
     * Returns two spend-weighted totals for the latest workbooks, optionally narrowed to one
     * division and one sector. CP adds sum(final_Price_Old*gross_Demand) of the revoked latest
     * workbooks to sum(final_Price_New*gross_Demand) of the non-revoked ones. RO is
     * sum(final_Price_new*gross_Demand) of the revoked ones only; for example, revoked sums of 100
     * and 120 and a non-revoked sum of 300 give CP = 400 and RO = 120.
     */
    @Override
    public Map<String, BigDecimal> getCustomerProposalPriceForSectorOrDivision(String divisionId, String sectorId) {
        LinkedHashMap<String, BigDecimal> map = new LinkedHashMap<>();
        StringBuilder str = new StringBuilder();

        List<String> workBookIdListWithRevoke = getWorkBookIdsWithRevoKedStatus();
        List<String> workBookIdList = getWorkBookIdsWithRevoKedStatusAsFalse();
        str.append("  SELECT SUM(cp) as cp,sum(ro) AS ro FROM (SELECT SUM((JPN.final_Price_Old*JPN.gross_Demand))  ");
        str.append("   AS cp, SUM((JPN.final_Price_new*JPN.gross_Demand)) AS ro FROM jpn_price_setting JPN WHERE  ");
        // With no revoked workbooks, the first branch uses the always-false 1=0, so its sums are
        // null and no IN list is built from an empty collection.
        if (ServicesUtil.isEmpty(workBookIdListWithRevoke)) {
            str.append(" 1=0 ");
        } else {
            str.append(" JPN.workbook_Id in(:workBookIdListWithRevoke) ");
        }

        if (divisionId != null) {
            str.append(" and division_Id=:divisionId ");
        }
        if (sectorId != null) {
            str.append(" and sector_Id=:sectorId ");
        }

        // UNION ALL keeps both one-row branches even when their values match. The second branch
        // puts its sum in the first column and null in the second, so the outer SUM adds it only
        // to the first total.
        str.append(" union all ");
        str.append("  SELECT  SUM(JPN.final_Price_New*JPN.gross_Demand) AS cp_new ,");
        str.append(" null as ro_new FROM jpn_price_setting JPN WHERE JPN.workbook_Id in(:workBookIdList)");
        if (divisionId != null) {
            str.append(" and division_Id=:divisionId ");
        }
        if (sectorId != null) {
            str.append(" and sector_Id=:sectorId ");
        }
        str.append(" )");

        Query<Object[]> q = this.getSession().createSQLQuery(str.toString());
        if (!ServicesUtil.isEmpty(workBookIdListWithRevoke)) {
            q.setParameterList("workBookIdListWithRevoke", workBookIdListWithRevoke);
        }
        q.setParameterList("workBookIdList", workBookIdList);
        if (sectorId != null) {
            q.setParameter("sectorId", sectorId);
        }
        if (divisionId != null) {
            q.setParameter("divisionId", divisionId);
        }
        // The outer aggregate returns one row; a total over no rows is null and is stored as null
        // in the map.
        Object[] objArray = (Object[]) q.getSingleResult();
        if (objArray != null) {
            map.put("CP", (BigDecimal) objArray[0]);
            map.put("RO", (BigDecimal) objArray[1]);
        }
        return map;
    }

    /**
     * Splits the list into consecutive chunks of partionSize elements, with a shorter final chunk
     * for any remainder; order is kept and each element appears once. For 7 items and size 3,
     * multiples is 2 and the remainder is 1, giving [1,2,3], [4,5,6] and [7]. An empty list gives
     * no chunks, and a size of 0 throws ArithmeticException at the division.
     */
    public List<List<String>> divideList(List<String> inputList, int partionSize) {

        List<List<String>> finalList = new ArrayList<>();

        int listSize = inputList.size();
        // multiples counts the full chunks and finalListsize is the remainder; 65000 items with
        // size 30000 give 2 and 5000.
        int multiples = listSize / partionSize;
        int finalListsize = listSize - (partionSize * multiples);

        int itemInc = 0;
        int splitInc = 1;
        List<String> newList = new ArrayList<>();
        for (String item : inputList) {
            itemInc++;
            newList.add(item);

            //if it reached enough it means that we need to start the next set
            if (itemInc == partionSize * splitInc) {
                // A full chunk closes when the running count reaches the next multiple of
                // partionSize, and a new list is started for the following items.
                finalList.add(newList);
                newList = new ArrayList<>();
                splitInc++;
            } else {
                // After all full chunks, the remainder chunk is closed once it reaches
                // finalListsize. For 2 items and size 3, multiples is 0, so the chunk closes at
                // its second item. When the remainder is 0, this branch adds nothing.
                if (splitInc > multiples) {
                    if (newList.size() == finalListsize) {
                        finalList.add(newList);
                    }
                }
            }

        }

        return finalList;
    }

}
