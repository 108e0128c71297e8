/*
 * Plays a radio stream from the URL in the start intent through the aacdecoder MultiPlayer, and
 * keeps a foreground notification while it plays. The library calls back through PlayerCallback,
 * and each callback posts its work to uiHandler, so playerstarted and the broadcasts change on the
 * thread that created the service. A ringing or answered call stops the player and sets
 * llamadaencurso, and the end of the call replays the saved urlradio. Outside a call, a player
 * stop ends the service. onDestroy then removes the notification, unregisters the listeners and
 * broadcasts the button reset on BROADCAST_BUFFER.
 */
package com.privatro.gambaradio;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

public class PlayerService extends Service implements PlayerCallback {

	private static final String TAG = "Gamba Player Service";
	private static final int NOTIFICATION_ID = 42;
	/**
	 * Receivers read the "buffering" extra: "3" when playback begins and "2" when the play/stop
	 * button must be reset.
	 */
	public final static String BROADCAST_BUFFER = "com.privatro.gambaradio.broadcastbuffer";
	/**
	 * One Intent is reused for every broadcast, and each send overwrites its "buffering" extra.
	 */
	Intent bufferIntent;

	/**
	 * Set true only inside the playerStarted callback, so it stays false while playAsync is still
	 * connecting.
	 */
	private boolean playerstarted;
    private boolean llamadaencurso = false;
	private MultiPlayer aacPlayer;
	private Handler uiHandler;

	private TextView txtMetaTitle, txtMetaUrl, txtMetaGenre;
	private String urlradio;
	private String escuchando;
	private PhoneStateListener phoneStateListener;
	private TelephonyManager telephonyManager;
    // Starts at 1, so the plug state that comes at registration with no headset stops nothing.
    private int headsetSwitch = 1;

