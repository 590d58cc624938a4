package com.dorvavo.projecttemplate;

/**
 * Wrapper class for AndroidManifest.xml
 */
public final class Manifest {
  /**
   * Wrapper class for AndroidManifest.xml permissions.
   */
  public static final class permission {
    /**
     * String resource to permit access to C2D Message Handler.
     */
        public static final java.lang.String C2D_MESSAGE="com.dorvavo.simulate.x.phone.permission.C2D_MESSAGE";
  }
}
