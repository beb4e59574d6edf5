/*
 * Runs a floating volume panel as a started service: onStartCommand checks the foreground, close
 * and overlay-permission cases, removes any panel already showing, works out how long the panel
 * stays, then calls showPanel. showPanel inflates a layout, wires six stream icons and the knob,
 * tints and places the panel, adds it as an overlay window and starts animateIn. The stream field
 * is shared state: StreamIconClickListener sets it, and the knob's AngleListener reads it to
 * decide which stream to change. A Handler runs hideRunnable (or a one-off runnable) that calls
 * hidePanel, then stopSelf 250 ms later, and onDestroy removes the window.
 */
package com.draritro.knobbyfree.services;

import a.r.h;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.knob.listener.AngleListener;
import app.knob.notification.NotificationHelper;
import app.service.touch.FloatingSliderCloseListener;
import app.service.touch.FloatingSliderTouchListener;
import app.service.touch.HideAnimationListener;
import app.service.touch.NoOpClickListener;
import app.service.touch.RingerToggleListener;

import com.draritro.knobbyfree.AppKnob;
import com.draritro.knobbyfree.R;
import com.draritro.knobbyfree.widget.knob.KnobView;

public class floatingSliderService extends Service {

	public WindowManager windowManager;
	public TextView percentageText;
	public ImageView ringIcon;
	public KnobView knobView;
	public CardView topCard;
	/**
	 * Kept in fields so animateIn and hidePanel can each cancel whichever animation is still
	 * running before starting their own.
	 */
	public Animation showAnimation, hideAnimation;
	/**
	 * Stays null until showPanel fetches it, so volumeToAngle and setupKnob must only run after
	 * that.
	 */
	public AudioManager audioManager=null;
	public TextView titleText;
	public NotificationManager notificationManager;
	public ImageView closeButton;
	public ImageView notificationIcon;
	public ImageView inCallVoiceIcon;
	public ImageView alarmIcon;
	public ImageView systemIcon;
	public ImageView mediaIcon;
	public ImageView ringerModeIcon;
	/**
	 * The stream the knob currently controls, written by StreamIconClickListener and read by the
	 * knob listener in setupKnob on every turn.
	 */
	public int stream = 2;
	
	/**
	 * Stateless and shared by all six icons: it clears every icon's highlight, pushes the hide
	 * back, then uses the clicked view's id to pick the stream, move the knob, highlight that icon
	 * and set the title. showPanel also calls onClick directly to select the starting stream.
	 */
	public class StreamIconClickListener implements View.OnClickListener
    {
		@Override
		public void onClick(View v) {
			
			ringIcon.setBackgroundColor(0);
			notificationIcon.setBackgroundColor(0);
			mediaIcon.setBackgroundColor(0);
			alarmIcon.setBackgroundColor(0);
			systemIcon.setBackgroundColor(0);
			inCallVoiceIcon.setBackgroundColor(0);
			
			// A click always resets the hide timer to a fixed 3500 ms, whatever durationMs is.
			handler.removeCallbacks(hideRunnable);
			handler.postDelayed(hideRunnable, 3500);
			
			switch (v.getId())
			{
				case R.id.imgTopRing:
					
					stream = AudioManager.STREAM_RING;
				    // volumeToAngle also rewrites percentageText, so the counter shows the new
				    // stream's volume as soon as the knob starts moving.
				    knobView.animateToAngle(volumeToAngle(stream));
				    ringIcon.setBackgroundColor(getResources().getColor(R.color.colorSelectedBackground));
				    titleText.setText(getString(R.string.txt_Ring));
					break;
				
				case R.id.imgTopNotification:
									
					stream = AudioManager.STREAM_NOTIFICATION;
				    knobView.animateToAngle(volumeToAngle(stream));
				    notificationIcon.setBackgroundColor(getResources().getColor(R.color.colorSelectedBackground));
					titleText.setText(getString(R.string.txt_Notification));
					
					break;
					
				case R.id.imgTopMedia:
					
					stream = AudioManager.STREAM_MUSIC;
				    knobView.animateToAngle(volumeToAngle(stream));
				    mediaIcon.setBackgroundColor(getResources().getColor(R.color.colorSelectedBackground));
					titleText.setText(getString(R.string.txt_Media));
					
					break;
				
				case R.id.imgTopAlarm:
					
					stream = AudioManager.STREAM_ALARM;
				    knobView.animateToAngle(volumeToAngle(stream));
				    alarmIcon.setBackgroundColor(getResources().getColor(R.color.colorSelectedBackground));
					titleText.setText(getString(R.string.txt_Alarm));
					
					break;
				
				case R.id.imgTopSystem:
					
					stream = AudioManager.STREAM_SYSTEM;
				    knobView.animateToAngle(volumeToAngle(stream));
				    systemIcon.setBackgroundColor(getResources().getColor(R.color.colorSelectedBackground));
				    titleText.setText(getString(R.string.txt_System));				
					
					break;
					
				case R.id.imgTopInCallVoice:
					
					stream = AudioManager.STREAM_VOICE_CALL;
				    knobView.animateToAngle(volumeToAngle(stream));
				    inCallVoiceIcon.setBackgroundColor(getResources().getColor(R.color.colorSelectedBackground));
				    titleText.setText(getString(R.string.txt_InCallVoice));
				    
				    
				    break;
			}
		}
    }

