package com.valdetra.permissions.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valdetra.permissions.dto.Group;
import com.valdetra.permissions.dto.PermissionsException;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class GroupServiceTest {

    @Autowired
    private GroupService groupService;

    @Test
    void addReadUpdateRemove() throws PermissionsException {
        long id = groupService.addGroup(Group.builder().name("editors").description("edit").build());
        assertEquals("editors", groupService.getGroup(id).getName());

        groupService.updateGroup(new Group(id, "writers", "write"));
        Group group = groupService.getGroup(id);
        assertEquals("writers", group.getName());
        assertEquals("write", group.getDescription());

        groupService.removeGroup(id);
        assertThrows(PermissionsException.class, () -> groupService.getGroup(id));
    }

    @Test
    void refusedCallsThrowPermissionsException() {
        assertThrows(PermissionsException.class, () -> groupService.addGroup(new Group()));
        assertThrows(PermissionsException.class, () -> groupService.getGroup(-1));
        assertThrows(PermissionsException.class, () -> groupService.removeGroup(-1));
    }
}
