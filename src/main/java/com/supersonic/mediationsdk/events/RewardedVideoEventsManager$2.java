package com.supersonic.mediationsdk.events;

import com.supersonic.eventsmodule.b;
import com.supersonic.eventsmodule.c;

import java.util.ArrayList;

class RewardedVideoEventsManager$2 implements c {

    final long latestEventTimestamp;
    final RewardedVideoEventsManager eventsManager;
    final ArrayList tempLocalEvents;

    RewardedVideoEventsManager$2(RewardedVideoEventsManager rvm, long timestamp, ArrayList localEvents) {

        eventsManager = rvm;
        latestEventTimestamp = timestamp;
        tempLocalEvents = localEvents;
    }

    @Override
    public void onEventsSenderResult(boolean result) {
        if (result) {
            eventsManager.mDbStorage.a("RV", latestEventTimestamp);
            ArrayList<b> dbEventsList = eventsManager.mDbStorage.a("RV");
            // Restarts the count from what is still pending, stored plus buffered, so the
            // max-count trigger measures unsent events.
            eventsManager.mTotalEvents = dbEventsList.size() + eventsManager.mLocalEvents.size();
        } else {
            // On failure the in-memory batch goes to storage through the same call the backup path
            // uses.
            eventsManager.mDbStorage.a(tempLocalEvents, "RV");
        }
        eventsManager.mEventsSendInProgress = false;
    }
}
