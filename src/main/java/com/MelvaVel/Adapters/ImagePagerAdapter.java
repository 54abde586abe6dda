package com.MelvaVel.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelvaVel.moci.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages of a complaint's attachments, one page per map: the image with its title and description.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private LayoutInflater inflater = null;
	private ArrayList<HashMap<String, String>> data;
	private ImageLoader imageLoader;

	public ImagePagerAdapter(Activity act, ArrayList<HashMap<String, String>> items) {
		data = items;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(act.getApplicationContext());
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View vw = inflater.inflate(R.layout.custom_pager_image, container, false);

		ImageView _image = (ImageView) vw.findViewById(R.id.pagerImage);
		TextView _title = (TextView) vw.findViewById(R.id.pagerTitle);
		TextView _desc = (TextView) vw.findViewById(R.id.pagerDesc);

		HashMap<String, String> arrlst = data.get(position);
		imageLoader.DisplayImage(arrlst.get("AttachmentImageName"), _image);
		_title.setText(arrlst.get("AttachmentTitle"));
		_desc.setText(arrlst.get("AttachmentDescription"));

		container.addView(vw);
		return vw;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
