/*
 * Produces a new random (version 4) UUID in its 36-character hyphenated form.
 */
package com.bririrex.sdk;

import java.util.UUID;

public class SGHelper {

	/**
	 * @return 新的随机UUID字符串
	 */
	public static String createUUID() {
		return UUID.randomUUID().toString();
	}
}
