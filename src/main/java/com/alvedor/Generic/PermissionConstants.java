package com.alvedor.Generic;

public final class PermissionConstants {
  
/**
 * A fully qualified permission name in the com.alvedor.Generic namespace.
 */
public static final String C2D_MESSAGE_PERMISSION="com.alvedor.Generic.permission.C2D_MESSAGE";
}
