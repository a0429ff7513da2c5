/*
 * Keeps one shared record of the camera SD card's free space, capacity and status, and turns it
 * into display text and an estimate of recording minutes left. Polling runs on a main-thread
 * Handler: startMonitoringStorage posts a self-repeating runnable that calls requestStorage.
 * requestStorage asks the camera for query info while the drone is online. The reply arrives as a
 * CameraResponseEvent, and onEvent passes the stored query-info response to setStorageResponse.
 * That method updates the state and posts a sticky SDCardStatusEvent. After the first reply, the
 * repeat interval changes from 5 s to 30 s.
 */
package com.jaldelin.sdk.camera.storage;

import Camera.Capture.Video.Video;
import Camera.Storage.Raw.Raw;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.jaldelin.sdk.camera.CameraController;
import com.jaldelin.sdk.camera.SnapCamera;
import com.jaldelin.sdk.controllers.DroneController;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.camera.CameraResponseEvent;
import com.jaldelin.snap.events.camera.SDCardStatusEvent;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SDCardManager {

	private static final String TAG = SDCardManager.class.getCanonicalName();
	/**
	 * Free space in bytes, which is multiplied by 8 to get bits and divided by 1e9 to get GB; it
	 * is zero until a successful reply arrives, and again after a null reply.
	 */
	private long storageRemaining;

	private SDCardStatusState storageState;

	private Raw.QueryInfo.Response storageResponse;

	/**
	 * shouldUseInitialTimerInterval is set true by the constructor and cleared by the first
	 * query-info reply that onEvent handles.
	 */
	private boolean isMonitoringStorage, shouldUseInitialTimerInterval;

	/**
	 * Both runnables share this handler, so stopRequestStorageTimerHandler cancels whichever chain
	 * is pending.
	 */
	final Handler requestStorageHandler = new Handler(Looper.getMainLooper());
	final static long kStorageRequestTimerInterval = 30 * 1000,
			kInitialStorageRequestInterval = 5 * 1000;

	/**
	 * Each runnable reposts itself after every request, so it keeps running until the handler's
	 * callbacks are removed.
	 */
	final Runnable requestStorageInitialRunnable = new Runnable() {
		@Override
		public void run() {
			Log.i(TAG, "Request initial storage");
			SDCardManager.getInstance().requestStorage();
			requestStorageHandler.postDelayed(this,
					kInitialStorageRequestInterval);
		}
	};
	final Runnable requestStorageNormalRunnable = new Runnable() {
		@Override
		public void run() {
			Log.i(TAG, "Request normal storage");
			SDCardManager.getInstance().requestStorage();
			requestStorageHandler.postDelayed(this,
					kStorageRequestTimerInterval);
		}
	};
	private long cardCapacity;

	private static SDCardManager instance;

	@NonNull
	public static SDCardManager getInstance() {
		if (instance == null) {
			instance = new SDCardManager();
		}
		return instance;
	}

	/**
	 * Returns whole minutes of video that fit in the free space at an estimated bitrate for the
	 * current recording config.
	 */
	public int getTimeRemaining() {
		if (storageRemaining == 0) {
			return 0;
		}
		Video.RecConfig recordingConfig = SnapCamera.getInstance()
				.getRecordingConfig();
		// A missing config is treated as 1080p; with no frame rate matched there, the 55 Mbps
		// default applies.
		if (recordingConfig == null) {
			recordingConfig = Video.RecConfig.newBuilder()
					.setResolution(Video.Resolution.RES_1080P).build();
		}

		long bitsPerSecond;
		// Estimated average bitrate (in bits per second) for the current
		// recording configuration
		if (recordingConfig.getResolution() == Video.Resolution.RES_4K) {
			bitsPerSecond = 60000000; // 60 Mbps
		} else if (recordingConfig.getResolution() == Video.Resolution.RES_1440P) {
			bitsPerSecond = 50000000; // 50 Mbps
		} else if (recordingConfig.getResolution() == Video.Resolution.RES_1080P) {
			if (recordingConfig.getFps().getNum() == 60) {
				bitsPerSecond = 55000000; // 55 Mbps
			} else if (recordingConfig.getFps().getNum() == 30) {
				bitsPerSecond = 40000000; // 40 Mbps
			} else if (recordingConfig.getFps().getNum() == 120) {
				bitsPerSecond = 60000000; // 60 Mbps
			} else {
				bitsPerSecond = 55000000; // 55 Mbps
			}
		} else {
			if (recordingConfig.getFps().getNum() == 30) {
				bitsPerSecond = 10000000; // 10 Mbps
			} else if (recordingConfig.getFps().getNum() == 60) {
				bitsPerSecond = 20000000; // 20 Mbps
			} else if (recordingConfig.getFps().getNum() == 120) {
				bitsPerSecond = 40000000; // 40 Mbps
			} else if (recordingConfig.getFps().getNum() == 240) {
				bitsPerSecond = 80000000; // 80 Mbps
			} else {
				bitsPerSecond = 20000000; // 20 Mbps
			}
		}

		// Bytes times 8 gives bits; dividing by bits per second, then by 60, gives minutes, and
		// the cast truncates. Example: 8,000,000,000 bytes at 1080p/30 gives 64e9 / 40e6 = 1600 s,
		// or 26.67 min, returned as 26.
		return (int) ((8 * storageRemaining) / (bitsPerSecond * 60.0));
	}

	public boolean getIsMonitoringStorage() {
		return isMonitoringStorage;
	}

	/**
	 * Uses the same branches as the bitrate table: 4K and 1440p are always labelled /30, and an
	 * unmatched frame rate is labelled /60.
	 */
	public String getCameraRecordingConfigTitle() {
		String title = "";
		Video.RecConfig recordingConfig;
		try {
			recordingConfig = SnapCamera.getInstance().getRecordingConfig();
		} catch (NullPointerException e) {
			recordingConfig = Video.RecConfig.newBuilder()
					.setResolution(Video.Resolution.RES_1080P).build();
		}
		if (recordingConfig == null) {
			recordingConfig = Video.RecConfig.newBuilder()
					.setResolution(Video.Resolution.RES_1080P).build();
		}

		if (recordingConfig.getResolution() == Video.Resolution.RES_4K) {
			title += "4K/30";
		} else if (recordingConfig.getResolution() == Video.Resolution.RES_1440P) {
			title += "1440p/30";
		} else if (recordingConfig.getResolution() == Video.Resolution.RES_1080P) {
			if (recordingConfig.getFps().getNum() == 60) {
				title += "1080p/60";
			} else if (recordingConfig.getFps().getNum() == 30) {
				title += "1080p/30";
			} else if (recordingConfig.getFps().getNum() == 120) {
				title += "1080p/120";
			} else {
				title += "1080p/60";
			}
		} else {
			if (recordingConfig.getFps().getNum() == 30) {
				title += "720p/30";
			} else if (recordingConfig.getFps().getNum() == 60) {
				title += "720p/60";
			} else if (recordingConfig.getFps().getNum() == 120) {
				title += "720p/120";
			} else if (recordingConfig.getFps().getNum() == 240) {
				title += "720p/240";
			} else {
				title += "720p/60";
			}
		}

		return title;
	}

	public void setStorageRemaining(long remaining) {
		storageRemaining = remaining;
	}

	/**
	 * Success sets the state by a 5,000,000-byte threshold, so 4,000,000 free bytes gives
	 * NO_SPACE_AVAILIBLE. Return codes other than the three checked leave storageState as it was.
	 */
	public void setStorageResponse(Raw.QueryInfo.Response response) {
		if (response != null) {
            if (response.getRet() == Camera.Error.ErrorCode.STATUS_SUCCESS) {
                storageRemaining = response.getFree();
                storageState = (storageRemaining < 5000000) ? SDCardStatusState.NO_SPACE_AVAILIBLE
                        : SDCardStatusState.SPACE_AVAILIBLE;
            } else if (response.getRet() == Camera.Error.ErrorCode.STATUS_NO_SD_CARD) {
                storageState = SDCardStatusState.NO_SD_CARD;
            } else if (response.getRet() == Camera.Error.ErrorCode.STATUS_STORAGE_FULL) {
                storageState = SDCardStatusState.NO_SPACE_AVAILIBLE;
            }
        } else {
            storageRemaining = 0;
            storageState = SDCardStatusState.NO_SD_CARD;
        }

        // The response is stored even when null, so receivedResponse returns false again after a
        // null reply.
        storageResponse = response;

        // When the response is null, response.getRet() throws here, and the catch logs a fallback
        // line instead.
        try {
            Log.i(TAG, "Set Storage Response StatusCode: "
                    + response.getRet().name()
                    + " storage space: " + storageRemaining);
        } catch (NullPointerException ex) {
            Log.i(TAG, "StorageResonse statuscode was null");
        }

        // The event is posted sticky, so subscribers that register later still receive the latest
        // status.
        SnapEventBus.getInstance().postSticky(new SDCardStatusEvent(
                storageState, getTimeRemaining(),
                getCameraRecordingConfigTitle()));
    }

    public SDCardStatusState getStorageState() {
        return storageState;
    }

    public void startMonitoringStorage() {
        this.isMonitoringStorage = true;

        startRequestStorageTimerHandler();
    }

    /**
     * Pending callbacks are cleared first so that only one polling chain runs. The chosen runnable
     * runs right away and then repeats at its own interval.
     */
    private void startRequestStorageTimerHandler() {
        if (this.isMonitoringStorage) {
            stopRequestStorageTimerHandler();
            if (shouldUseInitialTimerInterval) {
                this.requestStorageHandler.post(this
                        .requestStorageInitialRunnable);
            } else {
                this.requestStorageHandler.post(this
                        .requestStorageNormalRunnable);
            }
        }
    }

    private void stopRequestStorageTimerHandler() {
        this.requestStorageHandler.removeCallbacksAndMessages(null);
    }

    public void requestStorage() {
        // When the drone is offline no query is sent, but the polling runnable still reschedules
        // itself.
        if (!DroneController.getInstance().isOnline()) {
            return;
        }

        // Capacity comes from the response stored by the previous reply, not from the query this
        // call sends.
        if (storageResponse != null) {
            cardCapacity = storageResponse.getCapacity();
        }

        CameraController.getInstance().getQueryInfo();
    }


	public boolean receivedResponse() {
		return storageResponse != null;
	}


	/**
	 * Runs on the main thread; only query-info replies, request ID 1014, are handled.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(@NonNull CameraResponseEvent event) {
		// 1014 is the query info response
		if (event.requestID != 1014) {
			return;
		}

		setStorageResponse(SnapCamera.getInstance().getQueryInfoResponse());

		// On the first reply while monitoring, clearing the flag and restarting replaces the 5 s
		// runnable with the 30 s one. If monitoring is not running, the flag is still cleared, so
		// a later start uses 30 s directly.
		if (this.shouldUseInitialTimerInterval && isMonitoringStorage) {
			this.shouldUseInitialTimerInterval = false;
			startMonitoringStorage();
		} else {
			this.shouldUseInitialTimerInterval = false;
		}
	}

	public String getSDCardStatusSettingsValue() {
		if (!receivedResponse()) {
			return "Loading...";
		}
		if (storageState == SDCardStatusState.NO_SD_CARD) {
			return "No SD Card Inserted";
		} else {
			return formatStorageRemainingValue() + " of "
					+ formatCardCapacityValue();
		}
	}

	/**
	 * Uses decimal units. For example, 2,500,000,000 bytes shows as "2.50 GB" and 750,000,000
	 * bytes as "750.00 MB". The default locale sets the decimal separator.
	 */
	private String formatStorageRemainingValue() {
		if ((storageRemaining / 1000000000l) >= 1) {
			float storageGB = (float) storageRemaining / (float) 1000000000L;
			return String.format(Locale.getDefault(), "%.2f GB",
					storageGB);
		} else {
			float storageMB = (float) storageRemaining / (float) 1000000L;
			return String.format(Locale.getDefault(), "%.2f MB",
					storageMB);
		}
	}

	/**
	 * Capacity is always shown in GB, so a value under 1e9 bytes shows as a fraction such as "0.50
	 * GB".
	 */
	private String formatCardCapacityValue() {
		float storageGB = (float) cardCapacity / (float) 1000000000L;
		return String.format(Locale.getDefault(), "%.2f GB", storageGB);
	}

	/**
	 * The constructor runs only once through getInstance, so the event bus registration happens
	 * once per process.
	 */
	private SDCardManager() {
		setStorageRemaining(0);
		this.isMonitoringStorage = false;
		this.shouldUseInitialTimerInterval = true;
		cardCapacity = 0;

		// subscribe to event bus
		SnapEventBus.getInstance().register(this);
	}

	/**
	 * The next requestStorage call overwrites this value whenever a stored response exists.
	 */
	public void setCardCapacity(long ts) {
		this.cardCapacity = ts;
	}

}
