/*
 * Relays intents from the phone app to a Bluetooth LE wearable called ORBIT. handleIntent queues
 * each intent on one background HandlerThread, so intents are handled one at a time in arrival
 * order. Data intents are decoded into a CommunicationBean, which picks the wearable's mode (0 or
 * 2). In mode 2 the bean's text values are parsed into ViewerData and written through
 * WearableConnectionFacade, and text messages and vibration patterns go out the same way. Start
 * requests connect to the first wearable device row when it is master, and a successful connect
 * starts a 30-second mode check that rewrites the mode if the wearable reports another. Missing
 * alive pings or a non-mode-2 screen state arm 30-second timers that stop the link: mode 0,
 * disconnect, then possibly Bluetooth off.
 */
package com.dradatro.android.remoteControl.smartwatch;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;

import com.dradatro.android.btle.wearable.data.ConfigurationData;
import com.dradatro.android.btle.wearable.data.DisplayMessageData;
import com.dradatro.android.btle.wearable.data.SetModeData;
import com.dradatro.android.btle.wearable.data.VibrateData;
import com.dradatro.android.btle.wearable.data.ViewerConfigurationData;
import com.dradatro.android.btle.wearable.data.ViewerData;
import com.dradatro.android.me.exceptions.WearableCouldNotConnectException;
import com.dradatro.android.me.states.util.BluetoothCheckState;
import com.dradatro.android.remoteControl.smartwatch.beans.CommunicationBean;
import com.dradatro.android.remoteControl.smartwatch.beans.CommunicationBeanPhoneData;
import com.dradatro.android.remoteControl.smartwatch.beans.CommunicationBeanPhoneSpecial;
import com.dradatro.android.remoteControl.smartwatch.beans.VibrationPattern;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import app.core.ConfigurationCallback;
import app.core.ConfigurationDecoder;
import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceTables;
import app.core.Logger;
import app.core.MeUtils;
import app.core.SetDisplayMessage;
import app.core.SetViewerOperation;
import app.core.VibrateCallback;
import app.core.ViewerConfigCallback;
import app.core.WearableConnectionFacade;

/**
 * Single instance per process, created lazily by getInstance from the application context, so the
 * handler never holds on to an Activity.
 */
public class OrbitRemoteControlHandler {

    /**
     * Exactly 23 characters, the longest tag that Android's Log.isLoggable accepts on older
     * releases.
     */
    private static final String TAG = "OrbitRemoteControlHandl";

    private final Context context;
    private final Handler handler;
    /**
     * Parses with the device locale, so in a locale with a comma decimal separator "12,4" yields
     * 12.4. parse(String) reads from the start and ignores trailing text, so "5 km" yields 5.
     */
    private static final NumberFormat parser = NumberFormat.getInstance(Locale.getDefault());
    
    /**
     * Time without an ACTION_ALIVE intent before stopOrbit runs.
     */
    private static final long TIMEOUT_DATA_STREAM = 30000l;
    /**
     * Time after a packet that maps to a mode other than 2 before stopOrbit runs, unless a later
     * packet maps to mode 2 and cancels it.
     */
    private static final long TIMEOUT_APP_BACKGROUND = 30000l;

    /**
     * Last mode passed to setMode, always 0, 1 or 2. The periodic check compares the wearable's
     * reported mode against it.
     */
    private int currentOrbitMode = 0;
    /**
     * Latest decoded packet. It is stored even while disconnected, so the onConnected callback can
     * replay it through handleData(Context).
     */
    private CommunicationBean currentBean;
    /**
     * Layout last pushed to the wearable. It can differ from appSettings while the pace field is
     * removed in the HISTORY screen. It stays null until the first settings intent.
     */
    private ViewerConfigurationData currentSettings; 
    /**
     * Layout built from the most recent settings intent; null before one arrives.
     */
    private ViewerConfigurationData appSettings;
    /**
     * Computed once. When false, every queued intent is answered only with a not-connected
     * broadcast.
     */
    private final boolean bleAllowsOrbit;

    /**
     * Message codes for the background handler; stopOrbit removes every pending message of every
     * code at once.
     */
    private static final int WHAT_TIMEOUT_DATA_STREAM = 1;
    private static final int WHAT_TIMEOUT_SCREEN_STATE = 2;
    private static final int WHAT_CHECK_MODE = 3;
    private static final int WHAT_DATA = 4;

    /**
     * The WHAT_CHECK_MODE branch reschedules itself with this delay, so checks repeat until
     * stopOrbit clears the queue.
     */
    private static final long INTERVAL_CHECK_MODE = 30000; // every 30 seconds
    
