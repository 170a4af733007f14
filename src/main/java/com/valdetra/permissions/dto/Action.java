/*
 * Mutable action record; Lombok generates a builder, both constructors, getters and setters.
 */
package com.valdetra.permissions.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class Action {

  private Long id;
  private String type;
  /**
   * Primitive flag, so it defaults to false when not set.
   */
  private boolean needResourceId;
  private String description;

}
