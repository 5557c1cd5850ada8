/*
 * JUnit tests that drive HsmSoftServiceImpl through SM2 key generation, signing, verification and
 * encryption, SM4 CBC and ECB in hex and Base64, and the null or false results it gives on bad
 * input. Fixed keys, plaintext and ciphertexts pin outputs to exact values, so a change in mode,
 * padding, charset or encoding shows up as a mismatch. One test runs TestHsmSoft.main with
 * System.out redirected and checks the printed text. The last test checks multiplication on values
 * built by BouncycastleInhance.buildFp.
 */
package com.brarara.support.hsmsoft;

import com.brarara.support.hsmsoft.reflect.BouncycastleInhance;
import com.brarara.support.hsmsoft.service.impl.HsmSoftServiceImpl;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.*;

public class HsmSoftTest {

	/**
	 * 64 hex digits, 32 bytes. The encryption test only passes if PUBLIC_KEY is the point that
	 * belongs to this scalar.
	 */
	private static final String PRIVATE_KEY = "38751e7b3948ee4e208cf2b1c969cca3ea2af6df73fb79e10b806753d24c5893";
	/**
	 * 130 hex digits starting with 04, the uncompressed form that decodePoint accepts.
	 */
	private static final String PUBLIC_KEY = "04c2d18305ea91912bd595ef26e964a45d21f7b2030005852ccae712d66ea6b7a64ff4d2c5a20145ba13f20c41422372464df93390a37161c6fe22894cdf22deab";
	/**
	 * 32 hex digits, which is 16 bytes when read as hex.
	 */
	private static final String SM4_KEY = "0123456789abcdeffedcba9876543210";
	private static final String IV = "31323334353637383930313233343536";
	/**
	 * In UTF-8 this is 19 bytes, which PKCS7 pads to 32 bytes, or 64 hex characters. In GBK it is
	 * 17 bytes, which also pads to 32.
	 */
	private static final String PLAIN = "张三 Hello World!";

	private final HsmSoftServiceImpl service = new HsmSoftServiceImpl();

	@Test
	public void sm2KeyPairSignsAndVerifies() throws Exception {
		Map<String, String> keys = service.getKeyPairs();
		// These lengths match the Sm2KeyVO hex formats, 32 and 65 bytes.
		assertEquals(64, keys.get("privateKey").length());
		assertEquals(130, keys.get("publicKey").length());
		String sign = service.sm2PrivateSignAsn1("张三", keys.get("privateKey"));
		assertTrue(service.sm2PublicVerifyAsn1(sign, "张三", keys.get("publicKey")));
		// The same signature over different text must fail, which shows that verification covers
		// the data.
		assertFalse(service.sm2PublicVerifyAsn1(sign, "李四", keys.get("publicKey")));
	}

	@Test
	public void sm2OutsideSignatureVerifies() throws Exception {
		// These signatures are fixed rather than made in this run, so verification is checked
		// against a stable encoding.
		String sign = "304502203f1f94344ed87787c47869912c95ed387ee8df9624e9d97297aad9fa8c4a1844022100e474fd26dcf0c673b021dc122ade882f09a70a95543253a2daefb7e4536dde24";
		assertTrue(service.sm2PublicVerifyAsn1(sign, "Hello SM2", PUBLIC_KEY));
		String utf8Sign = "3045022068b8a0be7e8b71526cb2e8fcc523355fb9af5f9380ec222d47d4bdbf46064523022100f79978eecaac1fc55678033e470559c3de0f19d50523083502f09e6506e87bee";
		assertTrue(service.sm2PublicVerifyAsn1(utf8Sign, "张三", PUBLIC_KEY));
	}

	@Test
	public void sm2EncryptsAndDecrypts() throws Exception {
		String enc = service.sm2PublicSm4EncAsn1("Hello SM2", PUBLIC_KEY);
		// Plain ASCII survives any default charset; the Chinese case below names UTF-8 explicitly,
		// so it does not depend on the platform default.
		assertEquals("Hello SM2", new String(service.sm2PrivateSm4DecAsn1(enc, PRIVATE_KEY)));
		enc = service.sm2PublicSm4EncAsn1("张三", PUBLIC_KEY);
		assertEquals("张三", new String(service.sm2PrivateSm4DecAsn1(enc, PRIVATE_KEY), StandardCharsets.UTF_8));
		// SM2 encryption is randomized, so ciphertexts from a round trip cannot be compared.
		// Decrypting a fixed ciphertext pins down the C1C3C2 layout instead.
		String outside = "04f4105c33cdd7de82eb1c9e3ac463a8aa243a6173e4da7241951ff0830b648c598b7e7f4b871293c9a8a5576696bce2190542bf91f92a3e18fc40f156ae3da712e2b4f4433c1fb28972f152b84b7987cdd6bae092ca3f46380e50b6a6a652846b58ca77caef88246d04";
		assertEquals("Hello SM2", new String(service.sm2PrivateSm4DecAsn1(outside, PRIVATE_KEY)));
	}

