package com.supersonic.mediationsdk.events;

import com.supersonic.eventsmodule.b;
import com.supersonic.eventsmodule.c;

import java.util.ArrayList;

class InterstitialEventsManager$2 implements c {

    final long latestEventTimestamp;
    final InterstitialEventsManager eventsManager;
    final ArrayList tempLocalEvents;

    InterstitialEventsManager$2(InterstitialEventsManager ism, long timestamp, ArrayList localEvents) {

        eventsManager = ism;
        latestEventTimestamp = timestamp;
        tempLocalEvents = localEvents;
    }

    @Override
    public void onEventsSenderResult(boolean result) {
        if (result) {
            eventsManager.mDbStorage.a("IS", latestEventTimestamp);
            ArrayList<b> dbEventsList = eventsManager.mDbStorage.a("IS");
            // Restarts the count from what is still pending, stored plus buffered, so the
            // max-count trigger measures unsent events.
            eventsManager.mTotalEvents = dbEventsList.size() + eventsManager.mLocalEvents.size();
        } else {
            // On failure the in-memory batch goes to storage through the same call the backup path
            // uses.
            eventsManager.mDbStorage.a(tempLocalEvents, "IS");
        }
        eventsManager.mEventsSendInProgress = false;
    }
}
