/*
 * Lets the user pick an image through a camera wrapper screen or the gallery, writes a scaled and
 * EXIF-rotated JPEG copy, and shows a preview. Save runs UploadPhoto_Async, which sends the file
 * with GlobalFunctions.SendMultipartFile. A non-empty reply is used as the image name in a GET
 * request built with RequestParameters and sent through InsertAttachment. InsertAttachment reads
 * the XML "string" elements and closes the screen when the first one is "1". The is135 extra
 * chooses the admin URL and the "ImageTitle" key instead of "Title".
 */
package com.MelvaVel.newcycle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.GlobalFunctions;
import com.MelvaVel.moci.R;
import com.MelvaVel.network.RequestParameters;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Takes a photo from the camera screen or the gallery and saves a screen-sized, EXIF-rotated JPEG
 * copy under the public Pictures folder. On Save it uploads the last saved copy, then registers
 * it with the title and description. The Activity reference, layout, fields, paths and request id
 * are static, so they outlive this instance until overwritten.
 */
public class AddNewPhotoActivity extends Activity {
    /**
     * Set in onCreate. The click listener and both tasks use it for context, strings and toasts,
     * so it points at the most recently created instance.
     */
    static android.app.Activity act;
    ImageView mPickPhoto, mImage, mImg_photoGallery, mImg_Save;
    static LinearLayout mainLayout;
    /**
     * Static so that UploadPhoto_Async.onPostExecute can read the typed title and description when
     * it builds the registration request.
     */
    static EditText med_title, med_desc;

    /**
     * Request code for the camera screen; onActivityResult compares results against this field.
     */
    final int FromCam = 101;
    /**
     * Request code for the ACTION_GET_CONTENT picker. Unlike the camera case, onActivityResult
     * checks it together with RESULT_OK.
     */
    final int FromGallery = 102;
    /**
     * Holds the path of each JPEG that processPhoto wrote, in order. It is stored in the saved
     * state and restored from it. It is set to null after a confirmed registration, so each reader
     * checks for null first.
     */
    static ArrayList<String> _imagePhotoPaths = new ArrayList<String>();
    /**
     * Request id taken from the launching intent and sent as the RequestId parameter.
     */
    static java.lang.String compId;
    /**
     * Chosen by an intent extra, defaulting to false. True sends the registration to
     * InsertAttachmentForAdminURL with an "ImageTitle" key.
     */
    boolean is135;

