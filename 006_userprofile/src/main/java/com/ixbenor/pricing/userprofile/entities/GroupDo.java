package com.ixbenor.pricing.userprofile.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "UP_GROUPS")
@Data
public class GroupDo implements BaseDo {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "GROUP_ID", columnDefinition = "NVARCHAR(50)")
    private String groupId;

    @Column(name = "GROUP_NAME", columnDefinition = "NVARCHAR(100)")
    private String groupName;

    @Override
    public Object getPrimaryKey() {
        return groupId;
    }
}
