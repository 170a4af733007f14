/*
 * Runs native SQL through the dynamic query service against the groups table: a filtered list with
 * a named parameter, a scalar count and a paged list checked against that count.
 */
package com.valdetra.permissions.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdetra.permissions.dto.Group;
import com.valdetra.permissions.dto.PaginatedList;
import com.valdetra.permissions.dto.PermissionsException;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class PermissionsDynamicQueryServiceTest {

    @Autowired
    private PermissionsDynamicQueryService queryService;
    @Autowired
    private GroupService groupService;

    @Test
    void nativeQueries() throws PermissionsException {
        long id = groupService.addGroup(Group.builder().name("auditors").build());
        groupService.addGroup(Group.builder().name("owners").build());
        groupService.addGroup(Group.builder().name("guests").build());
        List<Object[]> rows = queryService.findList("select id, name from permissions.tbl_group where name = :name",
                Map.entry("name", "auditors"));
        assertEquals(1, rows.size());
        // The id column is cast to Number and narrowed, so the check holds whichever numeric class
        // the driver returns.
        assertEquals(id, ((Number) rows.get(0)[0]).longValue());

        // Other tests add groups to the same table, so the expected count comes from the service
        // instead of a constant.
        int total = groupService.getAllGroup().size();
        String count = "select count(*) from permissions.tbl_group";
        assertEquals(total, ((Number) queryService.findOne(count)).intValue());
        // Pages count from 0. With 3 rows at size 2 there are 2 pages, and page 1 holds only the
        // third row. With at least three groups, total/(total-1) always rounds up to 2.
        PaginatedList page = queryService.findListWithPaging("select id, name from permissions.tbl_group order by id",
                count, 1, total - 1);
        assertEquals(2, page.getTotalPage());
        assertEquals(total, page.getTotalItem());
        assertEquals(1, page.getItems().size());
    }
}
