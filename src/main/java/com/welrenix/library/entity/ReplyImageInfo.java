/*
 * Holds an array of image info strings for a reply and has no behaviour of its own.
 */
package com.welrenix.library.entity;

public class ReplyImageInfo {
	public String[] imageInfo;
}