    /**
     * Receives the outcome of one set-mode write. stopOrbit disconnects on either outcome.
     */
    interface SetModeCallback {

		void onCommandExecuted(boolean success);
	}
    
    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully built
     * object.
     */
    private static volatile OrbitRemoteControlHandler instance;
    
	/**
	 * Last configuration read from the wearable by checkMode. updateMode edits this same object
	 * and writes it back. While it is null, metric changes are not sent.
	 */
	private ConfigurationData currentConfig;
	/**
	 * If the wearable reports a different mode, the last requested mode is written again. For
	 * example, a report of 0 while currentOrbitMode is 2 triggers setMode(2). Errors are ignored;
	 * the next check comes 30 seconds later.
	 */
	private final WearableConnectionFacade.GetCallback<ConfigurationData> checkModeCallback = new WearableConnectionFacade.GetCallback<ConfigurationData>() {
		
		@Override
		public void onGet(ConfigurationData result) {
			currentConfig = result;
			int returnedMode = currentConfig.getMode();
			if(currentOrbitMode != returnedMode){
				// mode has changed!
				setMode(currentOrbitMode, null);
			}
		}
		
		@Override
		public void onError() {
		}
	};

    private OrbitRemoteControlHandler(Context ctx) {
        this.context = ctx.getApplicationContext();

        // A dedicated looper thread, so intent handling, timers and mode checks run off the
        // caller's thread and never overlap one another.
        HandlerThread backgroundHandlerThread = new HandlerThread("backgroundHandlerThread");
        // Daemon, so this thread alone does not keep the process's VM running.
        backgroundHandlerThread.setDaemon(true);
        backgroundHandlerThread.start();

        // handleMessage is synchronized on the Handler object itself.
        this.handler = new Handler(backgroundHandlerThread.getLooper()) {
            @Override
            public synchronized void handleMessage(Message msg) {
                super.handleMessage(msg);
                
                long time = System.currentTimeMillis();
                if (msg.what == WHAT_TIMEOUT_DATA_STREAM) {
                    // stop ORBIT if we don't receive any data for TIMEOUT ms
                    stopOrbit(context);
                } else if (msg.what == WHAT_TIMEOUT_SCREEN_STATE) {
                	// stop ORBIT
                    stopOrbit(context);
                } else if (msg.what == WHAT_CHECK_MODE) {
                	checkMode();
                	// Rescheduling here keeps one check chain going every INTERVAL_CHECK_MODE.
                	sendEmptyMessageDelayed(WHAT_CHECK_MODE, INTERVAL_CHECK_MODE);
                } else if (msg.what == WHAT_DATA && msg.obj instanceof Intent){
                	// The instanceof test drops WHAT_DATA messages whose obj is not an Intent.
                	handleIntentInternally((Intent) msg.obj);
                }
            }
        };

        // The result gates every intent in handleIntentInternally.
        bleAllowsOrbit = MeUtils.hasBluetoothLe(this.context);
    }

    /**
     * The first caller's context is used; contexts passed on later calls are ignored.
     */
    public static OrbitRemoteControlHandler getInstance(Context ctx) {
        if (instance == null) {
            synchronized (OrbitRemoteControlHandler.class) {
                if (instance == null) {
                    instance = new OrbitRemoteControlHandler(ctx);
                }
            }
        }
        return instance;
    }
    
    /**
     * Set true in orbitConnected and false at the start of stopOrbit. It is static and volatile so
     * any thread can read it without the instance.
     */
    private static volatile boolean isUsedAsRemoteControl = false;

    public static boolean isUsedAsRemoteControl() {
        return isUsedAsRemoteControl;
    }
    
    /**
     * Null or action-less intents are dropped on the caller's thread. Other intents are queued, so
     * the caller returns at once and processing keeps arrival order.
     */
    public void handleIntent(Intent intent){
    	if(intent == null || intent.getAction() == null){
    		return;
    	}else{
    		Message msg = handler.obtainMessage(WHAT_DATA, intent);
    		handler.sendMessage(msg);
    	}
    }
    
	/**
	 * Asynchronous; the result arrives in checkModeCallback.
	 */
	private void checkMode() {
		WearableConnectionFacade.requestData(context, new ConfigurationDecoder(), ConfigurationData.class, checkModeCallback);
	}

