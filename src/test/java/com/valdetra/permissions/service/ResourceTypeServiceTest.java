/*
 * Checks the resource-type service in a Spring context. It covers linking a type to action ids,
 * replacing that set on update, building types from action names with checkOrUpdate, and refusing
 * bad writes without leaving partial changes. Two helpers add an action and read back a type's
 * action names.
 */
package com.valdetra.permissions.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetra.permissions.dto.Action;
import com.valdetra.permissions.dto.PermissionsException;
import com.valdetra.permissions.dto.ResourceType;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class ResourceTypeServiceTest {

    @Autowired
    private ResourceTypeService resourceTypeService;
    @Autowired
    private ActionService actionService;

    private long action(String type) throws PermissionsException {
        return actionService.addAction(Action.builder().type(type).build());
    }

    /**
     * Action order is not asserted, so the type names are gathered into a set.
     */
    private Set<String> actionTypes(String type) throws PermissionsException {
        return resourceTypeService.getResourceType(type).getActions().stream().map(Action::getType).collect(Collectors.toSet());
    }

    @Test
    void addUpdateReadRemove() throws PermissionsException {
        long a = action("open");
        long b = action("close");
        long c = action("lock");
        long id = resourceTypeService.addResourceType(ResourceType.builder().type("door").actionIds(List.of(a, b)).build());
        // Compared as sets, since the order of the returned id list is not part of the check.
        assertEquals(Set.of(a, b), Set.copyOf(resourceTypeService.getResourceType("door").getActionIds()));

        // The update replaces the action set: a is dropped and c added, leaving b and c.
        resourceTypeService.updateResourceType(ResourceType.builder().id(id).type("gate").description("gates")
                .actionIds(List.of(b, c)).build());
        ResourceType gate = resourceTypeService.getResourceType(id);
        assertEquals("gate", gate.getType());
        assertEquals("gates", gate.getDescription());
        assertEquals(Set.of(b, c), Set.copyOf(gate.getActionIds()));
        assertTrue(resourceTypeService.getAllResourceType().stream().anyMatch(t -> t.getId() == id));

        resourceTypeService.removeResourceType(id);
        // By name a removed type reads as null, while by id the lookup throws.
        assertNull(resourceTypeService.getResourceType("gate"));
        assertThrows(PermissionsException.class, () -> resourceTypeService.getResourceType(id));
    }

    @Test
    void checkOrUpdateByActionNames() throws PermissionsException {
        action("fold");
        action("cut");
        action("glue");
        // tear names no stored action, so it is expected to be skipped without error, leaving fold
        // and cut.
        resourceTypeService.checkOrUpdate("paper", "first", List.of("fold", "cut", "tear"));
        assertEquals(Set.of("fold", "cut"), actionTypes("paper"));

        // The second call updates the same type: its actions become exactly cut and glue, fold is
        // dropped, and the description changes.
        resourceTypeService.checkOrUpdate("paper", "second", List.of("cut", "glue"));
        assertEquals(Set.of("cut", "glue"), actionTypes("paper"));
        assertEquals("second", resourceTypeService.getResourceType("paper").getDescription());
    }

    @Test
    void refusedWritesChangeNothing() throws PermissionsException {
        long sign = action("sign");
        // An unknown action id fails the add, and no contract type is left behind.
        assertThrows(PermissionsException.class, () -> resourceTypeService.addResourceType(
                ResourceType.builder().type("contract").actionIds(List.of(sign, -1L)).build()));
        assertNull(resourceTypeService.getResourceType("contract"));
        // A type with no type name is refused.
        assertThrows(PermissionsException.class, () -> resourceTypeService.addResourceType(
                ResourceType.builder().actionIds(List.of(sign)).build()));

        long id = resourceTypeService.addResourceType(ResourceType.builder().type("invoice").actionIds(List.of(sign)).build());
        assertThrows(PermissionsException.class, () -> resourceTypeService.addResourceType(
                ResourceType.builder().type("invoice").actionIds(List.of(sign)).build()));
        // A failed update keeps the stored row as it was: the action list stays [sign] and the
        // description stays null instead of becoming changed.
        assertEquals("The new actionEntity does not exist. Can't update.", assertThrows(PermissionsException.class,
                () -> resourceTypeService.updateResourceType(ResourceType.builder().id(id).type("invoice")
                        .description("changed").actionIds(List.of(-1L)).build())).getMessage());
        ResourceType invoice = resourceTypeService.getResourceType(id);
        assertEquals(List.of(sign), invoice.getActionIds());
        assertNull(invoice.getDescription());
        assertThrows(PermissionsException.class, () -> resourceTypeService.removeResourceType(-1));
    }
}
