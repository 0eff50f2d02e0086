/*
 * Composite key for group-role rows: GROUP_ID and ROLE_ID together identify one row.
 */
package com.ixbenor.pricing.userprofile.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Data;

@Data
@Embeddable
public class GroupRolesAssociationPk implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "GROUP_ID", columnDefinition = "NVARCHAR(50)")
    private String groupId;

    /**
     * Holds the module name that access is granted on.
     */
    @Column(name = "ROLE_ID", columnDefinition = "NVARCHAR(100)")
    private String roleId;
}
