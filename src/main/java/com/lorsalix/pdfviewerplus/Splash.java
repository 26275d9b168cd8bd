/*
 * Entry screen that opens MainActivity once the app has broad storage access, and otherwise asks
 * for it. Above API 29 access means all-files access; at 29 and below it means both read and write
 * runtime permissions. Without access, a dialog that cannot be cancelled is shown, and its buttons
 * are handled by SplashDialogListener. Answers come back through onRequestPermissionsResult with
 * code 44 or onActivityResult with code 22; each opens MainActivity on success and otherwise asks
 * again.
 */
package com.lorsalix.pdfviewerplus;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.browse.SplashDialogListener;

public class Splash extends AppCompatActivity {

    public final boolean hasStoragePermission() {

        // The check switches at API 30, the same point where requestStoragePermission changes its
        // request method.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return Environment.isExternalStorageManager();
        } else {
            int readPermission =ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    public final void openMainActivity(){
        try {
            // If the start fails, the error is only printed and the splash stays on screen.
            startActivity(new Intent(Splash.this, MainActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 30 and newer this opens the settings screen for this package's all-files access. If
     * that intent cannot start, it falls back to the general settings screen without package data.
     * Both use code 22. Older versions request only WRITE_EXTERNAL_STORAGE with code 44.
     */
    public final void requestStoragePermission() {


        // permission not granted
            // for android 11 and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 22);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    startActivityForResult(intent, 22);
                }
            } else {
                // below android 11
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 44);
            }

    }

    public final void showPermissionDialog(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);

            builder.setMessage("PDF Viewer Plus can help you view, compress, merge, split,create,and encrypt your pdf files if you allow access");

            // The dialog cannot be dismissed without a choice, so the user must pick Continue or
            // Exit.
            builder.setCancelable(false);

            // The same listener class handles both buttons, with mode 0 for Continue and mode 1
            // for Exit.
            builder.setPositiveButton("Continue", new SplashDialogListener(this, 0));

            builder.setNegativeButton("Exit", new SplashDialogListener(this, 1));

            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        try {
            boolean hasPermission = hasStoragePermission();
            if (!hasPermission) {
                showPermissionDialog();
            }else {
                // if already have permissions
                openMainActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // below android 11
        if (requestCode == 44) {
            // An empty result array, as happens when the request is interrupted, leads to no
            // action.
            if (grantResults.length > 0) {

                // Code 44 requests only WRITE_EXTERNAL_STORAGE, so index 0 holds the result of
                // that one permission.
                boolean readExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writeExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (readExternalStorage && writeExternalStorage) {
                    // permissions are granted
                    openMainActivity();

                } else {
                    // Denied: the dialog asks again, or lets the user exit.
                    if (!hasStoragePermission()) showPermissionDialog();
                }

            }
        }
    }



    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 22 returns from the settings screen. resultCode is not used; access is checked
        // again directly, and a failed check opens the request once more.
        if (requestCode == 22) {
            // for android 11 and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // if we got the permissions
                if (Environment.isExternalStorageManager()) {
                    // permissions are granted
                    openMainActivity();

                } else {
                    requestStoragePermission();
                }
            } else {
                // for android below 11
                int readExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int writeExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (readExternalStorage == PackageManager.PERMISSION_GRANTED && writeExternalStorage == PackageManager.PERMISSION_GRANTED) {
                    // permissions are granted
                    openMainActivity();

                } else {
                    requestStoragePermission();
                }
            }

        }
    }
}
