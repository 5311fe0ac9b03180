// Stand-in for the native bitmap library (libbitmaputils): the grey conversion and the file dithering in Java.
package com.syveza.bitmaputils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

	private volatile boolean aborted;

	/**
	 * Dithers a file of w x h grey bytes (a row after another) with Floyd-Steinberg error
	 * diffusion into rows of one bit a pixel, 1 for black, each row padded to a whole byte.
	 * Returns 0, or -1 when a file cannot be read or written or the work was aborted.
	 */
	public int DitherFile(String inputFile, String outputFile, int w, int h) {
		aborted = false;
		final int rowBytes = (w + 7) / 8;
		try (InputStream in = new BufferedInputStream(new FileInputStream(inputFile));
				OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile))) {
			int[] errors = new int[w + 2];
			int[] next = new int[w + 2];
			final byte[] grey = new byte[w];
			for (int y = 0; y < h; y++) {
				if (aborted) {
					return -1;
				}
				int n = 0;
				while (n < w) {
					final int r = in.read(grey, n, w - n);
					if (r < 0) {
						break;
					}
					n += r;
				}
				for (int i = n; i < w; i++) {
					grey[i] = (byte) 255;
				}
				final byte[] row = new byte[rowBytes];
				java.util.Arrays.fill(next, 0);
				for (int x = 0; x < w; x++) {
					final int v = (grey[x] & 0xff) + errors[x + 1] / 16;
					final int out1 = v < 128 ? 0 : 255;
					if (out1 == 0) {
						row[x >> 3] |= (byte) (0x80 >> (x & 7));
					}
					final int err = v - out1;
					errors[x + 2] += err * 7;
					next[x] += err * 3;
					next[x + 1] += err * 5;
					next[x + 2] += err;
				}
				out.write(row);
				final int[] t = errors;
				errors = next;
				next = t;
			}
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	public int AbortDitherFile() {
		aborted = true;
		return 0;
	}

	/**
	 * Converts w x h ARGB pixels to grey bytes (0.299 R + 0.587 G + 0.114 B), transparent
	 * pixels counting as white.
	 */
	public byte[] ConvertToGreyscale8Bit(int[] inData, int w, int h) {
		final byte[] out = new byte[w * h];
		for (int i = 0; i < out.length && i < inData.length; i++) {
			final int p = inData[i];
			final int a = p >>> 24;
			final int r = (p >> 16 & 0xff) * a / 255 + 255 - a;
			final int g = (p >> 8 & 0xff) * a / 255 + 255 - a;
			final int b = (p & 0xff) * a / 255 + 255 - a;
			out[i] = (byte) ((r * 299 + g * 587 + b * 114 + 500) / 1000);
		}
		return out;
	}
}
