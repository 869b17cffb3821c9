/*
 * Launches the game through BririrexActivity and, after the base setup, installs DaldaraPlatform
 * as the SDK platform.
 */
package com.daldara;

import android.os.Bundle;

import com.bririrex.sdk.BririrexActivity;

/**
 * The game screen. super.onCreate loads plat_info.json, whose product code and key
 * DaldaraPlatform.init passes to the SDK; setSdkPlatform must run before the first onResume.
 */
public class DaldaraActivity extends BririrexActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSdkPlatform(new DaldaraPlatform());
    }
}
