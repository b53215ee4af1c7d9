package com.qa.pronti;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.qa.pronti.modals.Uploaded;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.user.Name;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
 * Onboarding's final screen: the user either skips ahead to Launch after saving their name, or
 * takes one photo that is uploaded as a clothing item.
 */
public class OnboardingLastScreen extends AppCompatActivity {

    File file;
    String currentPhotoPath;
    SharedPreferences sharedPreferences;
    TextView skip;
    /**
     * CAMERA_PERMISSION_CODE and PERMISSION_ALL are both 1, so onRequestPermissionsResult matches
     * the request made with PERMISSION_ALL only because the two values are equal.
     */
    private int CAMERA_PERMISSION_CODE = 1;
    private int CAMERA_REQUEST_CODE = 2;
    ImageButton cameraBtn;
    String token;
    int PERMISSION_ALL = 1;
    /**
     * The order matters: onRequestPermissionsResult reads grantResults[0] and [1], which are
     * CAMERA and WRITE_EXTERNAL_STORAGE in this order.
     */
    String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Set by startCamera before the camera opens, then copied into file in onActivityResult so
     * upload sends the picture the camera wrote.
     */
    File photoFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_onboarding_last_screen);
        sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // An empty default still yields the header "Bearer " with no token, so the request goes
        // out and the server decides.
        token = sharedPreferences.getString("token", "");
        token = ("Bearer " + token);
        skip = findViewById(R.id.ob_skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping still sends the stored name first; Launch opens only after a successful
                // response, so a failed call leaves the user on this screen.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Globals.API_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                JsonPlaceHolderAPI jsonPlaceHolderAPI = retrofit.create(JsonPlaceHolderAPI.class);
                // May be null if no name was stored; it is passed to Name unchanged.
                String name = sharedPreferences.getString("UserName", null);
                Call<Message> call = jsonPlaceHolderAPI.changeName(new Name(name), token);
                call.enqueue(new Callback<Message>() {
                    @Override
                    public void onResponse(@NonNull Call<Message> call, @NonNull Response<Message> response) {
                        if(!response.isSuccessful()) {
                            Log.e("FAILED NAME", response.toString());
                            return;
                        }
                        skip();
                    }

                    @Override
                    public void onFailure(@NonNull Call<Message> call, @NonNull Throwable t) {

                    }
                });
            }
        });

        cameraBtn = findViewById(R.id.cameraButton);
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askCameraPermissions();
            }
        });


        TextView we_added_st = findViewById(R.id.we_added_st);
        String occasionTag = sharedPreferences.getString("occasionTag", "evening");
        we_added_st.setText("We added stock clothing to " + occasionTag +
                " to get you started (you can delete these later).");

    }

    public void skip(){
        Intent launch = new Intent(getBaseContext(),Launch.class);
        startActivity(launch);
    }

    private void askCameraPermissions() {
        boolean allGranted = true;
        // One request covers every permission, but it is issued again for each one missing, so two
        // missing permissions produce two identical requests in the loop.
        for(String PERM : PERMISSIONS) {
            if(ActivityCompat.checkSelfPermission(this, PERM) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSIONS, PERMISSION_ALL);
                allGranted = false;
            }
        }
        if(allGranted) {
            openCamera();
        }
    }

    // Result of the permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_CODE)
        {
                // The length check only guards index 0; a result array of length 1 would throw at
                // index 1.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED && grantResults[1]
                        == PackageManager.PERMISSION_GRANTED)
                {
                    openCamera();
                }
                // Any other request code is ignored, so the camera opens only after the user
                // grants both permissions.
                return;
        }
    }

    //opens Camera View
    private void openCamera() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Records that the camera was reached from onboarding; the value is written under the key
        // "from camera".
        editor.putString("from camera", "onboard");
        editor.apply();
        startCamera();
    }

    // Photo sending

    public void upload() {

        Log.e("file", file.toString());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // imageSending counts uploads in flight across screens; it goes up here and down in
        // whichever callback runs.
        int numSending = sharedPreferences.getInt("imageSending", 0);
        numSending += 1;
        editor.putInt("imageSending", numSending);
        editor.apply();
        Uploaded uploaded = new Uploaded();
        uploaded.show(getSupportFragmentManager(), "");

        // Five-minute timeouts give a full-size photo time to finish on a slow connection, where
        // the default timeouts would be too short.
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

        // Sends the raw file bytes; handleSamplingAndRotationBitmap is not applied here, so the
        // server gets the camera's original resolution and orientation.
        RequestBody requestImage = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part image_file = MultipartBody.Part.createFormData("item_image_file", "item_image_file.jpg", requestImage);

        // The occasion is always sent as "evening", whatever occasionTag holds in preferences.
        RequestBody occasionTag = RequestBody.create(MediaType.parse("text/plain"), "evening");

        Call<Message> call = jsonPlaceHolderAPI.uploadImage1(image_file, occasionTag, token);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(@NonNull Call<Message> call, @NonNull Response<Message> response) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Defaults differ (1 here, 0 on failure): a missing key becomes 0 on success but
                // -1 on failure.
                int numSending = sharedPreferences.getInt("imageSending", 1);
                numSending -= 1;
                editor.putInt("imageSending", numSending);
                editor.apply();
                Log.e("image sending", response.toString());
                if(response.isSuccessful()) {
                    // body() can be null on a successful response with no content, and getMessage
                    // would then throw.
                    Log.e("image sending successful", response.body().getMessage());
                }else{
                    Log.e("image sending unsuccessful", response.toString());
                }
            }

            @Override
            public void onFailure(@NonNull Call<Message> call, @NonNull Throwable t) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                int numSending = sharedPreferences.getInt("imageSending", 0);
                numSending -= 1;
                editor.putInt("imageSending", numSending);
                editor.apply();
                Log.e("failure image sending", String.valueOf(t.getMessage()));
            }
        });

    }


    public void startCamera()
    {
        Intent cameraIntent;
        // This file is only a placeholder name; file is replaced by photoFile in onActivityResult
        // before upload reads it.
        String newPath = this.getExternalFilesDir(null).toString();
        File mediaStorageDir = new File(newPath + "/saved_images");
        mediaStorageDir.mkdirs();

        String mImageName="item_image_file.jpeg";
        file = new File(mediaStorageDir, mImageName);

        Uri uri = Uri.fromFile(file);

        cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // If creation fails, photoFile stays null (or holds the previous file) and
            // getUriForFile below fails on null.
            photoFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The authority must match the FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        uri = FileProvider.getUriForFile(this, "com.example.android.fileprovider", photoFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    private File createImageFile() throws IOException {
        // Timestamp plus the random suffix from createTempFile gives every shot its own file, e.g.
        // JPEG_20240101_120000_123.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves only the empty temp file, so nothing is shown or sent.
        if (resultCode != RESULT_OK) return;
        ImageView spinner = findViewById(R.id.loading_wheel);
        // The spinner is never hidden on this screen.
        spinner.setVisibility(View.VISIBLE);

        if(requestCode == CAMERA_REQUEST_CODE)
        {
            file = photoFile;
            upload();
        }
    }

    /**
     * This method is responsible for solving the rotation issue if exist. Also scale the images to
     * 1024x1024 resolution
     *
     * @param context       The current context
     * @param selectedImage The Image URI
     * @return Bitmap image results
     * @throws IOException
     */
    public static Bitmap handleSamplingAndRotationBitmap(Context context, Uri selectedImage)
            throws IOException {
        int MAX_HEIGHT = 1024;
        int MAX_WIDTH = 1024;

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The stream is opened twice because the bounds pass consumes it; the second open decodes
        // the pixels.
        InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        imageStream = context.getContentResolver().openInputStream(selectedImage);
        // The second stream is never closed.
        Bitmap img = BitmapFactory.decodeStream(imageStream, null, options);

        img = rotateImageIfRequired(context, img, selectedImage);
        return img;
    }

    /**
     * Calculate an inSampleSize for use in a {@link BitmapFactory.Options} object when decoding
     * bitmaps using the decode* methods from {@link BitmapFactory}. This implementation calculates
     * the closest inSampleSize that will result in the final decoded bitmap having a width and
     * height equal to or larger than the requested width and height. This implementation does not
     * ensure a power of 2 is returned for inSampleSize.
     *
     * @param options   An options object with out* params already populated (run through a decode*
     *                  method with inJustDecodeBounds==true
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return The value to be used for inSampleSize
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Example: 4000x3000 against 1024x1024 gives ratios 3 and 4; the smaller, 3, is
            // chosen.
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smaller of the two ratios so both dimensions stay
            // close to or above the requested size.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory. So we should be more aggressive.
            final float totalPixels = width * height;
            // The budget is twice the requested area: 1024*1024*2 = 2,097,152 pixels.
            final float totalReqPixels = reqWidth * reqHeight * 2;

            // Continuing the example: 12,000,000/9 is about 1.33M, which is under budget, so 3
            // stays. A 12000x1000 panorama starts at 1 and rises to 3 (12M/9 < 2.1M).
            while ((totalPixels / (inSampleSize * inSampleSize)) > totalReqPixels) {
                inSampleSize++;
            }

        }
        return inSampleSize;
    }

    private static Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) throws IOException {
        int rotation = 0;
        // Detect rotation
        InputStream input = context.getContentResolver().openInputStream(selectedImage);
        ExifInterface ei;
        // Stream-based ExifInterface is used above API 23; older devices read by path, which works
        // only for file URIs.
        if (Build.VERSION.SDK_INT > 23) {
            ei = new ExifInterface(input);
        } else {
            ei = new ExifInterface(selectedImage.getPath());
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        // Mirrored and transposed orientations fall through to 0, so they are returned unrotated.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
        }
        if (rotation != 0) {
            return rotateImage(img, rotation);
        } else {
            return img;
        }
    }

    /**
     * Rotate an image if required.
     *
     * @param img           The image bitmap
     * @param rotationAngle The rotation angle in degree
     * @return The resulted Bitmap after manipulation
     */
    private static Bitmap rotateImage(Bitmap img, int rotationAngle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngle);
        // The filter flag smooths the resampled pixels; the source is recycled after this, so
        // callers must not use the bitmap they passed in.
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }
}