	@Test
	public void sm4CbcHex() throws Exception {
		// 64 hex characters are 32 bytes, or two blocks, which matches the 19-byte plaintext after
		// padding.
		String enc = "562c84ffaa51aa95a6e2b4d88fb2a0539e4e7adc28172308366823114f298ac6";
		assertEquals(enc, service.sm4CbcEnc(PLAIN, SM4_KEY, IV));
		// Uppercase hex has to decrypt as well, because the hex decoder accepts both cases.
		assertEquals(PLAIN, service.sm4CbcDec(enc.toUpperCase(), SM4_KEY, IV));
	}

	@Test
	public void sm4CbcBase64() throws Exception {
		assertEquals("ViyE/6pRqpWm4rTYj7KgU55OetwoFyMINmgjEU8pisY=", service.sm4CbcEncBase64(PLAIN, SM4_KEY, IV, null));
		Charset gbk = Charset.forName("GBK");
		String enc = "L4XyI4ib2NBSXkkjavn5WtUbso6EK7nkQy/Xu7CfI7Y=";
		assertEquals(enc, service.sm4CbcEncBase64(PLAIN, SM4_KEY, IV, gbk));
		// A CR, LF and tab are inserted in the middle of the Base64 text to check that decryption
		// tolerates whitespace.
		assertEquals(PLAIN, service.sm4CbcDecBase64(enc.substring(0, 20) + "\r\n\t" + enc.substring(20), SM4_KEY, IV, gbk));
	}

	@Test
	public void sm4Ecb() throws Exception {
		String enc = "495050f234605c1f8d4fa38341850bd69aefa7303c9fa77a19747d7d2049d997";
		assertEquals(enc, service.sm4EcbEnc(PLAIN, SM4_KEY));
		assertEquals(PLAIN, service.sm4EcbDec(enc, SM4_KEY));
	}

	@Test
	public void demoVerifiesAndDecrypts() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush with UTF-8 captures Chinese output as bytes that the UTF-8 decode below reads
		// back unchanged.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			TestHsmSoft.main(new String[0]);
		} finally {
			// Restoring in finally keeps System.out correct for later tests even if main throws.
			System.setOut(out);
		}
		String printed = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
		assertTrue(printed.contains("verify: true"));
		assertTrue(printed.contains("decData: 见,“森”的本义是树木茂密的样子。后引申为众多"));
	}

	@Test
	public void errorsGiveNullOrFalse() throws Exception {
		// Null data to sign gives null instead of an exception.
		assertNull(service.sm2PrivateSignAsn1(null, PRIVATE_KEY));
		assertFalse(service.sm2PublicVerifyAsn1("3006", "data", null));
		assertNull(service.sm4CbcEnc(PLAIN, null, IV));
		// Read as hex, these 16 characters are only 8 bytes, too short for SM4, so the result is
		// null.
		assertNull(service.sm4EcbEnc(PLAIN, "0123456789abcdef"));
		// Decrypting with a different key fails the padding check, which the service turns into
		// null.
		assertNull(service.sm4CbcDec(service.sm4CbcEnc(PLAIN, SM4_KEY, IV), "fedcba98765432100123456789abcdef", IV));
	}

	@Test
	public void buildFpMultipliesModQ() {
		BigInteger q = new BigInteger("fffffffeffffffffffffffffffffffffffffffff00000000ffffffffffffffff", 16);
		BigInteger x = new BigInteger("123456789abcdef", 16);
		// Choosing q minus 7 makes the product exceed q, so the test actually checks the reduction
		// modulo q.
		BigInteger y = q.subtract(BigInteger.valueOf(7));
		assertEquals(x.multiply(y).mod(q), BouncycastleInhance.buildFp(q, x).multiply(BouncycastleInhance.buildFp(q, y)).toBigInteger());
	}

}
