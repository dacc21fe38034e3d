package kds.szkingdom.android.phone.util;

import java.math.BigDecimal;

/**
 * Arithmetic for the chart views: exact sums and differences, and the end point of an arc (kept
 * in posX/posY after calcArcEndPointXY).
 */
public class MathHelper {

	private static final MathHelper instance = new MathHelper();

	private float posX;
	private float posY;

	public static MathHelper getInstance() {
		return instance;
	}

	public double add(double a, double b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
	}

	public float sub(float a, float b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).floatValue();
	}

	/**
	 * The point at radius from (centerX, centerY) in the direction angle (degrees, clockwise from
	 * the x axis as Canvas.drawArc counts them).
	 */
	public void calcArcEndPointXY(float centerX, float centerY, float radius, float angle) {
		double radians = Math.toRadians(angle);
		posX = (float) (centerX + radius * Math.cos(radians));
		posY = (float) (centerY + radius * Math.sin(radians));
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}
}
