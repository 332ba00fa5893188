/*
 * Signs a string's UTF-8 bytes with an RSA private key decoded by BytesCodec as PKCS#8 bytes,
 * using SHA256WithRSA or SHA1WithRSA as the flag chooses. The signature bytes are passed back
 * through BytesCodec.encode.
 */
package ixnobex.stopcar.ww.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA签名
 * 对{@link String}格式消息进行RSA签名，支持SHA1WithRSA、SHA256WithRSA算法。
 */
public class RsaSigner {

	private static String algorithmName(boolean sha256) {
		return sha256 ? "SHA256WithRSA" : "SHA1WithRSA";
	}

	/**
	 * 签名
	 * 
	 * @param message
	 *            待签名消息
	 * @param privateKeyString
	 *            通过Base64编码的RSA私钥
	 * @param sha256orSha1
	 *            如果true,使用SHA256签名算法，如果false，使用SHA1签名算法。
	 * @return 返回签名结果，如果有错误，返回空
	 */
	public static String sign(String message, String privateKeyString,
							  boolean sha256orSha1) {
		String result = null;
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(BytesCodec.decode(
					privateKeyString));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
			Signature sig = Signature.getInstance(algorithmName(sha256orSha1));
			sig.initSign(privateKey);
			sig.update(message.getBytes("UTF-8"));
			byte[] signed = sig.sign();
			result = BytesCodec.encode(signed);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Stays null if key decoding, key building, signing or encoding throws, since the
		// exception is only printed and swallowed.
		return result;
	}
}
