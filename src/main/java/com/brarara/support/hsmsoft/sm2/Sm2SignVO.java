/*
 * Carries the result of signing or of verifying; each operation fills only its own field.
 */
package com.brarara.support.hsmsoft.sm2;

public class Sm2SignVO {

	/** 签名(DER编码的 r、s)十六进制 */
	String sm2_signForSoft;

	/** 验签结果 */
	public boolean isVerify;

	public String getSm2_signForSoft() {
		return sm2_signForSoft;
	}

}