    private void handleIntentInternally(Intent intent) {
    	if (!bleAllowsOrbit) {
    		broadcast(new Intent(ACTION_ORBIT_NOT_CONNECTED));
            return;
        }
    	
        String action = intent.getAction();
        if (action.equals(ACTION_ALIVE)) {
            long time = intent.getLongExtra(EXTRA_ALIVE_ELAPSED_TIME_MILLIS, -1); 
            // Removing the pending timeout before re-posting it pushes the stop back by a full
            // TIMEOUT_DATA_STREAM on each alive intent.
            handler.removeMessages(WHAT_TIMEOUT_DATA_STREAM);
            handler.sendEmptyMessageDelayed(WHAT_TIMEOUT_DATA_STREAM, TIMEOUT_DATA_STREAM);
        } else if (action.equals(ACTION_DATA)) {
            // The raw bytes are decoded into a CommunicationBean in handleData.
            byte[] data = intent.getByteArrayExtra(EXTRA_DATA);
            handleData(context, data);
        } else if (action.equals(ACTION_START_ORBIT)) {
        	startOrbit(context);
        } else if (action.equals(ACTION_STOP_ORBIT)) {
        	stopOrbit(context);
        } else if (action.equals(ACTION_ORBIT_SETTINGS)) {
        	Bundle bundle = intent.getBundleExtra(EXTRA_ORBIT_SETTINGS);
        	setViewerModeSettings(context, bundle);
        } else if (action.equals(ACTION_ORBIT_CONNECTION_STATUS_REQUEST)) {
        	// Reports whether a wearable device row exists, not whether a link is open. The device
        	// type is the family's ordinal and is omitted when there is no row.
        	DeviceTables.DeviceRow device = DeviceManager.getInstance(context).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
        	boolean available = device != null;
        	
        	Intent response = new Intent(ACTION_ORBIT_CONNECTION_STATUS_RESPONSE);
    		response.putExtra(EXTRA_ORBIT_CONNECTION_STATUS, available);
    		if(device != null){
    			response.putExtra(EXTRA_ORBIT_CONNECTION_DEVICE_TYPE, device.family.ordinal());
    		}
    		broadcast(response);
        }
	}
    
    /**
     * Only modes 0, 1 and 2 are written; other values do nothing and never call back.
     * currentOrbitMode is updated as soon as the write is issued, not when it succeeds.
     */
    private void setMode(int mode, final SetModeCallback callback){
    	
    	switch (mode) {
		case 0:
		case 1:
		case 2:

			SetModeData setModeData = new SetModeData(mode);
			
			app.core.SetModeMessage setModeOperation = new app.core.SetModeMessage(setModeData);
			
			WearableConnectionFacade.fetchWithCallback(context, setModeOperation, new WearableConnectionFacade.ResultCallback2() {
				
				@Override
				public void onSuccess() {
					if(callback != null){
						callback.onCommandExecuted(true);
					}
				}
				
				@Override
				public void onError() {
					if(callback != null){
						callback.onCommandExecuted(false);
					}
				}
			});
			
			currentOrbitMode = mode;
			break;

		default:
			break;
		}
    }

    private void stopOrbit(Context context) {
        isUsedAsRemoteControl = false;
        // Clears every queued message (timers, the periodic check and unprocessed data intents)
        // before the early returns, so nothing scheduled fires after a stop even when no link is
        // open.
        handler.removeCallbacksAndMessages(null);
        if (!isOrbitMaster()) {
            return;
        }
        if (!isOrbitConnected()) {
            return;
        }
        
        // The mode is set back to 0 before disconnecting. The disconnect runs after the write
        // whether it succeeded or failed.
        setMode(0, new SetModeCallback() {
			
			@Override
			public void onCommandExecuted(boolean success) {
				disconnect();
			}
		});
    }

    private void disconnect() {
		// Bluetooth may be switched off only after the facade reports the disconnect.
		WearableConnectionFacade.disconnect(context, new WearableConnectionFacade.DisconnectCallback() {
			
			@Override
			public void onDisconnect() {
				turnOffBluetoothIfEnabledByApp();
			}
		});
	}

	/**
	 * Packets are ignored unless the wearable row is master. Without a link, the bean is stored
	 * first and then a connect starts unless one is already under way. That way the newest packet
	 * is the one replayed once connected.
	 */
	private void handleData(Context context, byte[] data) {

        if (!isOrbitMaster()) {
            return;
        }

        if (!isOrbitConnected()) {
        	// we have to init the connection first; so save so far available data
        	currentBean = CommunicationBean.from(data);
        	if(isOrbitConnecting()){
        		return;
        	}else{
        		startOrbit(context);
        	}
            return;
        }
        
        currentBean = CommunicationBean.from(data);
        handleData(context);
    }

