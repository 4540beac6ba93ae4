/*
 * Adds to Logger one call taking marker, caller class name, numeric level, message, arguments and
 * throwable.
 */
package org.slf4j.d;

import org.slf4j.Logger;
import org.slf4j.Marker;

public interface a extends Logger {
    void a(Marker marker, String fqcn, int levelInt, String message, Object[] argArray, Throwable t);
}
