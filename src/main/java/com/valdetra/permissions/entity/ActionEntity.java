/*
 * Maps one row of permissions.tbl_action: a required, unique type string, an optional description
 * and a flag saying whether a resource id is needed. The link to ResourceTypeEntity is the inverse
 * side of a many-to-many whose join table is owned by ResourceTypeEntity.actionEntities, so
 * addResourceTypeEntity updates both sides together. The action also holds a cascading list of
 * ActionGroupResourceUserEntity rows that point back to it through actionEntity. Setters return
 * this so calls can be chained.
 */
package com.valdetra.permissions.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "tbl_action", schema = "permissions")
public class ActionEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    @Column(nullable = false, unique = true)
    private String type;
    @Column
    private String description;


    public boolean isNeedResourceId() {
        return needResourceId;
    }

    public ActionEntity setNeedResourceId(boolean needResourceId) {
        this.needResourceId = needResourceId;
        return this;
    }

    /**
     * Adds the link on both sides. For an action a and a type r that are not yet linked, a adds r
     * and calls r.addActionEntity(a), which adds a and calls back here; the second contains check
     * is then true, so the recursion stops. Neither class overrides equals, so contains compares
     * by identity. If the set was replaced with null through the setter, nothing is added on
     * either side.
     */
    public void addResourceTypeEntity(ResourceTypeEntity resourceTypeEntity) {
        if ((this.resourceTypeEntities != null) && (!this.resourceTypeEntities.contains(resourceTypeEntity))) {
            this.resourceTypeEntities.add(resourceTypeEntity);
            resourceTypeEntity.addActionEntity(this);
        }
    }

    /**
     * Because of mappedBy, changes to this set alone are not written to the join table. It starts
     * empty so addResourceTypeEntity works on a new instance.
     */
    @ManyToMany(fetch = FetchType.LAZY, mappedBy = "actionEntities")
    private Set<ResourceTypeEntity> resourceTypeEntities = new HashSet<>();

    /**
     * A primitive boolean, so it is false until it is set.
     */
    @Column(name = "need_resource_id")
    private boolean needResourceId;

    public Set<ResourceTypeEntity> getResourceTypeEntities() {
        return resourceTypeEntities;
    }

    public ActionEntity setResourceTypeEntities(Set<ResourceTypeEntity> resourceTypeEntities) {
        this.resourceTypeEntities = resourceTypeEntities;
        return this;
    }

    /**
     * CascadeType.ALL passes persist, merge and remove on the action to these rows. Unlike
     * resourceTypeEntities, this list is null until it is set or loaded.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "actionEntity")
    private List<ActionGroupResourceUserEntity> actionGroupResourceUserEntities;

    public List<ActionGroupResourceUserEntity> getActionGroupResourceUserEntities() {
        return actionGroupResourceUserEntities;
    }

    public ActionEntity setActionGroupResourceUserEntities(List<ActionGroupResourceUserEntity> actionGroupResourceUserEntities) {
        this.actionGroupResourceUserEntities = actionGroupResourceUserEntities;
        return this;
    }

    public Long getId() {
        return id;
    }

    public ActionEntity setId(Long id) {
        this.id = id;
        return this;
    }

    public String getType() {
        return type;
    }

    public ActionEntity setType(String type) {
        this.type = type;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ActionEntity setDescription(String description) {
        this.description = description;
        return this;
    }
}
