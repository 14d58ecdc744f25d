package com.prisario.appwall;

/**
 * Stand-in for the app wall SDK's configuration (not the real SDK): plain.
 */
public final class h {
}
