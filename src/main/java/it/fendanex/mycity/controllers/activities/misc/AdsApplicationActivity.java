/*
 * Holds a form for applying to an ad, prefilled from the signed-in user. Picked images are
 * collected as attachments. The files list and the rows in attachmentsContainer grow and shrink
 * together, so a Uri's position in the list is the index of its row. Sending needs a non-guest
 * user and a confirmation. Then an ongoing notification appears, the form and files are posted as
 * a multipart body, and the result replaces that notification, since both use notificationID.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.Utils;
import it.fendanex.mycity.util.imagepicker.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsApplicationActivity extends MyCityActivity {

    @BindView(R.id.activity_ads_application_appbar)
    AppBarLayout appBarLayout;

    @BindView(R.id.activity_ads_attachments_container)
    LinearLayout attachmentsContainer;

    @BindView(R.id.toolbar_simple)
    Toolbar toolbar;

    /**
     * The name, surname, email, telephone and message fields are read only when the body is built,
     * so any edits made after prefill are what gets sent.
     */
    @BindView(R.id.activity_ads_application_name)
    EditText name;

    @BindView(R.id.activity_ads_application_surname)
    EditText surname;

    @BindView(R.id.activity_ads_application_email)
    EditText email;

    @BindView(R.id.activity_ads_application_telephone)
    EditText telephone;

    @BindView(R.id.activity_ads_application_message)
    EditText message;

    @BindView(R.id.activity_ads_application_cta_layout)
    View sendButton;

    @BindView(R.id.activity_ads_application_attachments_button)
    View attachmentsButton;

    private ImagePicker imagePicker;
    /**
     * The ad taken from the INFO extra. Its id goes both into the request path and into the ad_id
     * form part.
     */
    private Info ads;
    /**
     * Holds the picked image Uris in the same order as the rows in attachmentsContainer, and
     * removal relies on this.
     */
    private List<Uri> files;
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    private Notification notification;
    /**
     * The upload and final notifications share this id, so the final one replaces the ongoing one
     * rather than stacking.
     */
    Integer notificationID = 100;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_application);
        // The @BindView fields are filled here and stay null before this call, so it must follow
        // setContentView.
        ButterKnife.bind(this);

        // The INFO extra is expected to be present. AdsActivity supplies it.
        ads = (Info) getIntent().getExtras().getSerializable("INFO");
        super.initBackToolbar(toolbar, ads.title);
        toolbar.setBackground(myCityApplication.createGradientDrawable());

        // Each picked image is passed to addImage, which records it and adds its row.
        imagePicker = new ImagePicker(AdsApplicationActivity.this, null, imageUri -> addImage(imageUri), true, true);

        attachmentsButton.setOnClickListener(view -> pickImage());

        // Prefill happens only when a user object exists. A guest user still gets the fields
        // filled but is stopped at send.
        if(myCityApplication.user!= null) {
            name.setText(myCityApplication.user.name);
            surname.setText(myCityApplication.user.surname);
            email.setText(myCityApplication.user.email);
            telephone.setText(myCityApplication.user.phone);
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both a missing user and a guest are sent to the no-auth screen instead of the
                // confirmation.
                if(myCityApplication.user==null || myCityApplication.isUserGuest) {
                    Utils.showNoAuthFragment(AdsApplicationActivity.this);
                } else {
                    showDialog();
                }
            }
        });
        files = new ArrayList<>();
    }

    /**
     * OK shows the ongoing notification first and then starts the upload. Cancel only dismisses,
     * leaving the form as it is.
     */
    private void showDialog() {
        AlertDialog.Builder adb;
        Dialog d;
        adb = new AlertDialog.Builder(this);
        adb.setTitle("Conferma invio");
        adb.setMessage("La segnalazione sarà inviata all'ufficio di competenza e potrai seguirne lo stato nella sezione \"Le mie segnalazioni\" sull'app. Riceverai una notifica di avviso per gli aggiornamenti.");
        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showUploadNotification();
                startUpload();
            }
        });
        adb.setNegativeButton("Annulla",new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        d=adb.create();

        d.show();
    }

    /**
     * Any exception thrown while the body is built or the call is enqueued ends in the failure
     * notification. In that case no request is sent if the exception comes before enqueue.
     */
    private void startUpload() {
        try {
            MultipartBody.Builder requestBuilder = new MultipartBody.Builder();
            requestBuilder.setType(MultipartBody.FORM);
            requestBuilder = addFilesToRequestBody(requestBuilder, files);
            requestBuilder.addFormDataPart("ad_id", ""+ads.id);
            requestBuilder.addFormDataPart("description", message.getText().toString());
            requestBuilder.addFormDataPart("name", name.getText().toString());
            requestBuilder.addFormDataPart("surname", surname.getText().toString());
            requestBuilder.addFormDataPart("email", email.getText().toString());
            requestBuilder.addFormDataPart("phone_number", telephone.getText().toString());

            myCityApplication.api.applyAd(
                    myCityApplication.city.id,
                    ads.id,
                    requestBuilder.build()
            ).enqueue(new Callback<APIResponse<Info>>() {
                @Override
                public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
                    // checkAPIResponse alone decides whether the success or the failure
                    // notification is shown.
                    if(APIUtils.checkAPIResponse(AdsApplicationActivity.this, call, this, response)) {
                        showFinalNotification(true);
                    } else {
                        try {
                            response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        showFinalNotification(false);
                    }
                }

                @Override
                public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
                    t.printStackTrace();
                    showFinalNotification(false);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            showFinalNotification(false);
        }
    }

    /**
     * Adds one part per file, named by its position. For example, two images become attachments[0]
     * and attachments[1], each carrying the file name from the path Utils.getFileFromUri resolves.
     * An empty list adds no parts.
     */
    private MultipartBody.Builder addFilesToRequestBody(MultipartBody.Builder requestBodyBuilder, List<Uri> files) {
        for (int i=0; i<files.size(); i++) {
            String uriFile = Utils.getFileFromUri(this, files.get(i));
            File file = new File(uriFile);//creating a file
            RequestBody propertyImage = RequestBody.create(MediaType.parse("text/plain"), file);
            String fileKey = "attachments["+i+"]";
            requestBodyBuilder.addFormDataPart(fileKey, file.getName(), propertyImage);
        }
        return requestBodyBuilder;
    }

    /**
     * The ongoing flag stops the user from swiping this notification away while the request runs.
     * Its progress bar is set to 0 of 100.
     */
    private void showUploadNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationBuilder = new Notification.Builder(
                getApplicationContext());

        notificationBuilder.setOngoing(true)
                .setContentTitle("Invio ")
                .setContentText("Invio della risposta in corso....")
                .setColor(myCityApplication.PRIMARY_COLOR)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setProgress(100,0,false);

        // From Android 8 on, a notification must name a channel. Creating a channel whose id
        // already exists leaves that channel in place, so repeating this is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a channel.
            String id = "my_channel_03";
            String name = "mycity";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            // Configure the notification channel.
            notificationBuilder.setChannelId(id);

            notificationManager.createNotificationChannel(mChannel);
        }

        notification = notificationBuilder.build();

        notificationManager.notify(notificationID, notification);

    }

    /**
     * This notification is not ongoing, so it can be dismissed. Posting it under notificationID
     * replaces the upload notification.
     */
    private void showFinalNotification(boolean isSuccessfull) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationBuilder = new Notification.Builder(
                getApplicationContext());

        notificationBuilder.setContentTitle(isSuccessfull ? "Caricamento completato" : "Caricamento non riuscito")
                .setColor(myCityApplication.PRIMARY_COLOR)
                .setContentText(isSuccessfull ? "Invio della risposta completato con successo" : "Invio della risposta non riuscito, riprova")
                .setSmallIcon(R.mipmap.ic_launcher);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a channel.
            String id = "my_channel_03";
            String name = "mycity";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            // Configure the notification channel.
            notificationBuilder.setChannelId(id);

            notificationManager.createNotificationChannel(mChannel);
        }

        notification = notificationBuilder.build();

        notificationManager.notify(notificationID, notification);

    }

    /**
     * The Uri and its row are both appended at the end, which keeps the list index equal to the
     * row's child index.
     */
    private void addImage(Uri imageUri) {
        files.add(imageUri);

        Utils.dpToPx(this, 100);

        View itemView = LayoutInflater.from(this).inflate(R.layout.item_attachments_upload, attachmentsContainer, false);
        TextView fileName = itemView.findViewById(R.id.item_attachment_upload_file_name);
        fileName.setText(Utils.getFileNameFromUri(this, imageUri));
        View removeItem = itemView.findViewById(R.id.item_attachment_upload_remove);
        removeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up when the remove button is clicked, not when the row is
                // made, because earlier removals shift later rows down.
                int index = files.indexOf(imageUri);
                files.remove(index);
                attachmentsContainer.removeViewAt(index);
            }
        });
        attachmentsContainer.addView(itemView);

    }


    /**
     * Without storage permission this asks for it under request code 69, and the picker is not
     * opened.
     */
    public void pickImage() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            imagePicker.choosePicture();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 69);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results under code 69 belong to the permission request, so only other codes are passed
        // to the picker.
        if(requestCode != 69) {
            imagePicker.handleActivityResult(resultCode, requestCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result goes to the picker along with its request code.
        imagePicker.handlePermission(requestCode, grantResults);
    }

}
