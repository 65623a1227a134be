/*
 * Checks an email address's syntax by delegating to the shared Apache Commons EmailValidator
 * instance.
 */
package com.solvotro.efyapp.tools;

import org.apache.commons.validator.routines.EmailValidator;

public class EmailVerification {

	public static boolean isValidEmailAddress(String email) {
	    EmailValidator validator = EmailValidator.getInstance();
	    return validator.isValid(email);
	}
	
}
