/*
 * JPA entity for one approval task in UP_WORKFLOW_TASKS, linked to its workflow instance through
 * INSTANCE_ID and holding a list of task owners. The persistence provider generates the task id.
 * Persisting, merging or removing a task cascades to its owners, whose workFlowTaskDo field holds
 * the foreign key.
 */
package com.ixbenor.pricing.userprofile.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * The approval task of a workflow. No generated equals/hashCode/toString: owners refer back to
 * their task in theirs.
 */
@Entity
@Table(name = "UP_WORKFLOW_TASKS")
@Getter
@Setter
public class WorkFlowTaskDo implements BaseDo {

    private static final long serialVersionUID = 1L;

    /**
     * AUTO lets the provider choose the id strategy, so taskId and getPrimaryKey stay null until
     * the task is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "TASK_ID")
    private Long taskId;

    @Column(name = "NAME", columnDefinition = "NVARCHAR(100)")
    private String name;

    @Column(name = "STATUS", columnDefinition = "NVARCHAR(20)")
    private String status;

    @Column(name = "PROCESSOR", columnDefinition = "NVARCHAR(200)")
    private String processor;

    @Column(name = "COMMENTS", columnDefinition = "NVARCHAR(255)")
    private String comments;

    @Column(name = "APPROVAL_ACTION", columnDefinition = "NVARCHAR(20)")
    private String approvalAction;

    @Column(name = "UPDATED_BY", columnDefinition = "NVARCHAR(200)")
    private String updatedBy;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "STARTED_AT")
    private Date startedAt;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "UPDATED_AT")
    private Date updatedAt;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "COMPLETED_AT")
    private Date completedAt;

    /**
     * A ManyToOne is eager by default, so loading a task also loads its workflow.
     */
    @ManyToOne
    @JoinColumn(name = "INSTANCE_ID")
    private WorkflowDo workflowDo;

    /**
     * This is the inverse side of the relation, so adding an owner to this list alone does not
     * save the link. Each owner's workFlowTaskDo must point back to this task before saving.
     */
    @OneToMany(mappedBy = "workFlowTaskDo", cascade = CascadeType.ALL)
    private List<WorkflowTaskOwnerDo> workflowTaskOwnerDoList;

    @Override
    public Object getPrimaryKey() {
        return taskId;
    }
}