	/**
	 * The screen state picks the mode, and the mode is written only when it differs from the last
	 * one. The screen timeout is always cleared first. Only non-2 modes re-arm it and return
	 * before any viewer data is built. Example: APP_IN_BACKGROUND gives mode 0, so mode 0 is
	 * written and the link stops 30 seconds later unless a mode-2 packet arrives.
	 */
	private void handlePhoneData() {
		
		// PhoneData
		if(currentBean == null || currentBean.getPhoneData() == null){
			return;
		}
		
		int mode = getModeAccordingToScreenState(currentBean);
        if(mode != currentOrbitMode){
        	setMode(mode, null);
        }
        
        // now send screen state data to ORBIT
        // if app is already in background no more packets are send
        handler.removeMessages(WHAT_TIMEOUT_SCREEN_STATE);
        if(mode != 2){
        	handler.sendEmptyMessageDelayed(WHAT_TIMEOUT_SCREEN_STATE, TIMEOUT_APP_BACKGROUND);
        	return;
        }

        ViewerData data = createViewerData(currentBean);
        if(data == null){
        	return;
        }

        // Routine value updates do not wake the wearable's display.
        data.setActivateDisplay(false);
        
        SetViewerOperation setViewerData = new SetViewerOperation(data);

        WearableConnectionFacade.fetch(context, setViewerData);
	}
	
	/**
	 * Returns early without a status. Any status value falls to the default branch, so nothing is
	 * sent.
	 */
	private void handlePhoneStatus() {
		
		// PhoneStatus
		if(currentBean == null || currentBean.getPhoneStatus() == null){
			return;
		}
		
		switch (currentBean.getPhoneStatus().getStatus())
		{
			default:
				break;
		}
	}
	
	/**
	 * A non-empty text is shown as a message. A vibration is sent only when the repeat count is
	 * above zero and at least one pattern exists. The two writes are independent, so a bean can
	 * carry either or both.
	 */
	private void handlePhoneSpecial(){
		
		// PhoneSpecial
		if(currentBean == null || currentBean.getPhoneSpecial() == null){
			return;
		}
		
		CommunicationBeanPhoneSpecial phoneSpecial = currentBean.getPhoneSpecial();
		
		String text = phoneSpecial.getTextMessage();
		if(text != null && text.length() > 0){
			// send text display request to orbit
			DisplayMessageData message = new DisplayMessageData();
			message.setMessage(text);
			SetDisplayMessage setDisplayMessage = new SetDisplayMessage(message);
			WearableConnectionFacade.fetch(context, setDisplayMessage);
		}
		
		int repeat = phoneSpecial.getVibrationPatternRepeatCount();
		if(repeat > 0){
			List<VibrationPattern> patterns = phoneSpecial.getVibrationPattern();
			if(patterns != null && !patterns.isEmpty()){
				VibrateData vibrateData = new VibrateData();
				vibrateData.setRepeatCount(repeat);
				for(VibrationPattern pattern : patterns){
					// Each value is divided by 1000 as a double; vibrate 500 and pause 250 become
					// 0.5 and 0.25.
					vibrateData.addVibration((pattern.getVibrate()/1000d), (pattern.getPause()/1000d));
				}
				VibrateCallback vibrateCallback = new VibrateCallback(vibrateData);
				WearableConnectionFacade.fetch(context, vibrateCallback);
			}
		}
	}
	
	/**
	 * Runs in this order. Each step returns early when its part of the bean is missing. The
	 * onConnected callback also calls this to replay the stored bean.
	 */
	private void handleData(Context context){
		
		handlePhoneData();
		handlePhoneStatus();
		handlePhoneSpecial();
	}

	/**
	 * Detects the screen state based on the given bean.
	 * @param bean
	 * @return orbit mode: 0 if the app is in background or the screen state is unknown, 2 otherwise.
	 */
	private int getModeAccordingToScreenState(CommunicationBean bean) {
		if(bean == null){
			return 0;
		}
		Integer screenState = bean.getScreenState();
		if(screenState == null){
			return 0;
		}
		ScreenState state = ScreenState.lookup(screenState);
		if(state == null){
			return 0;
		}
		// Only APP_IN_BACKGROUND maps to 0 here, so handlePhoneData never asks for mode 1.
		switch (state) {
		
		case APP_IN_BACKGROUND:
			return 0;

		default:
			// all other screen states
			return 2;
		}
	}

