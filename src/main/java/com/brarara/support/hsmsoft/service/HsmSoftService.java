/*
 * Contract for software SM2 signing and verification and SM4 symmetric encryption, with keys, IVs
 * and SM4 ciphertexts passed as hex strings. The CBC methods also have Base64 variants that take a
 * charset for the plaintext. A signature made with a private key from getKeyPairs verifies only
 * against its paired public key. CBC decryption needs the key and IV used to encrypt, while ECB
 * needs only the key.
 */
package com.brarara.support.hsmsoft.service;

import java.nio.charset.Charset;
import java.util.Map;

public interface HsmSoftService {
	
	/**
	 * sm2算法，获取一对sm2密钥(私钥、公钥)
	 */
	Map<String, String> getKeyPairs() throws Exception;
	
	/**
	 * sm2算法，签名算法(私钥加签)
	 * @param data 待签名的源数据
	 * @param privateKey sm2私钥
	 */
	String sm2PrivateSignAsn1(String data, String privateKey) throws Exception;
	
	/**
	 * sm2算法，验签算法(公钥验签)
	 * @param sign 待验签的签名数据
	 * @param data 待验签的源数据
	 * @param publicKey sm2公钥
	 */
	boolean sm2PublicVerifyAsn1(String sign, String data, String publicKey) throws Exception;
	
	
	/**
	 * sm4算法，CBC对称加密
	 * @param data 待加密的源数据
	 * @param key sm4密钥(128位)
	 * @param iv 初始向量(32位,79DFE20F04386ECE1E5A0FF7D3AB6509)
	 */
	String sm4CbcEnc(String data, String key, String iv) throws Exception;
	
	/**
	 * sm4算法，CBC对称解密
	 * @param encData 待解密的sm4密文数据
	 * @param key sm4密钥(128位)
	 * @param iv 初始向量(32位,79dfe20f04386ece1e5a0ff7d3ab6509)
	 */
	String sm4CbcDec(String encData, String key, String iv) throws Exception;

	/**
	 * sm4算法，CBC对称加密，base64编码
	 * @param data 待加密的源数据
	 * @param key sm4密钥(128位)
	 * @param iv 初始向量(32位,79DFE20F04386ECE1E5A0FF7D3AB6509)
	 * @param charset 字符类型
	 */
	String sm4CbcEncBase64(String data, String key, String iv, Charset charset) throws Exception;
	
	/**
	 * sm4算法，CBC对称解密，base64编码
	 * @param encData 待解密的sm4密文数据
	 * @param key sm4密钥(128位)
	 * @param iv 初始向量(32位,79dfe20f04386ece1e5a0ff7d3ab6509)
	 * @param charset 字符类型
	 */
	String sm4CbcDecBase64(String encData, String key, String iv, Charset charset) throws Exception;


	/**
	 * sm4算法，ECB对称加密
	 * @param data 待加密的源数据
	 * @param key sm4密钥(128位)
	 */
	String sm4EcbEnc(String data, String key) throws Exception;

	/**
	 * sm4算法，ECB对称解密
	 * @param encData 待解密的sm4密文数据
	 * @param key sm4密钥(128位)
	 */
	String sm4EcbDec(String encData, String key) throws Exception;

}
