/*
 * Runs the caller's native SQL through the injected, container-managed EntityManager. Each query
 * is built with createNativeQuery, so the SQL text is sent as given and only findList binds
 * parameters. findListWithPaging runs two queries: first the count query, then the data query
 * limited to one page.
 */
package com.valdetra.permissions.repository;

import com.valdetra.permissions.dto.PaginatedList;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Component;

@Component
public class PermissionsDynamicQueryRepositoryImpl implements PermissionsDynamicQueryRepository {


    @PersistenceContext
    private EntityManager em;

    @Override
    public List<Object[]> findList(String sql, Map.Entry<String, Object>... params) {
        Query query = em.createNativeQuery(sql);

        // Each entry's key is bound as a named parameter, and with no entries the SQL runs
        // unchanged.
        for (Map.Entry<String, Object> param : params) {
            query.setParameter(param.getKey(), param.getValue());
        }

        return query.getResultList();
    }

    @Override
    public Object findOne(String sql) {
        Query query = em.createNativeQuery(sql);
        // getSingleResult throws if the query returns no row or more than one row.
        return query.getSingleResult();
    }

    @Override
    public PaginatedList findListWithPaging(String sql, String sqlCount, int pageNumber, int itemsPerPage) {
        // The count query must return a value the driver gives back as BigInteger; any other type
        // fails the cast with ClassCastException.
        long total = ((BigInteger) em.createNativeQuery(sqlCount).getSingleResult()).longValue();

        Query query = em.createNativeQuery(sql);
        // Pages count from zero: with pageNumber 2 and itemsPerPage 10, the first 20 rows are
        // skipped and at most 10 are returned.
        query.setFirstResult(pageNumber * itemsPerPage);
        query.setMaxResults(itemsPerPage);

        // Rounds the page count up. For total 25 and itemsPerPage 10, 25 / 10 gives 2 and the
        // remainder 5 raises it to 3. An itemsPerPage of 0 throws ArithmeticException.
        int numberOfPages = (int) total / itemsPerPage;
        if (total % itemsPerPage != 0) {
            ++numberOfPages;
        }
        return new PaginatedList(numberOfPages, total, query.getResultList());
    }
}
