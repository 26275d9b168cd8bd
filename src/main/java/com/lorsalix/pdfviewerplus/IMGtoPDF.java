/*
 * Hosts a screen where picked images are shown in a grid and can be turned into a PDF. onCreate
 * wires the views and empties the private thumbnail folder. After a successful pick with request
 * code 120, onActivityResult swaps the grid for a loading bar and hands the result intent to a
 * LoadTask on a new thread. saveThumbnail decodes a picked image, straightens it through
 * fixOrientation and rotateBitmap, and writes a 200x200 PNG. scaleBitmap fits a bitmap inside a
 * 1000x1000 box, and showSuccessDialog offers to open or share the finished file.
 */
package com.lorsalix.pdfviewerplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.browse.ActionClickListener;
import app.browse.ImageGridAdapter;
import app.browse.NoOpClickListener;
import app.browse.PdfShareListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import app.browse.ImageGridClickListener;
import app.browse.LoadTask;

public class IMGtoPDF extends AppCompatActivity {
	
	public FloatingActionButton pickImageButton;
	public ImageGridAdapter imageAdapter;
	public GridView gridView;
	public Button convertToPdfButton,removeAllButton,removeSelectedButton;
	public ProgressDialog progressDialog;
	public ArrayList selectedImages;
	public LinearLayout bottomLayout;
	public TextView emptyTextView;
	public ProgressBar loadingBar;
	public File thumbnailDir;
	/**
	 * The grid adapter is built on imagePaths in onCreate; both lists are final, so the list the
	 * activity holds stays the one handed over.
	 */
	public final ArrayList pendingUris=new ArrayList();
	public final ArrayList imagePaths=new ArrayList();
	/**
	 * onActivityResult ignores any other request code, so the image picker must be started with
	 * this value.
	 */
	public final int pickImageRequestCode=120;
	public int pendingCount=0;
	
