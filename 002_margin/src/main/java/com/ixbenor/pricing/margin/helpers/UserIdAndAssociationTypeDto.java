/*
 * Pairs a user id with an association type, both held as text.
 */
package com.ixbenor.pricing.margin.helpers;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class UserIdAndAssociationTypeDto {
    private String userId;
    private String associationType;
}
