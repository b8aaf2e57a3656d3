/*
 * Plays one audio source at a time in a background service and reports playback state to clients
 * through AudioMediaBinder callbacks. A bound client sends play or stop commands through the
 * binder listener. A first play stores the path and starts the service, whose onStartCommand
 * resets the player and prepares it asynchronously. Player callbacks, the media button receiver
 * and the call-state listener post messages to ServiceHandler or call pause directly; the handler
 * dispatches to start, update, complete and error. mp3Path is the shared state: non-null means a
 * source is loaded, and pause, complete and error each clear it.
 */
package com.meltavex.chimesns.android.chat;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.meltavex.chimesns.android.chat.AudioMediaBinder.OnServiceBinderListener;

import java.lang.ref.WeakReference;

public class AudioMediaService extends Service {

	private MediaPlayer mediaPlayer;
	private ServiceHandler mHandler;
	/**
	 * Source given to setDataSource; null means nothing is loaded, and the play command uses this
	 * to choose between preparing a new source and re-sending the start notice.
	 */
	private String mp3Path;
	private AudioMediaBinder mBinder;
	
	private ServiceReceiver receiver;

	/**
	 * Message codes dispatched by ServiceHandler; MEDIA_PLAY_UPDATE is the only one ever removed
	 * from the queue.
	 */
	private static final int MEDIA_PLAY_ERROR = 0;
	private static final int MEDIA_PLAY_START = 1;
	private static final int MEDIA_PLAY_UPDATE = 2;
	private static final int MEDIA_PLAY_COMPLETE = 3;
	
	/**
	 * Delay in milliseconds between progress updates sent to the binder.
	 */
	private final int UPDATE_UI_TIME = 1000;
	
	/**
	 * Command codes a client passes to onControlCommand; any other value matches no case and does
	 * nothing.
	 */
	public static final int CONTROL_COMMAND_PLAY = 0;
	public static final int CONTROL_COMMAND_STOP = 1;

