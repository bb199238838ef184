/*
 * Shows a no-connection warning and stays put when there is no active network. Otherwise it waits
 * one second and then opens MainActivity if a phone number is stored, or RegisterActivity if none
 * is.
 */
package ir.gardavex.downloadsho;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    Timer timer;
    TextView txtWarringInternetConnection;
    String userPhoneNumber ;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        txtWarringInternetConnection = findViewById(R.id.tv_splash_warring_internetConnection);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // This returns null when there is no default network. Only null is tested, so a network
        // that exists but is not connected still moves on.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

         if (activeNetwork == null) {
             txtWarringInternetConnection.setVisibility(View.VISIBLE);

        } else {
             // The timer is created only on this branch, and userCheckForLoginOrRegister needs it.
             setupViews();
             userCheckForLoginOrRegister();
        }


    }


    private void setupViews() {
        timer = new Timer();
    }

    private void userCheckForLoginOrRegister() {


        sharedPreferences = getSharedPreferences("Account",MODE_PRIVATE);
        // The "" default means that a missing key sends the user to registration.
        userPhoneNumber =sharedPreferences.getString("UserPhone","");

        // The first run comes after 1000 ms on the timer's own thread. The period is 1000, but the
        // run cancels the timer, so later runs do not happen.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                Intent intent;
                if (!userPhoneNumber.equals("")) {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, RegisterActivity.class);
                }

                startActivity(intent);
                timer.cancel();
                finish();
            }
        }, 1000, 1000);
        // purge only drops cancelled tasks, so the task just scheduled stays queued.
        timer.purge();
    }


}
