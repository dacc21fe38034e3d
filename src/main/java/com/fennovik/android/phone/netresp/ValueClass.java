package com.fennovik.android.phone.netresp;

/**
 * A quote table for display: mDataValue[row][cell] is the text and mDataColor[row][cell] the
 * colour of the cell that mEnums[cell] names.
 */
public class ValueClass {

	public final HQEnumValue[] mEnums;
	public String[][] mDataValue;
	public int[][] mDataColor;

	public ValueClass(HQEnumValue[] enums) {
		this.mEnums = enums;
	}
}
