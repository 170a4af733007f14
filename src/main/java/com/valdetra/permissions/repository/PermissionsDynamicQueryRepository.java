/*
 * Runs native SQL strings supplied by the caller. It can return a list of rows with named
 * parameters bound, a single value, or one page of rows together with the total count and the
 * number of pages.
 */
package com.valdetra.permissions.repository;

import com.valdetra.permissions.dto.PaginatedList;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public interface PermissionsDynamicQueryRepository {
    List<Object[]> findList(String sql, Map.Entry<String, Object>... params);

    Object findOne(String sql);

    PaginatedList findListWithPaging(String sql, String countSql, int pageNumber, int itemsPerPage);
}
