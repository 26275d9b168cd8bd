/*
 * Handles the two buttons of the split screen, chosen by mode. Mode 0 launches a PDF picker whose
 * result returns under the activity's requestCode. Any other mode splits the picked document,
 * activity.selectedUri, into one file per page in the Split PDFs folder under external storage. It
 * then shows an interstitial ad if one is loaded and reports the outcome in fileNameView. State
 * lives on the activity, and each run overwrites fileName, clickCount and file.
 */
package app.browse;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.lorsalix.pdfviewerplus.SplitPDF;

import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.multipdf.Splitter;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.ListIterator;

public final class SplitClickListener implements View.OnClickListener
{
    public final SplitPDF activity;
    public final int mode;

    public SplitClickListener(SplitPDF activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
{
        switch (mode)
        {
            case 0: {
                try
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    activity.startActivityForResult(Intent.createChooser(intent, "Select Pdf"), activity.requestCode);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                //splits pdf into separate pdf when button is clicked
                if (activity.selectedUri != null)
                {
                    {
                        try
                        {
                            // Temp-file-only buffering spools the document to disk rather than
                            // holding it in memory.
                            PDDocument document = PDDocument.load(activity.getContentResolver().openInputStream(activity.selectedUri), "", MemoryUsageSetting.setupTempFileOnly());
                            // By default, Splitter returns one new PDDocument per page, in page
                            // order.
                            List<PDDocument> pages = new Splitter().split(document);
                            ListIterator<PDDocument> iterator = pages.listIterator();
                            //Checking for .pdf is done to avoid file name to be like this - My File.pdf.pdf1.pdf
                            if (activity.getFileName(activity.selectedUri).endsWith(".pdf"))
                            {
                                // Only the ending goes: "my.pdf file.pdf" becomes "my.pdf file".
                                activity.fileName = activity.getFileName(activity.selectedUri).substring(0, activity.getFileName(activity.selectedUri).length() - 4);
                            }
                            else
                            {
                                activity.fileName = activity.getFileName(activity.selectedUri);
                            }

                            // Each split numbers its files from 1 and reports its own page count.
                            activity.clickCount = 0;
                            while (iterator.hasNext())
                            {
                                // clickCount doubles as the page number in each name, so
                                // "Report.pdf" with three pages gives Report1.pdf, Report2.pdf and
                                // Report3.pdf.
                                activity.clickCount++;
                                PDDocument part = iterator.next();
                                // FileOutputStream does not create folders, so Split PDFs must
                                // already exist. Files with the same name are overwritten.
                                activity.file = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Split PDFs/" + activity.fileName + activity.clickCount + ".pdf");
                                // Each part is written as soon as it is taken from the iterator.
                                // An exception partway through leaves the earlier pages on disk
                                // and sets the message to "unsuccessful".
                                part.save(new FileOutputStream(activity.file));
                            }

                            // The source is closed only after every part is saved, because the
                            // parts draw on the source document's resources.
                            document.close();

                            //An InterstitialAd is displayed here when split was successful
                            if (activity.interstitialAd != null)
                            {
                                // FullScreenAdCallback with code 5 is attached before show, so it
                                // receives the ad's events.
                                activity.interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(activity, 5));
                                activity.interstitialAd.show(activity.self);
                            }
                            else
                            {
                                Log.d("TAG", "The interstitial ad wasn't ready yet.");
                            }
                                // The message is appended rather than set, so it follows the
                                // existing text. The count equals the number of files written.
                                activity.fileNameView.append("\nSuccessfully split " + activity.clickCount + " pages into the pdf viewer plus folder");
                            }

                        catch (Exception e)
                        {
                                    System.out.println(e);
                                    // Any failure while loading, splitting or saving replaces the
                                    // view's text.
                                    activity.fileNameView.setText("unsuccessful");
                        }

                    }


                }
                else //no file has been picked yet
                    {
                        // No document has been picked, so nothing is read or written.
                        activity.fileNameView.setText("pick a pdf File to split");
                    }
                    break;
            }
        }
    }

	

}
