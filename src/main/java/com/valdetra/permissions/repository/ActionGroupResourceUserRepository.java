/*
 * Spring Data derives each query from the method name. GroupEntityId, ActionEntityId and
 * ResourceTypeEntityId follow the relation to that entity's id, while UserId and ResourceId are
 * plain columns. List methods return an empty list when nothing matches, and findFirst methods
 * return null.
 */
package com.valdetra.permissions.repository;

import com.valdetra.permissions.entity.ActionGroupResourceUserEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ActionGroupResourceUserRepository extends JpaRepository<ActionGroupResourceUserEntity, Long> {
    List<ActionGroupResourceUserEntity> findAllByGroupEntityId(long groupId);

    List<ActionGroupResourceUserEntity> findAllByGroupEntityIdAndActionEntityId(long groupId, long actionId);

    List<ActionGroupResourceUserEntity> findAllByUserId(long userId);

    List<ActionGroupResourceUserEntity> findAllByUserIdAndActionEntityId(long userId, long actionEntityId);


    /**
     * resourceId is a boxed Long here. The IsNull variants below ask explicitly for rows with no
     * resource id.
     */
    List<ActionGroupResourceUserEntity> findAllByUserIdAndResourceTypeEntityIdAndResourceId(long userId, long typeId, Long resourceId);

    List<ActionGroupResourceUserEntity> findAllByUserIdAndResourceTypeEntityIdAndResourceIdIsNull(long userId, long typeId);

    List<ActionGroupResourceUserEntity> findAllByGroupEntityIdAndResourceTypeEntityIdAndResourceIdIsNull(long groupId, long typeId);

    List<ActionGroupResourceUserEntity> findAllByGroupEntityIdAndResourceTypeEntityIdAndResourceId(long groupId, long typeId, Long resourceId);

    /**
     * With no OrderBy, the choice among several matching rows is not fixed. It returns null when
     * no row matches.
     */
    ActionGroupResourceUserEntity findFirstByGroupEntityIdAndActionEntityIdAndResourceTypeEntityIdAndResourceIdIsNull(long groupId, long actionId, long typeId);
    ActionGroupResourceUserEntity findFirstByUserIdAndActionEntityIdAndResourceTypeEntityIdAndResourceIdIsNull(long userId, long actionId, long typeId);

    /**
     * resourceId is a primitive long here, so this method cannot look for rows whose resource id
     * is null.
     */
    ActionGroupResourceUserEntity findFirstByResourceIdAndUserIdAndActionEntityIdAndResourceTypeEntityId(long resourceId, long userId, long actionId, long typeId);

    ActionGroupResourceUserEntity findFirstByResourceIdAndGroupEntityIdAndActionEntityIdAndResourceTypeEntityId(long resourceId, long groupId, long actionId, long typeId);
}
