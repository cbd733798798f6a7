package com.dallenix.android.fsmMobileOffice;

/**
 * One line "apk;package" of the extra software list.
 */
public class AdditionalSoftwareInfo {
	public String apkName;
	public String packageName;
}
