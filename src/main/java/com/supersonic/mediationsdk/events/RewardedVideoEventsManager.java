/*
 * Buffers rewarded-video events and stamps each one with the session depth and, when set, the
 * current placement. Each event then either triggers a batch send or is passed to mDbStorage under
 * the "RV" key. The shared instance comes from getInstance. Until start has run with a Context,
 * mDbStorage is null and log only collects events. A send combines the buffer with events read
 * back from mDbStorage and is formatted by RewardedVideoEventsFormatter. The listener classes
 * report the result back and clear mEventsSendInProgress, which blocks overlapping sends.
 */
package com.supersonic.mediationsdk.events;

import android.content.Context;
import android.text.TextUtils;

import com.supersonic.eventsmodule.EventsSender;
import com.supersonic.eventsmodule.a;
import com.supersonic.eventsmodule.b;
import com.supersonic.eventsmodule.c;
import com.supersonic.mediationsdk.sdk.GeneralProperties;
import com.supersonic.mediationsdk.utils.GeneralPropertiesWorker;
import com.supersonic.mediationsdk.utils.SupersonicUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardedVideoEventsManager extends BaseEventsManager {
    private static RewardedVideoEventsManager              mInstance;
    private final String DEFAULT_EVENTS_URL = "https://outcome.supersonicads.com/mediation/";
    private String                                         mServerUrl;
    private int                                            mSessionDepth;
    /**
     * Holds the events logged since the last send or the last hand-off to mDbStorage;
     * BatchSenderListener reads its size when it recounts.
     */
    ArrayList<b>                                    mLocalEvents;
    int                                             mTotalEvents;
    private String                                         mCurrentPlacement;
    /**
     * When false, log returns before stamping or counting the event.
     */
    private boolean                                        mIsEventsEnabled = true;
    private int                                            mMaxNumberOfEvents = 100;
    /**
     * Any buffered event that does not trigger a send is passed on as soon as the buffer reaches
     * this size; 1 means at once.
     */
    private int                                            mBackupThreshold = 1;
    boolean                                         mEventsSendInProgress = false;
    a                                           mDbStorage;
    private RewardedVideoEventsFormatter                   mRVFormatter;

    private RewardedVideoEventsManager() {
        initState();
    }

    private RewardedVideoEventsManager(Context context) {
        initState();
        mDbStorage = new a(context, "supersonic_sdk.db", 5);
    }

    /**
     * This is not synchronized, and an instance made here has no mDbStorage until start sets one.
     */
    public static RewardedVideoEventsManager getInstance() {
        if (mInstance == null) {
            mInstance = new RewardedVideoEventsManager();
        }
        return mInstance;
    }

    private void initState() {
        mSessionDepth = 1;
        mLocalEvents = new ArrayList();
        mTotalEvents = 0;
        mCurrentPlacement = "";
        mRVFormatter = new RewardedVideoEventsFormatter();
    }

    private void setCurrentPlacement(String placement) {
        if (TextUtils.isEmpty(placement)) {
            mCurrentPlacement = "";
        } else {
            mCurrentPlacement = placement;
        }
    }

    private boolean shouldBackupEventsToDb(ArrayList<b> localEvents) {
        return localEvents != null && localEvents.size () >= mBackupThreshold;
    }

    private boolean shouldSendEvents(b event) {
        boolean shouldSend = false;
        // For example, with mMaxNumberOfEvents set to 5, the fifth counted event sends the batch
        // even if it is neither type 14 nor a type-6 Mediation event.
        if(event.a() == 14 || (event.a() == 6 && "Mediation".equals(getProviderNameForEvent(event))) || mTotalEvents >= mMaxNumberOfEvents) {
            shouldSend = true;
        }

        return shouldSend;
    }

    public synchronized void log(b event) {
        if(event != null && mIsEventsEnabled) {
            event.a("sessionDepth", Integer.valueOf(mSessionDepth));

            // Types 2 and 10 set the placement from their own JSON. Every other type is tagged
            // with the current placement if it is not empty.
            if(event.a() != 2 && event.a() != 10) {
                if(!TextUtils.isEmpty(mCurrentPlacement)) {
                    event.a("placement", mCurrentPlacement);
                }
            } else {
                String placement = null;
                JSONObject eventData = null;

                try {
                    eventData = new JSONObject(event.c());
                    placement = eventData.optString("placement");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A parse failure leaves placement null and a missing key yields "", so the
                // current placement is cleared in both cases.
                setCurrentPlacement(placement);
            }

            mLocalEvents.add(event);
            ++mTotalEvents;
            // Before start has created mDbStorage, no send or backup happens and the buffer keeps
            // growing.
            if(mDbStorage != null) {
                if(this.shouldSendEvents(event)) {
                    // A send already in flight leaves this event in mLocalEvents; the else branch
                    // below is not reached, so it is not backed up either.
                    if(!mEventsSendInProgress) {

                        // The copy goes to BatchSenderListener, which passes it back to mDbStorage
                        // if the send fails.
                        ArrayList tempLocalEvents = new ArrayList(mLocalEvents);
                        mLocalEvents.clear();

                        // This value is captured before the stored "RV" events are read, and the
                        // listener uses it only after a success.
                        final long latestEventTimestamp = mDbStorage.b("RV");
                        ArrayList eventsToSend = mDbStorage.a("RV");
                        // Buffered events come first, then the events returned from mDbStorage.
                        ArrayList allEvents = new ArrayList(tempLocalEvents);
                        allEvents.addAll(eventsToSend);

                        if (allEvents.size() > 0) {
                            mEventsSendInProgress = true;
                            String events = mRVFormatter.format(allEvents, GeneralProperties.getProperties().toJSON());

                            new EventsSender(new BatchSenderListener(this, latestEventTimestamp, tempLocalEvents))
                                    .execute(events, mServerUrl);
                        }
                    }
                } else if(shouldBackupEventsToDb(mLocalEvents)) {
                    // The buffer is emptied only after mDbStorage has been given the list.
                    mDbStorage.a(mLocalEvents, "RV");
                    mLocalEvents.clear();
                }
            }

            // The increment follows stamping, so the type-6 Mediation event itself still carries
            // the previous depth.
            if(event.a() == 6 && ("Mediation".equals(getProviderNameForEvent(event)))) {
                ++mSessionDepth;
            }

        }
    }

    /**
     * Zero or negative values are ignored and the previous threshold stays.
     */
    public void setBackupThreshold(int backupThreshold) {
        if(backupThreshold > 0) {
            mBackupThreshold = backupThreshold;
        }
    }

    /**
     * An empty URL is ignored; otherwise it takes effect at once and is also passed to
     * SupersonicUtils.saveDefaultRVEventsURL.
     */
    public void setEventsUrl(String eventsUrl, Context context) {
        if(!TextUtils.isEmpty(eventsUrl)) {
            mServerUrl = eventsUrl;
            SupersonicUtils.saveDefaultRVEventsURL(context, eventsUrl);
        }
    }

    public void setIsEventsEnabled(boolean isEventsEnabled) {
        mIsEventsEnabled = isEventsEnabled;
    }

    public void setMaxNumberOfEvents(int maxNumberOfEvents) {
        if(maxNumberOfEvents > 0) {
            mMaxNumberOfEvents = maxNumberOfEvents;
        }
    }

    /**
     * Each call reloads mServerUrl and posts a GeneralPropertiesWorker. The stored backlog is sent
     * only on the call that creates mDbStorage.
     */
    public synchronized void start(final Context context) {

        if (mInstance == null) { //means start has never been called
            mInstance = new RewardedVideoEventsManager(context);
        }

        mInstance.mServerUrl = SupersonicUtils.getDefaultRVEventsURL(context,DEFAULT_EVENTS_URL);

        if(mInstance.mDbStorage == null) {

            mInstance.mDbStorage = new a(context, "supersonic_sdk.db", 5);

            if(!mEventsSendInProgress) {

                // The backlog is formatted with properties read from the Context, while log uses
                // GeneralProperties.getProperties().
                final JSONObject generalProperties = SupersonicUtils.getGeneralProperties(context);

                final long latestEventTimestamp = mDbStorage.b("RV");
                ArrayList eventsToSend = mInstance.mDbStorage.a("RV");

                if(eventsToSend.size() > 0) {

                    mEventsSendInProgress = true;

                    if (mInstance.mRVFormatter == null) {
                        mInstance.mRVFormatter = new RewardedVideoEventsFormatter();
                    }
                    String events = mInstance.mRVFormatter.format(eventsToSend, generalProperties);

                    new EventsSender(new StoredEventsSenderListener(this, latestEventTimestamp))
                            .execute(events, mInstance.mServerUrl);
                }
            }
        }

        /* start the logic that collects the needed data */
        SuperLooper.getLooper().post(new GeneralPropertiesWorker(context));
    }

    /**
     * On success it passes the captured value to mDbStorage.a. On any result it clears
     * mEventsSendInProgress so later events can send.
     */
    static class StoredEventsSenderListener implements c
    {
        final RewardedVideoEventsManager eventsManager;
        final long latestEventTimestamp;

        StoredEventsSenderListener(final RewardedVideoEventsManager manager, final long timestamp)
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
            this.eventsManager.mEventsSendInProgress = false;
        }
    }

    static class BatchSenderListener implements c {

        final long latestEventTimestamp;
        final RewardedVideoEventsManager eventsManager;
        final ArrayList tempLocalEvents;

        BatchSenderListener(RewardedVideoEventsManager rvm, long timestamp, ArrayList localEvents) {

            eventsManager = rvm;
            latestEventTimestamp = timestamp;
            tempLocalEvents = localEvents;
        }

        @Override
        public void onEventsSenderResult(boolean result) {
            // A success recounts mTotalEvents as the stored plus buffered events. A failure
            // returns the sent buffer copy to mDbStorage and leaves the count as it was.
            if (result) {
                eventsManager.mDbStorage.a("RV", latestEventTimestamp);
                ArrayList<b> dbEventsList = eventsManager.mDbStorage.a("RV");
                eventsManager.mTotalEvents = dbEventsList.size() + eventsManager.mLocalEvents.size();
            } else {
                eventsManager.mDbStorage.a(tempLocalEvents, "RV");
            }
            eventsManager.mEventsSendInProgress = false;
        }
    }
}
