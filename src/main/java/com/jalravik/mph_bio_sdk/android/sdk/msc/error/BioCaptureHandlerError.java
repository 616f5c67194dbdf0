/*
 * Maps integer status codes to named error constants and provides a static lookup from a code back
 * to a constant's name. Each constant stores its code. The lookup table is filled once from all
 * constants when the enum class initializes, after every constant has been constructed.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.error;

import java.util.HashMap;
import java.util.Map;

/**
* 
* This file define the error control block. 
*
*/
public enum BioCaptureHandlerError {

	MSC_ERR_PARAMETERS(-1),
	MSC_ERR_PARAMETER_UNKNOWN(-2),
	MSC_ERR_MEMALLOC(-3),
	MSC_ERR_INIT(-4),
	MSC_ERR_GRAPH_INITIALISATION_FAILED(-5),
	MSC_ERR_PARAMETER_NOT_FOUND(-6),
	MSC_ERR_PARAMETER_SIZE(-7),
	MSC_ERR_TYPE_MISMATCH (-8),
	MSC_ERR_INVALID_HANDLE(-9),
	MSC_ERR_LICENSE(-10),
	MSC_ERR_APPLINOTAVAILABLE(-11),
	MSC_ERR_PROFILENOTAVAILABLE(-12),

	/*************** MANAGED Internal Errors *****************/	
	NOT_EXECUTED(-1000),
	LIBS_NOT_FOUND(-1001),
	NO_CONTEXT_SET(-1002),

	MSC_ERR_SUBPROFILENOTAVAILABLE(-13),
	MSC_ERR_UNKNOWN(-14),
	
	MSC_ERR_INVALID_OPERATION(-15),
	MSC_ERR_INCOMPATIBLE_API_VERSION(-16),	
	MSC_ERR_PARAMETER_WRONG_TYPE(-18),
	MSC_ERR_PARAMETER_NOT_SET(-19),

	/*************** UNKNOWN Internal Errors *****************/
	UNKNOWN(-2000);

	final private int mscValue;
	BioCaptureHandlerError(int n) {mscValue=n;};
	
	private static final Map<Integer, String> int2enum = new HashMap<Integer, String>();
		static {
		   for (BioCaptureHandlerError error : BioCaptureHandlerError.values()) {
			   int2enum.put(error.getMscValue(), error.name());
		   }
		}

	/**
	 * Returns the constant name for a code. Codes no constant uses, such as -17 or any positive
	 * value, give null.
	 */
	static public String getEnum(int value) {
		return int2enum.get(value);
	}
	
	public int getMscValue() {
		return mscValue;
	}

};
