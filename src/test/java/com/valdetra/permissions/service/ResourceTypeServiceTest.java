package com.valdetra.permissions.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valdetra.permissions.dto.Action;
import com.valdetra.permissions.dto.PermissionsException;
import com.valdetra.permissions.dto.ResourceType;
import java.util.List;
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

    @Test
    void refusedWritesChangeNothing() throws PermissionsException {
        long sign = action("sign");
        assertThrows(PermissionsException.class, () -> resourceTypeService.addResourceType(
                ResourceType.builder().type("contract").actionIds(List.of(sign, -1L)).build()));
        assertNull(resourceTypeService.getResourceType("contract"));
        assertThrows(PermissionsException.class, () -> resourceTypeService.addResourceType(
                ResourceType.builder().actionIds(List.of(sign)).build()));

        long id = resourceTypeService.addResourceType(ResourceType.builder().type("invoice").actionIds(List.of(sign)).build());
        assertThrows(PermissionsException.class, () -> resourceTypeService.addResourceType(
                ResourceType.builder().type("invoice").actionIds(List.of(sign)).build()));
        assertEquals("The new actionEntity does not exist. Can't update.", assertThrows(PermissionsException.class,
                () -> resourceTypeService.updateResourceType(ResourceType.builder().id(id).type("invoice")
                        .description("changed").actionIds(List.of(-1L)).build())).getMessage());
        ResourceType invoice = resourceTypeService.getResourceType(id);
        assertEquals(List.of(sign), invoice.getActionIds());
        assertNull(invoice.getDescription());
        assertThrows(PermissionsException.class, () -> resourceTypeService.removeResourceType(-1));
    }
}