	/**
	 * Syncs the layout before building values, and only after a settings intent has set
	 * currentSettings. In HISTORY, a shown pace field is removed and the reduced layout pushed.
	 * Elsewhere, a layout that differs from appSettings is replaced by a fresh copy and pushed.
	 * Leaving HISTORY therefore brings the pace field back.
	 */
	private ViewerData createViewerData(CommunicationBean bean) {
		
		if(bean == null || bean.getPhoneData() == null){
			return null;
		}
		
		ScreenState screenState = ScreenState.lookup(bean.getScreenState());
		
		if(currentSettings!=null)
		{
		    if(screenState == ScreenState.HISTORY)
            {
                //check if there is any settings, that set Pace from currentSettings
                if(currentSettings.getPosCurPace()!=0)
                {
                    removePaceFromCurrentSettings();
                    ViewerConfigCallback viewerConfigCallback = new ViewerConfigCallback(currentSettings);
                    WearableConnectionFacade.fetch(context, viewerConfigCallback);
                }
            }
            else
            {
				if (!equals(currentSettings, appSettings)) {
                    // update orbit settings from app settings
                    currentSettings = getCopy(appSettings);
                    ViewerConfigCallback viewerConfigCallback = new ViewerConfigCallback(currentSettings);
                    WearableConnectionFacade.fetch(context, viewerConfigCallback);
                }
            }
		}
		
		// These screens get values-free data with vibration and display activation off.
		switch (screenState) {

			case APP_IN_BACKGROUND:
			case MAIN:
			case NAVIGATOR_ACTIVITY_NOT_SESSION:
			case PHONE_ATTENTION:
			case SPLASH_SCREEN:
				return createEmptyViewerData();

			default:
				break;
		}
		
		// Each value is set only when the bean supplies it; missing ones keep ViewerData's
		// defaults.
		ViewerData data = new ViewerData();
		
		CommunicationBeanPhoneData phoneData = bean.getPhoneData();
		
		if(phoneData.getAvgSpeed() != null){ data.setAvgSpeed( parseDouble(phoneData.getAvgSpeed()) );}
		if(phoneData.getCalories() != null){ data.setCalories( parseInt(phoneData.getCalories()) );}
		if(phoneData.getDistance() != null){ data.setDistance( parseDouble(phoneData.getDistance()) );}
		// Heart rate is gated on the availability flag rather than on a null check.
		if(phoneData.isHeartrateAvailable()){ data.setHeartRate( parseInt(phoneData.getHeartrate()) );}
		
		String avgPace = phoneData.getAvgPace();
		if(avgPace != null){
			// Pace is "minutes:seconds", so "5:07" gives 5 and 7. Strings that do not split into
			// exactly two parts leave the pace unset.
			String[] int_values = avgPace.split(":");
			if(int_values != null && int_values.length == 2){
				data.setAvgPaceMinute( parseInt(int_values[0]) );
				data.setAvgPaceSeconds( parseInt(int_values[1]) );
			}
		}
		
		String currentPace = phoneData.getPace();
		if(currentPace!= null){
			String[] int_values = currentPace.split(":");
			if(int_values != null && int_values.length == 2){
				data.setCurPaceMinute( parseInt(int_values[0]) );
				data.setCurPaceSeconds( parseInt(int_values[1]) );
			}
		}
		
		String duration = phoneData.getDuration();
		if(duration != null){
			// Duration needs exactly three parts: "1:02:03" gives 1, 2 and 3, while "02:03" is
			// skipped entirely.
			String[] values = duration.split(":");
			if(values != null && values.length == 3){
				data.setDurationHour( parseInt(values[0]) );
				data.setDurationMinute( parseInt(values[1]) );
				data.setDurationSeconds( parseInt(values[2]) );
			}
		}
		
		data.setVibrate(false);
		
		return data;
	}
	
	/**
	 * Any exception, including a null string or text that does not start with a number, yields 0.
	 */
	private double parseDouble(String s){
		try {
			return parser.parse(s).doubleValue();
		} catch (Exception e) {
			return 0;
		}
	}
	
	private int parseInt(String s){
		try {
			// intValue truncates, so with a period decimal separator "72.6" yields 72; failures
			// yield 0.
			return parser.parse(s).intValue();
		} catch (Exception e) {
			return 0;
		}
	}

	private ViewerData createEmptyViewerData() {
		ViewerData data = new ViewerData();
		data.setVibrate(false);
		data.setActivateDisplay(false);
		return data;
	}

    /**
     * Uses the first wearable row; with no row the handler acts as not master.
     */
    private boolean isOrbitMaster() {
        DeviceTables.DeviceRow device = DeviceManager.getInstance(context).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
        if (device != null) {
            return device.isMaster();
        }
        return false;
    }
    
    private void turnOffBluetoothIfEnabledByApp(){
    	// Bluetooth is turned off only when this preference is true. A missing preference counts
    	// as false, and a device without an adapter is skipped.
    	boolean manuallyTurnedOn = PreferenceManager.getDefaultSharedPreferences(context)
		.getBoolean("manuallyTurnedOnBluetooth", false);
	
		if (manuallyTurnedOn) {
			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			if (btAdapter != null) {
				btAdapter.disable();
			}
		}
    }

