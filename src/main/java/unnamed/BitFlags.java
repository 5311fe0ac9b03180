package unnamed;

/**
 * Integer bit flag helpers.
 */
public final class BitFlags {

	/**
	 * Check whether either of the bits 0x02 or 0x04 is set.
	 * 
	 * @param flags
	 *            all combined flags to check.
	 * 
	 * @return true if at least one of these bits is set, false otherwise
	 */
	public static boolean hasLinkFlags(final int flags) {
		// 0x06 is 0x02 | 0x04. Example: flags 0x05 gives true through bit 0x04.
		return (flags & 0x06) != 0;
	}

	/**
	 * Determine if a set of flags (e.g. a storage mask) includes at least one of the specified flags.
	 * 
	 * @param storageMask
	 *            an encoded mask
	 * @param flagMask
	 *            a flags mask
	 * 
	 * @return true if and only if at least one of the specified flags is enabled
	 */
	public static boolean hasAnyFlag(final int storageMask, final int flagMask) {
		// Example: (0x0C, 0x04) gives true. A flagMask of 0 always gives false.
		return storageMask != 0 && (storageMask & flagMask) != 0;
	}
}
