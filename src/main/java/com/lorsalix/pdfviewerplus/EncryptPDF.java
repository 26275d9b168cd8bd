/*
 * Lets the user pick a PDF, checks that it opens without a password, and saves a copy protected
 * with the user and owner passwords typed into the form, using PDFBox. onActivityResult validates
 * the pick and reveals the hidden form. encryptFile loads the given document, applies a
 * StandardProtectionPolicy and writes the result under external storage, posting numbered ModeTask
 * and ResultTask objects to the UI thread. showSuccessDialog offers to open or share the saved
 * file. Banner and interstitial ads use the same preference keys as the other tool screens.
 */
package com.lorsalix.pdfviewerplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.browse.ModeTask;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import app.browse.AdLoadCallback;
import app.browse.EncryptActionListener;
import app.browse.EncryptedFileDialogListener;
import app.browse.ResultTask;
import app.browse.NoOpDialogListener2;
import app.browse.PdfAdListener;

public class EncryptPDF extends AppCompatActivity {

    public final EncryptPDF self = this;
    public Uri selectedUri;
    /**
     * Read only when encryptFile builds the policy, so their text at that moment is what gets
     * applied.
     */
    public EditText userPasswordField, ownerPasswordField;
    public Button selectButton, encryptButton;
    public TextView titleView;
    /**
     * Hidden in onCreate and shown only after a picked PDF passes the checks in onActivityResult.
     */
    public RelativeLayout functionLayout;
    public ProgressDialog progressDialog;
    public InterstitialAd interstitialAd;
    public AdRequest bannerRequest, interstitialRequest;
    public AdView adView;
    public SharedPreferences prefs;
    public int adsClicked = 0;

