/*
 * Mutable membership record pairing a user id with a group id, plus a boxed id that stays null
 * until set.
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
public class UserGroup {

  private Long id;
  private long groupId;
  private long userId;
}
