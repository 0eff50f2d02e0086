package com.ixbenor.pricing.customerprofile.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;

/**
 * Reference list of the services offered under each value-chain activity (Manufacturing,
 * Engineering and Technology, Others, Supply Chain Services).
 */
@Data
@Entity
@Table(name = "CP_SUPPLY_CHAIN_ACTIVITY_TYPES")
public class SupplyChainActivityTypeDo implements BaseDo {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private SupplyChainActivityTypeDoPk supplyChainActivityTypeDoPk;

    @Override
    public Object getPrimaryKey() {
        return supplyChainActivityTypeDoPk;
    }
}
