package com.valdetra.permissions.service;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetra.permissions.dto.Group;
import com.valdetra.permissions.dto.PermissionsException;
import com.valdetra.permissions.dto.UserGroup;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class UserGroupServiceTest {

    @Autowired
    private UserGroupService userGroupService;
    @Autowired
    private GroupService groupService;

    private long member(long groupId, long userId) throws PermissionsException {
        return userGroupService.addUserGroup(UserGroup.builder().groupId(groupId).userId(userId).build());
    }

    @Test
    void removeUserLeavesEveryGroup() throws PermissionsException {
        member(groupService.addGroup(Group.builder().name("night").build()), 105);
        member(groupService.addGroup(Group.builder().name("day").build()), 105);
        assertTrue(userGroupService.removeUser(105));
        assertTrue(userGroupService.getAllByUserId(105).isEmpty());
        assertTrue(userGroupService.removeUser(105));
    }
}
