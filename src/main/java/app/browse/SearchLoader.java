/*
 * A background job for two activities, chosen by mode. Mode 0 rebuilds SearchPDF's allPdfFiles
 * from findPdfFiles and then posts ModeTask code 29 to the UI thread. Any other mode only resets
 * clickCount on a TXTtoPDF owner, so the owner's type must match the mode or the cast fails.
 */
package app.browse;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsalix.pdfviewerplus.SearchPDF;
import com.lorsalix.pdfviewerplus.TXTtoPDF;

import java.io.File;
import java.util.ArrayList;

public final class SearchLoader implements Runnable
{

    public final AppCompatActivity owner;

    public final int mode;

    
    public SearchLoader(AppCompatActivity owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run()
{        
    switch (mode)
        {
            case 0: {
                SearchPDF activity = (SearchPDF) owner;
                ArrayList<FileItem> fileList = activity.allPdfFiles;
                try
                {
                    // The list is cleared in place on this worker thread. Paths whose files no
                    // longer exist are skipped, and an exception keeps whatever was added before
                    // it.
                    fileList.clear();
                    ArrayList<String> pdfFilePaths = activity.findPdfFiles();
                    for (String filePath : pdfFilePaths)
                    {
                        File pdfFile = new File(filePath);
                        Uri fileUri = Uri.fromFile(pdfFile);
                        if (pdfFile.exists())
                        {
                            String fileName = pdfFile.getName();
                            String fileSize = SearchPDF.formatFileSize(pdfFile);
                            String fileDate = SearchPDF.formatCreationDate(pdfFile);
                            fileList.add(new FileItem(fileUri, fileName, fileSize, fileDate, false));
                        }
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // This is posted even after an exception, so the UI step runs in every case.
                activity.runOnUiThread(new app.browse.ModeTask(this, 29));
                break;
            }
            default: {
                ((TXTtoPDF) owner).clickCount = 0;
                break;
            }
        }
 } 
}
