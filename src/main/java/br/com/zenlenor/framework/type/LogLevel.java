/*
 * Lists five log severities whose declaration order runs from DEBUG up to FATAL.
 */
package br.com.zenlenor.framework.type;

public enum LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR,
    FATAL
}
