package com.fennovik.android.phone.view;

/**
 * Quote colours of the kds lists: hqDPZColors[1 + KFloatUtils.compare(value, reference)] is the
 * down, flat or up colour; the values are the com.lanvavio quote theme's.
 */
public class Theme {

	public static final int[] hqDPZColors = com.lanvavio.hejubao.common.hq.Theme.getHqDPZColors();
}
