/*
 * Checks the action service in a Spring context: the add, read, update and remove cycle, the
 * insert-or-update path of checkOrUpdate, and the PermissionsException thrown for a missing type,
 * a duplicate type and unknown ids.
 */
package com.valdetra.permissions.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetra.permissions.dto.Action;
import com.valdetra.permissions.dto.PermissionsException;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class ActionServiceTest {

    @Autowired
    private ActionService actionService;

    @Test
    void addReadUpdateRemove() throws PermissionsException {
        long id = actionService.addAction(Action.builder().type("view").description("see").build());
        assertEquals("see", actionService.getAction("view").getDescription());

        // The four-argument constructor takes id, type, the need-resource-id flag and the
        // description; type and flag are checked below.
        actionService.updateAction(new Action(id, "show", true, "show it"));
        Action action = actionService.getAction(id);
        assertEquals("show", action.getType());
        assertTrue(action.isNeedResourceId());
        assertTrue(actionService.getAllAction().stream().anyMatch(a -> a.getId() == id));

        actionService.removeAction(id);
        // Lookups differ on a miss: by id the service throws, and by type name it returns null.
        assertThrows(PermissionsException.class, () -> actionService.getAction(id));
        assertNull(actionService.getAction("show"));
    }

    @Test
    void checkOrUpdateInsertsOnceThenUpdates() throws PermissionsException {
        // The first call inserts print. The second finds it by type and overwrites description and
        // flag, keeping the same id and leaving a single row.
        actionService.checkOrUpdate("print", "first", true);
        long id = actionService.getAction("print").getId();
        actionService.checkOrUpdate("print", "second", false);
        Action action = actionService.getAction("print");
        assertEquals(id, action.getId());
        assertEquals("second", action.getDescription());
        assertFalse(action.isNeedResourceId());
        assertEquals(1, actionService.getAllAction().stream().filter(a -> a.getType().equals("print")).count());
    }

    @Test
    void refusedWritesThrowPermissionsException() throws PermissionsException {
        assertEquals("action must have type.",
                assertThrows(PermissionsException.class, () -> actionService.addAction(new Action())).getMessage());
        actionService.addAction(Action.builder().type("copy").build());
        // A second action with the type copy is refused, because types must be unique.
        assertThrows(PermissionsException.class, () -> actionService.addAction(Action.builder().type("copy").build()));
        // Updating or removing id -1 is expected to throw rather than silently do nothing.
        assertThrows(PermissionsException.class, () -> actionService.updateAction(new Action(-1L, "paste", false, null)));
        assertThrows(PermissionsException.class, () -> actionService.removeAction(-1));
    }
}
