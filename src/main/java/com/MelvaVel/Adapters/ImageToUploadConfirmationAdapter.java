/*
 * Shows one image per file path in the given list. getView reuses or inflates the gallery row and
 * loads the file at that position into its image view through a file URI.
 */
package com.MelvaVel.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.MelvaVel.moci.R;

import java.io.File;
import java.util.ArrayList;

public class ImageToUploadConfirmationAdapter extends BaseAdapter {

	/**
	 * The field is static, so all instances of this adapter share this inflater, and the newest
	 * constructor sets it.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity;
	private ArrayList<String> data;
	ArrayList<CheckBox> arrLst;
	Drawable d;
	Bitmap myBitmap;
	Integer counter=0;
	public ImageToUploadConfirmationAdapter(Activity act,
			ArrayList<String> imagePath) {
		activity = act;
		this.data = imagePath;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean areAllItemsEnabled() {

		return super.areAllItemsEnabled();
	}

	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vw = convertView;
		if (vw == null)
			vw = inflater.inflate(R.layout.custom_gallery, null);
		final	ImageView _imgUpload	=	(ImageView)vw.findViewById(R.id.thumbImage);
		// The image is loaded from the file on every call, including for reused rows, so a
		// scrolled row shows the picture for its current position rather than a stale one.
		_imgUpload.setImageURI(Uri.fromFile(new File(data.get(position))));

		return vw;
	}

}
