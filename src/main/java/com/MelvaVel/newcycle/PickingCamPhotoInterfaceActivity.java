/*
 * Opens the system camera with a new UUID-named JPEG at the external storage root as its output
 * and sends that file's path back to the caller. The target File is kept in the static
 * PublicVariables.upPhotosDestiation, and it is saved with the _cameraStarted flag, so a screen
 * recreated while the camera is open still knows where the photo went. Only request 500 with
 * RESULT_OK returns a result. Every other outcome finishes without setting one, so the caller gets
 * RESULT_CANCELED and null data.
 */
package com.MelvaVel.newcycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Window;

import com.MelvaVel.classes.PublicVariables;
import com.media.CameraHelper;

import java.io.File;
import java.util.UUID;

/**
 * Starts the camera with a fixed output file and returns that file's path under the
 * "com.MelvaVel.moci.imagePath" extra, which AddNewPhotoActivity reads for its FromCam request.
 */
public class PickingCamPhotoInterfaceActivity extends Activity {
    /**
     * Set only when a capture succeeds, as a copy of _imageFilePath, and sent as the result extra.
     */
    String _imgPath;
    String _imageFilePath;
    public Activity act;
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        act = PickingCamPhotoInterfaceActivity.this;
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // _cameraStarted survives recreation, so a recreated screen waits for the camera result
            // instead of opening the camera again.
            if (savedInstanceState != null) {
                // Restores both values written in onSaveInstanceState, so the shared static File
                // is put back even if it was lost.
                _cameraStarted = savedInstanceState.getBoolean("com.MelvaVel.moci.flag");
                PublicVariables.upPhotosDestiation = (File) savedInstanceState.getSerializable("com.MelvaVel.moci.photo");
            }
            if (!_cameraStarted) {
                _imageFilePath = "";
                // The file is not created here; the camera app writes to this location through
                // EXTRA_OUTPUT.
                PublicVariables.upPhotosDestiation = new File(
                        Environment.getExternalStorageDirectory(),
                        "/" + UUID.randomUUID().toString() + ".jpg");
                // The file is chosen before the storage check, so it is also replaced when the
                // screen finishes at once.
                String state = Environment.getExternalStorageState();
                // Without mounted storage or a camera app nothing is launched and the screen
                // finishes at once.
                if (Environment.MEDIA_MOUNTED.equals(state)
                        && CameraHelper.isIntentAvailable(act, MediaStore.ACTION_IMAGE_CAPTURE)) {
                    Intent inCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    inCam.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(PublicVariables.upPhotosDestiation));
                    // Request code 500 is the only one onActivityResult accepts.
                    startActivityForResult(inCam, 500);
                } else
                    finish();
                // Set even after finish(), so later lifecycle calls will not start the camera.
                _cameraStarted = true;
            }
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("com.MelvaVel.moci.flag", _cameraStarted);
        // The File is stored as Serializable, so it can be read back with getSerializable.
        outState.putSerializable("com.MelvaVel.moci.photo", PublicVariables.upPhotosDestiation);
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A cancelled capture or any other code finishes without setResult.
            // AddNewPhotoActivity then gets null data and does nothing.
            if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
                _imageFilePath = PublicVariables.upPhotosDestiation
                        .getAbsolutePath();
                if (_imageFilePath.length() > 0) {
                    _imgPath = _imageFilePath;
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("com.MelvaVel.moci.imagePath", _imgPath);
                    setResult(Activity.RESULT_OK, returnIntent);
                    PickingCamPhotoInterfaceActivity.this.finish();
                }
            } else {
                PickingCamPhotoInterfaceActivity.this.finish();
            }
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * False on a fresh start, so onCreate opens the camera. It is true after that, and the saved
     * state restores it when the screen is recreated.
     */
    boolean _cameraStarted = false;
}
