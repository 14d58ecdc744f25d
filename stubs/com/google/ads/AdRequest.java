package com.google.ads;

/**
 * Stand-in for the ads SDK's request (not the real SDK): it asks for nothing.
 */
public class AdRequest {
	public enum ErrorCode {
	}
}