    /**
     * The order matters. Non-master answers not-connected. A failed Bluetooth check is logged and
     * aborts. A connect already in progress is left alone to avoid a second one. An open link only
     * re-announces readiness. Otherwise the facade is initialised and a connect starts.
     */
    private void startOrbit(Context context) {
        if (!isOrbitMaster()) {
        	broadcast(new Intent(ACTION_ORBIT_NOT_CONNECTED));
            return;
        }

        //check for enabled Bluetooth and turn on if necessary
		try {
			new BluetoothCheckState().initialize(context);
		} catch (Exception e) {
			Logger.error(TAG, "startOrbit", e);
			return;
		}
        
        if(isOrbitConnecting()){
        	return;
        }
        
        if (isOrbitConnected()) {
            // send ready
            orbitConnected();
            return;
        }
       
       WearableConnectionFacade.init(context);
       
       DeviceTables.DeviceRow device = DeviceManager.getInstance(context).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
		// The row is non-null here because isOrbitMaster just found the same first wearable row.
		WearableConnectionFacade.connect(device.udid, context, new WearableConnectionFacade.ConnectionCallback() {
			
			@Override
			public void onConnected() {
		        // Replays the bean stored while disconnected before announcing readiness.
		        handleData(context);
				// Removing first keeps a single periodic check chain after reconnects.
				handler.removeMessages(WHAT_CHECK_MODE);
		        handler.sendEmptyMessageDelayed(WHAT_CHECK_MODE, INTERVAL_CHECK_MODE);

		        orbitConnected();
			}
			
			@Override
			public void onDisconnect() {
				// A disconnect is handled like a failed connect: not-connected broadcast, then
				// stopOrbit.
				onConnectionError(null);
			}
			
			@Override
			public void onConnectionError(WearableCouldNotConnectException e) {
				broadcast(new Intent(ACTION_ORBIT_NOT_CONNECTED));
				stopOrbit(context);
			}
		});
    }

    /**
     * Reads the wearable's mode, marks the handler as in use, and broadcasts the ready bean to the
     * app.
     */
    private void orbitConnected() {
        checkMode();
        isUsedAsRemoteControl = true;
        
        Intent intent = new Intent(ACTION_RECEIVE_DRADATRO);
        intent.putExtra(EXTRA_DATA_RECEIVE_DRADATRO, CommunicationBean.getApplicationReadyBean());
        broadcast(intent);
    }

    private boolean isOrbitConnected() {
        return WearableConnectionFacade.isConnected();
    }
    
    private boolean isOrbitConnecting(){
    	return WearableConnectionFacade.isConnecting();
    }

    /**
     * Broadcasts are sent through the application context as implicit intents.
     */
    private static final String ACTION_ORBIT_NOT_CONNECTED = "com.dradatro.android.pro2.orbit.action.notConnected";
    private void broadcast(Intent intent) {
    	context.sendBroadcast(intent);
    }
    
    private static final String ACTION_RECEIVE_DRADATRO = "com.dradatro.android.pro2.orbit.action.dradatro";
    private static final String EXTRA_DATA_RECEIVE_DRADATRO = "com.dradatro.android.pro2.orbit.data.dradatro";
    
    private static final String ACTION_DATA = "com.dradatro.android.pro2.orbit.action.data";
    private static final String EXTRA_DATA = "com.dradatro.android.pro2.orbit.data";
    
    private static final String ACTION_ALIVE = "com.dradatro.android.pro2.orbit.action.alive";
    private static final String EXTRA_ALIVE_ELAPSED_TIME_MILLIS = "com.dradatro.android.pro2.orbit.alive.timestamp";
    

    private static final String ACTION_START_ORBIT = "com.dradatro.android.pro2.orbit.action.start";
    
    private static final String ACTION_STOP_ORBIT = "com.dradatro.android.pro2.orbit.action.stop";

    private static final String ACTION_ORBIT_SETTINGS = "com.dradatro.android.pro2.orbit.action.setting";
    private static final String EXTRA_ORBIT_SETTINGS = "com.dradatro.android.pro2.orbit.data.setting";
    
