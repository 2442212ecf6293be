package com.solmerex.client.api;

/**
 * The application that a configuration is built for.
 */
public interface ApplicationInfo {
}
