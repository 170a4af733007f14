package com.valdetra.permissions.dto;

/**
 * Checked exception that keeps an error code and a log message apart from its message.
 */
public class PermissionsException extends Exception {

  private String errorCode;
  private String logMessage;

  /**
   * Construct an instance with the given error code, log message and exception message.
   *
   * @param errorCode : error code
   * @param logMessage : log message
   * @param message : exception message
   */
  public PermissionsException(final String errorCode, final String logMessage,
      final String message) {
    super(message);
    this.errorCode = errorCode;
    this.logMessage = logMessage;
  }

  /**
   * With no separate message, the log message also becomes the exception message.
   */
  public PermissionsException(final String errorCode, final String logMessage) {
    super(logMessage);
    this.errorCode = errorCode;
    this.logMessage = logMessage;
  }

  public PermissionsException(final String errorCode, final String logMessage,
      final String message, final Throwable err) {
    super(message, err);

    this.errorCode = errorCode;
    this.logMessage = logMessage;
  }

  /**
   * Same as above, with the log message as the message and the cause kept.
   */
  public PermissionsException(final String errorCode, final String logMessage, final Throwable err) {

    super(logMessage, err);

    this.errorCode = errorCode;
    this.logMessage = logMessage;
  }


}
