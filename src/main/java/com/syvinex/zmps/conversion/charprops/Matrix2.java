/*
 * Stores a 2D affine transform as six floats and composes transforms in place. Points are treated
 * as row vectors [x y 1] times the 3×3 matrix with rows (scaleX, shearY, 0), (shearX, scaleY, 0)
 * and (translateX, translateY, 1). Under that convention, multiply(a, b) means apply a first, then
 * b.
 */
package com.syvinex.zmps.conversion.charprops;

public final class Matrix2
{

	public Matrix2(float scaleX, float shearY, float shearX, float scaleY, float translateX, float translateY)
	{
		this.scaleX = scaleX;
		this.shearY = shearY;
		this.shearX = shearX;
		this.scaleY = scaleY;
		this.translateX = translateX;
		this.translateY = translateY;
	}

	public Matrix2()
	{
		scaleX = 1.0F;
		shearY = 0.0F;
		shearX = 0.0F;
		scaleY = 1.0F;
		translateX = 0.0F;
		translateY = 0.0F;
	}

	/**
	 * Makes the given matrix act before this one: this becomes matrix × this.
	 */
	public final void prepend(Matrix2 matrix)
	{
		assign(multiply(matrix, this));
	}

	/**
	 * Makes the given matrix act after this one: this becomes this × matrix.
	 */
	public final void append(Matrix2 matrix)
	{
		assign(multiply(this, matrix));
	}

	private void assign(Matrix2 matrix)
	{
		scaleX = matrix.scaleX;
		shearY = matrix.shearY;
		shearX = matrix.shearX;
		scaleY = matrix.scaleY;
		translateX = matrix.translateX;
		translateY = matrix.translateY;
	}

	/**
	 * The product is built in a new object because either operand may be this, and writing into it
	 * mid-calculation would corrupt later terms. For a translation a followed by a scale b,
	 * translateX becomes a.translateX × b.scaleX.
	 */
	private static Matrix2 multiply(Matrix2 matrix, Matrix2 matrix1)
	{
		Matrix2 matrix2 = new Matrix2();
		matrix2.scaleX = matrix.scaleX * matrix1.scaleX + matrix.shearY * matrix1.shearX;
		matrix2.shearY = matrix.scaleX * matrix1.shearY + matrix.shearY * matrix1.scaleY;
		matrix2.shearX = matrix.shearX * matrix1.scaleX + matrix.scaleY * matrix1.shearX;
		matrix2.scaleY = matrix.shearX * matrix1.shearY + matrix.scaleY * matrix1.scaleY;
		matrix2.translateX = matrix.translateX * matrix1.scaleX + matrix.translateY * matrix1.shearX + matrix1.translateX;
		matrix2.translateY = matrix.translateX * matrix1.shearY + matrix.translateY * matrix1.scaleY + matrix1.translateY;
		return matrix2;
	}

	float scaleX;
	float shearY;
	float shearX;
	float scaleY;
	float translateX;
	float translateY;
}
