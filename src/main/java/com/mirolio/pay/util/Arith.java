/*
 * Subtracts, multiplies and divides doubles through BigDecimal built from each value's
 * Double.toString form.
 */
package com.mirolio.pay.util;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算（通过BigDecimal）
 */
public class Arith {

	/**
	 * 精确的减法运算
	 */
	public static double sub(double v1, double v2) {
		// Double.toString gives the shortest decimal, so sub(0.3, 0.1) returns 0.2, not
		// 0.19999999999999998; NaN or infinity throw NumberFormatException.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 精确的乘法运算
	 */
	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 除法运算，精确到小数点后scale位，四舍五入
	 */
	public static double div(double v1, double v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// Half-up at scale places: div(2, 3, 2) is 0.67; a zero v2 throws ArithmeticException.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
