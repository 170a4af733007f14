package com.valdetra.permissions.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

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
    void refusedWritesThrowPermissionsException() throws PermissionsException {
        assertEquals("action must have type.",
                assertThrows(PermissionsException.class, () -> actionService.addAction(new Action())).getMessage());
        actionService.addAction(Action.builder().type("copy").build());
        assertThrows(PermissionsException.class, () -> actionService.addAction(Action.builder().type("copy").build()));
        assertThrows(PermissionsException.class, () -> actionService.updateAction(new Action(-1L, "paste", false, null)));
        assertThrows(PermissionsException.class, () -> actionService.removeAction(-1));
    }
}
