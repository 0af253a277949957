/*
 * Contract that maps a request code to the URL string for that request.
 */
package com.belvotro.jaina.interfaces;

public interface IUrlGenerator {
  public String generatUrl(int reqCode);
}
