package com.quatenix.khmersong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

//import standard java and android api classes

public class Radio extends Activity implements MediaPlayer.OnBufferingUpdateListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener {
	//UI
	private MediaPlayer mPlayer;
	private TextView songName, startTime, songTime, songDesc;
	TextView txts, txtnb;
	private LinearLayout linearLayoutMediaController;
	private ProgressBar pbar;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private SeekBar songPrgs, seekBarProgress;
	private ImageButton playbtn, pausebtn, forwardbtn, backwardbtn;
	private ImageView im;
	ListView listView;
	ImageView about;
	List<Item> arrayOfList;

	private Handler hdlr = new Handler();
	private static int oTime = 0, sTime = 0, eTime = 0, fTime = 5000, bTime = 5000;
	private Timer updateTimer;

	private static final String rssFeed = "https://files.example/Radio%20Live.xml";

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radiof);
		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		//ads

				TextView tv= (TextView) findViewById(R.id.txts7);
				// A marquee only scrolls while the view is selected and single-line, so all three
				// settings are needed.
				tv.setSelected(true);
				tv.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
				tv.setSingleLine(true);
		//UI
		im = ( ImageView ) findViewById(R.id.image);
		backwardbtn = ( ImageButton ) findViewById(R.id.imageViewPauseIndicator1);
		forwardbtn = ( ImageButton ) findViewById(R.id.imageViewPauseIndicator11);
		playbtn = ( ImageButton ) findViewById(R.id.imageViewPauseIndicator111);
		pausebtn = ( ImageButton ) findViewById(R.id.imageViewPauseIndicator1111);
		
		songName = ( TextView ) findViewById(R.id.txts7);
		songDesc = ( TextView ) findViewById(R.id.txts8);
		startTime = ( TextView ) findViewById(R.id.textViewPlayed);
		songTime = ( TextView ) findViewById(R.id.textViewLength);

		songPrgs = ( SeekBar ) findViewById(R.id.seekBarProgress);
		songPrgs.setClickable(false);

		pausebtn.setEnabled(false);
		linearLayoutMediaController = ( LinearLayout ) findViewById(R.id.linearLayoutMediaController);
		linearLayoutMediaController.setVisibility(View.GONE);
		
		txts = ( TextView ) findViewById(R.id.mywidget);
		pbar = ( ProgressBar ) findViewById(R.id.pbar);
		
		seekBarProgress=( SeekBar ) findViewById(R.id.seekBarProgress);
		seekBarProgress.setOnSeekBarChangeListener(this);//Set up seek bar progress listener
		seekBarProgress.setProgress(0);

		//Set custom font to TextView
		Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/vv.ttf");
		txts.setTypeface(font);
		//Set's up List item click listener
		listView = ( ListView ) findViewById(R.id.gridView1);
		listView.setOnItemClickListener(this);

		//Decides weather device connected to network or not
		if( Utils.isNetworkAvailable(this) ) {
			new MyTask().execute(rssFeed);//Executes rss feed links.
		}
		else { 
			offline();//Checks connection whether its online or offline.
		}

		//Music Media play button action 
		playbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick( View view ) {
				// Toggles playback: pausing shows the play drawable, resuming shows the push
				// drawable.
				if( mPlayer.isPlaying() ) {
					mPlayer.pause();
					playbtn = ( ImageButton ) findViewById(R.id.imageViewPauseIndicator111);  
					//Set's animation on pressing button
					Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.butonmov);
					playbtn.startAnimation(shake);
					playbtn.setBackgroundResource(R.drawable.bdplay);
				}
				else {
					mPlayer.start();
					pausebtn.setEnabled(true);
					playbtn = ( ImageButton ) findViewById(R.id.imageViewPauseIndicator111);
					//Set's animation on pressing button
					Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.butonmov);
					playbtn.startAnimation(shake);
					playbtn.setBackgroundResource(R.drawable.bdpush);
				}
			}
		});

		//Music Pause button action
		pausebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				mPlayer.pause();
				pausebtn.setEnabled(false);
				playbtn.setEnabled(true);
				Toast.makeText(getApplicationContext(), "Pausing Song", Toast.LENGTH_SHORT).show();
			}
		});

		// Media player  forward button action, Increase music value by upcoming value
		forwardbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				// The click goes through performItemClick, so onItemClick swaps the player and
				// sets currentPosition to this same index; setSelection then scrolls the row into
				// view. The last row stays.
				if( currentPosition + 1 < listView.getAdapter().getCount() ) {
					currentPosition++;
					listView.performItemClick(listView.getAdapter().getView(currentPosition, null, null),currentPosition, currentPosition);
					listView.setSelection(currentPosition);
				}
			}
		});

		// Media player backward button action, Decrease music value to previous value
		backwardbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				// Same path as the forward button, one row back. The first row stays.
				if( currentPosition > 0 ) {
					currentPosition--;
					listView.performItemClick(listView.getAdapter().getView(currentPosition, null, null),currentPosition, currentPosition);
					listView.setSelection(currentPosition);
				}
			}
		});
	}// onCreate ends

	private Runnable UpdateSongTime = new Runnable() {
		public void run() {
		};
	};

	//Seek bar progress change method
	@Override
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
		Log.i("ContentValues", "========== onProgressChanged : " + progress + " from user: " + fromUser);
		// Only timer-driven updates refresh the elapsed label; the progress value is whole
		// seconds, set by updateMediaProgress.
		if( !fromUser ) {
			startTime.setText(Utime.durationInSecondsToString(progress));
		}
	}
	//Seek bar touch start callback, nothing to do
	@Override
	public void onStartTrackingTouch( SeekBar seekBar ) {
	}
	//Seek bar touch stop callback, nothing to do
	@Override
	public void onStopTrackingTouch( SeekBar seekBar ) {
	}
	//OnItemClick events for ListView items
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		final Item item = arrayOfList.get(position);
		// The old player is stopped and released before a new one is created, so only one stream
		// plays at a time.
		if( mPlayer != null ) {
			mPlayer.stop();
			mPlayer.reset();
			mPlayer.release();
		}

		((ListView) parent).setItemChecked(position, true);

		currentPosition = position;
		// The item's pubdate field holds the stream address handed to MediaPlayer.create.
		mPlayer = MediaPlayer.create(this, Uri.parse(item.getPubdate()));
		// create returns null when the stream can't be opened: nothing plays and the controls hide.
		if( mPlayer == null ) {
			linearLayoutMediaController.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "Cannot play this song", Toast.LENGTH_SHORT).show();
			return;
		}
		mPlayer.start();
		mPlayer.setOnBufferingUpdateListener(this);
		songName.setText(item.getTitle());
		songDesc.setText(item.getDesc());
		loadImageFromURL(item.getRef());
		playWhenPrepared();

		// When a track ends, next() replaces mPlayer through onItemClick, so the start() below
		// acts on the new player, if it could be opened; on the last track it plays it again.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

			@Override
			public void onCompletion( MediaPlayer player ) {
				next();         
				if( mPlayer != null ) {
					mPlayer.start();
				}
				if( updateTimer != null ) {
					updateTimer.toString();
				}
				
			}
		});	 
	}//onItemClick ends
   
	//Starts playback and shows the media controls once the player is prepared
	private void playWhenPrepared() {
		try {
			
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared( MediaPlayer mp ) {
					mPlayer.start();
					updateMediaProgress();
					pausebtn.setEnabled(true);
					playbtn.setBackgroundResource(R.drawable.bdpush);
					Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mmove);
					im.startAnimation(shake);
					linearLayoutMediaController = ( LinearLayout ) findViewById(R.id.linearLayoutMediaController);
					Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide);
					linearLayoutMediaController.startAnimation(slide);
					linearLayoutMediaController.setVisibility(View.VISIBLE);
					Log.i("ContentValues", "========== onPrepared ===========");
					// The duration in milliseconds becomes whole seconds for the label, e.g.
					// 185000 ms gives 185.
					int songDurationInSec = mp.getDuration() / 1000;
					seekBarProgress.setMax(66666666);
					songTime.setText(Utime.durationInSecondsToString(songDurationInSec));

					// Starts playback again if the first start() left the player stopped.
					if( !mPlayer.isPlaying() ) {
						mPlayer.start();
						updateMediaProgress();
					}
				}
			});
		} catch (Exception e){
			System.out.println("song Play Error :" + e.toString());
		}
	}
	//When Activity is destroyed cancel the progress timer, stop and release the media player
	  @Override
	    protected void onDestroy(){
	        super.onDestroy();
	        if(updateTimer != null){
	            updateTimer.cancel();
	        }
	        if(mPlayer != null){
	            mPlayer.stop();
	            mPlayer.release();
	            mPlayer = null;
	        }
	    }

	// Load the item's image from its URL
	private void loadImageFromURL( String url ) {
		// The stub drawable shows while loading and also when the URL is empty.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ichanson)
		.showImageForEmptyUrl(R.drawable.ichanson)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The spinner is visible only between load start and completion or failure.
		imageLoader.displayImage(url, im, options, new ImageLoadingListener(){

			@Override
			public void onLoadingComplete() {
				pbar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onLoadingFailed() {
				pbar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onLoadingStarted() {
				pbar.setVisibility(View.VISIBLE);
			}});
	}
	int currentPosition;

	//Set adapter to listview 
	public void setAdapterToListview() {
		NewsRowAdapter1 objAdapter = new NewsRowAdapter1(Radio.this, R.layout.startmusic, arrayOfList);
		listView.setAdapter(objAdapter);
	}
	//Update music progress bar
	private void updateMediaProgress() {
		// Ticks every 1000 ms with no initial delay, in place of the previous timer. The view
		// update is posted to the UI thread because the Timer thread must not touch views.
		if( updateTimer != null ) {
			updateTimer.cancel();
		}
		updateTimer = new Timer("progress Updater");

		updateTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						// Position is in whole seconds, the same unit onProgressChanged formats. A
						// tick posted before the timer was cancelled may find no player.
						if( mPlayer != null ) {
							int time = mPlayer.getCurrentPosition() / 1000;
							seekBarProgress.setProgress(time);
						}
					}
				});
			}
		}, 0l, 1000l);
	}
	//Buffer progress update method
	@Override
	public void onBufferingUpdate( MediaPlayer mp, int per ) {
		// Buffer percent becomes milliseconds of the duration, then seconds, to match the primary
		// progress. For example, 200000 ms at 50% gives 100000 ms, so the secondary progress is
		// 100.
		int progress = ( int ) ( mp.getDuration() * ( per / 100f ) );
		seekBarProgress.setSecondaryProgress(progress / 1000);
	}


	//Toast helper, currently shows nothing
	public void showToast( String msg ) {
	}

	//Shows an alert when there is no network connection
	public void offline() {
		//check connected or unconnected
		if( !isOnline() ) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Internet Connection is faile").setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
				public void onClick( DialogInterface dialog, int id ) {
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	//Checks for an active or connecting network
	public boolean isOnline() {
		ConnectivityManager connMgr = ( ConnectivityManager ) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active. A network that is still
		// connecting counts as online.
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if( networkInfo != null && networkInfo.isConnectedOrConnecting() ) {
			return true;
		}
		return false;
	}

	//MyTask method for background execution of async task
	class MyTask extends AsyncTask<String, Void, Void> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Radio.this);
			// The dialog stays up until onPostExecute dismisses it.
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setMessage("Loading...Please wait...!");
			pDialog.show();
		}

		@Override
		protected Void doInBackground( String... params ) {
			// Runs off the UI thread; arrayOfList is set here and read in onPostExecute on the UI
			// thread.
			arrayOfList = new NamesParser().getData(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute( Void result ) {
			super.onPostExecute(result);
			// Dismisses only a dialog that is still showing.
			if( pDialog != null && pDialog.isShowing() ) {
				pDialog.dismiss();
			}

			// A null or empty feed closes the screen, because the list and the track buttons need
			// at least one item.
			if( arrayOfList == null || arrayOfList.size() == 0 ) {
				showToast("No data found from web!!!");
				finish();
			}
			//Loads array list to set the adapter
			else {
				setAdapterToListview();
			}

		}
	}// ends mytask

	//next method for next music
	public void next() {
		// Same path as the forward button, but this one is called when a track completes. The
		// last row stays.
		if( currentPosition + 1 < listView.getAdapter().getCount() ) {
			currentPosition++;
			listView.performItemClick(listView.getAdapter().getView(currentPosition, null, null),currentPosition, currentPosition);
			listView.setSelection(currentPosition);
		}
	}
}
