package com.valdetra.permissions.repository;

import com.valdetra.permissions.entity.UserGroupEntity;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserGroupRepository extends JpaRepository<UserGroupEntity, Long> {
    List<UserGroupEntity> findAllByGroupEntityId(long id);

    /**
     * Same query as above, limited to one page.
     */
    Page<UserGroupEntity> findAllByGroupEntityId(long id, Pageable pageable);

    List<UserGroupEntity> findAllByUserId(long id);

    /**
     * Null when the user is not in the group.
     */
    UserGroupEntity findFirstByGroupEntityIdAndUserId(long groupId, long userId);

    /**
     * A derived delete, so it must run inside a transaction. Returns how many rows it removed.
     */
    long removeAllByUserId(long id);
}
