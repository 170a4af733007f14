/*
 * Mutable link row pairing one resource type id with one action id; both are primitive, so unset
 * values are zero.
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
public class ResourceTypeAction {

  private long resourceTypeId;
  private long actionId;

}
