/*
 * Drives a screen that collects PDF files into a list and merges them into one document with
 * PDFBox. onCreate wires a RecyclerView whose adapter shares the activity's fileUris and fileNames
 * lists, attaches swipe handling, sets up the buttons and a sort checkbox, and loads banner and
 * interstitial ads according to stored preferences. Picker results are not handled at once:
 * onActivityResult posts a MergePickResult to run one second later. mergePdfFiles writes the
 * merged pages for a list of URI strings into a stream it is given.
 */
package com.lorsalix.pdfviewerplus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browse.MergeAdapter;
import app.browse.MergeButtonListener;
import app.browse.MergePickResult;
import app.browse.PathHolder;
import app.browse.PdfAdListener;
import app.browse.RowSwipeCallback;
import app.browse.AdLoadCallback;
import app.browse.UriHolder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import app.browse.FlagTouchListener;

import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility;

public class MergePDF extends AppCompatActivity {


	public Button selectFilesButton,mergeButton;
	public CheckBox sortCheckBox;
	public TextView selectFilesLabel;
	public ProgressDialog progressDialog;
	/**
	 * A fixed reference to this activity for calls that need the activity itself, such as the
	 * interstitial load.
	 */
	public final MergePDF activity = this;
	public InterstitialAd interstitialAd;
	/**
	 * Static, so a single toast is shared by every instance of this screen.
	 */
	public static Toast toast;
	public SharedPreferences prefs;
	public Boolean sortEnabled = false;
	public AdView adView;
	public AdRequest interstitialAdRequest, bannerAdRequest;
	public MergeAdapter fileListAdapter;
	public ArrayList<PathHolder> fileUris;
	public ArrayList<UriHolder> fileNames;
	public ArrayList selectedItems, selectedFilePaths;
	/**
	 * Loaded from the "adsclicked" preference in onCreate; the banner loads only while it is 4 or
	 * less.
	 */
	public int adClickCount = 0;

	/**
	 * Each entry is parsed as a URI string and opened through the content resolver. Streams are
	 * added in list order, so the merged pages follow that order. The output stream is not closed
	 * here, so the caller owns it. Returns false, after logging it, on any exception.
	 */
	public final boolean mergePdfFiles(ArrayList listOfPdfFiles, FileOutputStream fileOutputStream){

		// One index serves both loops; one stream is added per entry, so inputStreams.get(i)
		// always matches entry i.
		int i;
		try{
			PDFMergerUtility merger = new PDFMergerUtility();
			merger.setDestinationStream(fileOutputStream);
			ArrayList<InputStream> inputStreams = new ArrayList();
			for(i = 0;i < listOfPdfFiles.size();i++){
				inputStreams.add(getContentResolver().openInputStream(Uri.parse(String.valueOf(listOfPdfFiles.get(i)))));
				merger.addSource(inputStreams.get(i));
			}
			// Main-memory-only mode uses no temporary files, so memory use grows with the total
			// size of the inputs.
			merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
			for (i = 0; i < listOfPdfFiles.size(); i++){
				inputStreams.get(i).close();
			}
			return true;
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_pdf_layout);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Merge PDFs");

		selectedFilePaths = new ArrayList();
		selectedItems = new ArrayList();
		fileUris = new ArrayList();
		fileNames = new ArrayList();
		
		RecyclerView recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		fileListAdapter = new MergeAdapter();
		// The adapter reads and changes the activity's own lists, so edits made through the
		// adapter show up in fileUris and fileNames.
		fileListAdapter.items = fileUris;
		fileListAdapter.selectedItems = fileNames;
		
		RowSwipeCallback callback = new RowSwipeCallback(fileListAdapter);
		// Attach the item touch helper to the list, detaching it from any list it was attached to before.
		new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
		recyclerView.setAdapter(fileListAdapter);
		recyclerView.setHasFixedSize(true);

		progressDialog = new ProgressDialog(this);
		selectFilesLabel = findViewById(R.id.tvselectFiles);
		selectFilesButton = findViewById(R.id.selectFiles);
		mergeButton = findViewById(R.id.merge_button);
		sortCheckBox = findViewById(R.id.sortFiles);
		prefs = getSharedPreferences("prefName", MODE_PRIVATE);

		selectFilesButton.setOnClickListener(new MergeButtonListener(this, 0));
		// The touch listener sees each event before the click listener; if it consumes the event,
		// the click never fires.
		sortCheckBox.setOnTouchListener(new FlagTouchListener(this, 2));
		sortCheckBox.setOnClickListener(new MergeButtonListener(this, 1));
		mergeButton.setOnClickListener(new MergeButtonListener(this, 2));

		adView = findViewById(R.id.adView);
		bannerAdRequest = new AdRequest.Builder().build();
		adView.setVisibility(View.GONE);
		adClickCount = prefs.getInt("adsclicked", 0);

		// A missing key reads as -1, which is always in the past, so the remove also runs then and
		// does nothing.
		if (prefs.getLong("ExpiredDate", -1) < System.currentTimeMillis()){
			prefs.edit().remove("ExpiredDate").apply();
		}
		// "unrewarded" defaults to true when absent. With adClickCount at 5 the banner is skipped,
		// but the interstitial below still loads.
		if (adClickCount <= 4 && prefs.getBoolean("unrewarded", true)){
			adView.loadAd(bannerAdRequest);
		}
		interstitialAdRequest = new AdRequest.Builder().build();
		if (prefs.getBoolean("unrewarded", true)){
			InterstitialAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", interstitialAdRequest, new AdLoadCallback(this, 2));
		}
		adView.setAdListener(new PdfAdListener(this, 3));
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data){

		super.onActivityResult(requestCode, resultCode, data);
		// Every request and result code is forwarded, so any filtering happens in MergePickResult.
		// The Handler is created on the main thread, so the task runs there after 1000 ms.
		new Handler().postDelayed(new MergePickResult(this, requestCode, resultCode, data), 1000);
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu){

		getMenuInflater().inflate(R.menu.appbar_menu, menu);
		return true;
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item){
		
		int id = item.getItemId();
		Intent intent;
		
		if (id == android.R.id.home){
			finish();
		}
		else if (id == R.id.all_pdf_tools){
			intent = new Intent(MergePDF.this, AllPdfTools.class);
			startActivity(intent);
		}
		else if (id == R.id.search){
			intent = new Intent(MergePDF.this, SearchPDF.class);
			startActivity(intent);
		}
		
		return super.onOptionsItemSelected(item);
	}
}
