package com.dallenix.android.fsmMobileOffice.Controller;

/**
 * Interface für Controller die wählbar sein sollen.
 * 
 */
public interface ICallableController {
	/**
	 * Looks up the mobile phone number of the item with the given id.
	 */
	String getTelefonMobil(int id) throws Exception;
	/**
	 * Looks up the private phone number of the item with the given id.
	 */
	String getTelefonPrivat(int id) throws Exception;
}
