/*
 * Serves as the launch screen. It creates the app's output folders in external storage and two
 * empty data files in private storage, then builds a three-tab pager for browse, favorites and
 * recent. If the launching intent carries a data URI, the URI is forwarded as a string extra named
 * "Uri" to Viewer in a new task. The app bar menu opens other tools, the browser, a share dialog
 * or search, or clears the recent list. isPdfProtected opens a descriptor with PdfRenderer to
 * report whether the document is password protected.
 */
package com.lorsalix.pdfviewerplus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.browse.ShareDialogClickListener;
import app.browse.TransactionPagerAdapter;

import java.io.File;
import java.io.IOException;

public class MainActivity extends AppCompatActivity {

	/**
	 * Only the first tab uses this constant; the other two tabs are addressed by the literals 1
	 * and 2.
	 */
	public static final int BROWSE_TAB = 0;

	public TabLayout tabLayout;
	public ViewPager viewPager;

	/**
	 * Returns the strings "true" or "false" rather than a boolean. Below Lollipop nothing is
	 * checked and "false" is returned. PdfRenderer throws SecurityException for a protected
	 * document. Any IOException is rethrown unchecked. Closing the renderer also closes the
	 * descriptor, so the caller can't reuse it.
	 */
	public static String isPdfProtected(ParcelFileDescriptor fileDescriptor){

		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				PdfRenderer renderer = new PdfRenderer(fileDescriptor);
				renderer.close();
			}
			return "false";
		} catch (SecurityException e){
			return "true";
		} catch (IOException e){
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public final void attachBaseContext(Context base){

		super.attachBaseContext(base);
		// MultiDex must be installed here, before any class from a secondary dex file is loaded on
		// devices older than API 21.
		MultiDex.install(getBaseContext());
	}
	
	@Override
	public final void onBackPressed(){
		
		super.onBackPressed();
		finish();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.custom_appbar);
		getSupportActionBar().setElevation(0);
		
		try{
			// mkdir creates only one level, so the outer "PDF Viewer Plus" folder is made before
			// its subfolders. All steps share one try, so the first exception skips the rest while
			// the screen still loads.
			File pdfViewerDir = new File(Environment.getExternalStorageDirectory(), "PDF Viewer Plus");
			File recentSaveFile = new File(getFilesDir() + "/RecentPDFData.txt");
			File favSaveFile = new File(getFilesDir() + "/FavoritePDFData.txt");
			File imgToPdfDir = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Image to PDF");
			File encryptedPdfViewerDir = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Encrypted PDF");
			File compressedPdfViewerDir = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Compressed PDF");
			File mergePdfViewerDir = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Merged PDF");
			File splitPdfViewerDir = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Split PDFs");
			File pdfToImageViewerDir = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/PDF to Image");
			File unCompressedViewerDir = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/UnCompressed Files");
			File textToPdfViewerDir = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Text to PDF");
			File thumbnailDir = new File(getFilesDir() + "/.Thumbnails");
			if (!pdfViewerDir.exists()){
				pdfViewerDir.mkdir();
			}
			if (!imgToPdfDir.exists()){
				imgToPdfDir.mkdir();
			}
			if (!encryptedPdfViewerDir.exists()){
				encryptedPdfViewerDir.mkdir();
			}
			if (!compressedPdfViewerDir.exists()){
				compressedPdfViewerDir.mkdir();
			}
			if (!mergePdfViewerDir.exists()){
				mergePdfViewerDir.mkdir();
			}
			if (!thumbnailDir.exists()){
				thumbnailDir.mkdir();
			}
			if (!splitPdfViewerDir.exists()){
				splitPdfViewerDir.mkdir();
			}
			if (!pdfToImageViewerDir.exists()){
				pdfToImageViewerDir.mkdir();
			}
			if (!unCompressedViewerDir.exists()){
				unCompressedViewerDir.mkdir();
			}
			if (!textToPdfViewerDir.exists()){
				textToPdfViewerDir.mkdir();
			}
			// Each data file is created only if it is missing, so existing recent and favorite
			// data is kept.
			if (!recentSaveFile.exists()){
				recentSaveFile.createNewFile();
			}
			if (!favSaveFile.exists()){
				favSaveFile.createNewFile();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		viewPager = findViewById(R.id.viewPager);
		// With three tabs, a limit of 3 keeps every page alive when the user switches tabs.
		viewPager.setOffscreenPageLimit(3);
		tabLayout = findViewById(R.id.tabLayout);
		TransactionPagerAdapter adapter = new TransactionPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
		// getTabAt assumes the adapter supplies at least three pages.
		tabLayout.getTabAt(BROWSE_TAB).setText("BROWSE");
		tabLayout.getTabAt(1).setText("FAVORITES");
		tabLayout.getTabAt(2).setText("RECENT");

		Intent intent = getIntent();
		Uri data = intent.getData();
		// This runs only when the launching intent carries a URI; otherwise the tab screen is
		// shown alone.
		if (data != null){
			Intent viewerIntent = new Intent(MainActivity.this, Viewer.class);
			viewerIntent.putExtra("Uri", data.toString());
			viewerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(viewerIntent);
		}
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu){

		getMenuInflater().inflate(R.menu.appbar_menu, menu);
			
		return true;
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item){
		
		int id = item.getItemId();
		
		if (id == R.id.all_pdf_tools){
			Intent intent = new Intent (MainActivity.this, AllPdfTools.class);
			startActivity(intent);
		}
		else if (id == R.id.policyButton){
			try{
				// If no app can handle the view intent, startActivity throws. The exception is
				// caught and a toast asks the user to install a browser.
				Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse("https://publisher.example/privacy-policy"));
				startActivity(intent);
			} catch (Exception e){
				Toast.makeText(getApplicationContext(), "Please Install a Browser", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
        }
		else if (id == R.id.share_app){
			// The dialog is shown before its buttons are wired; the share button gets code 0 and
			// the cancel button code 1.
			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.share_dialog);

			dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.show();
			Button share = dialog.findViewById(R.id.share);
			Button cancel = dialog.findViewById(R.id.cancel);
			
			share.setOnClickListener(new ShareDialogClickListener(this, dialog, 0));
			cancel.setOnClickListener(new ShareDialogClickListener(this, dialog, 1));
		}
		else if (id == R.id.website){
			Uri webpage = Uri.parse("https://publisher.example");
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
			try{
            startActivity(intent);
			} catch (Exception e){
				Toast.makeText(getApplicationContext(), "Please Install a Browser", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		else if (id == R.id.search){
			Intent intent = new Intent(MainActivity.this, SearchPDF.class);
			startActivity(intent);
		}
		else if (id == R.id.clearRecent){
			try{
				File recentFile = new File(getFilesDir() + "/RecentPDFData.txt");
				// The recent file is replaced by a newly created empty file, which clears the list
				// while keeping the file the rest of the app expects.
				File tempFile = new File(getFilesDir() + "/RECENT_TEMP.txt");
				tempFile.createNewFile();
				recentFile.delete();
				tempFile.renameTo(recentFile);

			} catch (Exception e){
				e.printStackTrace();
			}
		}
		return super.onOptionsItemSelected(item);
    }
}
