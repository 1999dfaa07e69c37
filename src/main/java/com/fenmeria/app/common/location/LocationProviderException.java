/*
 * Reports a disabled location provider by name in its message.
 */
package com.fenmeria.app.common.location;

public class LocationProviderException extends Exception {
  public LocationProviderException(String provider) {
    super(provider + " provider disabled");
  }
}
