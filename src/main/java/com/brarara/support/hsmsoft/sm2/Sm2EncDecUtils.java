/*
 * Generates SM2 key pairs on the sm2p256v1 curve and encrypts and decrypts with them through
 * Bouncy Castle. Every method shares DOMAIN. The two package-private converters turn raw key bytes
 * into Bouncy Castle key parameters, both for this class and for Sm2SignVerUtils. Ciphertext
 * always uses the C1C3C2 order, so only peers using that same order can exchange it with this
 * class.
 */
package com.brarara.support.hsmsoft.sm2;

import com.brarara.support.hsmsoft.utils.Util;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;

import java.math.BigInteger;
import java.security.SecureRandom;

public class Sm2EncDecUtils {

	/** sm2推荐曲线 sm2p256v1 */
	static final ECDomainParameters DOMAIN = new ECDomainParameters(GMNamedCurves.getByName("sm2p256v1"));

	/**
	 * 随机生成一对sm2密钥
	 */
	public static Sm2KeyVO generateKeyPair() {
		ECKeyPairGenerator generator = new ECKeyPairGenerator();
		// A new SecureRandom on each call supplies the random private scalar.
		generator.init(new ECKeyGenerationParameters(DOMAIN, new SecureRandom()));
		AsymmetricCipherKeyPair keyPair = generator.generateKeyPair();
		Sm2KeyVO keyVO = new Sm2KeyVO();
		// D is the private scalar and Q is the matching public point; Sm2KeyVO converts them to
		// hex later.
		keyVO.privateKey = ((ECPrivateKeyParameters) keyPair.getPrivate()).getD();
		keyVO.publicKey = ((ECPublicKeyParameters) keyPair.getPublic()).getQ();
		return keyVO;
	}

	/**
	 * sm2公钥加密
	 * @param publicKey 非压缩公钥(04 + X + Y)
	 * @param data 待加密的源数据
	 * @return 密文 C1C3C2 的十六进制
	 */
	public static String encrypt(byte[] publicKey, byte[] data) throws InvalidCipherTextException {
		// C1C3C2 output is the 65-byte uncompressed point C1, then the 32-byte SM3 digest C3, then
		// C2 with the same length as the data. For example, 9 data bytes give 106 bytes, which is
		// 212 hex characters.
		SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
		// The random source picks a fresh ephemeral scalar on each call, so encrypting the same
		// data twice gives different ciphertexts.
		engine.init(true, new ParametersWithRandom(publicKeyParameters(publicKey), new SecureRandom()));
		return Util.byteToHex(engine.processBlock(data, 0, data.length));
	}

	/**
	 * sm2私钥解密
	 * @param privateKey sm2私钥
	 * @param encryptedData 密文 C1C3C2
	 */
	public static byte[] decrypt(byte[] privateKey, byte[] encryptedData) throws InvalidCipherTextException {
		SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
		// Decryption needs no randomness. If the recomputed SM3 digest does not match C3,
		// processBlock throws InvalidCipherTextException.
		engine.init(false, privateKeyParameters(privateKey));
		return engine.processBlock(encryptedData, 0, encryptedData.length);
	}

	static ECPublicKeyParameters publicKeyParameters(byte[] publicKey) {
		return new ECPublicKeyParameters(DOMAIN.getCurve().decodePoint(publicKey), DOMAIN);
	}

	static ECPrivateKeyParameters privateKeyParameters(byte[] privateKey) {
		// Signum 1 reads the bytes as unsigned, so a key whose first byte is 0x80 or higher is not
		// taken as negative.
		return new ECPrivateKeyParameters(new BigInteger(1, privateKey), DOMAIN);
	}

}
