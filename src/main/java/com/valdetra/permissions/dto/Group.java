/*
 * Carries a group's id, name and description in and out of the group service, with a Lombok
 * builder and setters.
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
public class Group {

  private Long id;
  private String name;
  private String description;
}