    /**
     * An interstitial is requested only while "unrewarded" is true; the load result goes to
     * AdLoadCallback with code 1.
     */
    public void loadInterstitialAd() {
        interstitialRequest = new AdRequest.Builder().build();
        if ((prefs.getBoolean("unrewarded", true))) {
            InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID",
                    interstitialRequest, new AdLoadCallback(EncryptPDF.this, 1));
        }
    }

    /**
     * Posts ModeTask 19 first, then loads, protects and saves the document. UI work goes through
     * runOnUiThread, so the method also works when called off the main thread. Any exception along
     * the way skips the success task: the catch dismisses the progress dialog and posts ModeTask
     * 30 instead.
     */
    public void encryptFile(Uri pdfUri) {
        try {
            runOnUiThread(new ModeTask(self, 19));
            InputStream inputStream = getContentResolver().openInputStream(pdfUri);
            // The whole document is held in main memory, so the memory needed grows with the file
            // size.
            PDDocument pdfDocument = PDDocument.load(inputStream, "", MemoryUsageSetting.setupMainMemoryOnly());

            // A new AccessPermission grants every permission by default, so it adds no
            // restrictions. Note that the policy constructor takes the owner password before the
            // user password.
            AccessPermission accessPermission = new AccessPermission();
            StandardProtectionPolicy stdProtectionPolicy = new StandardProtectionPolicy(ownerPasswordField.getText().toString(),
                    userPasswordField.getText().toString(), accessPermission);

            stdProtectionPolicy.setPermissions(accessPermission);
            pdfDocument.protect(stdProtectionPolicy);
            // The name follows the pattern PDFViewer_EncryptedPDF_yyyyMMdd_HHmmss.pdf, stamped to
            // the second; the quoted underscore is a literal.
            String formattedDate = new SimpleDateFormat("yyyyMMdd'_'HHmmss").format(new Date());
            String fileName = "PDFViewer_EncryptedPDF_" + formattedDate + ".pdf";
            // If the target folder is missing, the stream throws. The catch reports the error, and
            // no success dialog appears.
            pdfDocument.save(new FileOutputStream(new File(
                    Environment.getExternalStorageDirectory() +
                    "/PDF Viewer Plus/Encrypted PDF/" + fileName)));
            pdfDocument.close();
            inputStream.close();

            // Success is posted under code 10 with the saved file name and the source URI.
            runOnUiThread(new ResultTask(self, fileName, pdfUri, 10));
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            runOnUiThread(new ModeTask(self, 30));
        }
    }

    /**
     * Shows where the copy was saved, relative to external storage, and offers three buttons. Open
     * and Share use one listener class told apart by codes 0 and 1, and both get the file name;
     * Close uses NoOpDialogListener2 with code 0.
     */
    public void showSuccessDialog(String fileName) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(self);
        alertDialog.setTitle("Encrypted Successfully");
        alertDialog.setMessage("Your file is saved at PDF Viewer Plus/Encrypted PDF/" + fileName);

        alertDialog.setPositiveButton("Open",
                new EncryptedFileDialogListener(EncryptPDF.this, fileName, 0));

        alertDialog.setNeutralButton("Share",
                new EncryptedFileDialogListener(EncryptPDF.this, fileName, 1));

        alertDialog.setNegativeButton("Close", new NoOpDialogListener2(0));

        alertDialog.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 224 with RESULT_OK is handled; a cancelled pick changes nothing.
        if (requestCode == 224 && resultCode == RESULT_OK) {
            Uri pdfUri = data.getData();
            ParcelFileDescriptor fileDescriptor = null;
            String flag;
            try {
                fileDescriptor =
                        getContentResolver().openFileDescriptor(pdfUri, "r");

                try {
                    // PdfRenderer throws SecurityException for a file it cannot open without a
                    // password, which sets the flag to "true". Below API 21 no probe runs and the
                    // flag is "false". An IOException is rethrown and lands in the outer catch,
                    // which shows "An Error Occurred".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);
                        pdfRenderer.close();
                    }
                    flag = "false";
                } catch (SecurityException e) {
                    flag = "true";
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                // A rejected file closes the descriptor and returns, so the form stays as it was
                // and selectedUri keeps its earlier value.
                if (flag.equals("true")) {

                    AlertDialog.Builder protectedDialog = new AlertDialog.Builder(this)
                            .setMessage("Cannot use password protected PDF file")
                            .setPositiveButton(android.R.string.ok,
                                new NoOpDialogListener2(1));
                    protectedDialog.show();
                    fileDescriptor.close();
                    return;
                } else if (flag.equals("corrupted")) {
                    AlertDialog.Builder damagedDialog =
                            new AlertDialog.Builder(self);
                    damagedDialog.setMessage("This PDF file is damaged");
                    damagedDialog.setCancelable(true);
                    damagedDialog.setPositiveButton(android.R.string.ok,
                            new NoOpDialogListener2(2));

                    AlertDialog damagedAlert = damagedDialog.create();
                    damagedAlert.show();
                    fileDescriptor.close();
                    return;
                }
                fileDescriptor.close();

            } catch (Exception e) {
                AlertDialog.Builder errorDialog =
                        new AlertDialog.Builder(self);
                errorDialog.setMessage("An Error Occurred");
                errorDialog.setCancelable(true);
                errorDialog.setPositiveButton(android.R.string.ok,
                        new NoOpDialogListener2(3));

                AlertDialog errorAlert = errorDialog.create();
                errorAlert.show();
                return;
            }
            // Only the display name is read here. The form becomes visible now, and selectedUri is
            // set last, after the title shows the new file.
            Cursor cursor = getContentResolver().query(pdfUri, null,
                    null, null, null);
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            cursor.moveToFirst();
            functionLayout.setVisibility(View.VISIBLE);
            titleView.setText(cursor.getString(nameIndex));
            cursor.close();
            selectedUri = pdfUri;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encrypt_pdf);
        // The action bar shows the custom toolbar layout. Its titleText view is then found through
        // the activity, so the heading can be set only after setCustomView.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppCompatTextView heading =
                findViewById(R.id.titleText);
        heading.setText("Encrypt PDF");
        functionLayout = findViewById(R.id.functionLayout);
        // INVISIBLE rather than GONE, so the form keeps its space in the layout while hidden.
        functionLayout.setVisibility(View.INVISIBLE);
        userPasswordField = findViewById(R.id.enterUserPassword);
        ownerPasswordField = findViewById(R.id.enterOwnerPassword);
        titleView = findViewById(R.id.pdfTitle);
        progressDialog = new ProgressDialog(self);
        selectButton = findViewById(R.id.select_a_pdf_File);
        encryptButton = findViewById(R.id.encrypt_button);
        prefs = getSharedPreferences("prefName", MODE_PRIVATE);

        // Code 0 goes to the select button and 1 to the encrypt button; both listeners get this
        // activity.
        selectButton.setOnClickListener(new EncryptActionListener(EncryptPDF.this, 0));

        encryptButton.setOnClickListener(new EncryptActionListener(EncryptPDF.this, 1));

        adView = findViewById(R.id.adView);
        bannerRequest = new AdRequest.Builder().build();
        adView.setVisibility(View.GONE);
        adsClicked = prefs.getInt("adsclicked", 0);

        // A missing "ExpiredDate" reads as -1 and is removed like an expired one.
        Long expiry = prefs.getLong("ExpiredDate", -1);

        if (expiry < System.currentTimeMillis()) {
            prefs.edit().remove("ExpiredDate").apply();
        }

        // A banner is requested only while at most 4 ads were clicked and "unrewarded" is true.
        if ((adsClicked <= 4) && (prefs.getBoolean("unrewarded", true))) {
            adView.loadAd(bannerRequest);
        }

        loadInterstitialAd();
        adView.setAdListener(new PdfAdListener(EncryptPDF.this, 2));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.appbar_menu, menu);
        return true;
    }

    /**
     * Home closes this screen; the other items open AllPdfTools or SearchPDF, and the last case
     * needs no break.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.all_pdf_tools:
                Intent pdfToolsIntent = new Intent(self, AllPdfTools.class);
                startActivity(pdfToolsIntent);
                break;
            case R.id.search:
                Intent searchIntent = new Intent(self, SearchPDF.class);
                startActivity(searchIntent);
        }
        return super.onOptionsItemSelected(item);
    }
}
