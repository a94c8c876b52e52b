package com.supersonic.mediationsdk.events;

import com.supersonic.eventsmodule.c;

class InterstitialEventsManager$1 implements c
{
	final InterstitialEventsManager eventsManager;
	final long latestEventTimestamp;

	InterstitialEventsManager$1(final InterstitialEventsManager manager, final long timestamp)
	{
		this.eventsManager = manager;
		this.latestEventTimestamp = timestamp;
	}

	@Override
	public void onEventsSenderResult(boolean success)
	{
		if (success) {
			this.eventsManager.mDbStorage.a("IS", this.latestEventTimestamp);
		}
		// Cleared on failure too, so later sends can start. On failure storage is left untouched.
		this.eventsManager.mEventsSendInProgress = false;
	}
}