    /**
     * Shared by the camera, gallery and save views and switched on view id. Any exception is
     * printed and the click is otherwise ignored.
     */
    View.OnClickListener clickListener = new  View.OnClickListener(){
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.pickPhoto:
                        // PickingCamPhotoInterfaceActivity returns the captured file path as an
                        // extra, and onActivityResult reads it under FromCam.
                        startActivityForResult(new Intent(act, PickingCamPhotoInterfaceActivity.class), FromCam);
                        break;

                    case R.id.img_photoGallery:
                        Intent galleryIntent = new Intent();
                        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                        galleryIntent.setType("image/*");
                        startActivityForResult(galleryIntent, FromGallery);
                        break;

                    case R.id.img_Save:
                        // Only the last saved path, the photo on screen, is uploaded; earlier ones stay
                        // in the list. The three arguments reach doInBackground as path, upload URL
                        // and extension.
                        if(_imagePhotoPaths != null && _imagePhotoPaths.size() > 0){
                            new UploadPhoto_Async().execute(_imagePhotoPaths.get(_imagePhotoPaths.size() - 1),act.getString(R.string.IphoneUFURL) ,".jpg");
                        }
                        break;
                }
            }catch(java.lang.Exception ex){
                ex.printStackTrace();
            }
        }
    };
    /**
     * Built in onCreate. RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and has no
     * alpha, so it suits opaque photos.
     */
    DisplayImageOptions options;

    @Override
    @SuppressWarnings("static-access")
    protected void onCreate(Bundle savedInstanceState) {
        act = this;
        try {
            // Screen size is fetched before the layout is set. processPhoto uses XY[0] and XY[1]
            // as the requested width and height for portrait files and swaps them for landscape
            // ones.
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_add_new_photo);

                options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
            // The ImageLoader singleton must be initialised before loadImage is called, and a
            // second init is avoided because the instance may already be set up elsewhere in the
            // app.
            if (!ImageLoader.getInstance().isInited())
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

            mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
            med_title = (EditText) findViewById(R.id.ed_title);
            med_desc = (EditText) findViewById(R.id.ed_desc);

            med_title.setMaxWidth(med_title.getWidth());
            med_desc.setMaxWidth(med_desc.getWidth());
            med_desc.setMaxHeight(med_desc.getHeight());

            mImage = (ImageView) findViewById(R.id.image);

            mImg_photoGallery = (ImageView) findViewById(R.id.img_photoGallery);
            mImg_photoGallery.setOnClickListener(clickListener);

            mPickPhoto = (ImageView) findViewById(R.id.pickPhoto);
            mPickPhoto.setOnClickListener(clickListener);

            mImg_Save = (ImageView)findViewById(R.id.img_Save);
            mImg_Save.setOnClickListener(clickListener);

                // Restores the saved paths after recreation. A missing key gives null, which
                // processPhoto and the save click both allow for.
                if(savedInstanceState != null){
                    _imagePhotoPaths = savedInstanceState.getStringArrayList("com.MelvaVel.moci.images");
                }
            // Without extras, compId and is135 keep their previous static or default values.
            if(getIntent().getExtras() != null) {
                compId = getIntent().getStringExtra("com.MelvaVel.moci.compId");
                is135 = getIntent().getBooleanExtra("com.MelvaVel.moci.is135",false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        // On each resume the preview box is sized to the pixel size of the add_photo drawable, so
        // a picked photo is shown inside that fixed box.
        int height = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.add_photo)).getBitmap().getHeight();
        int width = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.add_photo)).getBitmap().getWidth();
        mImage.getLayoutParams().width = width;
        mImage.getLayoutParams().height = height;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the paths so a recreated screen can still upload the last saved image.
        outState.putStringArrayList("com.MelvaVel.moci.images", _imagePhotoPaths);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With null data nothing happens. A camera screen that finishes without setting a result
        // delivers null data, so a cancelled capture is ignored.
        if(data!=null) {
            if (resultCode == Activity.RESULT_OK && data != null
                    && requestCode == FromGallery) {
                Uri imageFileUri = data.getData();
                // Turns the content URI into a file path through MediaStore. A path that
                // BitmapFactory cannot read bounds from, such as a remote image with no local
                // file, gets the toast instead.
                String strBackgroundImagePath = getRealPathFromURI(act, imageFileUri);
                if (!isValidImagePath(strBackgroundImagePath))
                    Toast.makeText(act,"Invalid image path or web image",Toast.LENGTH_LONG).show();
                else
                    if (!TextUtils.isEmpty(strBackgroundImagePath))
                        processPhoto(strBackgroundImagePath);
            } else if (requestCode == FromCam
                    && data != null && data.hasExtra("com.MelvaVel.moci.imagePath")) {
                // The camera branch does not test resultCode; the imagePath extra exists only when
                // PickingCamPhotoInterfaceActivity reported success.
                String strBackgroundImagePath = data
                        .getStringExtra("com.MelvaVel.moci.imagePath");
                processPhoto(strBackgroundImagePath);
            }
        }
    }

    /**
     * Decodes an upload copy sized to the screen, then asks ImageLoader for the file. The loader's
     * callback decodes a preview at the loaded bitmap's size, rotates both bitmaps per EXIF,
     * writes the upload copy as a new JPEG and records its path. loadImage returns before the
     * callback runs, so the layout is enabled again while loading may still be in progress.
     */
    void processPhoto(final String path) {
        try {
            GlobalFunctions.DisableLayout(mainLayout);
            Bitmap bt;
            // Orientation decides the order of the requested size. Example: for a landscape file
            // on a screen with XY of {720, 1280}, the request is 1280 wide by 720 high.
            if (GlobalFunctions.isFilePortrait(path))
                bt = decodeSampledBitmap(path, XY[0], XY[1]);
            else
                bt = decodeSampledBitmap(path, XY[1], XY[0]);

            final Bitmap bitmap1 = bt;
            ImageLoader.getInstance().loadImage("file://" + path,options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri,
                                              View view, Bitmap bitmap) {
                    // A failed load gives no bitmap here, and onLoadingFailed does nothing, so no
                    // file is written and no message is shown.
                    if (bitmap != null) {
                        Bitmap bitMap = bitmap;
                        // The preview is decoded again from the file rather than reusing the
                        // loader's bitmap, so the EXIF rotation is applied to a bitmap this code
                        // created itself.
                        final Bitmap bit = GlobalFunctions.FixOrientationFromExif(
                                    decodeSampledBitmap(path, bitMap.getWidth(),
                                            bitMap.getHeight()), path);

                            Bitmap bitToUpload = GlobalFunctions.FixOrientationFromExif(bitmap1,path);
                            String state = Environment.getExternalStorageState();
                            if (Environment.MEDIA_MOUNTED.equals(state)) {
                                // A random UUID name makes each save a new file in the public
                                // Pictures folder. Earlier copies are never overwritten or deleted
                                // here.
                                File mFile = new File(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES), "/" + UUID.randomUUID().toString() + ".jpg");
                                if (!mFile.exists()) {
                                    try {
                                        mFile.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                boolean success = false;
                                try {
                                    FileOutputStream outStream = new FileOutputStream(mFile);
                                    // JPEG quality 80. The stream is closed only on the success
                                    // path, and success stays false if opening or writing throws.
                                    bitToUpload.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
                                    outStream.flush();
                                    outStream.close();
                                    success = true;
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (success) {
                                    // the list is cleared to null after a finished upload
                                    if (_imagePhotoPaths == null)
                                        _imagePhotoPaths = new ArrayList<String>();
                                    _imagePhotoPaths.add(mFile.getAbsolutePath());
                                    // The view's tag holds the saved file path of the image now
                                    // shown.
                                    mImage.setTag("");
                                    mImage.setTag(mFile.getAbsolutePath());
                                    mImage.setImageBitmap(bit);
                                } else
                                    Toast.makeText(act, R.string.operationFailed, Toast.LENGTH_SHORT).show();
                            }
                            else
                                Toast.makeText(act,act.getString(R.string.operationFailed), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            GlobalFunctions.EnableLayout(mainLayout);
        }catch(java.lang.Exception ex) {
            GlobalFunctions.EnableLayout(mainLayout);
        }
    }

    /**
     * Returns the bitmap decoded at the power-of-two sample chosen by calculateInSampleSize. It
     * returns null if the file cannot be decoded. Both decodes reuse the same options object, so
     * the bounds found by the first decode drive the second.
     */
    public static Bitmap decodeSampledBitmap(String path,
                                             int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The loop stops as soon as halving again would bring either half-side to or below its
     * requested size. Example: a 4000x3000 file with a request of 720 wide by 1280 high gives
     * halves of 2000x1500. At 1, both exceed the request, so the sample becomes 2; at 2,
     * 1500/2=750 is not above 1280, so 2 is returned and the decode is 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // When the image already fits inside the request, the sample stays 1 and no scaling
        // happens.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Reads the MediaStore DATA column for the URI. It returns the first row's value, or the
     * initial empty string when the cursor is null or has no rows. getColumnIndexOrThrow throws if
     * the provider has no such column.
     */
    public static String getRealPathFromURI(Activity activity, Uri contentUri) {

        String path = "";

        String release = Build.VERSION.RELEASE;
        if (release != null) {
            // Only a release string starting with '4', such as "4.4.2", takes the CursorLoader
            // branch. "5.0" or "10" fall through to the last branch.
            if (release.length() > 0 && release.charAt(0) == '4') {
                String[] proj1 = { MediaStore.Images.Media.DATA };
                CursorLoader loader = new CursorLoader(activity, contentUri, proj1, null, null,
                        null);
                if (loader != null) {
                    // loadInBackground runs the query on the calling thread, which is the UI
                    // thread when called from onActivityResult.
                    Cursor cursor = loader.loadInBackground();
                if (cursor != null) {

                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();

                    if (cursor.getCount() > 0)
                        path = cursor.getString(column_index);

                    cursor.close();
                }
            }
                return path;
            } else if (release.startsWith("2.3")) {
                String[] proj2 = { MediaStore.Images.Media.DATA };
                Cursor cursor = activity.managedQuery(contentUri, proj2, null, null, null);

                if (cursor != null) {

                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();

                    if (cursor.getCount() > 0)
                        path = cursor.getString(column_index);
                    cursor.close();
                }
                return path;
            }
        }
        String[]proj3 = { MediaStore.Images.Media.DATA };
        Cursor cursor = activity.managedQuery(contentUri, proj3, null, null, null);
        if (cursor != null) {

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Other releases hand the cursor to activity management and then stop managing it once
            // the path has been read.
            activity.startManagingCursor(cursor);
            cursor.moveToFirst();

            if (cursor.getCount() > 0)
                path = cursor.getString(column_index);
            activity.stopManagingCursor(cursor);
        }
        return path;
    }

    /**
     * Takes the file path, upload URL and extension as params[0] to params[2]. doInBackground
     * returns an empty string if the upload throws. onPostExecute treats any non-empty reply as
     * the stored image name and starts the registration request.
     */
    private class UploadPhoto_Async extends AsyncTask<String,Void,String>{
        ProgressDialog progresDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progresDialog = new ProgressDialog(act);
            progresDialog.setMessage("Loading...");
            progresDialog.setIndeterminate(false);
            progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progresDialog.setCanceledOnTouchOutside(false);
            progresDialog.show();
            // The layout stays disabled until onPostExecute, so Save cannot start a second upload
            // while this one runs.
            GlobalFunctions.DisableLayout(mainLayout);
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            try {
                response = GlobalFunctions.SendMultipartFile(params[0],
                        params[1], params[2]);
            } catch (Exception e) {
              e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progresDialog.dismiss();
            GlobalFunctions.EnableLayout(mainLayout);
            if(result != null){
                try {
                    // An empty reply, whether from a failed upload or an empty server answer, only
                    // shows the failure toast.
                    if (!result.equals("")) {
                        RequestParameters params;
                        if(is135) {
                              params = new RequestParameters();
                              params.setParams("RequestId", compId);
                              // Title and description are encoded with Uri.encode here because
                              // RequestParameters adds values as they are.
                              params.setParams("ImageTitle", Uri.encode(med_title.getText().toString()));
                              params.setParams("Desc", Uri.encode(med_desc.getText().toString()));
                              // The reply gets a trailing comma. Example: a reply of "a.jpg" with
                              // id 7 builds
                              // "?RequestId=7&ImageTitle=...&Desc=...&ImageName=a.jpg,".
                              params.setParams("ImageName", result + ",");
                              // getParams begins with "?", so the string resource is used as the
                              // bare base URL.
                              new InsertAttachment().execute(act.getString(R.string.InsertAttachmentForAdminURL) + params.getParams());
                        }else{
                              params = new RequestParameters();
                              params.setParams("RequestId", compId);
                              params.setParams("Title", Uri.encode(med_title.getText().toString()));
                              params.setParams("Desc", Uri.encode(med_desc.getText().toString()));
                              params.setParams("ImageName", result + ",");
                              new InsertAttachment().execute(act.getString(R.string.InsertAttachmentURL) + params.getParams());
                        }
                    } else
                        Toast.makeText(act, R.string.operationFailed, Toast.LENGTH_SHORT).show();
                } catch(java.lang.Exception ex){
                    // Any exception while building the request dismisses the dialog, enables the
                    // layout and leaves through GlobalFunctions.returnToFirstActivity.
                    progresDialog.dismiss();
                    GlobalFunctions.EnableLayout(mainLayout);
                    GlobalFunctions.returnToFirstActivity(act);
                }
            }
        }
    }

    /**
     * Decodes only the bounds, so no pixel memory is used. outMimeType stays null when
     * BitmapFactory cannot recognise the file, and that null is taken as invalid. A null path is
     * also invalid.
     */
    public static boolean isValidImagePath(String strImagePath) {
        boolean bResult = false;
        if(strImagePath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(strImagePath, options);
            bResult = options.outMimeType == null ? false
                    : true;
        }
        return bResult;
    }

    /**
     * Fetches the registration URL as XML and turns each "string" element's text into a one-entry
     * map keyed by Key_string. A null XML reply gives an empty list, which onPostExecute ignores
     * apart from dismissing the dialog.
     */
    public class InsertAttachment extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        ProgressDialog progresDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progresDialog = new ProgressDialog(act);
            progresDialog.setMessage("Registration...");
            progresDialog.setIndeterminate(false);
            progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progresDialog.setCanceledOnTouchOutside(false);
            progresDialog.show();
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(url[0]);

            ArrayList<HashMap<String, String>> arrLst = new ArrayList<HashMap<String, String>>();
            if (xml != null) {
                // getting DOM element
                Document doc = parser.getDomElement(xml);

                NodeList nodLst = doc.getElementsByTagName(Key_string);
                for (int i = 0; i < nodLst.getLength(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(Key_string, parser.getElementValue(nodLst.item(i)));
                    arrLst.add(map);

                }
            }
            return arrLst;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            progresDialog.dismiss();
            if(result != null) {
                try {
                    if(result.size() > 0){
                        // Only a first value of "1" counts as success. Any other value closes the
                        // dialog and leaves the screen open with the saved paths kept.
                        if(result.get(0).get(Key_string).equals("1")){
                            Toast.makeText(act,act.getString(R.string.AddDone),Toast.LENGTH_SHORT).show();
                            // Clearing the static list drops every saved path. The next
                            // processPhoto call creates a new list.
                            AddNewPhotoActivity._imagePhotoPaths = null;
                            // Finishing is delayed by 1000 ms after the success toast. The posted
                            // Runnable keeps a reference to this activity until it runs.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AddNewPhotoActivity.this.finish();
                                }
                            },1000);
                        }
                    }
                }catch(java.lang.Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * The XML tag read from the registration reply, also used as the key of each result map.
     */
    static final String Key_string = "string";
    /**
     * Screen size taken from GlobalFunctions in onCreate. It is read by processPhoto, so it must
     * be set before any photo is processed.
     */
    int[] XY;
}
