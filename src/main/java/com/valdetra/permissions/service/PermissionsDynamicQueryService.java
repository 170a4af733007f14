/*
 * Forwards query strings and their parameters to PermissionsDynamicQueryRepositoryImpl and returns
 * its results unchanged, adding no transaction boundary or exception wrapping of its own.
 */
package com.valdetra.permissions.service;

import com.valdetra.permissions.dto.PaginatedList;
import com.valdetra.permissions.repository.PermissionsDynamicQueryRepositoryImpl;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PermissionsDynamicQueryService {

@Autowired
private PermissionsDynamicQueryRepositoryImpl dynamicQueryRepository;

 public List<Object[]> findList(String query , Map.Entry<String, Object>... params) {
  	return dynamicQueryRepository.findList(query, params);
  }
 public Object findOne(String query) {
  	return dynamicQueryRepository.findOne(query);
  }

/**
 * The query, the separate countQuery, page and npp all reach the repository unchanged.
 */
public PaginatedList findListWithPaging(String query , String countQuery,int page,int npp) {
  	return dynamicQueryRepository.findListWithPaging(query, countQuery,page,npp);
  }
}
