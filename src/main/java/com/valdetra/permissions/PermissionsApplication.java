package com.valdetra.permissions;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.PropertySource;

/**
 * Component scan covers all of com.valdetra, and startup fails if permissions.properties is
 * missing.
 */
@SpringBootApplication(scanBasePackages = "com.valdetra")
@PropertySource("classpath:permissions.properties")
public class PermissionsApplication {

  public static void main(final String[] args) {
    SpringApplication.run(PermissionsApplication.class, args);
  }
}
