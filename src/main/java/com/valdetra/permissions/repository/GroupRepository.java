/*
 * Exposes only the CRUD, paging and sorting that JpaRepository provides for GroupEntity keyed by
 * Long.
 */
package com.valdetra.permissions.repository;

import com.valdetra.permissions.entity.GroupEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface GroupRepository extends JpaRepository<GroupEntity, Long> {
}
