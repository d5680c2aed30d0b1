/*
 * Declares an empty final class with no fields or methods.
 */
package com.alvedor.Generic;

public final class EmptyPlaceholder {
}