	@Override
	public void onCreate() {
		uiHandler = new Handler();
		bufferIntent = new Intent(BROADCAST_BUFFER);
		aacPlayer = new MultiPlayer(this);
		aacPlayer.setAudioBufferCapacityMs(1500);
		aacPlayer.setDecodeBufferCapacityMs(700);
		
		// Registered here and unregistered in onDestroy, so both steps must stay paired.
		registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

		aacPlayer.setMetadataEnabled(false);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Removes the listener from an earlier start command before it is replaced, so only one
		// call-state listener is registered at a time.
		if (phoneStateListener != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}

		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
				case TelephonyManager.CALL_STATE_OFFHOOK:
				case TelephonyManager.CALL_STATE_RINGING:
					if (aacPlayer != null) {
						aacPlayer.stop();
						llamadaencurso = true;
						cancelNotification();
					}
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					if (aacPlayer != null && llamadaencurso) {
						llamadaencurso = false;
						// Resumes with the last URL and text taken from a start intent.
						aacPlayer.playAsync(urlradio);
						initNotification(escuchando);
					}
					break;
				}
			}
		};

		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		// A start command that arrives while playback is running falls to the else branch and
		// stops the service, so a repeated start works as a stop.
		if (!playerstarted
				&& telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
			try {
				// A sticky restart or an intent without extras makes getExtras() or intent null;
				// the resulting NullPointerException lands in the catch, which stops the service.
				urlradio = intent.getExtras().getString("UrlRadio");
				escuchando = intent.getExtras().getString("escuchando");
				aacPlayer.playAsync(urlradio);
				initNotification(escuchando);
			} catch (Exception e) {
				this.stopSelf();
			}
		} else {
			if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				Toast.makeText(this, "Tienes una llamada en curso. Intenta Luego.",
						Toast.LENGTH_LONG).show();
			}
			this.stopSelf();

		}
		// START_STICKY lets the system recreate the service after killing it, and that path goes
		// through the catch above.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		cancelNotification();

		if (aacPlayer != null) {
			if (playerstarted) {
				aacPlayer.stop();
				playerstarted = false;
			}
			// After this the call-state callbacks see null and do nothing.
			aacPlayer = null;
		}

		if (phoneStateListener != null) {
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
		resetButtonPlayStopBroadcast();
		unregisterReceiver(headsetReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        // Only a change from the last state seen counts, so a repeated broadcast with the same
        // state leaves headsetSwitch alone.
        private boolean headsetConnected = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                // Example: a state 1 broadcast followed by state 0 sets the switch to 0 and stops
                // the player, while a state 0 with no earlier plug leaves it at its start value 1.
                if (headsetConnected && intent.getIntExtra("state", 0) == 0) {
                    headsetConnected = false;
                    headsetSwitch = 0;
                }
                else if (!headsetConnected && intent.getIntExtra("state", 0) == 1) {
                    headsetConnected = true;
                    headsetSwitch = 1;
                }
            }
            // headsetSwitch turns 0 only when a plugged headset is unplugged, and keeps that value
            // until the service stops.
            switch (headsetSwitch) {
            case (0):
                headsetDisconnected();
                break;
            case (1):
                break;
            }
        }
    };	

	@Override
	public void playerException(final Throwable thro) {
		final String mensaje = thro.getMessage();
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				resetButtonPlayStopBroadcast();
				Toast.makeText(PlayerService.this,
						"Revisa tu conexion a internet o toca Play nuevamente",
						Toast.LENGTH_LONG).show();
				// If playback never started, only the button reset and the toast happen and the
				// service keeps running.
				if (playerstarted) {
					aacPlayer.stop();
					playerstarted = false;
					PlayerService.this.stopSelf();
					Log.e(TAG, mensaje);
				}
			}
		});

	}

	@Override
	public void playerMetadata(final String key, final String value) {
		if (!("StreamTitle".equals(key) || "icy-name".equals(key)
				|| "icy-description".equals(key))
				&& !("StreamUrl".equals(key) || "icy-url".equals(key))
				&& !"icy-genre".equals(key))
			return;
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
			}
		});

	}

	@Override
	public void playerPCMFeedBuffer(boolean isPlaying, int bufSizeMs,
			int bufCapacityMs) {
	}

	@Override
	public void playerStarted() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// Set on the handler thread together with the "3" broadcast, so the flag and the
				// UI state change together.
				playerstarted = true;
				playingRadio();
			}
		});
	}

	@Override
	public void playerStopped(int perf) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				playerstarted = false;
				// A call only pauses the stream: the service stays to resume it. Otherwise stopping
				// the service runs onDestroy, which removes the notification and resets the button.
				if (!llamadaencurso) {
					PlayerService.this.stopSelf();
				}
			}
		});
	}

	/**
	 * Muesta la Notificacion Ongoing
	 */
	private void initNotification(String cancion) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setAutoCancel(true)
				// makes auto cancel of notification when clicked on it
				.setSmallIcon(R.drawable.ic_launcher)
				.setLargeIcon(
						drawableToBitmap(getResources().getDrawable(
								R.drawable.ic_launcher)))
				.setContentTitle("Gamba 1063").setContentText(cancion);

		// The TaskStackBuilder adds MainActivity's parent activities, so tapping the notification
		// opens MainActivity on top of them; FLAG_UPDATE_CURRENT reuses any existing PendingIntent
		// and updates its extras.
		Intent resultIntent = new Intent(this, MainActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Start the service in the foreground
		mBuilder.setContentIntent(resultPendingIntent);
		// The notification then stays shown for as long as the service is in the foreground, and
		// it is replaced on each call with the new text.
		startForeground(NOTIFICATION_ID, mBuilder.build());

	}

	/**
	 * Cancela la Notificacion al Matar el servicio
	 */
	private void cancelNotification() {
		// Passing true also removes the notification, while the service itself keeps running until
		// it is stopped.
		stopForeground(true);
	}

	/**
	 * Convierte un Drawable en Bitmap para el icono de la Notificacion
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		// A BitmapDrawable hands back its own bitmap; any other drawable is drawn into a new
		// ARGB_8888 bitmap of its intrinsic size, which must be positive for createBitmap to
		// succeed.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Without bounds the drawable would draw into an empty rectangle and leave the bitmap
			// blank.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}
	/**
	 * Detiene el reproductor al desconectar los Audifonos
	 */
	private void headsetDisconnected() {
		// This only stops the player; the playerStopped callback then stops the service, unless a
		// call is in progress.
		aacPlayer.stop(); 
	}
	
	private void resetButtonPlayStopBroadcast(){
		// Sends "2" so the screen shows the button in its stopped state again.
		bufferIntent.putExtra("buffering", "2");
		sendBroadcast(bufferIntent);
			}
	
	private void playingRadio(){
		// Sends "3" once the player reports that it has started.
		bufferIntent.putExtra("buffering", "3");
		sendBroadcast(bufferIntent);
	}

}
