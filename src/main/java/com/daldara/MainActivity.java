/*
 * Launch router that opens the splash screen if the privacy policy was accepted before, otherwise
 * the privacy screen, and then finishes itself so it is not left in the back stack.
 */
package com.daldara;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean savedData = loadData();
        if(savedData) {
            startActivity( new Intent(this, SplashActivity.class));
        }else {
            startActivity( new Intent(this, PrivacyActivity.class));
        }
        finish();
    }

    /**
     * Reads the flag PrivacyActivity.saveData writes under the same preferences name and key; it
     * is false until the policy has been accepted once.
     */
    private boolean loadData() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "showAndroidPolicy", MODE_PRIVATE);
        boolean savedData = sharedPreferences.getBoolean("savedData", false);
        return savedData;
    }
}
