package com.evvirio.mph.constant;

/**
 * The app's settings for its backend: where the server is, and the RSA key pair of the
 * request and reply encryption. The replacement server in stubs/server reads the same values.
 */
public final class Settings {

	/** The server that the HTTP layer, the web pages and the downloads reach: this machine's
	 *  replacement server unless the system property "traffic.server" names another. */
	public static String serverAddress = System.getProperty("traffic.server", "http://127.0.0.1:8081");

	/** The fixed addresses written in the code, all of the one backend. */
	private static final String FIXED_HOST = "^http://203\\.0\\.113\\.\\d+:8081";

	/** Points an address of the backend at the configured server. */
	public static String url(String address) {
		return address.replaceFirst(FIXED_HOST, serverAddress);
	}

	/**
	 * A 1024-bit RSA key pair generated for this build and its tests alone (X.509 public key and
	 * PKCS#8 private key, Base64): requests are encrypted with the public key, and replies and
	 * pushes are decrypted with the private one.
	 */
	public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQdYphpYUmQsKVQByD0h7FNKnX"
			+ "BUql+An4lmWQMS8XTxjVZMq5fPZ9PY7sTq04TPEsQZAdk/HID5pfDRepiTKh9HzR"
			+ "GZDthe3AdcjqkebSH+zy56xCh/zPEuRFkVR/gkADnSSNIV6D5RME5/N/qmLQJtet"
			+ "dhGfR4Bv4cZBIY483wIDAQAB";

	public static final String RSA_PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAJB1imGlhSZCwpVA"
			+ "HIPSHsU0qdcFSqX4CfiWZZAxLxdPGNVkyrl89n09juxOrThM8SxBkB2T8cgPml8N"
			+ "F6mJMqH0fNEZkO2F7cB1yOqR5tIf7PLnrEKH/M8S5EWRVH+CQAOdJI0hXoPlEwTn"
			+ "83+qYtAm1612EZ9HgG/hxkEhjjzfAgMBAAECgYAFYhPripmjxjDDvgqx+4EBCUgw"
			+ "8TYJvuykMk/g59b2OpDVgYwvuFE5Hoj2aQIkdcg2RXqDglFWtVojzkmXnDtiOyrk"
			+ "PNdUIS2k806po2W7aiZPxfWMoT2EPZM1T6mlOmLjv8dgcuX77LjVWuAQ6bdRPinG"
			+ "Pnq8ycOa2XNVBuX5FQJBAPcz7o27xAjDa/5vD1HY/53DHkE0Gp0ssZP51+oLQZr3"
			+ "Rve8wfg39wmNBNJqLoFLnTLXpD6N+RUnMY2Ux+NkIwsCQQCVmZe2Nb5tTt2MISJn"
			+ "D/2sfSyxO4XYUD+N5MMiX2OIQ/QCzwovIfTbcaf96BnabifX/htBTMNEmW/V3DNs"
			+ "N7H9AkEAwmYyiX9JkGKuAK6x63msuxIALuKcs1G8bFQkOceUVhtz0cq890h7myUs"
			+ "z5P08nTWMG9omFDpunrR+zcvYmETNQJAfi1p1HlIABIAsuxPg/Xs08tQIrw9i9FD"
			+ "iX5lR1yFKq2F5ciSomZVi7E1K+bTx3QZjwf4HP+NwxJXTV3I0YG4UQJBALgxfny8"
			+ "fYupYoTM/0czu/Fp5+8v5F1k3zXPNoNTOvwJXUp+lfFV14MV9masuK2AcjFKjVHZ"
			+ "fo+He2ZPxcrTaBk=";

	private Settings() {
	}
}
