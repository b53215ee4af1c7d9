package com.qa.pronti;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.qa.pronti.fragments.Closet;
import com.qa.pronti.modals.Uploaded;
import com.qa.pronti.models.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Takes one photo with the camera app and adds it to the closet, the way Closet's camera path does:
 * the photo is sampled down and turned upright from its EXIF orientation, shrunk, sent to
 * v1/closet/add, and the Uploaded dialog is shown. Favs and FavouriteOutfitsWearNow start it from
 * their plus menus once the camera permission is granted. The screen itself only shows a message
 * and a loading indicator; it closes when the user cancels the camera or finishes the dialog.
 */
public class CameraSetup extends AppCompatActivity {

    /**
     * onActivityResult ignores any result whose request code is not this one.
     */
    private int CAMERA_REQUEST_CODE = 2;
    SharedPreferences sharedPreferences;
    String token;
    File file;
    File photoFile = null;
    String currentPhotoPath;
    ImageView loadingWheel;
    TextView message;
    /**
     * Set when "Add another" closes the Uploaded dialog, so that closing it does not close this
     * screen while the camera opens again.
     */
    boolean addAnother = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_camera_setup);
        sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // A missing token leaves the header as the "Bearer " prefix alone.
        token = sharedPreferences.getString("token", "");
        token = "Bearer " + token;
        loadingWheel = findViewById(R.id.loading_wheel);
        message = findViewById(R.id.camera_setup_message);

        // Uploaded is written for the closet: with "from camera" set to "closet camera" its
        // "Finished" only closes it, but its "Add another" calls Closet.startCamera on its parent
        // fragment, which it does not have here. So once it is showing, "Add another" is pointed
        // at this screen's camera, and closing the dialog any other way closes this screen.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // Only the Uploaded dialog is rewired; any other fragment is left as it is.
                if (!(f instanceof Uploaded)) {
                    return;
                }
                Uploaded uploaded = (Uploaded) f;
                Dialog dialog = uploaded.getDialog();
                // Without a dialog there is no label to rewire, and "Add another" keeps Uploaded's
                // own listener.
                if (dialog == null) {
                    return;
                }
                // This replaces Uploaded's listener on the label. onFragmentStarted runs on every
                // start, so the listener is set again each time the dialog starts.
                dialog.findViewById(R.id.label_add_another).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag has to be set before dismiss, because the destroy callback
                        // reads it to decide whether this screen closes.
                        addAnother = true;
                        uploaded.dismiss();
                        startCamera();
                    }
                });
            }

            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // A configuration change destroys and rebuilds the dialog without the user closing
                // it, so it must not finish this screen.
                if (!(f instanceof Uploaded) || isChangingConfigurations()) {
                    return;
                }
                // The flag is reset so that the next dialog's close finishes the screen again.
                if (addAnother) {
                    addAnother = false;
                } else {
                    finish();
                }
            }
        }, false);

        // The camera opens only on first creation. After recreation the photo comes back through
        // onActivityResult instead.
        if (savedInstanceState == null) {
            openCamera();
        } else {
            // The camera app may outlive this screen; the photo's path comes back with the state.
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
            if (currentPhotoPath != null) {
                photoFile = new File(currentPhotoPath);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is null if no image file was created yet; the restore then leaves photoFile null.
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    private void openCamera() {
        // openCamera stores the marker once. "Add another" goes straight to startCamera, and the
        // stored value stays as it is.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Read by Uploaded: a closet value makes its "Finished" just close the dialog.
        editor.putString("from camera", "closet camera");
        editor.apply();
        startCamera();
    }

    public void startCamera() {
        loadingWheel.setVisibility(View.VISIBLE);
        message.setText("Opening the camera...");
        try {
            // Every shot gets a new file, and currentPhotoPath is moved to it.
            photoFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
            // The screen stays open showing the message, with the loading wheel hidden.
            showMessage("The photo could not be saved on this device.");
            return;
        }
        // The authority string has to match the FileProvider declared in the manifest.
        Uri photoURI = FileProvider.getUriForFile(this, "com.example.android.fileprovider", photoFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full-size photo to the file. onActivityResult
        // therefore reads photoFile and never uses the returned data.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        try {
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // As above, the screen stays open showing the message.
            showMessage("No camera app was found.");
        }
    }

    private File createImageFile() throws IOException {
        // This stamp has one-second resolution. createTempFile adds its own unique part, so two
        // photos in the same second still get separate files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // This is the app's own external folder. If it is unavailable and null is returned,
        // createTempFile falls back to the default temp directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // The path is kept so onSaveInstanceState can restore photoFile if this screen is
        // recreated while the camera is open.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMERA_REQUEST_CODE) {
            return;
        }
        // Backing out of the camera leaves nothing to add.
        if (resultCode == Activity.RESULT_CANCELED || photoFile == null) {
            finish();
            return;
        }
        message.setText("Adding your item to your closet...");
        // The camera wrote the full-size photo into photoFile. It is sampled down to about
        // 1024x1024 and turned upright, as Closet does for gallery pictures, then written back.
        file = photoFile;
        try {
            // A null bitmap leaves the file as the camera wrote it. An IOException is only logged,
            // and the upload still goes ahead with the file as it stands.
            Bitmap bitmap = Closet.handleSamplingAndRotationBitmap(this, Uri.fromFile(photoFile));
            if (bitmap != null) {
                FileOutputStream out = new FileOutputStream(file);
                // Quality 100 keeps the JPEG detail. The size is reduced by the sampling here and
                // by scaleDownFile.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        upload();
    }

    public void upload() {
        // On null this returns before the in-flight counter is raised, so every increment is
        // matched by exactly one callback decrement.
        file = Closet.scaleDownFile(file);
        if (file == null) {
            showMessage("The photo could not be read.");
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Counts uploads in flight; Closet shows its progress bar while it is above 0.
        editor.putInt("imageSending", sharedPreferences.getInt("imageSending", 0) + 1);
        editor.apply();
        Uploaded uploaded = new Uploaded();
        // Showing the dialog triggers onFragmentStarted above, which points "Add another" at this
        // screen.
        uploaded.show(getSupportFragmentManager(), "");

        // Connecting, reading and writing may each take up to five minutes before the call fails
        // into onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
        MultipartBody.Part body = MultipartBody.Part.createFormData("item_image_file", "item_image_file.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), file));

        // No occasion: the photo goes to the whole closet.
        Call<Message> call = jsonPlaceHolderAPI.uploadImage0(body, token);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // A default of 1 makes a missing key come out as 0 rather than -1.
                edit.putInt("imageSending", sharedPreferences.getInt("imageSending", 1) - 1);
                edit.apply();
                if (response.isSuccessful()) {
                    showMessage("Your item has been added to your closet.");
                } else {
                    Log.e("image sending unsuccessful", response.toString());
                    showMessage("Your item could not be added. Please try again.");
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt("imageSending", sharedPreferences.getInt("imageSending", 1) - 1);
                edit.apply();
                // String.valueOf turns a null message into the text "null".
                Log.e("failure image sending", String.valueOf(t.getMessage()));
                showMessage("Your item could not be added. Please try again.");
            }
        });
    }

    /**
     * Also called from the upload's callbacks, so it runs on the UI thread in any case.
     */
    private void showMessage(String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE hides the wheel but keeps its space in the layout.
                loadingWheel.setVisibility(View.INVISIBLE);
                message.setText(text);
            }
        });
    }
}
