/*
 * Implements HsmSoftService by adapting strings for the sm2 and sm4 helpers. Hex keys become bytes
 * through Util, SM2 text becomes UTF-8 bytes, and every SM4 call sets up a fresh Sm4Utils with
 * key, hex mode and, for CBC, IV before one encrypt or decrypt. Null arguments return null or
 * false at once. Apart from getKeyPairs, each method catches its own failures and prints the
 * message, so callers seldom see the declared exception. The Base64 CBC pair wraps the hex CBC
 * path, converting between hex and Base64 around it.
 */
package com.brarara.support.hsmsoft.service.impl;

import com.brarara.support.hsmsoft.service.HsmSoftService;
import com.brarara.support.hsmsoft.sm2.Sm2EncDecUtils;
import com.brarara.support.hsmsoft.sm2.Sm2KeyVO;
import com.brarara.support.hsmsoft.sm2.Sm2SignVO;
import com.brarara.support.hsmsoft.sm2.Sm2SignVerUtils;
import com.brarara.support.hsmsoft.sm4.Sm4Utils;
import com.brarara.support.hsmsoft.utils.Util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HsmSoftServiceImpl implements HsmSoftService {

	@Override
	public Map<String, String> getKeyPairs() throws Exception {
		Sm2KeyVO keyVO = Sm2EncDecUtils.generateKeyPair();
		Map<String, String> rs = new HashMap<>(2);
		rs.put("privateKey", keyVO.getPriHexInSoft());
		rs.put("publicKey", keyVO.getPubHexInSoft());
		return rs;
	}

	@Override
	public String sm2PrivateSignAsn1(String data, String privateKey) throws Exception {
		String result = null;
		// Only null is rejected; empty strings still go through to signing.
		if(Objects.isNull(data) || Objects.isNull(privateKey)){
			return null;
		}
		try {
			// The string from getSm2_signForSoft has to be hex for a round trip, because
			// sm2PublicVerifyAsn1 parses its sign argument with hexStringToBytes.
			Sm2SignVO sign = Sm2SignVerUtils.Sign2SM2(Util.hexStringToBytes(privateKey), data.getBytes(StandardCharsets.UTF_8));
			result = sign.getSm2_signForSoft();
		}catch (Exception e){
			System.out.println("sm2-私钥加签数据异常:" + e.getLocalizedMessage());
		}
		return result;
	}

	@Override
	public boolean sm2PublicVerifyAsn1(String sign, String data, String publicKey) throws Exception {
		if(Objects.isNull(sign) || Objects.isNull(data) || Objects.isNull(publicKey)){
			return false;
		}
		try {
			// Malformed hex in the key or signature ends up in the catch block and returns false,
			// the same result as a signature that does not match.
			Sm2SignVO signVO = Sm2SignVerUtils.VerifySignSM2(Util.hexStringToBytes(publicKey), data.getBytes(StandardCharsets.UTF_8), Util.hexStringToBytes(sign));
			return signVO.isVerify;
		}catch (Exception e){
			System.out.println("sm2-公钥验签数据异常:" + e.getLocalizedMessage());
		}
		return false;
	}

	/**
	 * Not declared in HsmSoftService, so a caller needs the HsmSoftServiceImpl type. Returns raw
	 * plaintext bytes and leaves decoding them into text to the caller.
	 */
	public byte[] sm2PrivateSm4DecAsn1(String encData, String privateKey) throws Exception {
		byte[] result = null;
		if(Objects.isNull(encData) || Objects.isNull(privateKey)){
			return null;
		}

		try {
			result = Sm2EncDecUtils.decrypt(Util.hexStringToBytes(privateKey),Util.hexStringToBytes(encData));
		}catch (Exception e){
			System.out.println("sm2-私钥解密数据异常:" + e.getLocalizedMessage());
		}
		return result;
	}

	public String sm2PublicSm4EncAsn1(String data, String publicKey) throws Exception {
		String result = null;
		if(Objects.isNull(data) || Objects.isNull(publicKey)){
			return null;
		}
		try {
			// Encrypts the UTF-8 bytes of data; the decrypt method above parses its encData as
			// hex.
			result = Sm2EncDecUtils.encrypt(Util.hexStringToBytes(publicKey), data.getBytes(StandardCharsets.UTF_8));
		}catch (Exception e){
			System.out.println("sm2-公钥钥加密数据异常:" + e.getLocalizedMessage());
		}
		return result;
	}

	@Override
	public String sm4CbcEnc(String data, String key, String iv) throws Exception {
		String result = null;
		if(Objects.isNull(data) || Objects.isNull(key) || Objects.isNull(iv)){
			return null;
		}
		try {
			// A fresh Sm4Utils per call, because key, IV and mode are set through its public
			// fields before the single operation.
			Sm4Utils sm4 = new Sm4Utils();
			sm4.secretKey = key;
			sm4.hexString = true;
			sm4.iv = iv;

			//加密 CBC
			result =  sm4.encryptDataCBC(data);
		}catch (Exception e){
			System.out.println("sm4-对称加密CBC模式-加密数据异常:" + e.getLocalizedMessage());
		}
		return result;
	}

	@Override
	public String sm4CbcDec(String encData, String key, String iv) throws Exception {
		String result = null;
		if(Objects.isNull(encData) || Objects.isNull(key) || Objects.isNull(iv)){
			return null;
		}
		try {
			Sm4Utils sm4 = new Sm4Utils();
			sm4.secretKey = key;
			sm4.hexString = true;
			sm4.iv = iv;

			//解密 CBC
			result = sm4.decryptDataCBC(encData);
		}catch (Exception e){
			System.out.println("sm4-对称加密CBC模式-解密数据异常:" + e.getLocalizedMessage());
		}
		return result;
	}

	@Override
	public String sm4CbcEncBase64(String data, String key, String iv, Charset charset) throws Exception {
		String result = null;
		if(Objects.isNull(data) || Objects.isNull(key) || Objects.isNull(iv)){
			return null;
		}
		try {
			Sm4Utils sm4 = new Sm4Utils();
			sm4.secretKey = key;
			sm4.hexString = true;
			sm4.iv = iv;
			// A null charset leaves Sm4Utils' default in place.
			if(Objects.nonNull(charset)){
				sm4.charset = charset;
			}

			//加密 CBC
			result =  sm4.encryptDataCBC(data);

			// encryptDataCBC's hex result is turned back into raw bytes and Base64-encoded, so
			// this holds the same ciphertext as sm4CbcEnc in another encoding.
			byte [] encByte = Util.hexToByte(result);
			return Base64.getEncoder().encodeToString(encByte);
		}catch (Exception e){
			System.out.println("sm4-对称加密CBC模式-解密数据异常:" + e.getLocalizedMessage());
		}
		return result;
	}

	@Override
	public String sm4CbcDecBase64(String encData, String key, String iv, Charset charset) throws Exception {
		String result = null;
		if(Objects.isNull(encData) || Objects.isNull(key) || Objects.isNull(iv)){
			return null;
		}
		try {
			Sm4Utils sm4 = new Sm4Utils();
			sm4.secretKey = key;
			sm4.hexString = true;
			sm4.iv = iv;
			if(Objects.nonNull(charset)){
				sm4.charset = charset;
			}
			// 去除base64密文中的空白字符
			if(encData != null && encData.trim().length()>0){
				Pattern p = Pattern.compile("\\s*|\t|\r|\n");
				Matcher m = p.matcher(encData);
				encData = m.replaceAll("");
			}
			// Converted back to hex because decryptDataCBC takes the same hex form that
			// encryptDataCBC produces.
			encData = Util.byteToHex(Base64.getDecoder().decode(encData));
			//解密 CBC
			result = sm4.decryptDataCBC(encData);
		}catch (Exception e){
			System.out.println("sm4-对称加密CBC模式-解密数据异常:" + e.getLocalizedMessage());
		}
		return result;
	}


	@Override
	public String sm4EcbEnc(String data, String key) throws Exception {
		String result = null;
		if(Objects.isNull(data) || Objects.isNull(key)){
			return null;
		}
		try {
			Sm4Utils sm4 = new Sm4Utils();
			// No IV is set, because ECB encrypts each block on its own.
			sm4.secretKey = key;
			sm4.hexString = true;

			//加密 ECB
			result =  sm4.encryptDataECB(data);
		}catch (Exception e){
			System.out.println("sm4-对称加密ecb模式-加密数据异常:" + e.getLocalizedMessage());
		}
		return result;
	}

	@Override
	public String sm4EcbDec(String encData, String key) throws Exception {
		String result = null;
		if(Objects.isNull(encData) || Objects.isNull(key)){
			return null;
		}
		try {
			Sm4Utils sm4 = new Sm4Utils();
			sm4.secretKey = key;
			sm4.hexString = true;

			//解密 ECB
			result =  sm4.decryptDataECB(encData);
		}catch (Exception e){
			System.out.println("sm4-对称加密ecb模式-解密数据异常:" + e.getLocalizedMessage());
		}
		return result;
	}


}
