package unnamed;

/**
 * Holds the public key used to verify in-app purchases.
 */
public final class PublicKeyHolder
{
	/**
	 * Gets the public key.
	 * 
	 * @return the Base64 encoded public key
	 */
	public static String getPublicKey()
	{
		return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAirD2Uq2Z9PQUqo5WadoCZn/vTSBcAsndZWD9PdAvlNtKMdzibmRZNMdlCHJtNPAM/d5uQUcOvtt3SxVlKlm2c/Zz2PDoJVmPOx1mwm3Wdkyqja8rv929QKf8GLRldlO2oQTZZHrTwlKCwPpUAElUpi26kJmJPAo89+OYlphT+I31kPhxQuUgqwpXA48IOA1zPO4FOt8IK5WWW4WK9j9Vt++xbyKn6RiT89ADNQtI9danTl8XbGfXDW/pbRyEo9Jjurmsgl+rKsI9Jhu7lpFOvQ8xOL/meaFgM6/lVC2AsG1CECJmOGXll5qrTSDpx/ueNS7fyPhluRBSbjHhiXxkawIDAQAB";
	}
}
