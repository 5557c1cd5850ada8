/*
 * Holds one SM2 key pair as raw Bouncy Castle values and renders each half as lowercase hex.
 */
package com.brarara.support.hsmsoft.sm2;

import com.brarara.support.hsmsoft.utils.Util;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;

public class Sm2KeyVO {

	/** sm2私钥 */
	public BigInteger privateKey;

	/** sm2公钥(曲线上的点) */
	public ECPoint publicKey;

	/**
	 * 私钥十六进制(64位,不足补零)
	 */
	public String getPriHexInSoft() {
		// The value is padded on the left to exactly 32 bytes, so a scalar with leading zero bytes
		// still gives 64 characters.
		return Util.byteToHex(BigIntegers.asUnsignedByteArray(32, privateKey));
	}

	/**
	 * 公钥十六进制(非压缩, 04 + X + Y, 130位)
	 */
	public String getPubHexInSoft() {
		// false selects the 65-byte uncompressed encoding, which gives 130 hex characters.
		return Util.byteToHex(publicKey.getEncoded(false));
	}

}
