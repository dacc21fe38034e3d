package com.lanvavio.common.protocol.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * KFloat arithmetic. The first argument receives the result. Operands are aligned by value, so
 * 1.5 (15, 1, 0) plus 2.25 (225, 2, 0) is 3.75 (375, 2, 0), and 1万 plus 1 is 10001.
 *
 * A result keeps the larger number of decimals of its operands and the smaller unit (a
 * quotient of two KFloats has no unit); when it does not fit an int, decimals are dropped and
 * then the unit is raised, see KFloat.set.
 */
public class KFloatUtils {

	private static final int DIV_SCALE = 20;

	/** dst = dst + b */
	public static void add(KFloat dst, KFloat b) {
		setSum(dst, dst, b, false);
	}

	/** dst = dst - b */
	public static void sub(KFloat dst, KFloat b) {
		setSum(dst, dst, b, true);
	}

	/** dst = a - b */
	public static void sub(KFloat dst, KFloat a, KFloat b) {
		setSum(dst, a, b, true);
	}

	/** dst = dst * n */
	public static void mul(KFloat dst, int n) {
		dst.set(dst.toBigDecimal().multiply(BigDecimal.valueOf(n)), dst.nDigit, dst.nUnit,
				Integer.MAX_VALUE);
	}

	/** dst = dst * b */
	public static void mul(KFloat dst, KFloat b) {
		dst.set(dst.toBigDecimal().multiply(b.toBigDecimal()), Math.max(dst.nDigit, b.nDigit),
				Math.min(dst.nUnit, b.nUnit), Integer.MAX_VALUE);
	}

	/** dst = dst / n, rounded half up to dst's decimals; dividing by 0 gives 0. */
	public static void div(KFloat dst, int n) {
		BigDecimal q = n == 0 ? BigDecimal.ZERO
				: dst.toBigDecimal().divide(BigDecimal.valueOf(n), DIV_SCALE, RoundingMode.HALF_UP);
		dst.set(q, dst.nDigit, dst.nUnit, Integer.MAX_VALUE);
	}

	/** dst = dst / b, a ratio without unit; dividing by 0 gives 0. */
	public static void div(KFloat dst, KFloat b) {
		BigDecimal divisor = b.toBigDecimal();
		BigDecimal q = divisor.signum() == 0 ? BigDecimal.ZERO
				: dst.toBigDecimal().divide(divisor, DIV_SCALE, RoundingMode.HALF_UP);
		dst.set(q, Math.max(dst.nDigit, b.nDigit), 0, Integer.MAX_VALUE);
	}

	/** @return -1, 0 or 1 as a is less than, equal to or greater than b */
	public static int compare(KFloat a, KFloat b) {
		if (a.nDigit == b.nDigit && a.nUnit == b.nUnit) {
			return Integer.signum(Integer.compare(a.nValue, b.nValue));
		}
		return a.toBigDecimal().compareTo(b.toBigDecimal());
	}

	private static void setSum(KFloat dst, KFloat a, KFloat b, boolean subtract) {
		BigDecimal x = a.toBigDecimal();
		x = subtract ? x.subtract(b.toBigDecimal()) : x.add(b.toBigDecimal());
		dst.set(x, Math.max(a.nDigit, b.nDigit), Math.min(a.nUnit, b.nUnit), Integer.MAX_VALUE);
	}
}
