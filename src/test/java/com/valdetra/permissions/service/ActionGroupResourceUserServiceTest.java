/*
 * Checks the grant service in a Spring context. It covers per-action statuses for a user or a
 * group, on a whole resource type or on one resource, read back as lists or by single action. It
 * also covers clearing with UNSET and refusing bad input without changing stored rows. Before each
 * test the setup method creates a fresh type with two actions, and every grant is written through
 * one helper.
 */
package com.valdetra.permissions.service;

import static com.valdetra.permissions.dto.Status.PERMITTED;
import static com.valdetra.permissions.dto.Status.PROHIBITED;
import static com.valdetra.permissions.dto.Status.UNSET;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valdetra.permissions.dto.Action;
import com.valdetra.permissions.dto.ActionGroupResourceUser;
import com.valdetra.permissions.dto.Group;
import com.valdetra.permissions.dto.PermissionsException;
import com.valdetra.permissions.dto.ResourceType;
import com.valdetra.permissions.dto.Status;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class ActionGroupResourceUserServiceTest {

    @Autowired
    private ActionGroupResourceUserService grantService;
    @Autowired
    private ActionService actionService;
    @Autowired
    private ResourceTypeService resourceTypeService;
    @Autowired
    private GroupService groupService;

    private long read;
    private long write;
    private long type;

    /**
     * nanoTime gives each test its own action and type names, because the context and database are
     * shared between tests and duplicate names are refused.
     */
    @BeforeEach
    void addTypeWithTwoActions() throws PermissionsException {
        String suffix = "-" + System.nanoTime();
        read = actionService.addAction(Action.builder().type("read" + suffix).build());
        write = actionService.addAction(Action.builder().type("write" + suffix).build());
        type = resourceTypeService.addResourceType(
                ResourceType.builder().type("file" + suffix).actionIds(List.of(read, write)).build());
    }

    /**
     * Callers pass 0 for the side, group or user, that they don't use; a null resourceId marks a
     * type-level grant, and a number marks one resource.
     */
    private void grant(long groupId, long userId, long typeId, Long resourceId, Map<Long, Status> actions)
            throws PermissionsException {
        grantService.updateActionGroupResourceUser(ActionGroupResourceUser.builder().groupId(groupId).userId(userId)
                .resourceTypeId(typeId).resourceId(resourceId).actions(actions).build());
    }

    @Test
    void userGrantsByTypeAndResource() throws PermissionsException {
        grant(0, 201, type, null, Map.of(read, PERMITTED));
        grant(0, 201, type, 9L, Map.of(write, PROHIBITED));
        // This second type-level write for the same user is expected to land in the existing row,
        // so the list below holds two rows, not three.
        grant(0, 201, type, null, Map.of(read, PROHIBITED, write, PERMITTED));
        List<ActionGroupResourceUser> grants = grantService.getAllByUserId(201);
        assertEquals(2, grants.size());
        // The resource-specific row is expected first, even though the type-level row was written
        // first.
        assertEquals(9L, grants.get(0).getResourceId());
        assertEquals(Map.of(write, PROHIBITED), grants.get(0).getActions());
        assertEquals(Map.of(read, PROHIBITED, write, PERMITTED), grants.get(1).getActions());

        // A single-action lookup returns a grant whose map holds only the action asked for: write
        // alone, not read as well.
        assertEquals(Map.of(write, PERMITTED), grantService.getByUserIdAndResourceTypeIdAndActionId(201, type, write).getActions());
        assertEquals(201, grantService.getByUserIdAndResourceTypeIdAndActionId(201, type, write).getUserId());
        assertEquals(Map.of(write, PROHIBITED),
                grantService.getByUserIdAndResourceIdAndResourceTypeIdAndActionId(201, 9, type, write).getActions());
        // There is no fallback: resource 9 has no entry for read, so the lookup gives null instead
        // of the type-level read status.
        assertNull(grantService.getByUserIdAndResourceIdAndResourceTypeIdAndActionId(201, 9, type, read));

        // Once read is set to UNSET, the test expects the whole type-level row to be gone, write
        // entry included, while the resource 9 row stays.
        grant(0, 201, type, null, Map.of(read, UNSET));
        assertEquals(1, grantService.getAllByUserId(201).size());
        assertNull(grantService.getByUserIdAndResourceTypeIdAndActionId(201, type, write));
    }

    @Test
    void groupGrantsByTypeAndResource() throws PermissionsException {
        long group = groupService.addGroup(Group.builder().name("readers").build());
        grant(group, 0, type, null, Map.of(read, PERMITTED));
        grant(group, 0, type, 7L, Map.of(read, PROHIBITED));
        // A second write for resource 7 with a different action is expected to join the first,
        // giving one row with both read and write.
        grant(group, 0, type, 7L, Map.of(write, PERMITTED));
        List<ActionGroupResourceUser> grants = grantService.getAllByGroupId(group);
        assertEquals(2, grants.size());
        assertEquals(7L, grants.get(0).getResourceId());
        assertEquals(Map.of(read, PROHIBITED, write, PERMITTED), grants.get(0).getActions());
        assertEquals(Map.of(read, PERMITTED), grants.get(1).getActions());

        assertEquals(Map.of(read, PERMITTED), grantService.getByGroupIdAndResourceTypeIdAndActionId(group, type, read).getActions());
        assertEquals(group, grantService.getByGroupIdAndResourceTypeIdAndActionId(group, type, read).getGroupId());
        // Null, because write was set only for resource 7 and never at type level.
        assertNull(grantService.getByGroupIdAndResourceTypeIdAndActionId(group, type, write));
        assertEquals(Map.of(read, PROHIBITED),
                grantService.getByGroupIdAndResourceIdAndResourceTypeIdAndActionId(group, 7, type, read).getActions());
    }

    @Test
    void refusedGrantsChangeNothing() throws PermissionsException {
        // A resource id of 0 is refused, unlike null, and so is an unknown type id.
        assertThrows(PermissionsException.class, () -> grant(0, 202, type, 0L, Map.of(read, PERMITTED)));
        assertThrows(PermissionsException.class, () -> grant(0, 202, -1, null, Map.of(read, PERMITTED)));
        grant(0, 202, type, null, Map.of(read, PERMITTED));
        // One unknown action id fails the whole update: read keeps PERMITTED instead of taking the
        // PROHIBITED sent with it.
        assertThrows(PermissionsException.class, () -> grant(0, 202, type, null, Map.of(read, PROHIBITED, -1L, PERMITTED)));
        assertEquals(Map.of(read, PERMITTED), grantService.getAllByUserId(202).get(0).getActions());
    }
}
