package com.valdetra.permissions.service;

import static com.valdetra.permissions.dto.Status.PERMITTED;
import static com.valdetra.permissions.dto.Status.PROHIBITED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valdetra.permissions.dto.Action;
import com.valdetra.permissions.dto.ActionGroupResourceUser;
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

    private long read;
    private long write;
    private long type;

    @BeforeEach
    void addTypeWithTwoActions() throws PermissionsException {
        String suffix = "-" + System.nanoTime();
        read = actionService.addAction(Action.builder().type("read" + suffix).build());
        write = actionService.addAction(Action.builder().type("write" + suffix).build());
        type = resourceTypeService.addResourceType(
                ResourceType.builder().type("file" + suffix).actionIds(List.of(read, write)).build());
    }

    private void grantUser(long userId, long typeId, Long resourceId, Map<Long, Status> actions) throws PermissionsException {
        grantService.updateActionGroupResourceUser(ActionGroupResourceUser.builder().userId(userId)
                .resourceTypeId(typeId).resourceId(resourceId).actions(actions).build());
    }

    @Test
    void refusedGrantsChangeNothing() throws PermissionsException {
        grantUser(202, type, null, Map.of(read, PERMITTED));
        assertThrows(PermissionsException.class, () -> grantUser(202, type, null, Map.of(read, PROHIBITED, -1L, PERMITTED)));
        assertEquals(Map.of(read, PERMITTED), grantService.getAllByUserId(202).get(0).getActions());
    }

    @Test
    void singleCheckGivesTheStatus() throws PermissionsException {
        grantUser(203, type, 9L, Map.of(write, PROHIBITED));
        assertEquals(Map.of(write, PROHIBITED),
                grantService.getByUserIdAndResourceIdAndResourceTypeIdAndActionId(203, 9, type, write).getActions());
    }
}
