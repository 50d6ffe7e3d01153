package com.ironsource.mobilcore;

/**
 * Stand-in for the MobileCore ad SDK's callback, which is not rebuilt here: MobileCore calls it
 * when an interstitial would have closed.
 */
public interface CallbackResponse {

	enum TYPE {
		CLOSED
	}

	void onConfirmation(TYPE type);
}
