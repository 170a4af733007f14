/*
 * Mutable record linking a user, group and resource type to statuses keyed by action id.
 */
package com.valdetra.permissions.dto;

import java.util.Map;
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
public class ActionGroupResourceUser {

  private Map<Long, Status> actions;
  private long groupId;
  private long resourceTypeId;
  private long userId;
  /**
   * Stays null unless set, while the primitive ids default to zero.
   */
  private Long resourceId; //optional
}
