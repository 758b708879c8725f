/*
 * Downloads a song list from a feed, shows it in a list and streams the picked song with a
 * MediaPlayer, with play, pause, next, previous, a seek bar and a cover image. onCreate binds the
 * views and, when a network is found, starts MyTask, which parses the feed into arrayOfList off
 * the UI thread and then installs the list adapter. A row click runs onItemClick, which replaces
 * mPlayer, starts it, loads the cover and registers prepared, buffering and completion listeners.
 * The seek bar counts seconds: a timer pushes the play position into it, buffering fills its
 * secondary progress, and a finished drag seeks the player. The forward, backward and completion
 * paths all share currentPosition and go back through onItemClick.
 */
package com.quatenix.khmersong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoadingListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Playsonglisview extends Activity implements MediaPlayer.OnBufferingUpdateListener,
		SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener {

	private static int sTime;
	private static int bTime = 5000;
	private static int oTime;
	private static int fTime = 5000;
	private static int eTime;
	// myTask
	private static final String rssFeed = "https://songs.example/all-songs.xml";
	
	private ProgressBar pbar;
	// Media Player
	private MediaPlayer mPlayer;
	private SeekBar seekBarProgress;
	
	private Timer updateTimer;
	private ImageView im;
	private ImageButton playbtn;
	private ImageButton pausebtn;
	private ImageButton forwardbtn;
	private ImageButton backwardbtn;
	private TextView startTime;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private TextView songTime;
	private TextView songName;
	private TextView songDesc;
	private LinearLayout linearLayoutMediaController;
	
	/**
	 * Filled by MyTask on its background thread and handed to the adapter as is, so a list
	 * position is also an index into this list in onItemClick.
	 */
	List<Item> arrayOfList;
	ListView listView;

	private SeekBar songPrgs;
	ImageView about;
	TextView txtnb;
	TextView txts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songplaylisview);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		
		mAdView.loadAd(adRequest);
		// MARQUEE
		TextView tx = (TextView) findViewById(R.id.txts7);
		tx.setSelected(true);
		tx.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tx.setSingleLine(true);

		im = (ImageView) findViewById(R.id.image);

		backwardbtn = (ImageButton) findViewById(R.id.imageViewPauseIndicator1);
		forwardbtn = (ImageButton) findViewById(R.id.imageViewPauseIndicator11);
		playbtn = (ImageButton) findViewById(R.id.imageViewPauseIndicator111);
		pausebtn = (ImageButton) findViewById(R.id.imageViewPauseIndicator1111);

		songName = (TextView) findViewById(R.id.txts7);
		songDesc = (TextView) findViewById(R.id.txts8);

		startTime = (TextView) findViewById(R.id.textViewPlayed);
		songTime = (TextView) findViewById(R.id.textViewLength);

		songPrgs = (SeekBar) findViewById(R.id.seekBarProgress);
		songPrgs.setClickable(false);

		// Pause starts disabled, is turned on when a song starts and off again after each pause.
		pausebtn.setEnabled(false);

		linearLayoutMediaController = (LinearLayout) findViewById(R.id.linearLayoutMediaController);
		// The controls stay hidden until the prepared listener set in playWhenPrepared slides them
		// in.
		linearLayoutMediaController.setVisibility(View.GONE);

		txts = (TextView) findViewById(R.id.mywidget);
		pbar = (ProgressBar) findViewById(R.id.pbar);

		// Same view id as songPrgs, so both fields refer to one seek bar; its range is set to the
		// song length in seconds once the song is prepared.
		seekBarProgress = (SeekBar) findViewById(R.id.seekBarProgress);
		seekBarProgress.setOnSeekBarChangeListener(this); 
		seekBarProgress.setProgress(0); 

		Typeface typeFace = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/vv.ttf"); // assets "fonts/" 
		txts.setTypeface(typeFace);

		listView = (ListView) findViewById(R.id.gridView1);
		listView.setOnItemClickListener(this);
		// MyTask help Parser
		if (Utils.isNetworkAvailable(this)) {
			MyTask myTask = new MyTask();
			myTask.execute(rssFeed);
		} else {
			offline();
		}
		
		
		// button Play
		playbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Toggles play and pause and swaps the button background to match; looking up the
				// view again returns the same button already held in playbtn.
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					playbtn = (ImageButton) findViewById(R.id.imageViewPauseIndicator111);
					Animation myFadeInAnimation = AnimationUtils
							.loadAnimation(getApplicationContext(),
									R.anim.butonmov);
					playbtn.startAnimation(myFadeInAnimation);
					playbtn.setBackgroundResource(R.drawable.bdplay);
				} else {
					mPlayer.start();
					pausebtn.setEnabled(true);
					playbtn = (ImageButton) findViewById(R.id.imageViewPauseIndicator111);
					Animation myFadeInAnimation = AnimationUtils
							.loadAnimation(getApplicationContext(),
									R.anim.butonmov);
					playbtn.startAnimation(myFadeInAnimation);
					playbtn.setBackgroundResource(R.drawable.bdpush);
				}

			} 

		});
		// button Pause
		pausebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the pause button is changed here; the play button keeps whatever background
				// it last had.
				mPlayer.pause();
				pausebtn.setEnabled(false);
				playbtn.setEnabled(true);
				Toast.makeText(getApplicationContext(), "Pausing Song",
						Toast.LENGTH_SHORT).show();

			}
		});
		// button forward
		forwardbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// stay on the last song instead of running past the list
				if (currentPosition + 1 < listView.getAdapter().getCount()) {
					currentPosition = currentPosition + 1;
					// A fresh row view is built only to hand to performItemClick; it is not the
					// row shown in the list.
					View view = listView.getAdapter().getView(currentPosition, null, null);
					listView.performItemClick(view, currentPosition, currentPosition);
					listView.setSelection(currentPosition);
				}

			}
		});
		// backward button
		backwardbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// stay on the first song instead of going below index 0
				if (currentPosition > 0) {
					currentPosition = currentPosition - 1;
					View view = listView.getAdapter().getView(currentPosition, null, null);
					listView.performItemClick(view, currentPosition, currentPosition);
					listView.setSelection(currentPosition);
				}

			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Item currentItem = arrayOfList.get(position);
		// Only one player is kept. The previous one is stopped, reset and released before a new
		// one replaces it. mPlayer is null until a song is picked, and while none could be opened.
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.reset();
			mPlayer.release();
		}

		((ListView) parent).setItemChecked(position, true);
		currentPosition = position;
		// The stream address is the item's getPubdate value; MediaPlayer.create opens it and
		// returns a player ready to start.
		mPlayer = MediaPlayer.create(this, Uri.parse(currentItem.getPubdate()));
		// create returns null when the stream can't be opened: nothing plays and the controls hide.
		if (mPlayer == null) {
			linearLayoutMediaController.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "Cannot play this song", Toast.LENGTH_SHORT).show();
			return;
		}
		mPlayer.start();
		// From here on, buffering progress reaches onBufferingUpdate, which fills the seek bar's
		// secondary progress.
		mPlayer.setOnBufferingUpdateListener(this);

		songName.setText(currentItem.getTitle());
		songDesc.setText(currentItem.getDesc());
		// Each pick reloads the cover from the item's getRef value.
		loadImageFromURL(currentItem.getRef());

		playWhenPrepared();
		// next() goes through performItemClick and so back into onItemClick, which replaces
		// mPlayer. start() then plays the new song, if it could be opened. On the last song next()
		// does nothing, so start() plays the finished song again from the beginning.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				next();

				if (mPlayer != null)
					mPlayer.start();
				if (updateTimer != null)
					updateTimer.toString();

			}
		});
	}

	/**
	 * Registers a listener that, once the player reports it is prepared, starts playback and the
	 * progress timer, enables pause, shows the pushed icon, animates the cover and shows the
	 * controls. It also sets the seek bar range and total time text. For example, a length of
	 * 245,900 ms becomes 245 seconds: setMax(245), and that value is formatted for songTime.
	 */
	private void playWhenPrepared() {

        try
        {
        	mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                public void onPrepared(MediaPlayer mp) {
                    mPlayer.start();
                    updateMediaProgress();
                    pausebtn.setEnabled(true);

                    playbtn.setBackgroundResource(R.drawable.bdpush);
					Animation myFadeInAnimation = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.mmove);
					im.startAnimation(myFadeInAnimation);
                  //Loading media controller
					linearLayoutMediaController = (LinearLayout) findViewById(R.id.linearLayoutMediaController);
					Animation myFadeInAnimation1 = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.slide);
					linearLayoutMediaController.startAnimation(myFadeInAnimation1);
					linearLayoutMediaController.setVisibility(View.VISIBLE);

                	Log.i("ContentValues","========== onPrepared ===========");

                	// Integer division truncates, so a song shorter than one second gives a range
                	// of 0.
                	final int duration = mp.getDuration() / 1000;

                	seekBarProgress.setMax(duration);

                	songTime.setText(Utime.durationInSecondsToString(duration));
                    
                	// If the current song is not playing it should be playing
                    if (!mPlayer.isPlaying()) {
						mPlayer.start();
						updateMediaProgress();
					}
                }

            });
        }
        catch ( Exception e )
        {
        	System.out.println("song Play Error :"+ e.toString());
        } 

    }

	private Handler hdlr = new Handler();
	private Runnable UpdateSongTime = new Runnable() {

		public void run() {
			
		};
	}; 

	@Override
	protected void onDestroy() {
		// The timer thread would otherwise keep posting ticks after the screen is gone.
		super.onDestroy();
		// The progress timer is cancelled, and a player that was created is stopped and released.
		if (updateTimer != null)
			updateTimer.cancel();
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// SeekBar onProgressChanged
		// Display
		Log.i("ContentValues", "========== onProgressChanged : " + progress
				+ " from user: " + fromUser);

		// Only changes made from code, meaning the timer ticks, rewrite the elapsed time. While
		// the user drags, the text keeps the last timer value.
		if (!fromUser) {
			startTime
					.setText(Utime.durationInSecondsToString(progress));
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// SeekBar onStartTrackingTouch
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// SeekBar onStopTrackingTouch
		if (mPlayer.isPlaying()) {
			mPlayer.seekTo(seekBar.getProgress() * 1000);
			Log.i("ContentValues",
					"========== SeekTo : " + seekBar.getProgress());
		}
	}

	/**
	 * Each call rebuilds the display options and calls init on the shared loader before loading.
	 * The stub picture shows while loading and when the address is empty, and pictures are cached
	 * in memory and on disk. pbar is visible only from the start of a load until it completes or
	 * fails.
	 */
	private void loadImageFromURL(String url) {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ichanson)
				.showImageForEmptyUrl(R.drawable.ichanson).cacheInMemory()
				.cacheOnDisc().build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		imageLoader.displayImage(url, im, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted() {
						pbar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed() {
						pbar.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onLoadingComplete() {
						pbar.setVisibility(View.INVISIBLE);
					}
				});

	}

	/**
	 * Shows a progress dialog that a touch outside cannot close, fetches and parses the feed
	 * passed to execute on a background thread, and then, back on the UI thread, dismisses the
	 * dialog and fills the list or closes the screen.
	 */
	class MyTask extends AsyncTask<String, Void, Void> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Playsonglisview.this);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setMessage("Loading...Please wait...!");
			pDialog.show();
		}

		@Override
		protected Void doInBackground(String... urls) {
			NamesParser parser = new NamesParser();
			arrayOfList = parser.getData(urls[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// A null or empty result means there is nothing to play, so the activity is finished
			// rather than left with an empty list.
			if (arrayOfList == null || arrayOfList.size() == 0) {
				showToast("No data found from web!!!");
				finish();
			} else {
				setAdapterToListview();
			}
		}
	}

	public void showToast(String msg) {
	}

	// Adapter
	public void setAdapterToListview() {

		// The adapter gets the same arrayOfList, so row positions line up with the indexes used in
		// onItemClick.
		NewsRowAdapter1 adapter = new NewsRowAdapter1(Playsonglisview.this,
				R.layout.startmusic, arrayOfList);
		listView.setAdapter(adapter);
		
	}
	private void updateMediaProgress() { 
        // Each call cancels the previous timer and starts a new one. It ticks immediately and then
        // every 1000 ms.
        if (updateTimer != null)
            updateTimer.cancel();
        updateTimer = new Timer("progress Updater");
        updateTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
            	
                    // TimerTask runs on the timer's own thread, and views may only be changed on
                    // the UI thread. A tick posted before the timer was cancelled may find no player.
                    runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run() { 
                        	if (mPlayer != null)
                        		seekBarProgress.setProgress(mPlayer.getCurrentPosition()/1000);
                        	
                    
                    }
                 });
            }
        }, 0, 1000);
    }
	@Override 
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        // Float division keeps fractions: with percent/100 done in integers, any value below 100
        // would give 0. For a 200,000 ms song at 50 percent this gives 100,000 ms, stored as 100
        // seconds.
        int secondaryProgress = (int)(mp.getDuration() * (percent/100f));
        seekBarProgress.setSecondaryProgress(secondaryProgress/1000);
    }  
	/**
	 * Index of the current row, 0 before any pick; onItemClick sets it, and forward, backward and
	 * next() move it by one.
	 */
	int currentPosition;

	public void offline() {
		// The dialog cannot be dismissed by the back key; its OK button only closes it and does
		// not retry the download.
		if (isOnline() == false) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					Playsonglisview.this);
			alertDialogBuilder
					.setMessage("Internet Connection is faile")
					.setCancelable(false)
					.setNegativeButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A connection that is still being set up also counts as online.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	public void ccsiv1(View panel) {
		// A song is paused before another screen opens, and the button shows the play icon again.
		// There is no player if no song was picked or it could not be opened.
		if (mPlayer != null) {
			mPlayer.pause();
			playbtn.setBackgroundResource(R.drawable.bdplay);
		}
		Intent myIntent = new Intent(this, Albummusic.class);
		// Each of the five navigation methods opens its screen with request code 1, so the code
		// alone does not show which screen returned.
		startActivityForResult(myIntent, 1);
	}
	public void ccsiv2(View panel) {
		if (mPlayer != null) {
			mPlayer.pause();
			playbtn.setBackgroundResource(R.drawable.bdplay);
		}
		Intent myIntent = new Intent(this, ChomreangMV.class);
		startActivityForResult(myIntent, 1);
	}
	public void ccsiv3(View panel) {
		if (mPlayer != null) {
			mPlayer.pause();
			playbtn.setBackgroundResource(R.drawable.bdplay);
		}
		Intent myIntent = new Intent(this, TVhkttrm.class);
		startActivityForResult(myIntent, 1);
	}
	public void ccsiv4(View panel) {
		if (mPlayer != null) {
			mPlayer.pause();
			playbtn.setBackgroundResource(R.drawable.bdplay);
		}
		Intent myIntent = new Intent(this, Tvclass.class);
		startActivityForResult(myIntent, 1);
	}
	public void ccsiv5(View panel) {
		if (mPlayer != null) {
			mPlayer.pause();
			playbtn.setBackgroundResource(R.drawable.bdplay);
		}
		Intent myIntent = new Intent(this, Radio.class);
		startActivityForResult(myIntent, 1);
	}
	/**
	 * Same step as the forward button, also used by the completion listener; on the last row it
	 * leaves currentPosition and the player as they are.
	 */
	public void next(){
		// stay on the last song instead of running past the list
		if (currentPosition + 1 < listView.getAdapter().getCount()) {
			currentPosition = currentPosition + 1;
			View view = listView.getAdapter().getView(currentPosition, null, null);
			listView.performItemClick(view, currentPosition, currentPosition);
			listView.setSelection(currentPosition);
		}
	}
	
}
