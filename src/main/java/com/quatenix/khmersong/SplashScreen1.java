package com.quatenix.khmersong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

public class SplashScreen1 extends Activity {

	

	private TextView tvTitle, tvDesc, txts, tvref;

		protected void onCreate( Bundle icicle ) {

			super.onCreate(icicle);

			setContentView(R.layout.splash); 

			txts = ( TextView ) findViewById(R.id.textView);
			Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/vv.ttf");
			txts.setTypeface(font);
			

			Thread timerThread = new Thread() {

				public void run() {

					try {

						// Keeps the splash up for 669 ms before continuing.
						sleep(669);

					} catch( InterruptedException e ) {

						e.printStackTrace();

					} finally {

						// Runs in finally, so the next screen starts even if the sleep is
						// interrupted, unless the splash was left meanwhile (it finishes on pause).
						Intent intent = new Intent("com.coderefer.coderefer.chansong16");

						if( !isFinishing() ) {
							startActivity(intent);
						}

					}
				}
			};

			timerThread.start();

			

		}

		

		protected void onPause() {

			super.onPause();

			// Finishes on pause so the splash is not left on the back stack.
			finish();

		}
}
