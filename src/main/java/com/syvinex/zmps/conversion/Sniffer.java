package com.syvinex.zmps.conversion;

/**
 * Classification of common file types found
 */
public class Sniffer
{
	static public final int DONT_KNOW	= -1;
	static public final int NOT_FOUND	= 0;
	static public final int FAT			= 1;
	static public final int ZIP			= 2;
	
	/**
	 * Printed in hex when the format is not recognized.
	 */
	static public int magic0 = 0;
	static public int magic1 = 0;
}
