/*
 * Maps one row of permissions.tbl_action_group_resource_user. Each row ties a required action and
 * a required resource type to a group, a user id, or both (both columns are nullable), and can
 * narrow the row to a single resource id. It also carries a status byte. This class holds the
 * foreign keys, while the lists in ActionEntity and ResourceTypeEntity are mapped by its
 * actionEntity and resourceTypeEntity fields. Its setters change only this side of each link.
 */
package com.valdetra.permissions.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "tbl_action_group_resource_user", schema = "permissions")


public class ActionGroupResourceUserEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * This side owns the link, so setting this field is what writes action_id. The action's own
     * list is not updated by the setter.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ActionEntity.class)
    @JoinColumn(name = "action_id", nullable = false)
    private ActionEntity actionEntity;

    /**
     * This column is nullable, unlike action_id and resource_type_id. The repository looks rows up
     * by groupEntity id or by userId.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = GroupEntity.class)
    @JoinColumn(name = "group_id")
    private GroupEntity groupEntity;

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ResourceTypeEntity.class)
    @JoinColumn(name = "resource_type_id", nullable = false)
    private ResourceTypeEntity resourceTypeEntity;

    /**
     * This is a plain id column, not a relation, so no user entity is joined or loaded.
     */
    @Column(name = "user_id")
    private Long userId;

    /**
     * This column may be null. The repository has separate ResourceIdIsNull queries for rows that
     * are not tied to a specific resource.
     */
    @Column(name = "resource_id")
    private Long resourceId;
    /**
     * A primitive byte, so it is 0 until it is set and is never null.
     */
    @Column
    private byte status;

    public byte getStatus() {
        return status;
    }

    public ActionGroupResourceUserEntity setStatus(byte status) {
        this.status = status;
        return this;
    }

    public Long getId() {
        return id;
    }

    public ActionGroupResourceUserEntity setId(Long id) {
        this.id = id;
        return this;
    }

    public ActionEntity getActionEntity() {
        return actionEntity;
    }

    public ActionGroupResourceUserEntity setActionEntity(ActionEntity actionEntity) {
        this.actionEntity = actionEntity;
        return this;
    }

    public GroupEntity getGroupEntity() {
        return groupEntity;
    }

    public ActionGroupResourceUserEntity setGroupEntity(GroupEntity groupEntity) {
        this.groupEntity = groupEntity;
        return this;
    }

    public ResourceTypeEntity getResourceTypeEntity() {
        return resourceTypeEntity;
    }

    public ActionGroupResourceUserEntity setResourceTypeEntity(ResourceTypeEntity resourceTypeEntity) {
        this.resourceTypeEntity = resourceTypeEntity;
        return this;
    }

    public Long getUserId() {
        return userId;
    }

    public ActionGroupResourceUserEntity setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public ActionGroupResourceUserEntity setResourceId(Long resourceId) {
        this.resourceId = resourceId;
        return this;
    }
}
