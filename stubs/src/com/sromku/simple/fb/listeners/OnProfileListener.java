/*
 * Stand-in for the Simple Facebook library (com.sromku.simple.fb), which no registry serves; written
 * from this app's calls only. A sign-in service: see SimpleFacebook.
 */
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public interface OnProfileListener {
	void onComplete(Profile profile);

	void onThinking();

	void onException(Throwable throwable);

	void onFail(String reason);
}
