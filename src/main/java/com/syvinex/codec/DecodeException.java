package com.syvinex.codec;

/**
 * Raised by readHeader. createDecoder logs it and goes on with the next registered decoder.
 */
final class DecodeException extends Exception
{
  /**
   * constructs a DecodeException with the specified message */

  DecodeException(String message) { super(message); }
}
