/*
 * Signs and verifies with Bouncy Castle's SM2Signer, reusing the key converters in Sm2EncDecUtils.
 * Each call builds a new signer, feeds it the whole source data, and returns a new Sm2SignVO.
 * Signing sets only the hex signature and verification sets only the flag.
 */
package com.brarara.support.hsmsoft.sm2;

import com.brarara.support.hsmsoft.utils.Util;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.signers.SM2Signer;

public class Sm2SignVerUtils {

	/**
	 * sm2私钥签名(SM3摘要,默认用户ID 1234567812345678)
	 * @param privateKey sm2私钥
	 * @param sourceData 待签名的源数据
	 */
	public static Sm2SignVO Sign2SM2(byte[] privateKey, byte[] sourceData) throws CryptoException {
		SM2Signer signer = new SM2Signer();
		// A signer without an explicit ID uses SM3 and the default user ID, so a verifier must use
		// the same ID or valid signatures fail.
		signer.init(true, Sm2EncDecUtils.privateKeyParameters(privateKey));
		signer.update(sourceData, 0, sourceData.length);
		Sm2SignVO signVO = new Sm2SignVO();
		// The DER sequence of r and s varies by a byte or two in length, because each integer may
		// need a leading sign byte.
		signVO.sm2_signForSoft = Util.byteToHex(signer.generateSignature());
		return signVO;
	}

	/**
	 * sm2公钥验签
	 * @param publicKey 非压缩公钥(04 + X + Y)
	 * @param sourceData 源数据
	 * @param signData DER编码的签名
	 */
	public static Sm2SignVO VerifySignSM2(byte[] publicKey, byte[] sourceData, byte[] signData) {
		SM2Signer signer = new SM2Signer();
		signer.init(false, Sm2EncDecUtils.publicKeyParameters(publicKey));
		signer.update(sourceData, 0, sourceData.length);
		Sm2SignVO signVO = new Sm2SignVO();
		// The data passed to update before this call is the data the signature is checked against.
		signVO.isVerify = signer.verifySignature(signData);
		return signVO;
	}

}
