/*
 * Carries one order line as a flat mutable bean: a poKey string, the jpn, mpn and mfr codes,
 * plant, price with currency, quantity with uom, a delivery date, an isOpen marker, and update and
 * deletion details. Values go in through setters and come back unchanged through getters, and
 * nothing converts units or currencies. It extends BaseDto with a validity hook that returns null
 * and a validate method that checks nothing.
 */
package com.ixbenor.pricing.master.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.math.BigDecimal;
import java.util.Date;

public class OpenOrdersDto extends BaseDto {
    private String poKey;
    private String jpn;
    private String plant;
    private String mpn;
    private String mfr;
    /**
     * price and qty are BigDecimal while currency and uom are separate Strings; no code here
     * multiplies them or checks that they are set together, so a price with a null currency is
     * kept as is.
     */
    private java.math.BigDecimal price;
    private String currency;
    private java.math.BigDecimal qty;
    /**
     * Both dates are stored and returned by reference, so changes a caller makes to the Date
     * object show up here.
     */
    private java.util.Date deliveryDate;
    /**
     * isOpen is a String rather than a boolean, so null and any text are possible, and its getter
     * is getIsOpen.
     */
    private String isOpen;
    private String uom;
    private String updatedBy;
    private java.util.Date updatedAt;
    private String deletionFlag;

    /**
     * Returns null for every instance regardless of the fields; unboxing it to boolean throws
     * NullPointerException.
     */
    public Boolean getValidForUsage() {
        return null;
    }

    /**
     * Checks no field and never throws, whatever EnOperation is passed.
     */
    public void validate(EnOperation enOperation) throws InvalidInputFault {

    }

    public String getPoKey() {
        return poKey;
    }

    public String getJpn() {
        return jpn;
    }

    public String getPlant() {
        return plant;
    }

    public String getMpn() {
        return mpn;
    }

    public String getMfr() {
        return mfr;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getUom() {
        return uom;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getDeletionFlag() {
        return deletionFlag;
    }

    public void setPoKey(String poKey) {
        this.poKey = poKey;
    }

    public void setJpn(String jpn) {
        this.jpn = jpn;
    }

    public void setPlant(String plant) {
        this.plant = plant;
    }

    public void setMpn(String mpn) {
        this.mpn = mpn;
    }

    public void setMfr(String mfr) {
        this.mfr = mfr;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setDeletionFlag(String deletionFlag) {
        this.deletionFlag = deletionFlag;
    }

    @Override
    public String toString() {
        // Null fields appear as the text null, and dates print through Date.toString in the JVM
        // default time zone.
        return "OpenOrdersDto(poKey=" + this.getPoKey() + ", jpn=" + this.getJpn() + ", plant=" + this.getPlant() + ", mpn=" + this.getMpn() + ", mfr=" + this.getMfr() + ", price=" + this.getPrice() + ", currency=" + this.getCurrency() + ", qty=" + this.getQty() + ", deliveryDate=" + this.getDeliveryDate() + ", isOpen=" + this.getIsOpen() + ", uom=" + this.getUom() + ", updatedBy=" + this.getUpdatedBy() + ", updatedAt=" + this.getUpdatedAt() + ", deletionFlag=" + this.getDeletionFlag() + ")";
    }
}
