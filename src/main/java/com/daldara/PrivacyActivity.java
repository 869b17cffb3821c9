/*
 * Shows the privacy-policy prompt on first launch and gates entry to the game on it. onCreate
 * reads packageId from the bundled plat_info.json asset, inflates the layout by resource name, and
 * wires two links that open PrivacyContentActivity with a page address built from packageId.
 * Accepting saves the flag MainActivity checks, then either requests storage permissions, for one
 * packageId value only, or goes straight to SplashActivity; declining ends the process. Once
 * permission results arrive, that path also moves on to the splash screen.
 */
package com.daldara;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyActivity extends Activity {
    /**
     * Keeps its initial value when the asset is missing or has no packageId key, because getJson
     * then returns an empty string and the JSONException is only printed; accept then takes the
     * direct splash path.
     */
    String packageId = "";
    private String[] permissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int MULTIPLE_PERMISSIONS_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getJson("plat_info.json");

        try {
            JSONObject obj = new JSONObject(json);
            packageId = obj.getString("packageId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String packageName = getPackageName();
        // Layout, view and string ids are resolved by name at runtime, so resources with exactly
        // these names must exist in the app package.
        setContentView(getResources().getIdentifier("privacy_policy", "layout", packageName));

        TextView dialogMessage = findViewById(getResources().getIdentifier("dialog_message", "id", packageName));
        String message = getString(getResources().getIdentifier("service_privacy_text",
                "string", packageName));
        // The message is HTML from a string resource, rendered with legacy mode so its markup
        // shows as styled text.
        dialogMessage.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));

        TextView xieyi = findViewById(getResources().getIdentifier("xieyi", "id", packageName));
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivacyActivity.this, PrivacyContentActivity.class);
                // The page address is built from packageId when clicked, after onCreate has parsed it.
                intent.putExtra("url", "https://cdn.example/policy/xieyi_" + packageId + ".html");
                startActivity(intent);
            }
        });

        TextView yinsi = findViewById(getResources().getIdentifier("yinsi", "id", packageName));
        yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivacyActivity.this, PrivacyContentActivity.class);
                intent.putExtra("url", "https://cdn.example/policy/yinsi_" + packageId + ".html");
                startActivity(intent);
            }
        });

        Button acceptButton = findViewById(getResources().getIdentifier("accept_button", "id", packageName));
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before branching, so even if the app stops during the
                // permission request, the next launch skips this screen.
                saveData();

                Log.d("pid=============================", packageId);
                if(packageId.equals("8298")) {
                    requestPermission();
                }else {
                    goToSplash();
                }
            }
        });

        Button declineButton = findViewById(getResources().getIdentifier("decline_button", "id", packageName));
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining saves nothing, so the prompt appears again on the next launch.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }
    /**
     * Joins the asset's lines with no separators and trims the result; on a read error the partial
     * text is cleared and an empty string is returned. The reader is closed in finally whether or
     * not reading failed.
     */
    private String getJson(String fileName){
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null){
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            stringBuilder.delete(0,stringBuilder.length());
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString().trim();
    }

    private void goToSplash() {
        // finish only marks the activity for finishing, so the splash start on the next line still
        // runs.
        finish();
        startActivity(new Intent(this, SplashActivity.class));
    }

    /**
     * Returns false as soon as one listed permission is not yet granted, which triggers the system
     * request.
     */
    private boolean arePermissionsGranted() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermission() {
        Log.d("requestPermission", "----------------------------" + 1);
        // When both permissions are already granted no dialog is shown and the flow goes straight
        // on.
        if ( !arePermissionsGranted()) {
            Log.d("requestPermission", "----------------------------" + 2);
            ActivityCompat.requestPermissions(this, permissions,
                    MULTIPLE_PERMISSIONS_CODE);
        } else {
            Log.d("requestPermission", "----------------------------" + 3);
            accessStorageAndLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which Android delivers when the request is interrupted, leaves
        // this screen open with no further action.
        if(requestCode == MULTIPLE_PERMISSIONS_CODE && grantResults.length > 0) {
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            // Both outcomes continue to the splash screen, so denying storage access does not stop
            // the game from starting.
            if(allGranted) {
                accessStorageAndLocation();
            }
            else
                accessStorageAndLocation();
        }
    }

    private void accessStorageAndLocation() {
        goToSplash();
    }

    private void saveData() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "showAndroidPolicy", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("savedData", true);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later read sees true.
        editor.apply();
    }
}
