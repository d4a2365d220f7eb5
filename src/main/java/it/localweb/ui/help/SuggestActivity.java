/*
 * Collects a suggestion, made of a note and an optional picture, and sends it as a multipart
 * request. The picture's path and bitmap travel through SingletoneUser. onCreate clears the path,
 * onActivityResult and its helpers set the bitmap and preview after a capture or gallery pick and
 * also store the path, and the remove icon clears the path again. The send button takes a snapshot
 * of the path and note. sendUpload then scales images wider than 300px to a copy, adds the contact
 * id, and enqueues either the image call or the no-image call. A reply opens showSuccess, whose
 * close icon finishes the activity.
 */
package it.localweb.ui.help;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import it.localweb.R;
import it.localweb.model.StatusResponse;
import it.localweb.service.PostService;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.Methods;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestActivity extends AppCompatActivity {

    public AppCompatImageView ic_close_suggestion;
    public ImageView add_upload,img_upload;
    public AlertDialog alert;
    public EditText et_email,et_note_suggest;
    public Button btn_send;
    /**
     * Snapshot of SingletoneUser's upload path, taken when send is pressed. An empty value sends
     * the suggestion without a picture.
     */
    public String photo;
    private String token;
    public String note;
    /**
     * Image part built by sendUpload. It is used only when photo is non-empty, so a part left from
     * an earlier send is not used for a no-image send.
     */
    public MultipartBody.Part body;
    public Call<StatusResponse> callUpload;

    /**
     * The bitmap that sendUpload read from SingletoneUser. Its width decides whether a scaled copy
     * is uploaded.
     */
    public Bitmap selectedBitmap;

    public RelativeLayout layout_upload;
    public AppCompatImageView ic_remove_img;
    public RelativeLayout layout_loading;
    public ScrollView scrollSuggest;
    public LinearLayout layoutSuggest;
    public ImageView image_loading;
    public RelativeLayout header_layout;

    /**
     * Filesystem path read from the MediaStore DATA column after a gallery pick. It becomes the
     * upload path.
     */
    private String imgDecodableString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);

        ic_close_suggestion = findViewById(R.id.ic_close_suggestion);
        add_upload = findViewById(R.id.add_upload);
        img_upload = findViewById(R.id.img_upload);

        et_email = findViewById(R.id.et_email);
        btn_send = findViewById(R.id.btn_send);
        et_note_suggest = findViewById(R.id.et_note_suggest);
        layout_upload = findViewById(R.id.layout_upload);
        ic_remove_img = findViewById(R.id.ic_remove_img);
        layout_loading = findViewById(R.id.layout_loading);
        scrollSuggest = findViewById(R.id.scrollSuggest);
        layoutSuggest = findViewById(R.id.layoutSuggest);

        image_loading = findViewById(R.id.image_loading);
        header_layout = findViewById(R.id.header_layout);
        // A new suggestion starts with no photo, as the remove button leaves it.
        SingletoneUser.setUploadImg("");


        // Asks for write access with request code 1, because captured pictures and the scaled
        // upload copy are written to the external storage root.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        add_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Methods.selectProfilePicture(SuggestActivity.this,alert);
            }
        });

        // Tapping the form background hides the soft keyboard, using the tapped view's window
        // token.
        layoutSuggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        ic_remove_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_upload.setVisibility(View.GONE);
                // Only the path is cleared and the stored bitmap remains, but sendUpload reads the
                // bitmap only when a path is set.
                SingletoneUser.setUploadImg("");
            }
        });

        ic_close_suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        // When no user is stored, token stays null and is passed to ApiCalls.getService that way
        // at send time.
        if (DbActions.hasUser(getApplicationContext())) {
             token = DbActions.getUserToken(getApplicationContext());
        }

        String emailL = DbActions.getEmail(getApplicationContext());

        et_email.setText(emailL);

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 // Both values are read here on the main thread before the task starts. This keeps
                 // doInBackground away from the EditText, and a path changed during the send has
                 // no effect on it.
                 photo = SingletoneUser.getUploadImg();
                 note = et_note_suggest.getText().toString();

               new sendUpload().execute("");
            }
        });

        // Pulls the header up to a -100px top margin when the soft keyboard opens and sets it back
        // to -15px when it closes. Each call installs fresh LayoutParams, so header_layout keeps
        // only these sizes and this margin, and any RelativeLayout rules it had before are
        // dropped.
        KeyboardVisibilityEvent.setEventListener(SuggestActivity.this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen){
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, -100, 0, 0);
                    header_layout.setLayoutParams(params);

                }else{
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, -15, 0, 0);
                    header_layout.setLayoutParams(params);
                }
            }
        });



    }




    /**
     * Three request codes are handled. Code 0 brings its bitmap in the intent extras, code 1 is
     * previewed from a temp.jpg file, and code 2 is a picked content URI that is resolved to a
     * file path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // A cancelled pick or capture changes nothing. Any exception in this block ends in the
        // same generic toast.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            // Code 0 carries its image as an extra, so it skips the URI decoding below.
            if (requestCode == 0) {
                onCaptureImageResult(imageReturnedIntent);
                return;
            }
            final Uri imageUri = imageReturnedIntent.getData();
            InputStream imageStream = getContentResolver().openInputStream(imageUri);
            // sendUpload later scales this stored bitmap, not the file at the stored path.
            SingletoneUser.setBitmap(BitmapFactory.decodeStream(imageStream));


            if (requestCode == 1 && resultCode == RESULT_OK && imageReturnedIntent != null) {

                // Scans the external storage root, takes the first entry named temp.jpg and loads
                // the preview from its absolute path.
                File f = new File(Environment.getExternalStorageDirectory()
                        .toString());
                for (File temp : f.listFiles()) {
                    if (temp.getName().equals("temp.jpg")) {
                        f = temp;
                        break;
                    }
                }

                String curFile = String.valueOf(f.getAbsolutePath());

                layout_upload.setVisibility(View.VISIBLE);

                Glide.with(getApplicationContext())
                        .load(curFile)
                        .into(img_upload);

            } else if ((requestCode == 2) && resultCode == RESULT_OK && imageReturnedIntent != null) {
                // The helper shows the preview straight from the URI. The lines after it turn the
                // same URI into a file path for the upload.
                onSelectFromGalleryResult(imageReturnedIntent);

                Uri selectedImage = imageReturnedIntent.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Only the first row of the query is read. Its DATA column gives the file's path
                // on disk, which sendUpload later opens as a File.
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imgDecodableString = cursor.getString(columnIndex);
                cursor.close();


                String curFile = String.valueOf(selectedImage);
                // Replaces any path left by an earlier capture or pick, so send uses the latest
                // choice.
                SingletoneUser.setUploadImg(imgDecodableString);



            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes the bitmap from the "data" extra and writes it as PNG to the external storage root, in
     * a file named after the current time in milliseconds. It then points the preview, the stored
     * bitmap and the upload path at that file. The quality argument 10 has no effect because PNG
     * is lossless. A failed write is only printed, and the path is still stored.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.PNG, 10, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".png");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        layout_upload.setVisibility(View.VISIBLE);

        Glide.with(getApplicationContext())
                .load(destination.getPath())
                .into(img_upload);

        SingletoneUser.setBitmap(thumbnail);
        SingletoneUser.setUploadImg(destination.getPath());
    }

    /**
     * Shows the picked image in the preview straight from its content URI through Glide.
     * onActivityResult sets the stored bitmap before this call and the upload path after it.
     */
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                Uri selectedImageUri = MediaStore.Images.Media.getContentUri(data.getDataString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        layout_upload.setVisibility(View.VISIBLE);

        Glide.with(getApplicationContext())
                .load(data.getData())
                .into(img_upload);
    }



    /**
     * Only prepares and enqueues the request; the callbacks arrive later on the main thread. A
     * failed send hides the loading overlay.
     */
    private class sendUpload extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);
        }

        @Override
        protected String doInBackground(String... strings) {


            // With no path, the whole image step is skipped and the no-image endpoint is used
            // below.
            if (!Utils.isNullOrEmpty(photo)) {
                File myFile = new File(photo);
                File myFile2 = new File(photo);

                // Uses the bitmap kept by the last capture or pick. An image 300px wide or
                // narrower is sent as the original file at photo.
                selectedBitmap = SingletoneUser.getBitmap();

                int originalWidth = selectedBitmap.getWidth();
                int originalHeight = selectedBitmap.getHeight();

                int newWidth = 300;
                int newHeight;

                // Wide images are scaled down to 300px and written to a temporary file before upload
                if (originalWidth > 300){
                    // The height shrinks by the same factor as the width, so a 1000x800 image is
                    // scaled to 300x240.
                    float factor = (float) originalWidth / newWidth;
                    newHeight = Math.round(originalHeight / factor);


                    Bitmap scaledBitmap;
                    scaledBitmap = Bitmap.createScaledBitmap(selectedBitmap, newWidth, newHeight, false);

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 10, bytes);
                    // Every scaled upload reuses test.png in the external storage root.
                    // FileOutputStream truncates the file, so each send overwrites the previous
                    // copy.
                    myFile2 = new File(Environment.getExternalStorageDirectory() + File.separator + "test.png");


                    try {
                        myFile2.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    FileOutputStream fo = null;
                    try {
                        fo = new FileOutputStream(myFile2);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // A copy that cannot be opened is not written; its upload then fails as a
                    // failed send.
                    try {
                        if (fo != null) fo.write(bytes.toByteArray());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fo != null) fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                // The part is named "imagini" and carries the file's name, so a scaled upload
                // always arrives as test.png while an unscaled one keeps its own name.
                RequestBody mFilerequestFile = RequestBody.create(MediaType.parse("image/*"), myFile2);
                body = MultipartBody.Part.createFormData("imagini", myFile2.getName(), mFilerequestFile);
            }


                        final PostService apiService = ApiCalls.getService(token);
                        String permalink = DbActions.getContactsId(getApplicationContext());
                        // Every "|" is removed from the stored contact id before it is sent, so
                        // "12|34" becomes "1234".
                        permalink = permalink.replace("|","");

                        RequestBody permalinkId = RequestBody.create(MediaType.parse("text/plain"), permalink);

                        // The note may be empty and is sent as a plain-text part either way.
                        RequestBody note2 = RequestBody.create(MediaType.parse("text/plain"), note);
                        // The same photo check as above chooses the endpoint, so body is used only
                        // when it has just been built.
                        if (!Utils.isNullOrEmpty(photo)) {

                            callUpload = apiService.uploadSuggestion(body, permalinkId,note2);
                        }else {
                            callUpload = apiService.uploadSuggestionNoImage(permalinkId,note2);
                        }

                      // enqueue returns at once and doInBackground finishes. Retrofit calls back
                      // on the main thread, so the handlers can update views directly.
                      callUpload.enqueue(new Callback<StatusResponse>() {
                            @Override
                            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                                System.out.print("Image added");
                                // A reply opens the success dialog while the loading overlay stays
                                // visible, and the dialog's close icon then finishes the activity.
                                showSuccess(SuggestActivity.this);


                            }

                            @Override
                            public void onFailure(Call<StatusResponse> call, Throwable t) {
                                layout_loading.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "Errore con i dati riprovare!", Toast.LENGTH_SHORT).show();
                            }
                        });

            return " ";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Inflates the success layout into an AlertDialog, shows it, and then resizes its window to
     * wrap its content.
     */
    public void showSuccess(final Activity activity){
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
        View mView = activity.getLayoutInflater().inflate(R.layout.layout_succes_email, null);
        mBuilder.setView(mView);
        final AlertDialog alertDialogIncrease = mBuilder.create();

        ImageView closeIcon = mView.findViewById(R.id.ic_close);

        alertDialogIncrease.show();


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // copyFrom keeps the window's other attributes, so only width and height change.
        lp.copyFrom(alertDialogIncrease.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialogIncrease.getWindow().setAttributes(lp);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the dialog and finishes the activity that was passed in, which ends the
                // suggestion screen. Dismissing the dialog any other way leaves the activity open.
                alertDialogIncrease.cancel();
                activity.finish();
            }
        });

    }
}
