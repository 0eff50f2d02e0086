/*
 * Composite primary key of a user association: request id, association id and association type
 * together identify one row.
 */
package com.ixbenor.pricing.userprofile.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Data;

@Data
@Embeddable
public class UserProfilePk implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "REQUEST_ID", columnDefinition = "NVARCHAR(36)")
    private String requestId;

    @Column(name = "ASSOCIATION_ID", columnDefinition = "NVARCHAR(50)")
    private String associationId;

    @Column(name = "ASSOCIATION_TYPE", columnDefinition = "NVARCHAR(10)")
    private String associationType;
}