	@Override
	public final void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_to_pdf);

		ActionBar actionBar=getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Image to PDF");
		
		gridView=findViewById(R.id.gridView);
		bottomLayout=findViewById(R.id.ll);
		removeSelectedButton=findViewById(R.id.remove_selected);
		removeAllButton=findViewById(R.id.remove_all);
		convertToPdfButton=findViewById(R.id.convert_to_pdf);

		selectedImages=new ArrayList();
		bottomLayout.setVisibility(View.GONE);
		progressDialog=new ProgressDialog(this);
		emptyTextView=findViewById(R.id.emptyText);
		// This is the same private folder MainActivity.onCreate creates. Every direct entry is
		// deleted so thumbnails from an earlier session never show in the new grid.
		thumbnailDir=new File(getFilesDir() + "/.Thumbnails");
		File[] files=thumbnailDir.listFiles();
		if(files.length != 0){
			for(File f:files){
				f.delete();
			}
		}
		imageAdapter=new ImageGridAdapter(imagePaths, this);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new ImageGridClickListener(this, 2));
		loadingBar=findViewById(R.id.loading);
		// Each action button gets its own listener carrying this activity and a distinct code from
		// 0 to 3.
		removeSelectedButton.setOnClickListener(new ActionClickListener(this, 0));
		removeAllButton.setOnClickListener(new ActionClickListener(this, 1));
		convertToPdfButton.setOnClickListener(new ActionClickListener(this, 2));

		pickImageButton=findViewById(R.id.pickImage);

		pickImageButton.setOnClickListener(new ActionClickListener(this, 3));
		loadingBar.setVisibility(View.INVISIBLE);
		
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data){
		
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick only logs and returns, leaving every view as it was.
		if(resultCode != RESULT_OK){
			System.out.println("failed to pick img");
			return;
		}

		if(requestCode == pickImageRequestCode){
			// The bottom bar is shown, while the grid, pick button and empty text are hidden,
			// until loading finishes.
			bottomLayout.setVisibility(View.VISIBLE);
			convertToPdfButton.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
			emptyTextView.setVisibility(View.INVISIBLE);
			pickImageButton.setVisibility(View.INVISIBLE);
			gridView.setVisibility(View.INVISIBLE);
			// Loading runs off the main thread so decoding doesn't block the UI. Any view changes
			// it makes must be posted back to the UI thread.
			new Thread(new LoadTask(14, this, data)).start();
		}
	}

	public final void saveThumbnail(Uri uri, String path){
		
		try {

			// The full-size bitmap is decoded, rotated upright, then scaled and center-cropped to
			// 200x200. Exceptions are only printed, so the caller can't tell whether the file was
			// written.
			final Bitmap thumbnail = ThumbnailUtils.extractThumbnail(fixOrientation(MediaStore.Images.Media.getBitmap(getContentResolver(), uri), uri), 200, 200);
			FileOutputStream out = new FileOutputStream(new File(path));
			thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public final void showSuccessDialog(String outputPath){
		
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		dialog.setTitle("Converted Successfully");
		dialog.setMessage("Your file is saved at PDF Viewer Plus/Image to PDF/" + outputPath);
		// The same outputPath goes to both listeners; code 0 is wired to Open and code 1 to Share.
		dialog.setPositiveButton("Open", new PdfShareListener(this, outputPath, 0));
		dialog.setNeutralButton("Share", new PdfShareListener(this, outputPath, 1));
		dialog.setNegativeButton("Close", new NoOpClickListener(0));
		dialog.create().show();
	}
	
	public final Bitmap fixOrientation(Bitmap bitmap, Uri photoUri){
		
		int orientation;
		try{
			// A second stream is opened on the URI just to read EXIF, and it is closed once the
			// orientation tag is read.
			InputStream in=getContentResolver().openInputStream(photoUri);
			ExifInterface exif=new ExifInterface(in);
			orientation=exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			in.close();

			// Only the three pure rotations are corrected; undefined, normal and mirrored tags
			// return the bitmap unchanged. For example, a 4000x3000 bitmap tagged ROTATE_90 comes
			// back 3000x4000. Any exception yields null.
			if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
				return rotateBitmap(bitmap, 90);
			} else if(orientation == ExifInterface.ORIENTATION_ROTATE_180){
				return rotateBitmap(bitmap, 180);
			} else if(orientation == ExifInterface.ORIENTATION_ROTATE_270){
				return rotateBitmap(bitmap, 270);
			}
			return bitmap;
		} catch(Exception e){
			System.out.println(e);
		}
		return null;
	}
	
	public static Bitmap rotateBitmap(Bitmap source, float angle){
		
		Matrix matrix=new Matrix();
		matrix.postRotate(angle);
		// createBitmap shifts the rotated result so it fits its new bounds, and filtering is on. A
		// 400x300 source at 90 degrees becomes 300x400.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
	
	public static Bitmap scaleBitmap(Bitmap bitmap){
		
		int maxWidth=1000;
		int maxHeight=1000;
		float ratioBitmap=(float)bitmap.getWidth() / (float)bitmap.getHeight();
		int finalWidth=maxWidth;
		int finalHeight=maxHeight;
		// The longer side is set to 1000 and the other keeps the aspect ratio. For 2000x1000 the
		// ratio is 2, giving 1000x500; for 1000x2000 it is 0.5, giving 500x1000. A square goes to
		// the else branch and becomes 1000x1000. Smaller images are scaled up too: 200x100 becomes
		// 1000x500.
		if(ratioBitmap > 1){
			finalHeight=(int)((float)maxWidth / ratioBitmap);
		} else{
			finalWidth=(int)((float)maxHeight * ratioBitmap);
		}
		return Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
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
		
		// Every branch, including home after finish, still falls through to the superclass.
		if (id == android.R.id.home){
			finish();
		}
		else if (id == R.id.all_pdf_tools){
			intent = new Intent(IMGtoPDF.this, AllPdfTools.class);
			startActivity(intent);
		}
		else if (id == R.id.search){
			intent = new Intent(IMGtoPDF.this, SearchPDF.class);
			startActivity(intent);
		}
		
		return super.onOptionsItemSelected(item);
	}
}
