/*
 * JPA entity for one UP_USERS row: the user's identity and names, a status, activation data, the
 * group the user belongs to through GROUP_ID, and audit timestamps. The user id string is the
 * primary key and is what getPrimaryKey returns.
 */
package com.ixbenor.pricing.userprofile.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

@Entity
@Table(name = "UP_USERS")
@Data
public class UserDo implements BaseDo {

    private static final long serialVersionUID = 1L;

    /**
     * Nothing here generates this key, so it must be set before the user is persisted; it may be
     * up to 200 characters.
     */
    @Id
    @Column(name = "USER_ID", columnDefinition = "NVARCHAR(200)")
    private String userId;

    @Column(name = "EMAIL_ID", columnDefinition = "NVARCHAR(200)")
    private String emailId;

    @Column(name = "FIRST_NAME", columnDefinition = "NVARCHAR(100)")
    private String firstName;

    @Column(name = "LAST_NAME", columnDefinition = "NVARCHAR(100)")
    private String lastName;

    @Column(name = "STATUS", columnDefinition = "NVARCHAR(20)")
    private String status;

    /**
     * UserDaoImpl names this column directly in HQL, so it must stay ACTIVATED_AT.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "ACTIVATED_AT")
    private Date activatedDate;

    @Column(name = "ACTIVE_REQUEST_ID", columnDefinition = "NVARCHAR(36)")
    private String activeRequestId;

    /**
     * Eager (the default), as the user is also read on a stateless session and its group read
     * afterwards.
     */
    @ManyToOne
    @JoinColumn(name = "GROUP_ID")
    private GroupDo groupDo;

    /**
     * With updatable = false, Hibernate writes CREATED_ON only on insert, and later changes to
     * this field are not saved.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATED_ON", updatable = false)
    private Date createdOn;

    @Column(name = "UPDATED_BY", columnDefinition = "NVARCHAR(200)")
    private String updatedBy;

    /**
     * Unlike createdOn, this column stays updatable, so any value set here is written on each
     * update together with updatedBy.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "UPDATED_ON")
    private Date updatedOn;

    @Override
    public Object getPrimaryKey() {
        return userId;
    }
}
