/*
 * Composite key embedded in SupplyChainActivityTypeDo, made of activity name plus service name;
 * Lombok @Data generates equals and hashCode over both, which Hibernate relies on to compare keys.
 */
package com.ixbenor.pricing.customerprofile.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Data;

@Data
@Embeddable
public class SupplyChainActivityTypeDoPk implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "ACTIVITY_NAME", columnDefinition = "NVARCHAR(100)")
    private String activityName;
    @Column(name = "SERVICE_NAME", columnDefinition = "NVARCHAR(200)")
    private String serviceName;
}
