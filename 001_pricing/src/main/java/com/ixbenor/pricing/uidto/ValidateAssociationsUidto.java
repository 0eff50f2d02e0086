/*
 * Holds an association type with changed values, each a String-to-String map row.
 */
package com.ixbenor.pricing.uidto;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class ValidateAssociationsUidto {

	private String associationType;
	private List<Map<String, String>> changedValues;

}
