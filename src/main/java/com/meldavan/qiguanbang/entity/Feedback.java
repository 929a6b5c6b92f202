/*
 * Serializable class that only defines three int feedback type codes.
 */
package com.meldavan.qiguanbang.entity;

import java.io.Serializable;

public class Feedback  implements Serializable{
	public static final int TYPE_CHANNEL = 1;
	public static final int TYPE_TOPIC   = 2;
	public static final int TYPE_NORMAL  = 3;
}
