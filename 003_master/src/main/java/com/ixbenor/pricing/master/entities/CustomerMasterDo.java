package com.ixbenor.pricing.master.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

/***************************************************
 Customer Master Table for retrieving Customer master details from physical table.
 **************************************************/
@Data
@Entity
@Table(name = "MASTER_CUSTOMER")
public class CustomerMasterDo implements BaseDo {

    /**
     * A fixed value keeps serialized forms compatible across field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * customerId is the only identifier, so this string alone tells one row from another, within
     * the 50-character NVARCHAR column.
     */
    @Id
    //  Alias for the column where customer Id is stored.
    @Column(name = "CUSTOMER_ID", columnDefinition = "NVARCHAR(50)")
    private String customerId;

    //  Alias for the column where revenue is stored.
    @Column(name = "REVENUE", precision = 25, scale = 7)
    private BigDecimal revenue;

    //  Alias for the column where the manufacturing locations are stored.
    @Column(name = "JB_MFG_LOCS", columnDefinition = "NVARCHAR(255)")
    private String ixbenorMfgLocation;

    //  Alias for the column where  updated At with date format is stored.
    @Column(name = "UPDATED_AT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt;

    //  Alias for the column where  deletion flag is stored.
    @Column(name = "DELETION_FLAG", columnDefinition = "NVARCHAR(1)")
    private String deletionFlag;

    public Object getPrimaryKey() {
        return customerId;
    }

}
