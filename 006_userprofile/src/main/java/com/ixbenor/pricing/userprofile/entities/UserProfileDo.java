/*
 * Maps a row of UP_USER_ASSOCIATIONS. Its identity is the embedded composite key of request,
 * association id and association type; the other columns hold the parent, level, deletion flag and
 * audit data.
 */
package com.ixbenor.pricing.userprofile.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

@Entity
@Table(name = "UP_USER_ASSOCIATIONS")
@Data
public class UserProfileDo implements BaseDo {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private UserProfilePk id;

    @Column(name = "PARENT_ASSOCIATION_ID", columnDefinition = "NVARCHAR(50)")
    private String parentAssociationId;

    @Column(name = "LEVEL")
    private Integer level;

    @Column(name = "DELETION_FLAG")
    private Boolean deletedFlag;

    @Column(name = "UPDATED_BY", columnDefinition = "NVARCHAR(200)")
    private String updatedBy;

    /**
     * TIMESTAMP keeps the time of day as well as the date of the last update.
     */
    @Temporal( TemporalType.TIMESTAMP)
    @Column(name = "UPDATED_ON")
    private Date updatedOn;

    /**
     * Returns the whole composite key object rather than a single column value.
     */
    @Override
    public Object getPrimaryKey() {
        return id;
    }
}
