package com.calsalin.trackgram;

/**
 * Empty final class with no members, state or behavior.
 */
public final class PlaceholderHolder {
}
