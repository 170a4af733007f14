/*
 * Permission states backed by bytes; getEnum maps a byte back to its constant.
 */
package com.valdetra.permissions.dto;

public enum Status {
  PERMITTED((byte) 1),
  PROHIBITED((byte) 2),
  UNSET((byte) 3);

  public final byte value;

  private Status(final byte value) {
    this.value = value;
  }

  public static Status getEnum(final byte b) {
    for (final Status status : Status.values()) {
      if (b == status.value) {
        return status;
      }
    }
    // Bytes other than 1, 2 or 3, such as 0, throw an unchecked exception.
    throw new RuntimeException("Your byte " + b + " was not a backing value for enum.");
  }
}
