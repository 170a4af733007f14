/*
 * Maps one row of permissions.tbl_resource_type: a required, unique type string and an optional
 * description. This class owns the many-to-many link to ActionEntity through
 * permissions.tbl_resource_type_action, so the contents of actionEntities decide which join rows
 * are written. It also holds a cascading list of ActionGroupResourceUserEntity rows that are
 * mapped by their resourceTypeEntity field.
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
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "tbl_resource_type", schema = "permissions")
public class ResourceTypeEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    @Column(nullable = false, unique = true)
    private String type;
    @Column
    private String description;

    /**
     * Keeps both sides in step: it adds the action here, then calls
     * actionEntity.addResourceTypeEntity(this), which adds back and calls this method again. The
     * contains check then stops the recursion. The method needs actionEntities to be non-null; a
     * null set from setActionEntities throws NullPointerException.
     */
    public void addActionEntity(ActionEntity actionEntity) {
        if (!getActionEntities().contains(actionEntity)) {
            getActionEntities().add(actionEntity);
            actionEntity.addResourceTypeEntity(this);
        }
    }

    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(
            schema = "permissions",
            name = "tbl_resource_type_action",
            joinColumns = @JoinColumn(name = "resource_type_Id"),
            inverseJoinColumns = @JoinColumn(name = "action_Id")
    )
    private Set<ActionEntity> actionEntities = new HashSet<>();

    public Set<ActionEntity> getActionEntities() {
        return actionEntities;
    }

    /**
     * This replaces the whole set without updating the ActionEntity sides.
     */
    public ResourceTypeEntity setActionEntities(Set<ActionEntity> actionEntities) {
        this.actionEntities = actionEntities;
        return this;
    }

    /**
     * CascadeType.ALL passes persist, merge and remove on the resource type to these rows. The
     * list is null until it is set or loaded.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "resourceTypeEntity")
    private List<ActionGroupResourceUserEntity> actionGroupResourceUserEntities;

    public List<ActionGroupResourceUserEntity> getActionGroupResourceUserEntities() {
        return actionGroupResourceUserEntities;
    }

    public ResourceTypeEntity setActionGroupResourceUserEntities(List<ActionGroupResourceUserEntity> actionGroupResourceUserEntities) {
        this.actionGroupResourceUserEntities = actionGroupResourceUserEntities;
        return this;
    }

    public Long getId() {
        return id;
    }

    public ResourceTypeEntity setId(Long id) {
        this.id = id;
        return this;
    }

    public String getType() {
        return type;
    }

    public ResourceTypeEntity setType(String type) {
        this.type = type;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ResourceTypeEntity setDescription(String description) {
        this.description = description;
        return this;
    }
}
