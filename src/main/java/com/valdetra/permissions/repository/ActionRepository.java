/*
 * Looks up ActionEntity by its unique type string. findFirstByType returns null when no row
 * matches, and findAllByTypeIn matches any type in the given list.
 */
package com.valdetra.permissions.repository;

import com.valdetra.permissions.entity.ActionEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ActionRepository extends JpaRepository<ActionEntity, Long> {
    ActionEntity findFirstByType(String type);

    List<ActionEntity> findAllByTypeIn(List<String> actions);
}
