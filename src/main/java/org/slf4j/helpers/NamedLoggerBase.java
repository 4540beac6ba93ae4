/*
 * Abstract base for Logger implementations that supplies the logger name and Java serialization
 * support, and leaves every logging and level-check method abstract. A subclass must set the
 * protected name field and implement each level's methods. On deserialization, readResolve
 * replaces the stream copy with the logger that LoggerFactory returns for the same name. As a
 * result, callers holding a deserialized logger end up with the factory's live instance rather
 * than the restored fields.
 */
package org.slf4j.helpers;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

/**
 * Base class for making custom extensions of the {@link Logger} interface.
 * <p/>
 * <p>Notable features:
 * <ul>
 * <li>It implements Serializable</li>
 * <li>It provides the getName method, which will return the logger name.</li>
 * <li>It makes the readResolve method to delegate to the LoggerFactory.getLogger method</li>
 * </ul>
 * <p/>
 */
abstract class NamedLoggerBase implements Logger, Serializable {

    /**
     * Fixed so that a serialized stream matches the class at load time; changing the value makes
     * streams written with the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7535258609338176893L;

    /**
     * Name of this Logger instance.
     */
    protected String name;

    /**
     * Return this Logger instance's name.
     *
     * @return name of this Logger instance
     */
    public String getName() {
        // Nothing in this class assigns name, so the result is whatever a subclass stored, or null
        // if it stored nothing.
        return name;
    }

    /**
     * Replace this object during deserialization of this class with the
     * LoggerFactory.[getLogger(name)] result instead.
     *
     * @return the replaced object of this due to deserialization of this class
     */
    protected Object readResolve() throws ObjectStreamException {
        // Java serialization calls readResolve after reading the object and uses its return value
        // in place of the deserialized instance. The restored object is therefore discarded, and
        // the caller gets the factory's logger for this name.
        return LoggerFactory.getLogger(this.getName());
    }

    /**
     * The abstract methods follow the Logger interface level by level: trace, debug, info, warn,
     * error. Each level has an enabled check followed by message, one-argument, two-argument,
     * varargs and throwable forms, and then the same set with a Marker first.
     */
    public abstract boolean isTraceEnabled();

    public abstract void trace(String msg);

    public abstract void trace(String format, Object arg);

    public abstract void trace(String format, Object arg1, Object arg2);

    public abstract void trace(String format, Object... argArray);

    public abstract void trace(String msg, Throwable t);

    public abstract boolean isTraceEnabled(Marker marker);

    public abstract void trace(Marker marker, String msg);

    public abstract void trace(Marker marker, String format, Object arg);

    public abstract void trace(Marker marker, String format, Object arg1, Object arg2);

    public abstract void trace(Marker marker, String format, Object... argArray);

    public abstract void trace(Marker marker, String msg, Throwable t);

    /**
     * Debug block, with the same shape as trace: a subclass must implement all twelve members.
     */
    public abstract boolean isDebugEnabled();

    public abstract void debug(String msg);

    public abstract void debug(String format, Object arg);

    public abstract void debug(String format, Object arg1, Object arg2);

    public abstract void debug(String format, Object... argArray);

    public abstract void debug(String msg, Throwable t);

    public abstract boolean isDebugEnabled(Marker marker);

    public abstract void debug(Marker marker, String msg);

    public abstract void debug(Marker marker, String format, Object arg);

    public abstract void debug(Marker marker, String format, Object arg1, Object arg2);

    public abstract void debug(Marker marker, String format, Object... argArray);

    public abstract void debug(Marker marker, String msg, Throwable t);


    /**
     * Info block, with the same overload set as the other levels.
     */
    public abstract boolean isInfoEnabled();

    public abstract void info(String msg);

    public abstract void info(String format, Object arg);

    public abstract void info(String format, Object arg1, Object arg2);

    public abstract void info(String format, Object... argArray);

    public abstract void info(String msg, Throwable t);


    public abstract boolean isInfoEnabled(Marker marker);

    public abstract void info(Marker marker, String msg);

    public abstract void info(Marker marker, String format, Object arg);

    public abstract void info(Marker marker, String format, Object arg1, Object arg2);

    public abstract void info(Marker marker, String format, Object... argArray);

    public abstract void info(Marker marker, String msg, Throwable t);

    /**
     * Warn block; it declares the same members as the other levels, although the varargs form
     * comes before the two-argument form.
     */
    public abstract boolean isWarnEnabled();

    public abstract void warn(String msg);

    public abstract void warn(String format, Object arg);

    public abstract void warn(String format, Object... argArray);

    public abstract void warn(String format, Object arg1, Object arg2);

    public abstract void warn(String msg, Throwable t);

    public abstract boolean isWarnEnabled(Marker marker);

    public abstract void warn(Marker marker, String msg);

    public abstract void warn(Marker marker, String format, Object arg);

    public abstract void warn(Marker marker, String format, Object arg1, Object arg2);

    public abstract void warn(Marker marker, String format, Object... argArray);

    public abstract void warn(Marker marker, String msg, Throwable t);

    /**
     * Error block, with the same overload set as the other levels.
     */
    public abstract boolean isErrorEnabled();

    public abstract void error(String msg);

    public abstract void error(String format, Object arg);

    public abstract void error(String format, Object arg1, Object arg2);

    public abstract void error(String format, Object... argArray);

    public abstract void error(String msg, Throwable t);

    public abstract boolean isErrorEnabled(Marker marker);

    public abstract void error(Marker marker, String msg);

    public abstract void error(Marker marker, String format, Object arg);

    public abstract void error(Marker marker, String format, Object arg1, Object arg2);

    public abstract void error(Marker marker, String format, Object... argArray);

    public abstract void error(Marker marker, String msg, Throwable t);
}
