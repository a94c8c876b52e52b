package com.supersonic.mediationsdk.events;

import com.supersonic.eventsmodule.c;

class RewardedVideoEventsManager$1 implements c
{
	final RewardedVideoEventsManager eventsManager;
	final long latestEventTimestamp;

	RewardedVideoEventsManager$1(final RewardedVideoEventsManager manager, final long timestamp)
	{
		this.eventsManager = manager;
		this.latestEventTimestamp = timestamp;
	}

	@Override
	public void onEventsSenderResult(boolean success)
	{
		if (success) {
			this.eventsManager.mDbStorage.a("RV", this.latestEventTimestamp);
		}
		// Cleared on failure too, so later sends can start. On failure storage is left untouched.
		this.eventsManager.mEventsSendInProgress = false;
	}
}
