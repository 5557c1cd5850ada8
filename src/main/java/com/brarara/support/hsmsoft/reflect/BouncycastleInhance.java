/*
 * Creates BouncyCastle ECFieldElement.Fp instances through reflection, using a three-BigInteger
 * constructor and the static calculateResidue(q) method, neither of which the code calls directly.
 * Both handles are looked up once, made accessible and cached in static fields. buildFp first
 * derives r from q, then passes q, r and x to the constructor.
 */
package com.brarara.support.hsmsoft.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigInteger;

import org.bouncycastle.math.ec.ECFieldElement;

public class BouncycastleInhance {

	/**
	 * Lazy caches without synchronization, so concurrent first calls may each run the lookup
	 * before one of them assigns the field.
	 */
	private static Constructor<ECFieldElement.Fp > constructor = null;
	private static Method calculateResidue = null;

	/**
	 * Bouncycastle org.bouncycastle.math.ec.ECFieldElement.Fp 构造器静态化，并提供构造方法
	 */
	public static ECFieldElement.Fp buildFp(BigInteger q, BigInteger x){
		ECFieldElement.Fp fp = null;
		try {
			// invoke gets a null target because the method is static; r depends only on q but is
			// recomputed on every call.
			BigInteger r = (BigInteger) getCalculateResidueMethod().invoke(null, q);
			fp = getFpConstructor().newInstance(q, r, x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null if any lookup or invocation failed; the stack trace is printed, not
		// rethrown.
		return fp;
	}

	/**
	 * 获取org.bouncycastle.math.ec.ECFieldElement.Fp 构造器
	 */
	private static Constructor<ECFieldElement.Fp> getFpConstructor(){
		// A failed lookup leaves the field null, so the next call tries the lookup again.
		if(constructor != null){
			return constructor;
		}
		try {
			Class<?>[] paramTypes = { BigInteger.class ,BigInteger.class ,BigInteger.class};
			constructor = ECFieldElement.Fp.class.getDeclaredConstructor(paramTypes);
			constructor.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return constructor;
	}

	/**
	 * 获取org.bouncycastle.math.ec.ECFieldElement.Fp 的 calculateResidue 方法
	 */
	private static Method getCalculateResidueMethod(){
		if(calculateResidue != null){
			return calculateResidue;
		}
		try{
			calculateResidue = ECFieldElement.Fp.class.getDeclaredMethod("calculateResidue",BigInteger.class);
			calculateResidue.setAccessible(true);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return calculateResidue;
	}

}
