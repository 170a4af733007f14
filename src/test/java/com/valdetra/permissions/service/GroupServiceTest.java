/*
 * Checks the group service in a Spring context. One test creates, reads, renames and lists a
 * group, then removes it after giving it a member and a grant, and expects those to go with it. A
 * second test covers the calls refused with PermissionsException.
 */
package com.valdetra.permissions.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetra.permissions.dto.Action;
import com.valdetra.permissions.dto.ActionGroupResourceUser;
import com.valdetra.permissions.dto.Group;
import com.valdetra.permissions.dto.PermissionsException;
import com.valdetra.permissions.dto.ResourceType;
import com.valdetra.permissions.dto.Status;
import com.valdetra.permissions.dto.UserGroup;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class GroupServiceTest {

    @Autowired
    private GroupService groupService;
    @Autowired
    private UserGroupService userGroupService;
    @Autowired
    private ActionService actionService;
    @Autowired
    private ResourceTypeService resourceTypeService;
    @Autowired
    private ActionGroupResourceUserService grantService;

    @Test
    void addReadUpdateRemove() throws PermissionsException {
        long id = groupService.addGroup(Group.builder().name("editors").description("edit").build());
        assertEquals("editors", groupService.getGroup(id).getName());

        // The all-args constructor follows the field order in Group: id, name, description.
        groupService.updateGroup(new Group(id, "writers", "write"));
        Group group = groupService.getGroup(id);
        assertEquals("writers", group.getName());
        assertEquals("write", group.getDescription());
        assertTrue(groupService.getAllGroup().stream().anyMatch(g -> g.getId() == id));

        // A membership and a type-level grant are attached to the group so that the removal below
        // can be checked against them.
        userGroupService.addUserGroup(UserGroup.builder().groupId(id).userId(301).build());
        long run = actionService.addAction(Action.builder().type("run").build());
        long job = resourceTypeService.addResourceType(ResourceType.builder().type("job").actionIds(List.of(run)).build());
        grantService.updateActionGroupResourceUser(ActionGroupResourceUser.builder().groupId(id).resourceTypeId(job)
                .actions(Map.of(run, Status.PERMITTED)).build());

        // Removal is expected to cascade: user 301 is left with no memberships and the group lists
        // no grants, while getGroup on the removed id throws.
        groupService.removeGroup(id);
        assertThrows(PermissionsException.class, () -> groupService.getGroup(id));
        assertTrue(userGroupService.getAllByUserId(301).isEmpty());
        assertTrue(grantService.getAllByGroupId(id).isEmpty());
    }

    @Test
    void refusedCallsThrowPermissionsException() {
        // A group with no name is refused, in line with the entity's non-nullable name column.
        assertThrows(PermissionsException.class, () -> groupService.addGroup(new Group()));
        // Reading or removing an unknown id throws instead of returning null.
        assertThrows(PermissionsException.class, () -> groupService.getGroup(-1));
        assertThrows(PermissionsException.class, () -> groupService.removeGroup(-1));
    }
}
