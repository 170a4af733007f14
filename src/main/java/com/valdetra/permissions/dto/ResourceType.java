/*
 * Mutable resource type record that can carry its actions either as ids or as full Action objects.
 */
package com.valdetra.permissions.dto;

import java.util.List;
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
public class ResourceType {

  private Long id;
  private String type;
  private String description;
  private List<Long> actionIds;
  private List<Action> actions;
}
