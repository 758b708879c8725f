/*
 * Loads a playlist feed named by the "textid" extra on a background task, lists its tracks, and
 * plays the one the user picks with a MediaPlayer. Every track change goes through onItemClick: a
 * tapped row, the forward and backward buttons, and next() on completion. Each change releases the
 * old player, creates a new one from the item's pubdate string, and shows the title, description
 * and cover art. playWhenPrepared and updateMediaProgress then drive the seek bar, in whole
 * seconds, from a one-second Timer. onDestroy cancels that timer and releases the player.
 */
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

/**
 * Plays the tracks of one feed in a list; the seek bar counts whole seconds, and the list position
 * of the current track is kept in currentPosition.
 */
public class Startmusic extends Activity implements MediaPlayer.OnBufferingUpdateListener,
		SeekBar.OnSeekBarChangeListener,
		AdapterView.OnItemClickListener {

    TextView txts, tvTitle;
    ListView listView;
    /**
     * Index into arrayOfList of the current track; onItemClick sets it, and the forward, backward
     * and next() steps move it by one within the list.
     */
    int currentPosition;

    /**
     * Null until the first track is picked, again whenever MediaPlayer.create fails, and after
     * onDestroy; each track change releases the previous instance before assigning a new one, so
     * at most one player is held.
     */
    private MediaPlayer mPlayer;
    /**
     * Found from the same view id as songPrgs, so both fields refer to one seek bar; its max and
     * progress are whole seconds, set in onPrepared and by the timer.
     */
    private SeekBar seekBarProgress;
    private ImageButton playbtn, pausebtn, forwardbtn, backwardbtn;
    private LinearLayout linearLayoutMediaController;
    private ImageView im;
    private TextView songName, songDesc, startTime, songTime;
    private SeekBar songPrgs;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private Handler hdlr = new Handler();
    private Runnable UpdateSongTime = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * Owned by updateMediaProgress, which cancels and replaces it on every call; onDestroy cancels
     * the last one.
     */
    private Timer updateTimer;
    private ProgressBar pbar;
    private static int sTime, eTime, bTime = 5000, fTime = 5000, oTime;
    /**
     * Filled on the background thread by MyTask and read on the UI thread by onItemClick; its
     * indexes match the adapter positions, because setAdapterToListview builds the adapter from
     * this same list.
     */
    List<Item> arrayOfList;
    ImageView about;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.songopengplaylist);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // A marquee only scrolls while its view is selected and single-line, hence these three
        // calls; songName below is the same view, so long track titles scroll too.
        TextView textView = (TextView) findViewById(R.id.txts7);
        textView.setSelected(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setSingleLine(true);

        im = (ImageView) findViewById(R.id.image);
        backwardbtn = (ImageButton)findViewById(R.id.imageViewPauseIndicator1);
        forwardbtn = (ImageButton)findViewById(R.id.imageViewPauseIndicator11);
        playbtn = (ImageButton) findViewById(R.id.imageViewPauseIndicator111);
         pausebtn = (ImageButton) findViewById(R.id.imageViewPauseIndicator1111);
        songName = (TextView) findViewById(R.id.txts7);
        songDesc = (TextView) findViewById(R.id.txts8);
        startTime = (TextView) findViewById(R.id.textViewPlayed);
        songTime = (TextView) findViewById(R.id.textViewLength);
        songPrgs=(SeekBar) findViewById(R.id.seekBarProgress);
        songPrgs.setClickable(false);
        // Pause stays disabled until playback has begun; the play toggle and onPrepared enable it.
        pausebtn.setEnabled(false);
        linearLayoutMediaController = (LinearLayout)findViewById(R.id.linearLayoutMediaController);
        // Hidden until onPrepared slides the controls in, so a track that never opens leaves them
        // hidden.
        linearLayoutMediaController.setVisibility(View.GONE);

        txts=(TextView) findViewById(R.id.mywidget);
        pbar=(ProgressBar) findViewById(R.id.pbar);

        seekBarProgress = (SeekBar)findViewById(R.id.seekBarProgress);
        seekBarProgress.setOnSeekBarChangeListener(this);
        seekBarProgress.setProgress(0);

        // Same view as txts, so the screen title is drawn in the asset font set just below.
        tvTitle=(TextView)findViewById(R.id.mywidget);
        // Expects the launching intent to carry "title" and "textid" extras, as Tvclass and
        // TVhkttrm put them.
        Bundle bundle=getIntent().getExtras();
        String title = bundle.getString("title");
        tvTitle.setText(title);
        Typeface custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/vv.ttf");
        txts.setTypeface(custom_font);

        listView = (ListView) findViewById(R.id.gridView1);
        listView.setOnItemClickListener(this);

        // This value is a feed address handed to NamesParser for the playlist, not a track to
        // play.
        final String textid = bundle.getString("textid");

        // Without a network only the offline dialog appears, and the list stays empty.
        if (Utils.isNetworkAvailable(Startmusic.this)) {
            new MyTask().execute(textid);
        } else {
            offline();
        }
        playbtn.setOnClickListener(new View.OnClickListener()
        {


                                         public void onClick(View v) {
                                             // Acts as a toggle: it pauses when playing and starts
                                             // otherwise, swapping its own background between the
                                             // play and push drawables.
                                             if(mPlayer.isPlaying())
                                             {
                                                 mPlayer.pause();
                                                 playbtn=(ImageButton)findViewById(R.id.imageViewPauseIndicator111);
                                                 Animation mov = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.butonmov);
                                                 playbtn.startAnimation(mov);
                                                 playbtn.setBackgroundResource(R.drawable.bdplay);

                                             }
                                             else
                                             {
                                                 mPlayer.start();
                                                 pausebtn.setEnabled(true);
                                                 playbtn=(ImageButton)findViewById(R.id.imageViewPauseIndicator111);
                                                 Animation mov = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.butonmov);
                                                 playbtn.startAnimation(mov);
                                                 playbtn.setBackgroundResource(R.drawable.bdpush);
                                             }

                                         }
                                     });
        // Pausing here leaves the play button's background as it was; the next tap on play then
        // takes its start branch.
        pausebtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {

                mPlayer.pause();
                pausebtn.setEnabled(false);
                playbtn.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Pausing Song", Toast.LENGTH_SHORT).show();

            }
        });

        forwardbtn.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {

                // Moving to another track goes through performItemClick, so onItemClick's teardown
                // and restart run for every track change. The last track stays.
                if (currentPosition + 1 < listView.getAdapter().getCount()) {
                    currentPosition=currentPosition+1;
                    listView.performItemClick(
                            listView.getAdapter().getView(currentPosition, null, null),
                            currentPosition,
                            currentPosition);

                    // setSelection scrolls the list so the new current row is visible.
                    listView.setSelection(currentPosition);
                }


            }
        });

        backwardbtn.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {

                // Same path as forward, one position back. The first track stays.
                if (currentPosition > 0) {
                    currentPosition=currentPosition-1;
                    listView.performItemClick(
                            listView.getAdapter().getView(currentPosition, null, null),
                            currentPosition,
                            currentPosition);

                    listView.setSelection(currentPosition);
                }


            }

        });
    }
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // buffered part of the track, shown in seconds as secondary progress
        int second = (int) ((percent/100.0f) * mp.getDuration());
        // Example: 50 percent of a 240000 ms track gives 120000 ms, which becomes secondary
        // progress 120 on a max of 240.
        seekBarProgress.setSecondaryProgress(second / 1000);
    }

    /**
     * Runs for timer updates and for user drags alike; only the programmatic changes rewrite the
     * elapsed-time label, whose value is already in seconds.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser)
    {
        Log.i("ContentValues", "========== onProgressChanged : "+progress + " from user: "+fromUser);
        if(!fromUser)
            startTime.setText(Utime.durationInSecondsToString(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Seeks only while playing: progress 90 seeks to 90000 ms. A drag made while paused is not
     * applied, and the next timer tick moves the thumb back to the real position.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        if(mPlayer.isPlaying())
        {
            mPlayer.seekTo(seekBar.getProgress()*1000);
            Log.i("ContentValues", "========== SeekTo : "+seekBar.getProgress());
        }

    }

    /**
     * Reads arrayOfList at position first, so position must lie within the list. The old player is
     * stopped, reset and released before the new one is made, so two tracks never play together.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Item itemObj = arrayOfList.get(position);

        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.reset();
            mPlayer.release();
        }

        ListView lv = (ListView) parent;
          	// Checking the row and recording position here is what forward, backward and next()
          	// step from.
          	lv.setItemChecked(position, true);
            currentPosition=position;

        {
            // MediaPlayer.create prepares the player before it returns; the item's pubdate string
            // is parsed as the stream address.
            mPlayer= MediaPlayer.create(this, Uri.parse(itemObj.getPubdate()));
            // create returns null when the stream can't be opened: nothing plays and the controls
            // hide.
            if (mPlayer == null) {
                linearLayoutMediaController.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Cannot play this song", Toast.LENGTH_SHORT).show();
                return;
            }

            // Started right away because create has already prepared it; the buffering listener
            // then feeds secondary progress.
            mPlayer.start();
            mPlayer.setOnBufferingUpdateListener(this);
            songName.setText(itemObj.getTitle());
            songDesc.setText(itemObj.getDesc());
            // Cover art comes from the item's ref string.
            loadImageFromURL(itemObj.getRef());
            playWhenPrepared();
            // When a track ends, next() advances to the following list position; on the last one
            // it does nothing and start() plays it again. A next track that can't be opened leaves
            // no player.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // next() reaches onItemClick through performItemClick, which replaces mPlayer,
                    // so the start below acts on the field's new player rather than on mp.
                    next();
                    if(mPlayer != null) mPlayer.start();
                    if(updateTimer!=null) updateTimer.toString();
                }
            });

        }

    }

    /**
     * Registers the prepared callback, which starts the progress timer, enables pause, animates
     * the cover, slides in the controls and sets the seek bar max to the duration in whole
     * seconds; exceptions while registering are only printed.
     */
    private void playWhenPrepared()
    {

        try
        {
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    mPlayer.start();
                    updateMediaProgress();
                    pausebtn.setEnabled(true);
                    playbtn.setBackgroundResource(R.drawable.bdpush);
                    Animation mov = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mmove);
                    im.startAnimation(mov);
                    linearLayoutMediaController =(LinearLayout) findViewById(R.id.linearLayoutMediaController);
                    Animation mmov = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide);
                    linearLayoutMediaController.startAnimation(mmov);
                    linearLayoutMediaController.setVisibility(View.VISIBLE);
                    Log.i("ContentValues", "========== onPrepared ===========");
                    // Example: 245300 ms becomes 245 after integer division, so the last partial
                    // second has no seek position.
                    int mp3Duration = mp.getDuration();
                    mp3Duration = mp3Duration / 1000;
                    seekBarProgress.setMax(mp3Duration);

                    songTime.setText(Utime.durationInSecondsToString(mp3Duration));
                    // Second start only if the player still isn't playing, with the progress timer
                    // restarted alongside it.
                    if (!mPlayer.isPlaying()) {
                        mPlayer.start();
                        updateMediaProgress();
                    }
                }
            });

        }
        catch (Exception e)
        {
            System.out.println("song Play Error :" + e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback, cancels the progress timer and releases the player when the screen is
        // destroyed.
        if(updateTimer != null) updateTimer.cancel();
        // Setting the field to null makes the null checks in late timer ticks and in the
        // completion path skip their work.
        if(mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
    public void showToast(String msg) {
    }

    /**
     * Shows the cover in im through the ImageLoader singleton, which is initialised again on every
     * call. The ichanson drawable is the placeholder and also the image for an empty URL, and
     * results are cached in memory and on disc. pbar is visible while loading and hidden on
     * success or failure.
     */
    private void loadImageFromURL(String imageUrl) {
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ichanson)
                .showImageForEmptyUrl(R.drawable.ichanson).cacheInMemory()
                .cacheOnDisc().build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        imageLoader.displayImage(imageUrl, im, options,
                new ImageLoadingListener() {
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
                    }
                });
    }


    /**
     * Called only from onPostExecute on the UI thread, after arrayOfList has at least one item;
     * rows use the startmusic layout.
     */
    public void setAdapterToListview() {
        NewsRowAdapter1 objAdapter = new NewsRowAdapter1(Startmusic.this,
                R.layout.startmusic, arrayOfList);
        listView.setAdapter(objAdapter);
    }
    private void updateMediaProgress()
    {
        // Ticks every 1000 ms from now on, in place of the previous timer; the Timer thread may not
        // touch views, so each update is posted to the UI thread.
        if(updateTimer != null) updateTimer.cancel();
        updateTimer = new Timer("progress Updater");
        // Delay 0 gives a first tick at once, then one every 1000 ms until cancelled.
        updateTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Current position in ms to seconds, matching the max set in onPrepared. A
                        // tick posted before the timer was cancelled may find no player.
                        if(mPlayer != null)
                            seekBarProgress.setProgress(mPlayer.getCurrentPosition()/1000);
                    }
                });
            }
        }, 0, 1000);
    }
    /**
     * Loads the playlist off the UI thread. It shows a progress dialog that a touch outside can't
     * dismiss, then parses the feed address passed to execute into arrayOfList. At the end it
     * either closes the screen or fills the list.
     */
    class MyTask extends AsyncTask<String, Void, Void> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(Startmusic.this);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMessage("Loading...Please wait...!");
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            NamesParser objParser = new NamesParser();
            // Writes the shared field from the worker thread; onPostExecute reads it only after
            // this method has returned.
            arrayOfList = objParser.getData(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // A null or empty result closes the screen, so the list is never bound to an empty
            // list.
            if (arrayOfList == null || arrayOfList.size() == 0) {
                showToast("No data found from web!!!");
                Startmusic.this.finish();
            } else {
                setAdapterToListview();
            }
        }
    }

    /**
     * The dialog appears only when isOnline also finds no connection; it can't be cancelled except
     * by OK, and after it nothing is loaded.
     */
    public void offline()
    {

        if(!isOnline())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("Internet Connection is faile")
                    .setCancelable(false)


                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {



                        }

                    });

            AlertDialog alert = builder.create();
            alert.show();
        }

    }
    /**
     * True only when an active network exists and is connected or connecting; no active network
     * gives false.
     */
    public boolean isOnline()
    {
        ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }
    /**
     * Same step as the forward button, used from the completion listener; on the last position
     * nothing changes, so the completion listener restarts the current track.
     */
    public void next()
    {

        if (currentPosition + 1 < listView.getAdapter().getCount()) {
            currentPosition=currentPosition+1;
            listView.performItemClick(
                    listView.getAdapter().getView(currentPosition, null, null),
                    currentPosition,
                    currentPosition);

            listView.setSelection(currentPosition);
        }

    }
}
