/*
 * Filter callback made by DecoderImpl.Factory, taking four integers and an untyped parameter.
 */
package com.syvinex.codec.impl;

public interface Filter2 {

    Object apply(int pass, int count, int mode, int line, Object params);
}
