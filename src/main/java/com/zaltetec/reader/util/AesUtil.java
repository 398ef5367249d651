/*
 * Generates a random 128-bit AES key and returns its raw 16 bytes, optionally seeding the random
 * source from a salt string.
 */
package com.zaltetec.reader.util;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;

public class AesUtil {
	
	public static final int CACHE_SIZE = 1024;
	public static final int KEY_SIZE = 128;
	public static final String ALGORITHM = "AES";

	public static byte[] getSecretKey() throws NoSuchAlgorithmException{
		return getSecretKey(null);
	}
	
	public static byte[] getSecretKey(String salt) throws NoSuchAlgorithmException{
		KeyGenerator kgen = KeyGenerator.getInstance(AesUtil.ALGORITHM);
		// A null or empty salt uses an unseeded SecureRandom; otherwise the salt's bytes in the
		// platform default charset seed it.
		if (salt == null || "".equals(salt)) {
			kgen.init(KEY_SIZE, new SecureRandom());
		} else {
			kgen.init(KEY_SIZE, new SecureRandom(salt.getBytes()));
		}		
		return kgen.generateKey().getEncoded();
	}
}
