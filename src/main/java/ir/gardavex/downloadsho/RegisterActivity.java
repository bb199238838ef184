/*
 * Asks for a phone number and sends it to the server once both storage permissions are held. If
 * the server answers "Register" or "Login", it stores the number in the "Account" preferences
 * under "UserPhone", which the splash screen later reads, and moves on to MainActivity.
 * Permissions are requested once at start and again from a snackbar when submit is tapped without
 * them. A wait dialog covers the network call and is dismissed in both callbacks.
 */
package ir.gardavex.downloadsho;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import ir.gardavex.downloadsho.Retrofit.ApiClient;
import ir.gardavex.downloadsho.Retrofit.ApiService;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    Dialog dialogWait;
    EditText edtUserPhoneNumber;
    Button btnSubmitPhoneNumber;
    SharedPreferences sharedPreferences;

    String userPhone;
    /**
     * The two request codes tell the launch-time request (3000) from the one asked again through
     * the snackbar action (6000).
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 3000;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS_MUST = 6000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Runtime permission requests exist only from API 23. On older versions this whole step is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // If either permission is missing, both are requested together in one dialog.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        }
        setupViews();
        setOnClickViews();
    }

    private void setupViews() {
        edtUserPhoneNumber = findViewById(R.id.edt_Register_edtPhoneNumber);
        btnSubmitPhoneNumber = findViewById(R.id.btn_Register_btnSubmitUserPhoneNumber);

        // The dialog is built once and reused on every submit.
        dialogWait = new Dialog(RegisterActivity.this);
        dialogWait.setContentView(R.layout.dialog_wait);
    }

    private void setOnClickViews() {

        btnSubmitPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Both storage permissions must be granted before the number is sent.
                    // Otherwise the snackbar asks again. Below API 23 they are granted at install.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                            || (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {


                        // Stored in a field because the callback reads it later to save the
                        // number.
                        userPhone = edtUserPhoneNumber.getText().toString();


                        // Empty input only marks the field with an error, and nothing is sent.
                        if (userPhone.isEmpty() || userPhone.equals("")) {
                            edtUserPhoneNumber.setError("لطفاْ شماره تلفن همراه خود را وارد کنید");

                        } else if (edtUserPhoneNumber.getText().length() < 11) {

                            // Only length is checked: "0912345678" (10 characters) is rejected,
                            // while any input of 11 or more characters is sent.
                            edtUserPhoneNumber.setError(" شماره تلفن وارد شده نامعتبر است ");

                        } else {

                            // Shown before the request; both onResponse and onFailure dismiss it.
                            dialogWait.show();
                            ApiClient.getClient()
                                    .create(ApiService.class)
                                    .Register(userPhone)
                                    .enqueue(new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            dialogWait.dismiss();

                                            // The reply is read as plain text. It stays null when
                                            // there is no body or reading fails, and a failed read
                                            // is shown like a failed call.
                                            String loginOrRegister = null;
                                            try {
                                                if (response.body() != null) {
                                                    // string() reads the whole body as text, and this
                                                    // call can throw IOException.
                                                    loginOrRegister = response.body().string();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                // A failed read shows the exception text, the same
                                                // way onFailure does, and leaves loginOrRegister
                                                // null.
                                                Toast.makeText(RegisterActivity.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                                            }

                                            // Only the exact replies "Register" and "Login" move
                                            // on, and both store the number and open MainActivity.
                                            // Any other reply or null just closes the dialog and
                                            // keeps the user on this screen.
                                            if ("Register".equals(loginOrRegister)) {

                                                Toast.makeText(RegisterActivity.this, "ثبت نام با موفقیت انجام شد", Toast.LENGTH_LONG).show();
                                                sharedPreferences = getSharedPreferences("Account", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putString("UserPhone", userPhone);
                                                // apply writes to disk in the background, while the
                                                // value can be read back in this process at once.
                                                editor.apply();

                                                final Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                                startActivity(intent);
                                                // finish removes this screen so the back key in
                                                // MainActivity does not return here.
                                                finish();

                                            } else if ("Login".equals(loginOrRegister)) {

                                                Toast.makeText(RegisterActivity.this, "ورود با موفقیت انجام شد", Toast.LENGTH_LONG).show();
                                                sharedPreferences = getSharedPreferences("Account", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putString("UserPhone", userPhone);
                                                editor.apply();

                                                final Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            dialogWait.dismiss();

                                            // Network or conversion failures show the throwable's
                                            // text, and the user stays here to retry.
                                            Toast.makeText(RegisterActivity.this, "" + t.toString(), Toast.LENGTH_SHORT).show();

                                        }
                                    });
                        }
                    } else {

                        // An indefinite snackbar stays until its action is tapped or it is
                        // dismissed. The action asks for both permissions again with code 6000.
                        Snackbar.make(view, "شما هنوز مجوز و دسترسی ها را تایید نکرده اید", Snackbar.LENGTH_INDEFINITE)
                                .setAction("تایید", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_ID_MULTIPLE_PERMISSIONS_MUST);
                                    }
                                })
                                .show();


                    }
            }
        });

    }

}