	@Override
	public void onCreate() {
		super.onCreate();
		mediaPlayer = new MediaPlayer();
		mHandler = new ServiceHandler(this);
		mBinder = new AudioMediaBinder();
		// Playback begins as soon as async preparation finishes, then MEDIA_PLAY_START notifies
		// the binder and begins the update loop.
		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer player) {
				player.start();
				prepared();
			}
		});
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer player) {
				// Pending updates are purged first so no progress callback lands after the
				// completion notice.
				removeAllMsg();
				mHandler.sendEmptyMessage(MEDIA_PLAY_COMPLETE);
			}
		});
		mediaPlayer.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				// Returning true marks the error handled, so the completion listener is not also
				// called; reset returns the player to idle for the next setDataSource.
				removeAllMsg();
				player.reset();
				mHandler.sendEmptyMessage(MEDIA_PLAY_ERROR);
				mp3Path = null;
				return true;
			}
		});
		mBinder.setOnServiceBinderListener(new OnServiceBinderListener() {

			@Override
			public void onControlCommand(final int commandType,
					final String resUrl) {
				switch (commandType) {
				case CONTROL_COMMAND_PLAY: {
					// Play acts as a toggle: while playing it pauses, and because pause clears
					// mp3Path, the next play stores resUrl again and prepares it from the
					// beginning.
					if (mediaPlayer.isPlaying()) {
						pause();
						return;
					}
					// A non-null path while not playing only re-sends the start notice through
					// prepared; it does not call start on the player.
					if(mp3Path!=null){
						prepared();
						return;
					}
					// The path must be stored before startService, because onStartCommand reads it
					// through play.
					mp3Path = resUrl;
					startServiceCommand();
					break;
				}
				// Stop has an effect only while playing, and it shares pause, so it also clears
				// the path.
				case CONTROL_COMMAND_STOP: {
					if (mediaPlayer.isPlaying()) {
						pause();
						return;
					}
					break;
				}
				}
			}
		});

		// Registered here and unregistered in onDestroy.
		receiver = new ServiceReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_BUTTON);

		registerReceiver(receiver, filter);
		
		TelephonyManager tpm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		tpm.listen(new ServicePhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	/**
	 * Only update messages are purged; returning true makes the system call onRebind when a client
	 * binds again.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		removeAllMsg();
		return true;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		// A returning client gets the current state: while playing, the start notice restarts the
		// update loop; with a loaded but idle path it receives start, one update and pause in that
		// order.
		if(mediaPlayer.isPlaying()) {
			prepared();
		}else if(mp3Path != null) {
			mBinder.playStart(mp3Path);
			mBinder.playUpdate();
			mBinder.playPause();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a sticky restart, skips preparation.
		if(intent != null) {
			play();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			stopForeground(true);
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			removeAllMsg();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// The binder still receives a pause notice after the player has been released.
		mBinder.playPause();
		if(receiver!=null) {
			unregisterReceiver(receiver);
		}
	}
	
	/**
	 * reset must come before setDataSource, which the player accepts only when idle; any failure
	 * clears the path so the next play command takes a fresh URL.
	 */
	private void initMedia() {
		try {
			removeAllMsg();
			mediaPlayer.reset();
			mediaPlayer.setDataSource(mp3Path);
			mediaPlayer.prepareAsync();
			stopForeground(true);
		} catch (Exception e) {
			e.printStackTrace();
			mp3Path = null;
		}
	}

	/**
	 * Only update messages are removed; queued start, complete or error messages still run.
	 */
	private void removeAllMsg() {
		removeUpdateMsg();
	}

	private void removeUpdateMsg() {
		if (mHandler != null && mHandler.hasMessages(MEDIA_PLAY_UPDATE)) {
			mHandler.removeMessages(MEDIA_PLAY_UPDATE);
		}
	}

	/**
	 * Routes playback through onStartCommand, which calls play and then initMedia.
	 */
	private void startServiceCommand() {
		Intent intent = new Intent(getApplicationContext(),
				AudioMediaService.class);
		startService(intent);
	}

	private void prepared() {
		mHandler.sendEmptyMessage(MEDIA_PLAY_START);
	}

	/**
	 * Starts a self-repeating loop: with UPDATE_UI_TIME at 1000, the binder gets about one
	 * playUpdate per second until removeAllMsg runs.
	 */
	private void start() {
		mBinder.playStart(mp3Path);
		mHandler.sendEmptyMessageDelayed(MEDIA_PLAY_UPDATE, UPDATE_UI_TIME);
	}

	private void update() {
		mBinder.playUpdate();
		mHandler.sendEmptyMessageDelayed(MEDIA_PLAY_UPDATE, UPDATE_UI_TIME);
	}

	private void complete() {
		removeAllMsg();
		mediaPlayer.pause();
		mBinder.playComplete();
		mp3Path = null;
		stopForeground(true);
	}

	private void pause() {
		removeAllMsg();
		mediaPlayer.pause();
		mBinder.playPause();
		mp3Path = null;
		stopForeground(true);
	}

	/**
	 * Pause is guarded because this can run after onError has already reset the player.
	 */
	private void error() {
		removeAllMsg();
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		mBinder.playError();
		mp3Path = null;
		stopForeground(true);
	}

	private void play() {
		if (mp3Path != null) {
			initMedia();
		}
	}

	/**
	 * Holds the service weakly, so delayed messages do not keep a destroyed service alive;
	 * messages arriving after collection are dropped.
	 */
	static class ServiceHandler extends Handler {
		private WeakReference<AudioMediaService> reference;

		public ServiceHandler(AudioMediaService service) {
			reference = new WeakReference<AudioMediaService>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			if (reference.get() == null) {
				return;
			}
			AudioMediaService service = reference.get();
			switch (msg.what) {
			case MEDIA_PLAY_START:
				service.start();
				break;

			case MEDIA_PLAY_UPDATE:
				service.update();
				break;

			case MEDIA_PLAY_COMPLETE:
				service.complete();
				break;

			case MEDIA_PLAY_ERROR:
				service.error();
				break;
			}
		}
	}

	class ServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
				KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
				if (event == null) {
					return;
				}
				final int action = event.getAction();
				// Only the key release counts, so one press yields one completion instead of two.
				if (action == KeyEvent.ACTION_UP) {
					mHandler.sendEmptyMessage(MEDIA_PLAY_COMPLETE);
					abortBroadcast();
				}
			}
		}
		
	}
	class ServicePhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Only ringing pauses playback; other call states leave it running.
			if(state == TelephonyManager.CALL_STATE_RINGING && mediaPlayer != null) {
				if(mediaPlayer.isPlaying()) {
					pause();
				}
			}
		}
	}
	
}
