/*
 * JPA entity for the UP_WORKFLOWS table, keyed by the workflow instance id. It holds the request
 * and definition ids, name, subject, starter, status, business key, and start and completion
 * timestamps of one run, with its tasks as a one-to-many collection. Lombok generates the
 * accessors.
 */
package com.ixbenor.pricing.userprofile.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * One started workflow instance. Saving it saves its tasks and their owners too.
 */
@Entity
@Table(name = "UP_WORKFLOWS")
@Getter
@Setter
public class WorkflowDo implements BaseDo {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "INSTANCE_ID", columnDefinition = "NVARCHAR(100)")
    private String instanceId;

    @Column(name = "REQUEST_ID", columnDefinition = "NVARCHAR(36)")
    private String requestId;

    @Column(name = "DEFINITION_ID", columnDefinition = "NVARCHAR(100)")
    private String definitionId;

    @Column(name = "NAME", columnDefinition = "NVARCHAR(100)")
    private String name;

    @Column(name = "SUBJECT", columnDefinition = "NVARCHAR(100)")
    private String subject;

    @Column(name = "STARTED_BY", columnDefinition = "NVARCHAR(200)")
    private String startedBy;

    @Column(name = "STATUS", columnDefinition = "NVARCHAR(20)")
    private String status;

    @Column(name = "BUSINESS_KEY", columnDefinition = "NVARCHAR(200)")
    private String businessKey;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "STARTED_AT")
    private Date startedAt;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "COMPLETED_AT")
    private Date completedAt;

    /**
     * The task side owns the link through its workflowDo field, so a task added to this list only
     * gets its foreign key once that field is set too. Cascade ALL passes persist, merge and
     * remove on to the tasks.
     */
    @OneToMany(mappedBy = "workflowDo", cascade = CascadeType.ALL)
    private List<WorkFlowTaskDo> workFlowTaskDoList;

    @Override
    public Object getPrimaryKey() {
        return instanceId;
    }
}
