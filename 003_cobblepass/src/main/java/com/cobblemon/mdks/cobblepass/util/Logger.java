/*
 * A thin wrapper over an SLF4J logger obtained by name. Each method forwards its message unchanged
 * to the delegate at the matching level.
 */
package com.cobblemon.mdks.cobblepass.util;

import org.slf4j.LoggerFactory;

/**
 * Registro con nombre propio para listeners y notificaciones.
 */
public class Logger {
    private final org.slf4j.Logger delegate;

    public Logger(String name) {
        this.delegate = LoggerFactory.getLogger(name);
    }

    public void info(String message) {
        delegate.info(message);
    }

    public void warn(String message) {
        delegate.warn(message);
    }

    public void error(String message) {
        delegate.error(message);
    }

    public void debug(String message) {
        delegate.debug(message);
    }
}
