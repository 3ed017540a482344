/*
 * Holds a fixed three-element int array as a public constant.
 */
package com.camera.software.rsix;

public final class AttrIds {

	public static final int[] attrIds = new int[]{2130903497, 2130903500, 2130903706, };
}
