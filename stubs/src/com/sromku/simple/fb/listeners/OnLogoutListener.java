/*
 * Stand-in for the Simple Facebook library (com.sromku.simple.fb), which no registry serves; written
 * from this app's calls only. A sign-in service: see SimpleFacebook.
 */
package com.sromku.simple.fb.listeners;

public interface OnLogoutListener {
	void onLogout();

	void onThinking();

	void onException(Throwable throwable);

	void onFail(String reason);
}
