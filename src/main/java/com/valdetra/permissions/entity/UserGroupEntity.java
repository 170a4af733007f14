/*
 * Maps one row of permissions.tbl_user_group, which puts a user id into a GroupEntity. Setters
 * return this for chaining.
 */
package com.valdetra.permissions.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "tbl_user_group", schema = "permissions")
public class UserGroupEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = GroupEntity.class)
    private GroupEntity groupEntity;

    /**
     * The type is primitive long, so it reads 0 until it is set and can never be null.
     */
    @Column(nullable = false, name = "user_id")
    private long userId;

    public Long getId() {
        return id;
    }

    public UserGroupEntity setId(Long id) {
        this.id = id;
        return this;
    }

    public GroupEntity getGroupEntity() {
        return groupEntity;
    }

    public UserGroupEntity setGroupEntity(GroupEntity groupEntity) {
        this.groupEntity = groupEntity;
        return this;
    }

    public long getUserId() {
        return userId;
    }

    public UserGroupEntity setUserId(long userId) {
        this.userId = userId;
        return this;
    }
}