    /**
     * Boolean keys expected in the settings bundle.
     */
    private static final String ORBIT_SETTINGS_ENABLED = "orbit_enabled";
    private static final String ORBIT_SETTINGS_ALWAYS_ON = "orbit_always_on";
    private static final String ORBIT_SETTINGS_DURATION = "orbit_duration";
    private static final String ORBIT_SETTINGS_DISTANCE = "orbit_distance";
    private static final String ORBIT_SETTINGS_PACE = "orbit_current_pace";
    private static final String ORBIT_SETTINGS_AVG_PACE = "orbit_avg_pace";
    private static final String ORBIT_SETTINGS_AVG_SPEED = "orbit_avg_speed";
    private static final String ORBIT_SETTINGS_HEART_RATE = "orbit_heartrate";
    private static final String ORBIT_SETTINGS_CALORIES = "orbit_calories";
    private static final String ORBIT_SETTINGS_IS_METRIC = "orbit_is_metric";
    
    /**
     * Answered with ACTION_ORBIT_CONNECTION_STATUS_RESPONSE carrying the two extras below.
     */
    private static final String ACTION_ORBIT_CONNECTION_STATUS_REQUEST = "com.dradatro.android.pro2.orbit.action.connectionstatus";
    
    private static final String ACTION_ORBIT_CONNECTION_STATUS_RESPONSE = "com.dradatro.android.pro2.orbit.action.connectionstatus.response";
    private static final String EXTRA_ORBIT_CONNECTION_STATUS = "com.dradatro.android.pro2.orbit.action.connectionstatus.extra";
    private static final String EXTRA_ORBIT_CONNECTION_DEVICE_TYPE = "com.dradatro.android.pro2.orbit.action.connectionstatus.extra.devicetype";

	/**
	 * The bundle must not be null. Enabled fields get consecutive positions from 1 in a fixed
	 * order: duration, distance, pace, avg pace, avg speed, heart rate, calories; disabled fields
	 * get 0. Example: with distance, avg pace and heart rate enabled they get 1, 2 and 3, and all
	 * others 0. The dynamic positions keep ViewerConfigurationData's defaults.
	 */
	private void setViewerModeSettings(Context context, Bundle bundle) {

		appSettings = new ViewerConfigurationData();
		int pos = 1;
		
		if(bundle.getBoolean(ORBIT_SETTINGS_DURATION, false)){
			appSettings.setPosDuration(pos);
			pos++;
		}else{
			appSettings.setPosDuration(0);
		}
		
		if(bundle.getBoolean(ORBIT_SETTINGS_DISTANCE, false)){
			appSettings.setPosDistance(pos);
			pos++;
		}else{
			appSettings.setPosDistance(0);
		}
		
		if(bundle.getBoolean(ORBIT_SETTINGS_PACE, false)){
			appSettings.setPosCurPace(pos);
			pos++;
		}else{
			appSettings.setPosCurPace(0);
		}
		
		if(bundle.getBoolean(ORBIT_SETTINGS_AVG_PACE, false)){
			appSettings.setPosAvgPace(pos);
			pos++;
		}else{
			appSettings.setPosAvgPace(0);
		}
		
		if(bundle.getBoolean(ORBIT_SETTINGS_AVG_SPEED, false)){
			appSettings.setPosAvgSpeed(pos);
			pos++;
		}else{
			appSettings.setPosAvgSpeed(0);
		}
		
		if(bundle.getBoolean(ORBIT_SETTINGS_HEART_RATE, false)){
			appSettings.setPosHeartRate(pos);
			pos++;
		}else{
			appSettings.setPosHeartRate(0);
		}
		
		if(bundle.getBoolean(ORBIT_SETTINGS_CALORIES, false)){
			appSettings.setPosCalories(pos);
			pos++;
		}else{
			appSettings.setPosCalories(0);
		}
		
		boolean displayAlwaysOn = bundle.getBoolean(ORBIT_SETTINGS_ALWAYS_ON, false);
		appSettings.setDisplayAlwaysOn(displayAlwaysOn);
		
		ViewerConfigCallback viewerConfigCallback = new ViewerConfigCallback(appSettings);
        WearableConnectionFacade.fetch(context, viewerConfigCallback);
        
        // set metric
        boolean isMetric = bundle.getBoolean(ORBIT_SETTINGS_IS_METRIC, true); // metric by default
        if(currentConfig != null && currentConfig.isMetric() != isMetric){
        	updateMode(isMetric);
        }
        
        // Every settings change forces mode 2.
        setMode(2, null);
        
        // A separate copy, so pace removal in HISTORY never alters appSettings.
        currentSettings = getCopy(appSettings);
	}
	
	/**
	 * Requires currentConfig to be non-null; the caller checks. The whole cached configuration is
	 * written back with the new flag.
	 */
	private void updateMode(boolean metric){
		
		currentConfig.setMetric(metric);
		
		ConfigurationCallback configCallback = new ConfigurationCallback(currentConfig);
		
		WearableConnectionFacade.fetch(context, configCallback);
	}
	
