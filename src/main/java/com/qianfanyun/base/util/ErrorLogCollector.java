package com.qianfanyun.base.util;

/**
 * Collects the network errors of this run, in the order they were reported.
 */
public class ErrorLogCollector {
    private static final ErrorLogCollector INSTANCE = new ErrorLogCollector();

    public final StringBuilder content = new StringBuilder();

    public static ErrorLogCollector getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String entry) {
        // Each entry is followed by a blank line, so the text ends with two newlines.
        content.append(entry).append("\n\n");
    }
}
