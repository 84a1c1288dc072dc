/*
 * Checked exception that carries only a message string.
 */
package com.bellevo.platform.sdk;

public class PWException extends Exception {
	public PWException(String what) {
		super(what);
	}
}
