/*
 * JPA entity for one UP_GROUP_ROLES row: a group-and-role pair, held as an embedded
 * GroupRolesAssociationPk key, plus the access text for that pair.
 */
package com.ixbenor.pricing.userprofile.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "UP_GROUP_ROLES")
@Data
public class GroupRolesAssociationDo implements BaseDo {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private GroupRolesAssociationPk id;

    @Column(name = "ACCESS", columnDefinition = "NVARCHAR(50)")
    private String access;

    /**
     * Returns the whole embedded key object, so key comparisons use the key's Lombok equals over
     * both ids.
     */
    @Override
    public Object getPrimaryKey() {
        return id;
    }
}
