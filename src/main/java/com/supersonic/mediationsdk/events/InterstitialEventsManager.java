/*
 * Gathers interstitial events in memory and stamps each one with a session depth and the current
 * placement. Each event then either joins a batch send or is passed to mDbStorage under the "IS"
 * key. getInstance hands out the shared instance. start must run with a Context before log does
 * more than buffer, since start sets mDbStorage and loads mServerUrl. A batch joins the buffered
 * events with those read back from mDbStorage. The mEventsSendInProgress flag is cleared only by
 * the two listener classes, so only one send runs at a time.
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

public class InterstitialEventsManager extends BaseEventsManager
{
	/* class members */
	private static InterstitialEventsManager mInstance;

	/* members */
	private final String DEFAULT_EVENTS_URL = "http://supersonic.ironbeast.io";
	private String 												mServerUrl;
	private int													mSessionDepth;
	ArrayList<b> 										mLocalEvents;
	/**
	 * Counts the events logged since the last successful batch; it is compared with
	 * mMaxNumberOfEvents to force a send.
	 */
	int 													mTotalEvents;
	private String 												mCurrentPlacement;
	private boolean 										mIsEventsEnabled = true;
	private int 												mMaxNumberOfEvents = 100;
	/**
	 * At the default of 1, each event that does not trigger a send leaves the buffer at once.
	 */
	private int 												mBackupThreshold = 1	;
	boolean 										mEventsSendInProgress = false;
	a 												mDbStorage;
	private InterstitialEventsFormatter 			mISFormatter;


	private InterstitialEventsManager()
	{
		initState();
	}

	private InterstitialEventsManager(Context appContext)
	{
		initState();
		mDbStorage = new a(appContext, "supersonic_sdk.db", 5);
	}

	/**
	 * The instance is created lazily without synchronization and has no mDbStorage until start
	 * runs, so log only buffers until then.
	 */
	public static InterstitialEventsManager getInstance()
	{
		if (mInstance == null) {
			mInstance = new InterstitialEventsManager();
		}

		return mInstance;
	}

	private void initState()
	{
		mSessionDepth = 1;
		mLocalEvents = new ArrayList<>();
		mTotalEvents = 0;
		mCurrentPlacement = "";
		mISFormatter = new InterstitialEventsFormatter();
	}

	private void setCurrentPlacement(String placement)
	{
		if (TextUtils.isEmpty(placement)) {
			mCurrentPlacement = "";
		} else {
			mCurrentPlacement = placement;
		}
	}

	private boolean shouldBackupEventsToDb(ArrayList<b> localEvents)
	{
		return ((localEvents != null) && (localEvents.size() >= mBackupThreshold));
	}

	private boolean shouldSendEvents(b event)
	{
		// mTotalEvents has already been incremented, so with the default maximum of 100 the 100th
		// counted event forces a send whatever its type.
		if ((event.a() == 14)
				|| ((event.a() == 26) && ("Mediation".equals(getProviderNameForEvent(event)))) || (mTotalEvents >= mMaxNumberOfEvents)){
			return true;
		}
		return false;
	}

	public synchronized void log(final b event)
	{
		if ((event == null) || (!mIsEventsEnabled)) {
			return;
		}

		//adding sessionDepth to event
		event.a("sessionDepth", Integer.valueOf(mSessionDepth));

		//set current placement
		if (event.a() == 23) {
			// Type 23 events set the placement for later events instead of receiving it. Bad JSON
			// leaves placement null, and a missing key gives "" from optString; either one clears
			// it.
			String placement = null;
			JSONObject eventData = null;
			try {
				eventData = new JSONObject(event.c());
				placement = eventData.optString("placement");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			setCurrentPlacement(placement);

		} else if (!TextUtils.isEmpty(mCurrentPlacement)) {
			//adding placement data
			event.a("placement", mCurrentPlacement);
		}


		mLocalEvents.add(event);
		mTotalEvents++;

		// Without mDbStorage, events only pile up in mLocalEvents and the counter grows.
		if (mDbStorage != null) {
			if (shouldSendEvents(event)) {
				// While a send is running the event stays buffered and is not passed to
				// mDbStorage, because the backup branch is the else of the send test.
				if (!mEventsSendInProgress) {
					final ArrayList<b> tempLocalEvents = new ArrayList<>(mLocalEvents);

					mLocalEvents.clear();

					// This value is read before the stored list and handed to the listener, which
					// passes it to mDbStorage.a after a success.
					final long latestEventTimestamp = mDbStorage.b("IS");
					ArrayList<b> dbEventsList = mDbStorage.a("IS");

					ArrayList<b> eventsToSend = new ArrayList<>(tempLocalEvents);
					eventsToSend.addAll(dbEventsList);

					if (eventsToSend.size() > 0) {
						mEventsSendInProgress = true;

						String events = mISFormatter.format(eventsToSend, GeneralProperties.getProperties().toJSON());

						new EventsSender(new BatchSenderListener(this, latestEventTimestamp, tempLocalEvents))
								.execute(events, mServerUrl);
					}
				}
			} else if (shouldBackupEventsToDb(mLocalEvents)) {
				mDbStorage.a(mLocalEvents, "IS");
				mLocalEvents.clear();
			}
		}

		//increment session depth
		if ((event.a() == 26)
				&& ("Mediation".equals(
				getProviderNameForEvent(event)))) {
			// Depth rises only after stamping, so a type-26 Mediation event carries the old depth
			// and the events after it carry the new one.
			mSessionDepth++;
		}
	}

	public void setBackupThreshold(int backupThreshold)
	{
		if (backupThreshold > 0) {
			mBackupThreshold = backupThreshold;
		}
	}

	public void setEventsUrl(String eventsUrl, Context context) {
		if (!TextUtils.isEmpty(eventsUrl)) {
			mServerUrl = eventsUrl;
			SupersonicUtils.saveDefaultISEventsURL(context, eventsUrl);
		}
	}

	public void setIsEventsEnabled(boolean isEventsEnabled)
	{
		mIsEventsEnabled = isEventsEnabled;
	}

	public void setMaxNumberOfEvents(int maxNumberOfEvents)
	{
		if (maxNumberOfEvents > 0) {
			mMaxNumberOfEvents = maxNumberOfEvents;
		}
	}

	/**
	 * mServerUrl is reloaded on every call. The stored "IS" backlog is sent only when this call
	 * creates mDbStorage, and a GeneralPropertiesWorker is posted each time.
	 */
	public synchronized void start(final Context context) {
		if (mInstance == null) { //means start has never been called
			mInstance = new InterstitialEventsManager(context);
		}

		mInstance.mServerUrl = SupersonicUtils.getDefaultISEventsURL(context,DEFAULT_EVENTS_URL);

		if (mInstance.mDbStorage == null) {
			mInstance.mDbStorage = new a(context, "supersonic_sdk.db", 5);

			if (!mEventsSendInProgress) {

				final JSONObject generalProperties = SupersonicUtils.getGeneralProperties(context);

				final long latestEventTimestamp = mDbStorage.b("IS");

				ArrayList<b> dbEventsList = mInstance.mDbStorage.a("IS");

				if (dbEventsList.size() > 0) {
					mEventsSendInProgress = true;

					if (mInstance.mISFormatter == null) {
						mInstance.mISFormatter = new InterstitialEventsFormatter();
					}
					String events = mInstance.mISFormatter.format(dbEventsList, generalProperties);

					new EventsSender(new StoredEventsSenderListener(this, latestEventTimestamp))
							.execute(events, mInstance.mServerUrl);
				}
			}
		}

		/* start the logic that collects the needed data */
		SuperLooper.getLooper().post(new GeneralPropertiesWorker(context));
	}

	/**
	 * Handles the startup backlog: only a success calls mDbStorage.a with the captured value, and
	 * the flag is cleared either way so the next trigger can send.
	 */
	static class StoredEventsSenderListener implements c
	{
		final InterstitialEventsManager eventsManager;
		final long latestEventTimestamp;

		StoredEventsSenderListener(final InterstitialEventsManager manager, final long timestamp)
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
			this.eventsManager.mEventsSendInProgress = false;
		}
	}

	static class BatchSenderListener implements c {

		final long latestEventTimestamp;
		final InterstitialEventsManager eventsManager;
		final ArrayList tempLocalEvents;

		BatchSenderListener(InterstitialEventsManager ism, long timestamp, ArrayList localEvents) {

			eventsManager = ism;
			latestEventTimestamp = timestamp;
			tempLocalEvents = localEvents;
		}

		@Override
		public void onEventsSenderResult(boolean result) {
			// On success the count is recomputed from what is still pending. On failure it is left
			// unchanged, so once it is at the limit every new event tries another send.
			if (result) {
				eventsManager.mDbStorage.a("IS", latestEventTimestamp);
				ArrayList<b> dbEventsList = eventsManager.mDbStorage.a("IS");
				eventsManager.mTotalEvents = dbEventsList.size() + eventsManager.mLocalEvents.size();
			} else {
				eventsManager.mDbStorage.a(tempLocalEvents, "IS");
			}
			eventsManager.mEventsSendInProgress = false;
		}
	}
}
