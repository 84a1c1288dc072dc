package com.bellevo.platform.sdk;

/**
 * bind phone number result listener
 */
public interface BindPhoneNumberListener {
	/**
	 * when a bind phone number operation finishes, the platform notifies upper-layer through this method
	 * @param resultCode 0 when the number is bound
	 * @param phoneNumber the bound phone number, null when binding failed
	 * @param countryCodeOfTel the country calling code of the number, null when binding failed
	 */
	public void onFinishBindPhoneNumber(int resultCode, String phoneNumber, String countryCodeOfTel);
}
