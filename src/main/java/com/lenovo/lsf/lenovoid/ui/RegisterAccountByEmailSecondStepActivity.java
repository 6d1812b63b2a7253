/*
 * Collects the first and last name and an optional cropped avatar for a new email account, then
 * runs the registration-and-login task with the credentials passed in by the previous step.
 * Tapping the avatar opens the picker; camera and gallery permission results come back through
 * onRequestPermissionsResult, and photo results through onActivityResult, which routes camera or
 * gallery images into startCrop. The cropped image is decoded in the background into the avatar
 * field, which is read when the create button is pressed. RegisterCallback resets the task, closes
 * the progress dialog and either shows a mapped error or broadcasts the login outcome and
 * finishes.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.motorola.stylus.R;
import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.utility.RoundedImageView;
import com.lenovo.lsf.ucrop.UCrop;
import com.lenovo.lsf.ucrop.util.BitmapLoadUtils;

import account.async.RegisterAndLoginTask;
import app.account.AvatarPicker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.lenovo.lsf.lenovoid.userauth.AccountHelper;

import java.io.File;
import java.util.Locale;

public class RegisterAccountByEmailSecondStepActivity extends NewBaseActivity implements View.OnClickListener {
    private static final String TAG = "RegisterAccountByEmailSecondStepActivity";

    private AvatarPicker photoPicker;
    private RoundedImageView userAvatar;
    private ImageView imgBack;
    private TextInputEditText firstNameEt;
    private TextInputEditText lastNameEt;
    private TextInputLayout firstNameTIL;
    private TextInputLayout lastNameTIL;
    private TextView btnCreateAccount;
    /**
     * Holds this activity so inner callbacks and resource lookups can use it directly; set first
     * thing in onCreate.
     */
    private RegisterAccountByEmailSecondStepActivity activity;

    private String username;
    private String password;
    private String captcha;
    private String packageName;
    /**
     * Sent unchanged to the registration task; nothing in this screen changes it.
     */
    private String countryCode = "+86";

    private String realmId;
    /**
     * Stays null until a crop result has been decoded, so registering without picking a photo
     * passes a null avatar.
     */
    private Bitmap avatar;
    private String firstName;
    private String lastName;

    /**
     * Non-null only while a registration is running; onClick checks it to refuse a second task,
     * and both callbacks clear it so the user can try again.
     */
    private RegisterAndLoginTask registerTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(ResourceHelper.getIdentifier(this, "layout", "motoid_activity_regist_email_step_2"));
        // The account details come entirely from the launching intent; any missing extra simply
        // stays null and is passed on to the task as is.
        packageName = getIntent().getStringExtra("package_name");
        realmId = getIntent().getStringExtra("realm_id");
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        captcha = getIntent().getStringExtra("captcha");
        photoPicker = new AvatarPicker();

        imgBack = findViewById(ResourceHelper.getIdentifier(activity, "id", "img_back"));

        // user input
        userAvatar = findViewById(ResourceHelper.getIdentifier(activity, "id", "img_avatar"));
        firstNameEt = findViewById(ResourceHelper.getIdentifier(activity, "id", "et_first_name"));
        lastNameEt = findViewById(ResourceHelper.getIdentifier(activity, "id", "et_last_name"));
        firstNameTIL = findViewById(ResourceHelper.getIdentifier(activity, "id", "til_first_name"));
        lastNameTIL = findViewById(ResourceHelper.getIdentifier(activity, "id", "til_last_name"));

        userAvatar = findViewById(ResourceHelper.getIdentifier(activity, "id", "img_avatar"));
        btnCreateAccount = findViewById(ResourceHelper.getIdentifier(activity, "id", "btn_create_account"));

        // Each watcher is tied to its own TextInputLayout so typing in one field only affects the
        // error state of that field.
        firstNameEt.addTextChangedListener(new FieldErrorWatcher(firstNameTIL));
        lastNameEt.addTextChangedListener(new FieldErrorWatcher(lastNameTIL));
        imgBack.setOnClickListener(this);
        btnCreateAccount.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 is the camera permission request and 102 the gallery one; a denial in either case
        // shows the same no-permission dialog instead of opening anything.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    AvatarPicker.openCamera(activity);
                } else {
                    String exception = getString(R.string.com_lenovo_lsf_no_permission);
                    new ErrorDialog(this, exception).show();
                }
                break;
            case 102:
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Request code 2 makes the picked image arrive in the gallery branch of
                    // onActivityResult.
                    startActivityForResult(intent, 2);
                } else {
                    String exception = getString(R.string.com_lenovo_lsf_no_permission);
                    new ErrorDialog(this, exception).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all handling but still reach the superclass call at the
        // end.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The camera result carries no data here; the photo location is read from the
                    // static uri that AvatarPicker set before launching the camera.
                    startCrop(AvatarPicker.imageUri);
                    break;
                case 2:
                    if (data != null) {
                        String uriString = data.getData().toString();
                        if (!TextUtils.isEmpty(uriString)) {
                            Uri uri = Uri.parse(uriString);
                            // The picked content is copied into the app's external files directory
                            // and then exposed through the app's file provider authority, so the
                            // cropper receives a uri it can open.
                            File file = AvatarPicker.copyUriToFile(activity, uri,
                                    getExternalFilesDir(null).getAbsoluteFile() + File.separator);
                            if (file.exists()) {
                                Uri contentUri = FileProvider.getUriForFile(activity,
                                        activity.getPackageName() + ".lenovoid.fileprovider", file);
                                startCrop(contentUri);
                            }
                        } else {
                            Log.e("accountid", "SELECT_PHOTO get data string return null ");
                        }
                    } else {
                        Log.e("accountid", "SELECT_PHOTO data return null ");
                    }
                    break;
                // This branch handles the crop output produced by startCrop; any exception while
                // reading it is only printed, leaving the previous avatar in place.
                case 69:
                    try {
                        if (data != null) {
                            Uri saveUri = UCrop.getOutput(data);
                            if (saveUri != null) {
                                // Decoding runs off the main thread at up to 200 by 200, so avatar
                                // is updated a moment after the crop returns; pressing create
                                // before then sends the older value.
                                BitmapLoadUtils.decodeBitmapInBackground(activity, saveUri, null, 200, 200, bitmap -> {
                                    avatar = bitmap;
                                    userAvatar.setImageBitmap(bitmap);
                                });
                            } else {
                                Log.i(TAG, "CROP_PHOTO saveUri bitmap return null");
                            }
                        } else {
                            Log.i(TAG, "CROP_PHOTO data return null");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startCrop(Uri uri) {
        // Every crop writes to the same CropImage.jpg in the cache directory, overwriting the
        // previous result.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "CropImage.jpg")));

        try {
            // A fixed 1:1 ratio with a 200 by 200 cap matches the size used when the crop is
            // decoded back in onActivityResult.
            uCrop = uCrop.withAspectRatio(1, 1);
            uCrop = uCrop.withMaxResultSize(200, 200);
        } catch (NumberFormatException e) {
            Log.e(TAG, "Number please", e);
        }

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Output is JPEG at quality 90; with free-style cropping off and bottom controls hidden,
        // the user can only move and scale inside the square frame.
        options.setCompressionQuality(90);
        //Hide toolbar bottom
        options.setHideBottomControls(true);
        //Don't display FreeStyle
        options.setFreeStyleCropEnabled(false);

        uCrop.withOptions(options).start(RegisterAccountByEmailSecondStepActivity.this);
    }

    @Override
    public final void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs, so a double tap cannot go back
        // twice or start two pickers.
        if (isFastDoubleClick())
            return;
        int id = v.getId();

        if (id == ResourceHelper.getIdentifier(activity, "id", "img_back")) {
            goBack();
        } else if (id == ResourceHelper.getIdentifier(activity, "id", "btn_create_account")) {
            // Names are read as typed, without trimming or emptiness checks here; empty strings
            // are passed to the task.
            firstName = firstNameEt.getText().toString();
            lastName = lastNameEt.getText().toString();
            // With no network a dialog is shown and registerTask stays null, so a later tap can
            // still start the task.
            if (!ResourceHelper.isNetworkAvailable(this)) {
                ErrorDialog.make(activity, ResourceHelper.getIdentifier(activity, "string", "motoid_lsf_no_network")).show();
                return;
            }
            if (null == registerTask) {
                // The start time is saved before the task runs so later code can measure login
                // duration from this moment.
                AccountHelper.putLong(activity, "start_login_time", System.currentTimeMillis());
                RegisterCallback registerCallback = new RegisterCallback();
                registerTask = new RegisterAndLoginTask(getApplicationContext(), registerCallback, password, captcha, username, countryCode, realmId, packageName, firstName, lastName, avatar);
                registerTask.execute();
            }
        } else if (id == ResourceHelper.getIdentifier(activity, "id", "img_avatar")) {
            photoPicker.showChooser(activity);
        }
    }

    /**
     * Receives the registration task's progress; start opens the progress dialog and exactly one
     * of onError or onStInfo is expected to close it.
     */
    public final class RegisterCallback implements account.async.RegisterCallback {
        @Override
        public final void start() {
            showProgressDialog(getString(ResourceHelper.getIdentifier(activity, "string", "motoid_lsf_creating_account_text")));
        }

        @Override
        public final void onError(String errorCode) {
            registerTask = null;
            dismissProgressDialog();
            int errorRes;

            // An empty error code only dismisses the dialog, with no message. Otherwise the code
            // is turned into a resource name: for example "USS-0140" becomes "uss_0140", giving
            // motoid_lsf_error_uss_0140.
            if (!TextUtils.isEmpty(errorCode)) {
                String errorKey = errorCode.replace("-", "_");
                errorKey = errorKey.toLowerCase(Locale.US);
                errorRes = ResourceHelper.getIdentifier(getBaseContext(), "string", "motoid_lsf_error_" + errorKey);
                // A lookup of zero or less means no string exists for this code, so the generic
                // network error text is used.
                if (errorRes <= 0) {
                    errorRes = ResourceHelper.getIdentifier(getBaseContext(), "string", "motoid_lsf_error_net_exception");
                }
                //自定义Dialog
                if ("uss-0140".equalsIgnoreCase(errorCode)) {
                    new ErrorDialog(activity,
                            ResourceHelper.getIdentifier(getBaseContext(), "string",
                                    "motoid_lsf_string_wrong_captcha_return")).show();
                } else {
                    new ErrorDialog(activity, errorRes).show();
                }

            }
        }

        @Override
        public final void onStInfo(STInfo info) {
            registerTask = null;
            dismissProgressDialog();

            // A null result closes the dialog but sends nothing and keeps the screen open.
            if (info != null) {
                Intent intent = new Intent("MOTOID_LOGIN_FINISHED");
                intent.putExtra("UserName", username);

                String st;
                // On success "st" carries the token and "ret" is true; otherwise "st" carries the
                // error code and "ret" is false, so receivers must check "ret" before using "st".
                if (info.isStinfo()) {
                    st = info.getSt();
                    intent.putExtra("ret", true);
                } else {
                    st = info.getErrorCode();
                    intent.putExtra("ret", false);
                }
                intent.putExtra("st", st);
                intent.putExtra("ttl", info.getStTTL());
                // The broadcast is local to this app, and the activity finishes whether login
                // succeeded or not.
                LocalBroadcastManager.getInstance(RegisterAccountByEmailSecondStepActivity.this).sendBroadcast(intent);

                finish();
            }
        }
    }
}
