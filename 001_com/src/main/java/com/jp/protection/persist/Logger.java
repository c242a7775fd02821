/*
 * Wraps the java.util.logging logger of the given name and forwards each call to it: entering and
 * exiting go to its method tracing, warn goes to WARNING, and both error forms go to SEVERE.
 */
package com.jp.protection.persist;

import java.util.logging.Level;

/** The licensing library's log, written through java.util.logging. */
public class Logger {
    protected final java.util.logging.Logger log;

    public Logger(String name) {
        log = java.util.logging.Logger.getLogger(name);
    }

    public void entering(String className, String method) {
        log.entering(className, method);
    }

    public void exiting(String className, String method) {
        log.exiting(className, method);
    }

    public void warn(String message) {
        log.warning(message);
    }

    public void error(String message) {
        log.severe(message);
    }

    /**
     * The throwable is attached to the log record, so its stack trace is logged with the message.
     */
    public void error(String message, Throwable error) {
        log.log(Level.SEVERE, message, error);
    }
}
