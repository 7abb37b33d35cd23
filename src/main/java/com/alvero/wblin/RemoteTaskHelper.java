/*
 * Holds shared server address constants for remote requests as implicit static interface fields.
 */
package com.alvero.wblin;

public interface RemoteTaskHelper {

	String ROOTREMOTEPREFIX = "http://mobile.survey-host.example";
	String REMOTEPREFIX = "http://203.0.113.10:1010/hpp-mobile-wblin/fileUpload.do";
	String REGISTER = "203.0.113.10/toRegister.do";
}
