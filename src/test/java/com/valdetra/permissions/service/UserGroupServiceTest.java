/*
 * Checks group membership in a Spring context. It covers adding members, listing them in full and
 * by page, and removing one membership or a user from every group. It also covers refusing an
 * unknown group, user id 0 and duplicates.
 */
package com.valdetra.permissions.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetra.permissions.dto.Group;
import com.valdetra.permissions.dto.PaginatedList;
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

    /**
     * Returns the membership id, which is what removeUserGroup takes.
     */
    private long member(long groupId, long userId) throws PermissionsException {
        return userGroupService.addUserGroup(UserGroup.builder().groupId(groupId).userId(userId).build());
    }

    @Test
    void addListAndRemove() throws PermissionsException {
        long group = groupService.addGroup(Group.builder().name("team").build());
        long first = member(group, 101);
        member(group, 102);
        member(group, 103);
        assertEquals(3, userGroupService.getAllByGroupId(group).size());
        // Pages count from 0: 3 members at size 2 give 2 pages, and page 1 holds just the third
        // member.
        PaginatedList page = userGroupService.getAllByGroupId(group, 1, 2);
        assertEquals(2, page.getTotalPage());
        assertEquals(3, page.getTotalItem());
        assertEquals(1, page.getItems().size());
        assertEquals(group, userGroupService.getAllByUserId(101).get(0).getGroupId());

        // Removal goes by membership id, not by user or group id.
        userGroupService.removeUserGroup(first);
        assertTrue(userGroupService.getAllByUserId(101).isEmpty());
    }

    @Test
    void refusedMembershipsThrowPermissionsException() throws PermissionsException {
        long group = groupService.addGroup(Group.builder().name("club").build());
        // An unknown group and a user id of 0 are both refused.
        assertThrows(PermissionsException.class, () -> member(-1, 104));
        assertThrows(PermissionsException.class, () -> member(group, 0));
        member(group, 104);
        // The same user in the same group a second time is refused, and only one membership is
        // kept.
        assertThrows(PermissionsException.class, () -> member(group, 104));
        assertEquals(1, userGroupService.getAllByUserId(104).size());
        assertThrows(PermissionsException.class, () -> userGroupService.removeUserGroup(-1));
    }

    @Test
    void removeUserLeavesEveryGroup() throws PermissionsException {
        member(groupService.addGroup(Group.builder().name("night").build()), 105);
        member(groupService.addGroup(Group.builder().name("day").build()), 105);
        // removeUser takes user 105 out of both groups and returns true; a second call with
        // nothing left still returns true.
        assertTrue(userGroupService.removeUser(105));
        assertTrue(userGroupService.getAllByUserId(105).isEmpty());
        assertTrue(userGroupService.removeUser(105));
    }
}
