/*
 * Holds a start index and batch size for paging, with Lombok-generated accessors and toString.
 */
package com.ixbenor.pricing.model.config;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PaginationHelperDto {
    private Integer startIndex;
    private Integer batchSize;
}