	// Maps the stream volume onto the knob's angle range, starting at 60 degrees
	public final float volumeToAngle(int stream)
	{
		// Reads the live max and current volume of the given stream from AudioManager each time,
		// so outside volume changes show up on the next call.
		int max = audioManager.getStreamMaxVolume(stream);
		int value = audioManager.getStreamVolume(stream);
		// Each volume step is worth 240/max degrees, so with max 15 and volume 7 the angle is 60 +
		// 16 * 7 = 172, and volume 15 gives 300.
		float angle = 240/max;
		angle =angle*value;
		angle = 60 + angle;
		angle = Math.round(angle);
		// Side effect that callers rely on: every angle lookup also refreshes the "value/max"
		// text.
		percentageText.setText(value + "/" + max);
		return angle;		
	}
	
	/**
	 * Sets the knob to the stream's current volume without animation and installs the one listener
	 * that turns knob movement into volume changes.
	 */
	public final void setupKnob(KnobView knobView, int stream)
	{
		int max = audioManager.getStreamMaxVolume(stream);
		int value = audioManager.getStreamVolume(stream);
		knobView.setCurrentAngle(volumeToAngle(stream));
		percentageText.setText(value + "/" + max);
			 
		   // The listener is set on the knobView field, not on the parameter, and it reads the
		   // stream field, so a later icon click retargets it without a new listener.
		   this.knobView.setListener(new AngleListener(){
		        @Override
		        public void onAngleChanged(float angle)
		        { 
		        	// While the knob is animating, for example after animateToAngle from an icon
		        	// click, angle changes are ignored, so no volume is written.
		        	if(floatingSliderService.this.knobView.isAnimating()) return;
	        	
		        	// From Android N on, the volume is changed only if notification policy access
		        	// is granted; without it a toast is shown and nothing changes, for every
		        	// stream.
		        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		        	{
		        		if(!notificationManager.isNotificationPolicyAccessGranted())
		        		{
		        			Toast.makeText(getApplicationContext(), getString(R.string.txt_donotdisturbPermission), Toast.LENGTH_LONG).show();
		        			return;
		        		}		        		
		        	}
					// The knob's normalized value becomes a whole percent; for example 0.5 gives p
					// = 50, and with max 15 the new volume is round(15 * 50 / 100.0) = round(7.5)
					// = 8.
					int p = (int) (floatingSliderService.this.knobView.getNormalizedValue() * 100);
					
					int newVol = (int) Math.round((audioManager.getStreamMaxVolume(floatingSliderService.this.stream) * p) / 100.0d);
					int max = audioManager.getStreamMaxVolume(floatingSliderService.this.stream);
					
					percentageText.setText(newVol + "/" + max);
					
					try
					{
						// FLAG_REMOVE_SOUND_AND_VIBRATE asks AudioManager to drop queued sounds
						// and vibrations rather than play feedback. Any exception here is caught
						// and ignored.
						audioManager.setStreamVolume(floatingSliderService.this.stream, newVol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
					}catch(Exception ex){}
					
					// Each turn pushes the hide back by the full durationMs, so the panel stays up
					// while the user keeps turning.
					handler.removeCallbacks(hideRunnable);
					handler.postDelayed(hideRunnable, durationMs);
		        }
		}); 
	}
	
	/**
	 * Shows the icon for the current ringer mode, tinted with the panel icon color; a ringer mode
	 * other than the three handled leaves the icon as it was.
	 */
	public final void updateRingerIcon()
	{
		Bitmap bmpColored;
		// Falls back to colorGrayLight when no icon color has been saved.
		int iconColor = AppKnob.preferences.getInt("iconColorPanel",  ContextCompat.getColor(AppKnob.appContext, R.color.colorGrayLight));
		
		switch(audioManager.getRingerMode())
		{
			case AudioManager.RINGER_MODE_SILENT:
				bmpColored = h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_silent)), iconColor);		
				ringerModeIcon.setImageBitmap(bmpColored);
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				bmpColored = h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_vibrate)), iconColor);		
				ringerModeIcon.setImageBitmap(bmpColored);
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				bmpColored = h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_ring)), iconColor);		
				ringerModeIcon.setImageBitmap(bmpColored);
				break;
		}
	}
	
	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    @Override
    public void onCreate() {
		super.onCreate();
    }

	/**
	 * Created with the no-argument constructor when the service object is built, so it posts to
	 * that thread's looper, which for a service is the main thread.
	 */
	public Handler handler = new Handler();
	/**
	 * Null until onStartCommand builds it on the non-rocker path, and reset to null when a restart
	 * removes the old panel.
	 */
	public Runnable hideRunnable;
	/**
	 * Panel lifetime in ms; overwritten on every start from the PanelDurationSeconds preference.
	 */
	public int durationMs = 5000;
	
    /**
     * Handles every start: each request either stops the service or shows a fresh panel with its
     * own hide schedule. It always returns START_NOT_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {	   	   	
		super.onStartCommand(intent, flags, startId);					
		int id = 338934;
		
		// From Android O on, the service enters the foreground with NotificationHelper's
		// notification before any other check, so the early-stop paths below also start in the
		// foreground first.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			startForeground(id, NotificationHelper.buildGestureNotification(getApplicationContext()));
		}
		
		// A close request from the notification cancels notification 954, records in preferences
		// that the notification is off, and stops without showing a panel.
		if(intent.getExtras() != null && intent.getExtras().getBoolean("action_closeit_notification", false))
		{
			NotificationHelper.cancelNotification(954);
			AppKnob.preferences.edit().putBoolean("isShowNotification", false).commit();
			stopSelf();
			return Service.START_NOT_STICKY;
		}

		// From Android M on, an overlay window needs the draw-over-apps permission; without it the
		// service shows a toast and stops. Any exception from the toast is caught and ignored.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(!Settings.canDrawOverlays(getApplicationContext())) {
				try {
					Toast.makeText(getApplicationContext(), getString(R.string.txt_floatingPermission), Toast.LENGTH_LONG).show();
				}
				catch (Exception ex) {}
			stopSelf();
			return Service.START_NOT_STICKY;
		} 		
		}
		
		// Fetched before showPanel so the knob listener can check notification policy access.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// A restart while the panel is showing removes the old window and its pending hide and stop
		// first, so repeated starts never stack panels and each start gets its full time.
		if(panelView!=null && windowManager!=null)
		{
			windowManager.removeView(panelView);
			handler.removeCallbacksAndMessages(null);
			hideRunnable = null;
		}
		
		// The preference holds seconds; the default 5 gives 5000 ms.
		durationMs = AppKnob.preferences.getInt("PanelDurationSeconds", 5) * 1000;
		
		// A preview start ignores the preference and keeps the panel for 2000 ms.
		if(intent.getExtras() != null && intent.getExtras().getBoolean("action_preview_only", false))
		{
			durationMs = 2000;
		}
		
		// Called before the hide is scheduled, so the hide always refers to the panel this start
		// just added.
		showPanel(intent);
		
		// Both paths hide after durationMs, then stop 250 ms later.
		if(intent.getExtras()!=null && intent.getBooleanExtra("isFromRockerService", false))
		{
			// This path posts its own runnable and not hideRunnable, so icon clicks and knob
			// turns, which only reschedule hideRunnable, do not extend this panel's lifetime.
			handler.postDelayed(new Runnable() {
			     public void run() {
			    	 hidePanel(floatingSliderService.this);
			    	 // The 250 ms wait gives hidePanel's 200 ms animation time to finish before
			    	 // stopSelf leads to onDestroy removing the window.
			    	 handler.postDelayed(new Runnable() {
						 public void run() { 
							 stopSelf();
						 }}, 250);
			}},durationMs);
		}
		else
		{
			// hideRunnable is kept in a field so knob turns and icon clicks can remove it and post
			// it again, pushing the hide further out.
			hideRunnable = new Runnable() {
			     public void run() {
			    	 hidePanel(floatingSliderService.this);
			    	 handler.postDelayed(new Runnable() {
						 public void run() { 
							 stopSelf();
						 }}, 250);
			}};
			
			handler.postDelayed(hideRunnable, durationMs);
		}
		    	
        // START_NOT_STICKY means the system does not recreate the service after killing it; the
        // panel only appears again on a new start.
        return Service.START_NOT_STICKY;
    }

    /**
     * The root of the overlay window; onStartCommand and onDestroy remove it through
     * windowManager.
     */
    public View panelView;

    /**
     * Builds and shows the panel. The whole body is inside a try whose catch ignores everything,
     * so if any step throws, nothing after it runs and addView may never be reached.
     */
    public void showPanel(Intent intent)
    {
		try
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			
			// audioManager and windowManager are refreshed on every show, before anything that
			// reads them.
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams params;

			// WRAP_CONTENT sizes the window to the panel. The overlay type is
			// TYPE_APPLICATION_OVERLAY from O on and TYPE_SYSTEM_ERROR before. NOT_FOCUSABLE keeps
			// keys and input with the app below, NOT_TOUCH_MODAL lets touches outside the panel
			// pass through, WATCH_OUTSIDE_TOUCH still reports those touches, and the last two
			// flags show the panel over the lock screen and turn the screen on.
			params = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						(Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY),
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						, 
						PixelFormat.TRANSLUCENT);
			
			// 0 selects a knob layout and 1 selects float_main.
			int seekType = AppKnob.preferences.getInt("seekbarTypeIndex", 0);
			
			switch (seekType)
			{
				case 0: // knob
			
						int knobType = AppKnob.preferences.getInt("knobTypeIndex", 1) ;		
			
						// knobTypeIndex picks the knob layout; the default 1 is
						// float_theme_default.
						switch (knobType)
						{
							case 0:
								panelView = inflater.inflate(R.layout.float_theme_1, null);
								break;
							case 1:
								panelView = inflater.inflate(R.layout.float_theme_default, null);
								break;
							case 2:
								panelView = inflater.inflate(R.layout.float_theme_2, null);
								break;
							case 4:
								panelView = inflater.inflate(R.layout.float_theme_4, null);
								break;
							case 6:
								panelView = inflater.inflate(R.layout.float_theme_6, null);
								break;
							case 7:
								panelView = inflater.inflate(R.layout.float_theme_7, null);
								break;
							case 9:
								panelView = inflater.inflate(R.layout.float_theme_9, null);
								break;
							case 10:
								panelView = inflater.inflate(R.layout.float_theme_10, null);
								break;						
							case 12:
								panelView = inflater.inflate(R.layout.float_theme_12, null);
								break;
							case 13:
								panelView = inflater.inflate(R.layout.float_theme_13, null);
								break;
							case 14:
								panelView = inflater.inflate(R.layout.float_theme_14, null);
								break;					
							case 15:
								panelView = inflater.inflate(R.layout.float_theme_15, null);
								break;
							case 16:
								panelView = inflater.inflate(R.layout.float_theme_16, null);
								break;
							case 17:
								panelView = inflater.inflate(R.layout.float_theme_17, null);
								break;	
							case 18:
								panelView = inflater.inflate(R.layout.float_theme_18, null);
								break;					
							case 20:
								panelView = inflater.inflate(R.layout.float_theme_20, null);
								break;
							case 21:
								panelView = inflater.inflate(R.layout.float_theme_21, null);
								break;
							case 22:
								panelView = inflater.inflate(R.layout.float_theme_22, null);
								break;
							case 23:
								panelView = inflater.inflate(R.layout.float_theme_23, null);
								break;
	
							case 25:
								panelView = inflater.inflate(R.layout.float_theme_25, null);
								break;	
							case 26:
								panelView = inflater.inflate(R.layout.float_theme_26, null);
								break;	
							case 27:
								panelView = inflater.inflate(R.layout.float_theme_27, null);
								break;	
							case 28:
								panelView = inflater.inflate(R.layout.float_theme_28, null);
								break;	
						}
							
						// Every knob layout must contain these view ids, because the lookups that
						// follow dereference them right away.
						knobView = panelView.findViewById(R.id.knob);
						percentageText = panelView.findViewById(R.id.txtKnobPercentage);									
	
						closeButton = panelView.findViewById(R.id.imgClose);
						// Each icon gets its own StreamIconClickListener; they behave the same
						// because onClick switches on the view id.
						closeButton.setOnClickListener(new FloatingSliderCloseListener(this));
						
						ringIcon = panelView.findViewById(R.id.imgTopRing);
						ringIcon.setOnClickListener(new StreamIconClickListener());
						
						notificationIcon = panelView.findViewById(R.id.imgTopNotification);
						notificationIcon.setOnClickListener(new StreamIconClickListener());
						
						mediaIcon = panelView.findViewById(R.id.imgTopMedia);
						mediaIcon.setOnClickListener(new StreamIconClickListener());
						
						alarmIcon = panelView.findViewById(R.id.imgTopAlarm);
						alarmIcon.setOnClickListener(new StreamIconClickListener());
						
						systemIcon = panelView.findViewById(R.id.imgTopSystem);
						systemIcon.setOnClickListener(new StreamIconClickListener());
						
						inCallVoiceIcon = panelView.findViewById(R.id.imgTopInCallVoice);
						inCallVoiceIcon.setOnClickListener(new StreamIconClickListener());
						
						titleText = panelView.findViewById(R.id.txtTitle);
						
						// A start with action_floating_panel chooses the stream from its
						// args_control_id extra; any other start uses the saved sliderIndex. Both
						// use 0 ring, 1 notification, 2 media, 3 alarm, 4 system, 5 in-call voice.
						if(intent.getAction() != null && intent.getAction().equalsIgnoreCase("action_floating_panel"))
						{
							int contentId = intent.getIntExtra("args_control_id", 2);			
							
							if(contentId == 0)
							{
								setupKnob(knobView, AudioManager.STREAM_RING);
								
								StreamIconClickListener s = new StreamIconClickListener();
								// setupKnob has set the starting angle; the direct onClick then
								// sets the stream field, highlights the icon, sets the title and
								// reschedules the hide.
								s.onClick(ringIcon);					
							}
							else if(contentId == 1)
							{
								setupKnob(knobView, AudioManager.STREAM_NOTIFICATION);
								
								StreamIconClickListener s = new StreamIconClickListener();
								s.onClick(notificationIcon);
							}
							else if(contentId == 2)
							{
								setupKnob(knobView, AudioManager.STREAM_MUSIC);
								
								StreamIconClickListener s = new StreamIconClickListener();
								s.onClick(mediaIcon);
							}
							else if(contentId == 3)
							{
								setupKnob(knobView, AudioManager.STREAM_ALARM);
								
								StreamIconClickListener s = new StreamIconClickListener();
								s.onClick(alarmIcon);
							}
							else if(contentId == 4)
							{
								setupKnob(knobView, AudioManager.STREAM_SYSTEM);
								
								StreamIconClickListener s = new StreamIconClickListener();
								s.onClick(systemIcon);
							}
							else if(contentId == 5)
							{
								setupKnob(knobView, AudioManager.STREAM_VOICE_CALL);
								
								StreamIconClickListener s = new StreamIconClickListener();
								s.onClick(inCallVoiceIcon);
							}
							else
							{
								// Values outside 0 to 5 fall back to the media stream, without
								// highlighting an icon or setting the title.
								setupKnob(knobView, AudioManager.STREAM_MUSIC);    
							}
						}
						else
						{
							
							// Defaults to 2, the media stream, when nothing has been saved.
							int selectedPanelItem = AppKnob.preferences.getInt("sliderIndex",2);
							
							if(selectedPanelItem==0)
							{
								setupKnob(knobView, AudioManager.STREAM_RING);
								
								StreamIconClickListener s = new StreamIconClickListener();
								s.onClick(ringIcon);					
							}
							else if(selectedPanelItem==1)
							{
								setupKnob(knobView, AudioManager.STREAM_NOTIFICATION);
								
								StreamIconClickListener s = new StreamIconClickListener();
								s.onClick(notificationIcon);
							}
							else if(selectedPanelItem==2)
							{
								setupKnob(knobView, AudioManager.STREAM_MUSIC);
								
								StreamIconClickListener s = new StreamIconClickListener();
								s.onClick(mediaIcon);
							}
							else if(selectedPanelItem==3)
							{
								setupKnob(knobView, AudioManager.STREAM_ALARM);
								
								StreamIconClickListener s = new StreamIconClickListener();
								s.onClick(alarmIcon);
							}
							else if(selectedPanelItem==4)
							{
								setupKnob(knobView, AudioManager.STREAM_SYSTEM);
								
								StreamIconClickListener s = new StreamIconClickListener();
								s.onClick(systemIcon);
							}
							else if(selectedPanelItem==5)
							{
								setupKnob(knobView, AudioManager.STREAM_VOICE_CALL);
								
								StreamIconClickListener s = new StreamIconClickListener();
								s.onClick(inCallVoiceIcon);					
							}
							else
							{
								setupKnob(knobView, AudioManager.STREAM_MUSIC);    
							}								
						}
						break;
						
				case 1:
					panelView = inflater.inflate(R.layout.float_main, null);
					break;
			}
			
			// FloatingSliderTouchListener gets the service itself, so it can reach the public
			// fields.
			panelView.setOnTouchListener(new FloatingSliderTouchListener(this));
			
			topCard = panelView.findViewById(R.id.viewTop);
			// Panel background comes from backColorPanel, defaulting to colorWhite.
			topCard.setCardBackgroundColor(AppKnob.preferences.getInt("backColorPanel",  ContextCompat.getColor(getApplicationContext(), R.color.colorWhite)));
			topCard.setOnClickListener(new NoOpClickListener(this));
			
			// The preference holds a percent, so 80 becomes an alpha of 0.8; dividing the float
			// gives a fraction, and the default 100 makes it fully opaque.
			float alpha = AppKnob.preferences.getInt("transparency",100);
			alpha = alpha/100;
			topCard.setAlpha(alpha);
			
			ringerModeIcon = panelView.findViewById(R.id.imgRingerMode);
			// Called only after ringerModeIcon is found, because updateRingerIcon writes to it.
			updateRingerIcon();
			ringerModeIcon.setOnClickListener(new RingerToggleListener(this));
			
			// The same icon color is used for both texts, the close button and all six stream
			// icons, so the panel matches the ringer icon.
			int iconColor =AppKnob.preferences.getInt("iconColorPanel",  ContextCompat.getColor(AppKnob.appContext, R.color.colorGrayLight));
			titleText.setTextColor(iconColor);
			percentageText.setTextColor(iconColor);
			
			Bitmap bmp = h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_notif_ring)), iconColor);
			ringIcon.setImageBitmap(bmp);
			
			bmp = h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_close_new)), iconColor);
			closeButton.setImageBitmap(bmp);
			
			bmp = h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_notif_notification)), iconColor);
			notificationIcon.setImageBitmap(bmp);
			
			bmp = h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_notif_media)), iconColor);
			mediaIcon.setImageBitmap(bmp);
			
			bmp = h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_notif_alarm)), iconColor);
			alarmIcon.setImageBitmap(bmp);
			
			bmp = h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_notif_system)), iconColor);
			systemIcon.setImageBitmap(bmp);
			
			bmp = h.tint(h.toBitmap(ContextCompat.getDrawable(AppKnob.appContext, R.drawable.icn_notif_incallvoice)), iconColor);
			inCallVoiceIcon.setImageBitmap(bmp);
			
			// Positions 0 to 8 place the panel at center, left, right, then top-left, top,
			// top-right, bottom-left, bottom and bottom-right; the default 2 is the right edge.
			// Values outside 0 to 8 leave the gravity unset.
			int panelPos = AppKnob.preferences.getInt("sliderPositionIndex",2);
											
			switch(panelPos)
			{
				case 0:
					params.gravity = Gravity.CENTER;
					break;
				case 1:
					params.gravity = Gravity.LEFT | Gravity.CENTER;
					break;
				case 2:
					params.gravity = Gravity.RIGHT | Gravity.CENTER;
					break;
				case 3:
					params.gravity = Gravity.TOP | Gravity.LEFT;
					break;
				case 4:
					params.gravity = Gravity.TOP | Gravity.CENTER;
					break;
				case 5:
					params.gravity = Gravity.TOP | Gravity.RIGHT;
					break;
				case 6:
					params.gravity = Gravity.BOTTOM | Gravity.LEFT;
					break;
				case 7:
					params.gravity = Gravity.BOTTOM | Gravity.CENTER;
					break;
				case 8:
					params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
					break;
			}
			
			// The window is added before animateIn, which animates only topCard inside it.
			windowManager.addView(panelView, params);
			animateIn();
		}
		catch (Exception ex)
		{
		}
    }
    
	/**
	 * Slides or fades topCard in, choosing the direction from the same position index used for
	 * gravity; it does nothing when animateOnPanel is false.
	 */
	public final void animateIn()
	{
		boolean animateIt = AppKnob.preferences.getBoolean("animateOnPanel", true);
		
		if(animateIt)
		{				
	        if(showAnimation != null)
	        {	        	
	        	showAnimation.cancel();
	        }
	        
	        if(hideAnimation != null)
	        {
	        	hideAnimation.cancel();	
	        }
	        
        	// Clearing the card's animation after cancelling both keeps a half-finished show or
        	// hide from being left on the view.
        	topCard.setAnimation(null);
	        		        	       	    	       	      	    
	        // bottom_in is the choice for any position index not listed below.
	        showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in);
	        
	        int panelPos = AppKnob.preferences.getInt("sliderPositionIndex",2);
			
			switch(panelPos)
			{
				case 0:
				case 4:
					showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);	        	
					break;
				case 1:	
				case 3:	
				case 6:	
					showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_in);
					break;
				case 2:	
				case 5:	
				case 8:	
					showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
					break;
				case 7:	
					showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in);
					break;
			}
	        
	        // Forces 200 ms whatever the animation resource says; hidePanel uses the same length.
	        showAnimation.setDuration(200);
	        topCard.startAnimation(showAnimation);			
		}
	}
	
	/**
	 * Static and given the service, so the posted runnables can call it. It plays the exit
	 * animation matching the panel position and attaches HideAnimationListener. With
	 * animateOnPanel false it does nothing, and the window stays until onDestroy removes it.
	 */
	public static void hidePanel(floatingSliderService panelService)
	{
		boolean animateIt = AppKnob.preferences.getBoolean("animateOnPanel", true);
		
		if(animateIt)
		{				
	        if(panelService.showAnimation != null)
	        {	        	
	        	panelService.showAnimation.cancel();
	        }
	        
	        if(panelService.hideAnimation != null)
	        {
	        	panelService.hideAnimation.cancel();	
	        }
	        
	        // Cancels both animations and clears the card's animation before the exit starts, as
	        // animateIn does.
	        panelService.topCard.setAnimation(null);
	        panelService.hideAnimation = AnimationUtils.loadAnimation(panelService.getApplicationContext(), R.anim.bottom_out);
	        
	        int panelPos = AppKnob.preferences.getInt("sliderPositionIndex",2);
			
			switch(panelPos)
			{
				case 0:
				case 4:
					panelService.hideAnimation = AnimationUtils.loadAnimation(panelService.getApplicationContext(), R.anim.fade_out);	        	
					break;
				case 1:
				case 3:	
				case 6:	
					panelService.hideAnimation = AnimationUtils.loadAnimation(panelService.getApplicationContext(), R.anim.left_out);
					break;
				case 2:	
				case 5:	
				case 8:	
					panelService.hideAnimation = AnimationUtils.loadAnimation(panelService.getApplicationContext(), R.anim.right_out);
					break;
				case 7:	
					panelService.hideAnimation = AnimationUtils.loadAnimation(panelService.getApplicationContext(), R.anim.bottom_out);
					break;
			}
	        
	        // 200 ms, which ends before the stopSelf posted 250 ms after hidePanel.
	        panelService.hideAnimation.setDuration(200);
	        // The listener gets the service so it can act on the panel when the animation events
	        // arrive.
	        panelService.hideAnimation.setAnimationListener(new HideAnimationListener(panelService));
	        panelService.topCard.startAnimation(panelService.hideAnimation);			
		}
	}
	

	/**
	 * Removes the window and the pending hideRunnable; any exception, such as from removing a view
	 * that was never added, is caught and ignored.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try
		{
			// panelView is checked because it stays null if showPanel never inflated a layout.
			if(panelView != null)
				windowManager.removeView(panelView);
			
			if(handler != null)
				handler.removeCallbacks(hideRunnable);
		}catch(Exception ex){}
	}
}
