/*
 * Maps an area row of UP_AREAS, keyed by AREA_ID, with a one-to-one link to its level through the
 * LEVEL_ID join column.
 */
package com.ixbenor.pricing.userprofile.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "UP_AREAS")
@Data
public class AreaDo implements BaseDo{

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "AREA_ID", columnDefinition = "NVARCHAR(20)")
    private String areaId;

    @Column(name = "area_name", columnDefinition = "NVARCHAR(20)")
    private String areaName;

    @OneToOne
    @JoinColumn(name = "LEVEL_ID")
    private LevelDo levelDo;

    @Override
    public Object getPrimaryKey() {
        return areaId;
    }
}
