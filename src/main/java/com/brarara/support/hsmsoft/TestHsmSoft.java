/*
 * Console demo that runs HsmSoftService end to end and prints keys, inputs and outputs so each
 * round trip can be checked by eye. testSm2 generates an SM2 key pair, signs sample text and
 * verifies it. testSm4 uses a random key for CBC (Base64 and hex) and ECB round trips. test
 * repeats signing and the Base64 CBC round trip with fixed hex key strings. main runs only test,
 * and every routine catches any exception and prints its stack trace, so a failure never ends the
 * program with an error status.
 */
package com.brarara.support.hsmsoft;

import com.brarara.support.hsmsoft.service.HsmSoftService;
import com.brarara.support.hsmsoft.service.impl.HsmSoftServiceImpl;
import com.brarara.support.hsmsoft.sm2.Sm2EncDecUtils;
import com.brarara.support.hsmsoft.sm2.Sm2KeyVO;

import java.nio.charset.Charset;
import java.util.UUID;

public class TestHsmSoft {
    /**
     * sm2算法,私钥加签、公钥验签方法使用测试
     */
    private static void testSm2(){
        // Each routine builds its own service; HsmSoftServiceImpl has no fields, so one shared
        // instance would behave the same.
        HsmSoftService hsmSoftService = new HsmSoftServiceImpl();
        try {
            System.out.println("-----------------------------sm2-私钥加签-公钥验签------------------------------");

            // 生成密钥对
            Sm2KeyVO keyVO = Sm2EncDecUtils.generateKeyPair();
            // Both keys come back as hex strings, which is the form the service's sign and verify
            // methods parse with Util.hexStringToBytes.
            String privateKey = keyVO.getPriHexInSoft();
            String publicKey = keyVO.getPubHexInSoft();
            System.out.println(String.format("sm2:\n privateKey: %s\n publicKey: %s", privateKey, publicKey));

            String data = "张三";
            // The service catches signing failures and returns null rather than throwing, so this
            // catch block never sees them; verify then receives a null sign and returns false.
            String signture = hsmSoftService.sm2PrivateSignAsn1(data, privateKey);
            System.out.println(String.format("\nsm2:\n privateKey: %s\n data: %s\n signture: %s", privateKey, data, signture));

            // Verification re-encodes the same string as UTF-8, so changing data between the two
            // calls makes verify print false.
            boolean verify = hsmSoftService.sm2PublicVerifyAsn1(signture, data, publicKey);
            System.out.println(String.format("\nsm2:\n signture: %s\n data: %s\n publicKey: %s\n verify: %s", signture, data, publicKey, verify));

            System.out.println("\n---------------------------------sm2-公钥加密-私钥解密-----------------------------");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * sm4算法,加解密使用示例
     */
    public static void testSm4(){
        HsmSoftService hsmSoftService = new HsmSoftServiceImpl();
        try {
            System.out.println("\n-------------------------------------sm4-cbc--加解密--------------------------------");

            // Mixed Chinese and ASCII text checks that multi-byte UTF-8 characters survive
            // encryption and decryption unchanged.
            String data = "你是无意穿堂风，却偏偏引山洪。Hello World!";
            // 随机生成的sm4密钥
            String key = UUID.randomUUID().toString().replaceAll("-","");
            // 这里使用的是sm4密钥的十六进制hex值
            System.out.println("sm4Key:" + key);
            // The IV is also 32 hex digits (16 bytes); the CBC encrypt and decrypt calls below
            // must get this same value for decryption to return the original text.
            String iv = "31323334353637383930313233343536";

            // cbc加密,结果为base64编码
            String encData = hsmSoftService.sm4CbcEncBase64(data, key, iv, Charset.forName("UTF-8"));
            System.out.println(String.format("\nsm4:\n sm4Key: %s\n iv: %s\n chartSet: %s\n sourceStr: %s\n encData: %s", key, iv, "UTF-8", data, encData));

            // cbc解密,密文为base64编码
            String decData = hsmSoftService.sm4CbcDecBase64(encData, key, iv, Charset.forName("UTF-8"));
            System.out.println(String.format("\nsm4:\n sm4Key: %s\n iv: %s\n chartSet: %s\n encData: %s\n decData: %s", key, iv, "UTF-8", encData, decData));

            // cbc加密,结果为十六进制
            String encDataHex = hsmSoftService.sm4CbcEnc(data, key, iv);
            System.out.println(String.format("\nsm4:\n sm4Key: %s\n iv: %s\n sourceStr: %s\n encData: %s", key, iv, data, encDataHex));

            // cbc解密,密文为十六进制
            String decDataHex = hsmSoftService.sm4CbcDec(encDataHex, key, iv);
            System.out.println(String.format("\nsm4:\n sm4Key: %s\n iv: %s\n encData: %s\n decData: %s", key, iv, encDataHex, decDataHex));

            // sm4,ecb加密
            System.out.println("\n------------sm4-ecb--加解密------------");
            // ECB takes no IV, so only the key has to match between these two calls.
            String encDataEcb = hsmSoftService.sm4EcbEnc(data, key);
            System.out.println(String.format("sm4:\n sm4Key: %s\n sourceStr: %s\n encData: %s", key, data, encDataEcb));

            // sm4,ecb解密
            String decDataEcb = hsmSoftService.sm4EcbDec(encDataEcb, key);
            System.out.println(String.format("\nsm4:\n sm4Key: %s\n encData: %s\n decData: %s", key, encDataEcb, decDataEcb));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sm2签名验签与sm4-cbc加解密测试
     */
    private static void test(){
        // Unlike testSm2, this routine uses a fixed key pair, so the printed keys are the same on
        // every run.
        HsmSoftService hsmSoftService = new HsmSoftServiceImpl();
        try {
            System.out.println("-----------------------------sm2-私钥加签-公钥验签------------------------------");
            // The public key must belong to this private key, or the verify line prints false.
            String privateKey = "38751e7b3948ee4e208cf2b1c969cca3ea2af6df73fb79e10b806753d24c5893";
            String publicKey = "04c2d18305ea91912bd595ef26e964a45d21f7b2030005852ccae712d66ea6b7a64ff4d2c5a20145ba13f20c41422372464df93390a37161c6fe22894cdf22deab";
            System.out.println(String.format("sm2:\n privateKey: %s\n publicKey: %s", privateKey, publicKey));
            String data = "张三";
            String signture = hsmSoftService.sm2PrivateSignAsn1(data, privateKey);
            System.out.println(String.format("\nsm2:\n privateKey: %s\n data: %s\n signture: %s", privateKey, data, signture));
            boolean verify = hsmSoftService.sm2PublicVerifyAsn1(signture, data, publicKey);
            System.out.println(String.format("\nsm2:\n signture: %s\n data: %s\n publicKey: %s\n verify: %s", signture, data, publicKey, verify));

            System.out.println("\n-------------------------------------sm4-cbc--加解密--------------------------------");
            data = "见,“森”的本义是树木茂密的样子。后引申为众多";
            // Key and IV are the same 32-hex-digit string here; each has to describe 16 bytes.
            String key = "31323334353637383930313233343536";
            System.out.println("sm4Key:" + key);
            String iv = "31323334353637383930313233343536";

            String encData = hsmSoftService.sm4CbcEncBase64(data, key, iv, Charset.forName("UTF-8"));
            System.out.println(String.format("\nsm4:\n sm4Key: %s\n iv: %s\n chartSet: %s\n sourceStr: %s\n encData: %s", key, iv, "UTF-8", data, encData));
            String decData = hsmSoftService.sm4CbcDecBase64(encData, key, iv, Charset.forName("UTF-8"));
            System.out.println(String.format("\nsm4:\n sm4Key: %s\n iv: %s\n chartSet: %s\n encData: %s\n decData: %s", key, iv, "UTF-8", encData, decData));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Only test runs; testSm2 is reachable only from inside this class, while testSm4 is public
     * and can also be called from elsewhere.
     */
    public static void main(String [] args){
        test();
    }

}
