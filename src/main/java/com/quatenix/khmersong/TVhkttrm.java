/*
 * Shows a grid of items from one fixed feed and opens Startmusic for the item tapped. onCreate
 * starts MyTask when a network is available. MyTask parses the feed off the UI thread into
 * arrayOfList, then binds it to the grid through NewsRowAdapter, or closes the screen when nothing
 * came back. Without a network only the offline dialog appears.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class TVhkttrm extends Activity implements AdapterView.OnItemClickListener {

	TextView txts,txtnb;
	GridView gridView;
    ListView listView;
	ImageView about;

	List<Item> arrayOfList;

	private static final String rssFeed = "https://content.example/s/onair.xml?dl=1";

	/** The feed this grid shows; Albummusic and ChomreangMV show their own. */
	String feed() {
		return rssFeed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabbigman);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		txts=(TextView) findViewById(R.id.mywidget);
		Typeface custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/vv.ttf");
		txts.setTypeface(custom_font);

		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(this);

		if (Utils.isNetworkAvailable(TVhkttrm.this)) {
			// The address comes from feed() rather than the constant, so a subclass overriding
			// feed() changes what loads.
			new MyTask().execute(feed());
		} else {
			offline();

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

        // position indexes arrayOfList directly, which matches the grid because the adapter was
        // built from this list.
        Item itemObj = arrayOfList.get(position);

        Intent i = new Intent(TVhkttrm.this, Startmusic.class);
		i.putExtra("url", itemObj.getLink());
		i.putExtra("title", itemObj.getTitle());
		i.putExtra("desc", itemObj.getDesc());
		// The item's pubdate goes out as "textid", which Startmusic hands to NamesParser as the
		// address of its own playlist feed.
		i.putExtra("textid", itemObj.getPubdate());
		i.putExtra("ref", itemObj.getRef());
		startActivity(i);
	
		GridView lv = (GridView) parent;
		// Checked state marks the tapped cell in the grid after Startmusic has been started.
		lv.setItemChecked(position, true);

	}

	
	public void setAdapterToListview() {
		NewsRowAdapter objAdapter = new NewsRowAdapter(TVhkttrm.this,
				R.layout.rowcomedy1, arrayOfList);
		gridView.setAdapter(objAdapter);
	}

	/**
	 * Same load sequence as in Startmusic: a progress dialog that an outside touch can't dismiss,
	 * parsing on the worker thread, then binding or closing on the UI thread.
	 */
	class MyTask extends AsyncTask<String, Void, Void> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(TVhkttrm.this);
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
				TVhkttrm.this.finish();
			} else {
				setAdapterToListview();
			}
		}
	}

	public void showToast(String msg) {
	}

	public void offline()
	{

		// Asks isOnline again, so the dialog appears only when no active network is connected or
		// connecting.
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
	 * True only when an active network exists and is connected or connecting.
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
