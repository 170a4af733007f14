/*
 * Adds a lookup by the unique type string to the CRUD that JpaRepository provides. findFirstByType
 * returns null when no resource type has that type.
 */
package com.valdetra.permissions.repository;

import com.valdetra.permissions.entity.ResourceTypeEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ResourceTypeRepository extends JpaRepository<ResourceTypeEntity, Long> {
    ResourceTypeEntity findFirstByType(String resourceType);
}
