/*
 * Mutable carrier for one commodity-sector margin node. Lombok generates a getter and setter for
 * every field plus a toString, and the class has no logic of its own.
 */
package com.ixbenor.pricing.margin.helpers;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CommoditySectorMarginNodeDto {
    private String commoditySectorMarginMaintenanceId;
    private String versionId;
    private String nodeId;
    private String nodeName;
    /**
     * The parent is kept as a plain String, while child nodes are held as objects in the list at
     * the end of the class.
     */
    private String parent;
    /**
     * Each of the A, B and C margins has its own CF flag, sector CF flag and inherit level further
     * down.
     */
    private BigDecimal revClassAMargin;
    private BigDecimal revClassBMargin;
    private BigDecimal revClassCMargin;
    private String type;
    private Integer level;
    private Boolean revClassAMarginCF;
    private Boolean revClassBMarginCF;
    private Boolean revClassCMarginCF;
    private Boolean revClassASectorCF;
    private Boolean revClassBSectorCF;
    private Boolean revClassCSectorCF;
    private Integer revClassAMarginInheritLevel;
    private Integer revClassBMarginInheritLevel;
    private Integer revClassCMarginInheritLevel;
    private String commodityId;
    private String sectorId;
    private String sourcingOwner;
    private Long partCount;
    private String status;
    private Date startDate;
    private Date endDate;
    private Date createdOn;
    private String createdBy;
    private Date updatedOn;
    private String updatedBy;
    private BigDecimal margin;
    private Integer marginLevel;
    private Integer marginInheritLevel;
    private String owner;
    private String divisionId;

    //Need this fields for Excel extraction
    private String commodityName;
    private String subCommodityName;
    private String attribute1Name;
    private String attribute2Name;
    private String attribute3Name;
    private String attribute4Name;

    //Export Fields to Excel
    private String commodityNameExcel;
    private String subCommodityNameExcel;
    private String attribute1NameExcel;
    private String attribute2NameExcel;
    private String attribute3NameExcel;
    private String attribute4NameExcel;

    /**
     * Holds nested nodes of this same type, and the generated toString prints them as well.
     */
    private List<CommoditySectorMarginNodeDto> commoditySectorMarginNodeDtoList;
}
