/*
 * Loads one fixed feed into a grid and hands the tapped item's link, title, description, pubdate
 * and ref to Startmusic as intent extras. The interstitial is requested once in onCreate and
 * requested again whenever one is closed, so a fresh ad may be ready for the next tap. Feed
 * loading runs through MyTask on a worker thread, and an empty or failed result closes the screen.
 * Without a network only the offline dialog appears.
 */
package com.quatenix.khmersong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * Feed grid that opens Startmusic for a tapped item and may show an interstitial ad on each tap.
 */
public class Tvclass extends Activity implements AdapterView.OnItemClickListener {

	TextView txts,txtnb;
	GridView gridView;
    ListView listView;
	ImageView about;
	/**
	 * Created and loaded in onCreate; the listener requests a new ad after each close, because a
	 * shown interstitial is not shown again.
	 */
	private InterstitialAd mInterstitialAd;
	List<Item> arrayOfList;

	private static final String rssFeed = "https://content.example/s/tvclass.xml?dl=1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tvclass);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		mInterstitialAd.setAdListener(new AdListener(){

			@Override
			public void onAdClosed()
			{
				// Reload on close so that a later tap can show a new ad.
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		txts=(TextView) findViewById(R.id.mywidget);
		Typeface custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/vv.ttf");
		txts.setTypeface(custom_font);

		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(this);

		if (Utils.isNetworkAvailable(Tvclass.this)) {
			new MyTask().execute(rssFeed);
		} else {
			offline();

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

        // position indexes arrayOfList directly, matching the adapter built from the same list.
        Item itemObj = arrayOfList.get(position);

		Intent i = new Intent(Tvclass.this, Startmusic.class);
		i.putExtra("url", itemObj.getLink());
		i.putExtra("title", itemObj.getTitle());
		i.putExtra("desc", itemObj.getDesc());
		// The item's pubdate goes out as "textid", which Startmusic uses as the address of the
		// playlist feed it loads.
		i.putExtra("textid", itemObj.getPubdate());
		i.putExtra("ref", itemObj.getRef());
		startActivity(i);


		// The ad shows only once its load has finished; before that the tap just opens Startmusic
		// and logs the miss.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			Log.d("TAG", "The interstitial wasn't loaded yet.");
		}
		GridView lv = (GridView) parent;
		lv.setItemChecked(position, true);

	}

	
	/**
	 * Called only from onPostExecute after arrayOfList has at least one item; cells use the rowffg
	 * layout.
	 */
	public void setAdapterToListview() {
		NewsRowAdapter objAdapter = new NewsRowAdapter(Tvclass.this,
				R.layout.rowffg, arrayOfList);
		gridView.setAdapter(objAdapter);
	}

	/**
	 * Shows a progress dialog that an outside touch can't dismiss, parses the feed on the worker
	 * thread into arrayOfList, then binds or closes on the UI thread.
	 */
	class MyTask extends AsyncTask<String, Void, Void> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(Tvclass.this);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setMessage("Loading...Please wait...!");
			pDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			NamesParser objParser = new NamesParser();
			arrayOfList = objParser.getData(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// A null or empty result closes this screen instead of binding an empty grid.
			if (arrayOfList == null || arrayOfList.size() == 0) {
				showToast("No data found from web!!!");
				Tvclass.this.finish();
			} else {
				setAdapterToListview();
			}
		}
	}

	public void showToast(String msg) {
	}

	public void offline()
	{

		// The dialog appears only when isOnline also finds no active connected or connecting
		// network; OK just closes it and nothing loads.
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
	 * Returns true only when an active network exists and is connected or connecting.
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
}
