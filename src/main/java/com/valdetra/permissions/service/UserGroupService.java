/*
 * Manages user-to-group memberships, each a UserGroupEntity that links a group entity to a numeric
 * user id. Adding a membership goes through createUserGroup, which checks the group via
 * GroupService and rejects a zero user id, and then refuses a second membership for the same group
 * and user. Reads list memberships by group, optionally paged, or by user. Removal works on one
 * membership or on all of one user's memberships. Two private createUserGroup overloads convert in
 * each direction and are chosen by argument type.
 */
package com.valdetra.permissions.service;

import com.valdetra.permissions.dto.PaginatedList;
import com.valdetra.permissions.dto.PermissionsException;
import com.valdetra.permissions.dto.UserGroup;
import com.valdetra.permissions.entity.GroupEntity;
import com.valdetra.permissions.entity.UserGroupEntity;
import com.valdetra.permissions.repository.GroupRepository;
import com.valdetra.permissions.repository.UserGroupRepository;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserGroupService {

    @Autowired
    private UserGroupRepository userGroupRepository;
    @Autowired
    private GroupService groupService;
    @Autowired
    private GroupRepository groupRepository;

    @Transactional(rollbackFor = PermissionsException.class)
    public long addUserGroup(UserGroup userGroup) throws PermissionsException {
        try {
            // Validation runs before the duplicate check, so an unknown group or a zero user id is
            // reported before any membership lookup. Code "0110017" is shared by the duplicate
            // case and by wrapped failures.
            UserGroupEntity userGroupEntity = createUserGroup(userGroup);
            if (userGroupRepository
                    .findFirstByGroupEntityIdAndUserId(userGroup.getGroupId(), userGroup.getUserId()) != null)
                throw new PermissionsException("0110017", "this user is a member of the group;");
            return userGroupRepository.save(userGroupEntity).getId();
        } catch (PermissionsException e) {
            throw e;
        } catch (Exception e) {
            throw new PermissionsException("0110017", "Something is wrong. Can't add userGroup.", e);
        }
    }

    @Transactional(rollbackFor = PermissionsException.class)
    public void removeUserGroup(long userGroupId) throws PermissionsException {
        try {
            // A missing id raises the not-found PermissionsException, which the first catch
            // rethrows unchanged.
            if (!userGroupRepository.findById(userGroupId).isPresent()) {
                throw new PermissionsException("0110017", "userGroup with this id not exist.");
            }
            userGroupRepository.deleteById(userGroupId);
        } catch (PermissionsException e) {
            throw e;
        } catch (Exception e) {
            throw new PermissionsException("0110017", "Something is wrong. Can't add userGroup.", e);
        }
    }

    @Transactional(rollbackFor = PermissionsException.class)
    public boolean removeUser(long userId) throws PermissionsException {
        try {
            // A user with no memberships counts as removed, so true is returned without calling
            // the bulk delete.
            if (userGroupRepository.findAllByUserId(userId).isEmpty())
                return true;
            // True when the bulk delete removed any membership.
            return userGroupRepository.removeAllByUserId(userId) > 0;
        } catch (Exception e) {
            throw new PermissionsException("0110017", "Something is wrong. Can't remove user.", e);
        }
    }

    @Transactional
    public List<UserGroup> getAllByGroupId(long groupId) throws PermissionsException {
        try {
            return userGroupRepository.findAllByGroupEntityId(groupId).stream()
                    .map(this::createUserGroup)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            throw new PermissionsException("100001", "Something is wrong.", e);
        }
    }

    @Transactional
    public PaginatedList getAllByGroupId(long groupId, int page, int npp) throws PermissionsException {
        try {
            // PageRequest.of takes a zero-based page index and rejects a negative page or a size
            // below one, and that exception is wrapped as "100001". Example: 45 members with npp
            // 20 give 3 total pages, and page 2 holds the last 5.
            Pageable pageable = PageRequest.of(page, npp);
            Page<UserGroupEntity> pagination = userGroupRepository.findAllByGroupEntityId(groupId, pageable);
            return new PaginatedList(pagination.getTotalPages(), pagination.getTotalElements(),
                    pagination.getContent().stream()
                            .map(this::createUserGroup)
                            .collect(Collectors.toList()));
        } catch (Exception e) {
            throw new PermissionsException("100001", "Something is wrong.", e);
        }
    }

    @Transactional
    public List<UserGroup> getAllByUserId(long userId) throws PermissionsException {
        try {
            return userGroupRepository.findAllByUserId(userId).stream()
                    .map(this::createUserGroup)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            throw new PermissionsException("100001", "Something is wrong.", e);
        }
    }

    private UserGroupEntity createUserGroup(UserGroup userGroup) throws PermissionsException {

        // getGroup throws "0110017" for an unknown group id, and that exception propagates out of
        // addUserGroup unchanged.
        if (groupService.getGroup(userGroup.getGroupId()) == null) {
            throw new PermissionsException("100018","group not exist!!!!!!!");
        }

        // Only zero is rejected; any other user id, including a negative one, is accepted.
        if (userGroup.getUserId() == 0){
            throw new PermissionsException("100018","user id is not valid!!!!!!!");
        }
        UserGroupEntity userGroupEntity = new UserGroupEntity();
        // The group is attached by reference through getOne, after getGroup has confirmed it
        // exists.
        userGroupEntity.setGroupEntity(groupRepository.getOne(userGroup.getGroupId()));
        userGroupEntity.setUserId(userGroup.getUserId());
        return userGroupEntity;
    }

    /**
     * The read methods' this::createUserGroup references select this overload because their
     * streams carry UserGroupEntity elements.
     */
    private UserGroup createUserGroup(UserGroupEntity userGroupEntity) {
        return new UserGroup(userGroupEntity.getId(), userGroupEntity.getGroupEntity().getId(),
                userGroupEntity.getUserId());
    }
}
