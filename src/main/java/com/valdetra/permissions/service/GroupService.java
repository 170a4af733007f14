/*
 * Manages groups through GroupRepository: Group DTOs become GroupEntity rows on add and update,
 * entities become DTOs on reads, and removal deletes by id. PermissionsExceptions raised on
 * purpose are rethrown unchanged, and other exceptions are wrapped with a code and message.
 */
package com.valdetra.permissions.service;

import com.valdetra.permissions.dto.Group;
import com.valdetra.permissions.dto.PermissionsException;
import com.valdetra.permissions.entity.GroupEntity;
import com.valdetra.permissions.repository.GroupRepository;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GroupService {

    @Autowired
    private GroupRepository groupRepository;

    /**
     * This also rolls back on PermissionsException. A null name stops the add before any save.
     */
    @Transactional(rollbackFor = PermissionsException.class)
    public long addGroup(Group group) throws PermissionsException {
        try {
            GroupEntity groupEntity = createGroupEntity(group);
            return groupRepository.save(groupEntity).getId();
        } catch (PermissionsException e) {
            throw e;
        } catch (Exception e) {
            throw new PermissionsException("0110017", "Something is wrong. Can't add Group.", e);
        }
    }

    @Transactional(rollbackFor = PermissionsException.class)
    public void updateGroup(Group group) throws PermissionsException {
        try {
            // A missing id gives code "0110017". Only name and description are copied, and this
            // path does not apply the null-name check that createGroupEntity does.
            if (!groupRepository.findById(group.getId()).isPresent()) {
                throw new PermissionsException("0110017", "Group with this id not exist.");
            }
            GroupEntity groupEntity = groupRepository.findById(group.getId()).get();
            groupEntity.setName(group.getName());
            groupEntity.setDescription(group.getDescription());
            groupRepository.save(groupEntity);
        } catch (PermissionsException e) {
            throw e;
        } catch (Exception e) {
            throw new PermissionsException("0110017", "Something is wrong. Can't update Group.", e);
        }
    }

    @Transactional(rollbackFor = PermissionsException.class)
    public void removeGroup(long groupId) throws PermissionsException {
        try {
            // Any exception from the delete is wrapped with code "0110030".
            groupRepository.deleteById(groupId);
        } catch (Exception e) {
            throw new PermissionsException("0110030", "Something is wrong. Can't remove Group.", e);
        }
    }

    @Transactional
    public Group getGroup(long groupId) throws PermissionsException {
        // There is no try block here, so repository exceptions propagate unwrapped, and a missing
        // id throws code "0110017".
        if (groupRepository.findById(groupId).isPresent()) {
            GroupEntity groupEntity = groupRepository.findById(groupId).get();
            return createGroup(groupEntity);
        } else {
            throw new PermissionsException("0110017", "Group with this id not exist.");
        }
    }

    @Transactional
    public List<Group> getAllGroup() throws PermissionsException {
        try {
            // An empty table yields an empty list. Any failure while loading or mapping becomes
            // code "100001".
            return groupRepository.findAll().stream().map(this::createGroup).collect(Collectors.toList());
        } catch (Exception e) {
            throw new PermissionsException("100001", "Something is wrong.", e);
        }
    }

    /**
     * Name is the only required field. No id is set, so saving the result inserts a new row.
     */
    private GroupEntity createGroupEntity(Group group) throws PermissionsException {
        if (group.getName() == null)
            throw new PermissionsException("101001", "Group must have type.");
        GroupEntity groupEntity = new GroupEntity();
        groupEntity.setName(group.getName());
        groupEntity.setDescription(group.getDescription());
        return groupEntity;
    }

    private Group createGroup(GroupEntity groupEntity) {
        return new Group(groupEntity.getId(), groupEntity.getName(), groupEntity.getDescription());
    }
}
