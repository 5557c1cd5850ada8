/*
 * Encrypts and decrypts text with SM4 in ECB or CBC mode with PKCS7 padding; ciphertext is always
 * hex. Callers first set the public fields (key, IV, whether both are hex, charset) and then call
 * one of the four public methods. Each method sends its work to process, which builds a new cipher
 * per call, so no cipher state carries over between calls. Passing an IV or null is the only thing
 * that picks CBC or ECB.
 */
package com.brarara.support.hsmsoft.sm4;

import com.brarara.support.hsmsoft.utils.Util;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Sm4Utils {

	/** sm4密钥(128位) */
	public String secretKey = "";

	/** 初始向量(CBC模式) */
	public String iv = "";

	/** true: 密钥与初始向量为十六进制; false: 取其文本字节 */
	public boolean hexString = false;

	/** 明文字符集 */
	public Charset charset = StandardCharsets.UTF_8;

	/**
	 * ECB模式加密,返回十六进制密文
	 */
	public String encryptDataECB(String plainText) throws InvalidCipherTextException {
		return Util.byteToHex(process(true, null, plainText.getBytes(charset)));
	}

	/**
	 * ECB模式解密,密文为十六进制
	 */
	public String decryptDataECB(String cipherText) throws InvalidCipherTextException {
		// A wrong key usually yields a bad padding block, which doFinal reports as
		// InvalidCipherTextException.
		return new String(process(false, null, Util.hexStringToBytes(cipherText)), charset);
	}

	/**
	 * CBC模式加密,返回十六进制密文
	 */
	public String encryptDataCBC(String plainText) throws InvalidCipherTextException {
		// The IV is read from the field again on every call, so changing it between calls takes
		// effect at once.
		return Util.byteToHex(process(true, toBytes(iv), plainText.getBytes(charset)));
	}

	/**
	 * CBC模式解密,密文为十六进制
	 */
	public String decryptDataCBC(String cipherText) throws InvalidCipherTextException {
		return new String(process(false, toBytes(iv), Util.hexStringToBytes(cipherText)), charset);
	}

	/**
	 * sm4加解密(PKCS7填充),ivBytes 为 null 时为ECB模式,否则为CBC模式
	 */
	private byte[] process(boolean forEncryption, byte[] ivBytes, byte[] input) throws InvalidCipherTextException {
		BlockCipher engine = new SM4Engine();
		CipherParameters params = new KeyParameter(toBytes(secretKey));
		if (ivBytes != null) {
			engine = CBCBlockCipher.newInstance(engine);
			params = new ParametersWithIV(params, ivBytes);
		}
		// PKCS7 always adds 1 to 16 bytes. For example, 19 bytes pad to 32, and exactly 16 bytes
		// pad to 32 because a full extra block is added.
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(engine, new PKCS7Padding());
		cipher.init(forEncryption, params);
		// This is an upper bound; when decrypting it includes room for padding that doFinal later
		// removes.
		byte[] output = new byte[cipher.getOutputSize(input.length)];
		int length = cipher.processBytes(input, 0, input.length, output, 0);
		// doFinal writes after the bytes already output, handles the last block, and adds or
		// strips the padding.
		length += cipher.doFinal(output, length);
		// Trimming to the real count drops the unused tail, which on decrypt is where the padding
		// was.
		return Arrays.copyOf(output, length);
	}

	private byte[] toBytes(String value) {
		return hexString ? Util.hexStringToBytes(value) : value.getBytes(charset);
	}

}
