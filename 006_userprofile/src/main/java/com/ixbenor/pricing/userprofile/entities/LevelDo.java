/*
 * JPA entity for one UP_LEVELS row: a level id of at most 20 characters as primary key, and the
 * level's display name.
 */
package com.ixbenor.pricing.userprofile.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "UP_LEVELS")
@Data
public class LevelDo implements BaseDo {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "LEVEL_ID", columnDefinition = "NVARCHAR(20)")
    private String levelId;

    @Column(name = "LEVEL_NAME", columnDefinition = "NVARCHAR(50)")
    private String levelName;

    /**
     * Hands the level id string to BaseDo callers as the entity key.
     */
    @Override
    public Object getPrimaryKey() {
        return levelId;
    }
}
