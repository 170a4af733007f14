/*
 * Result page carrying totals and an untyped item list; Lombok generates only an all-args
 * constructor, getters and setters.
 */
package com.valdetra.permissions.dto;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * Setters return this, so updates can be chained.
 */
@Accessors(chain = true)
@AllArgsConstructor
@Getter
@Setter
public class PaginatedList {

  private int totalPage;
  private long totalItem;
  private List<?> items;
}