	/**
	 * Copies the same eleven fields that equals compares and removePaceFromCurrentSettings shifts;
	 * a new layout field must be added in all three.
	 */
	private ViewerConfigurationData getCopy(ViewerConfigurationData appSettings) {
		ViewerConfigurationData copy = new ViewerConfigurationData();
        copy.setPosDuration(appSettings.getPosDuration());
        copy.setPosDistance(appSettings.getPosDistance());
        copy.setPosCurPace(appSettings.getPosCurPace());
        copy.setPosAvgPace(appSettings.getPosAvgPace());
        copy.setPosAvgSpeed(appSettings.getPosAvgSpeed());
        copy.setPosCalories(appSettings.getPosCalories());
        copy.setPosHeartRate(appSettings.getPosHeartRate());
        copy.setPosDynamic1(appSettings.getPosDynamic1());
        copy.setPosDynamic2(appSettings.getPosDynamic2());
        copy.setPosDynamic3(appSettings.getPosDynamic3());
        copy.setDisplayAlwaysOn(appSettings.getDisplayAlwaysOn());
		return copy;
	}

	/**
	 * Both arguments must be non-null. Returns false at the first differing position, then
	 * compares the always-on flag.
	 */
	private boolean equals(ViewerConfigurationData settings1, ViewerConfigurationData settings2){
		if(settings1.getPosDuration() != settings2.getPosDuration()){
			return false;
		}
		if(settings1.getPosDistance() != settings2.getPosDistance()){
			return false;
		}
		if(settings1.getPosCurPace() != settings2.getPosCurPace()){
			return false;
		}
		if(settings1.getPosAvgPace() != settings2.getPosAvgPace()){
			return false;
		}
		if(settings1.getPosAvgSpeed() != settings2.getPosAvgSpeed()){
			return false;
		}
		if(settings1.getPosCalories() != settings2.getPosCalories()){
			return false;
		}
		if(settings1.getPosHeartRate() != settings2.getPosHeartRate()){
			return false;
		}
		if(settings1.getPosDynamic1() != settings2.getPosDynamic1()){
			return false;
		}
		if(settings1.getPosDynamic2() != settings2.getPosDynamic2()){
			return false;
		}
		if(settings1.getPosDynamic3() != settings2.getPosDynamic3()){
			return false;
		}
		return settings1.getDisplayAlwaysOn() == settings2.getDisplayAlwaysOn();
	}

	// removes the current pace from the settings and moves all following positions one up
	private void removePaceFromCurrentSettings() {
		// Runs only when the pace position is non-zero. Example: duration 1, distance 2, pace 3,
		// avg pace 4, heart rate 5 become pace 0, avg pace 3, heart rate 4, while duration and
		// distance stay unchanged.
		int pacePos = currentSettings.getPosCurPace();
		currentSettings.setPosCurPace(0);
		int avgPacePos = currentSettings.getPosAvgPace();
		if(avgPacePos > pacePos){
			currentSettings.setPosAvgPace(avgPacePos - 1);
		}
		int avgSpeedPos = currentSettings.getPosAvgSpeed();
		if(avgSpeedPos > pacePos){
			currentSettings.setPosAvgSpeed(avgSpeedPos - 1);
		}
		int caloriesPos = currentSettings.getPosCalories();
		if(caloriesPos > pacePos){
			currentSettings.setPosCalories(caloriesPos - 1);
		}
		int distancePos = currentSettings.getPosDistance();
		if(distancePos > pacePos){
			currentSettings.setPosDistance(distancePos - 1);
		}
		int durationPos = currentSettings.getPosDuration();
		if(durationPos > pacePos){
			currentSettings.setPosDuration(durationPos - 1);
		}
		int dynamic1Pos = currentSettings.getPosDynamic1();
		if(dynamic1Pos > pacePos){
			currentSettings.setPosDynamic1(dynamic1Pos - 1);
		}
		int dynamic2Pos = currentSettings.getPosDynamic2();
		if(dynamic2Pos > pacePos){
			currentSettings.setPosDynamic2(dynamic2Pos - 1);
		}
		int dynamic3Pos = currentSettings.getPosDynamic3();
		if(dynamic3Pos > pacePos){
			currentSettings.setPosDynamic3(dynamic3Pos - 1);
		}
		int heartRatePos = currentSettings.getPosHeartRate();
		if(heartRatePos > pacePos){
			currentSettings.setPosHeartRate(heartRatePos - 1);
		}
	}

}
