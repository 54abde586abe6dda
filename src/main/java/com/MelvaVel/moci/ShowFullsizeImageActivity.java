/*
 * Shows one image full screen, loading it through ImageLoader from the "Link" extra of the
 * starting intent.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.ImageView;

import com.MelvaVel.Adapters.ImageLoader;

public class ShowFullsizeImageActivity extends Activity {
	ImageView _fullSizeImage;
	ImageLoader loader;
	String URL;
	Bundle extras;
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_fullsize_image);
		
		loader = new ImageLoader(getApplicationContext());
		
		_fullSizeImage = (ImageView)findViewById(R.id.fullSizeImage);
		extras = getIntent().getExtras();
		if (extras != null)
		{
			// If the intent carries no extras, URL stays null and is still passed to DisplayImage.
			URL=extras.getString("Link");
		}
			loader.DisplayImage(URL, _fullSizeImage);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.show_fullsize_image, menu);
		return true;
	}
}
