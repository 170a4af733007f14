/*
 * Maps a user group to permissions.tbl_group, with a database-generated key and a required name.
 * Its two one-to-many lists are the inverse sides of the grant and membership mappings, owned
 * through each child's groupEntity field, and every operation on the group cascades to them.
 * Setters return the entity so calls can be chained.
 */
package com.valdetra.permissions.entity;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A group of users. Removing a group also removes its memberships and grant rows.
 */
@Entity
@Table(name = "tbl_group", schema = "permissions")
public class GroupEntity {

    /**
     * With IDENTITY the id stays null until the row is inserted and the database assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    @Column(nullable = false)
    private String name;
    @Column
    private String description;

    /**
     * Neither list has a getter or setter, so they are reached only through the mapping and its
     * cascade.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "groupEntity")
    private List<ActionGroupResourceUserEntity> actionGroupResourceUserEntities;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "groupEntity")
    private List<UserGroupEntity> userGroupEntities;

    public Long getId() {
        return id;
    }

    public GroupEntity setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public GroupEntity setName(String name) {
        this.name = name;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public GroupEntity setDescription(String description) {
        this.description = description;
        return this;
    }
}
