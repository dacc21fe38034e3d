/*
 * Supplies a text title for the page at a given position.
 */
package com.lanvavio.hejubao.common.hq.viewpagerindicator;

public interface TitleProvider{
	String getTitle(int position);
}
