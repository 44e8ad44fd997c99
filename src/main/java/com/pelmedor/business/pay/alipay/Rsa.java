/*
 * Signs order text with an RSA private key. The Base64 key is decoded into a PrivateKey, the
 * content's UTF-8 bytes are hashed and signed, and the signature comes back as Base64.
 */
package com.pelmedor.business.pay.alipay;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单信息的RSA签名（SHA1withRSA，PKCS8私钥与结果均为Base64）
 */
public class Rsa {

	public static String sign(String content, String privateKey) throws GeneralSecurityException {
		// A badly padded key string makes decode throw IllegalArgumentException; a key that is not
		// valid PKCS8 RSA makes generatePrivate throw InvalidKeySpecException.
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
		signature.update(content.getBytes(Charset.forName("UTF-8")));
		// NO_WRAP keeps the signature on one line, where DEFAULT would insert line breaks.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
