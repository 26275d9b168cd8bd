/*
 * Finds PDF files on the device and holds the data and views for a folder-browsing list.
 * findPdfFiles walks external storage up to Android Q and queries MediaStore on later versions,
 * while getItemsInFolder narrows the static scannedFiles list to one folder's direct children
 * behind an up row. The views and lists are static, so ListUpdater and updateListView reach them
 * without an instance, but only after onCreateView has stored the views. Each time the fragment
 * becomes visible, a ModeTask runs on a new thread.
 */
package app.browse;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorsalix.pdfviewerplus.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class BrowseFragment extends Fragment {

    /**
     * Shared by every instance. getItemsInFolder reads each entry's uri, path, name, size and
     * date, so each entry needs a path.
     */
    public final static ArrayList<PickedFile> scannedFiles = new ArrayList<>();
    /**
     * Rows of the folder list. updateListView and ListUpdater build a FolderAdapter straight from
     * this list.
     */
    public final static ArrayList<FolderItem> browseItems = new ArrayList<>();
    /**
     * Null until onCreateView runs. A static caller that uses it earlier throws, and
     * updateListView only catches and prints that.
     */
    public static ProgressBar loadingView;
    public static ListView browseListView;


    public TextView emptyText;



    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_browse, container, false);
        browseListView = view.findViewById(R.id.browseListView);
        loadingView = view.findViewById(R.id.loading);
        emptyText = view.findViewById(R.id.emptyTextBrowse);
        return view;
    }

    @Override
    public final void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only a change to visible starts work, and each such call starts a fresh thread, so
        // showing the fragment again runs the task again.
        if (isVisibleToUser) {
            try {
                (new Thread(new ModeTask(this,14))).start();

            } catch (Exception e) {
                try {
                e.printStackTrace();
                }catch (Exception ee){
                    ee.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns FileItem rows: first an up row with all fields null and isUpItem true, then each
     * scanned file whose parent path equals folderPath. If scannedFiles is empty, only the up row
     * is returned. An exception, such as a null parentPath, ends the loop and returns the rows
     * gathered so far.
     */
    public static ArrayList getItemsInFolder(String folderPath) {
        ArrayList<FileItem> filteredItems = new ArrayList<>();
        try {

            // Leading "up" entry
            filteredItems.add(new FileItem(null, null, null, null, true));


            for (int i = 0; i < scannedFiles.size(); i++) {

                Uri uri = scannedFiles.get(i).uri;
                String filePath = scannedFiles.get(i).path;
                String fileName = scannedFiles.get(i).name;
                String fileSize = scannedFiles.get(i).size;
                String fileDate = scannedFiles.get(i).date;
                File pdfFile = new File(filePath);
                String parentPath = pdfFile.getParent();

                // Exact string match keeps only direct children. For /sdcard/Docs,
                // /sdcard/Docs/a.pdf matches, but /sdcard/Docs/old/b.pdf does not, and a
                // folderPath with a trailing slash matches nothing.
                if (parentPath.equals(folderPath)) {
                    filteredItems.add(new FileItem(uri, fileName, fileSize, fileDate, false));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return filteredItems;
    }

    public static String formatFileSize(File file) {
        try {
            long length = file.length();
            // A missing file has length 0, which returns the bare string 0 and keeps zero out of
            // the logarithm.
            if (length <= 0) return "0";
            String[] units = new String[]{"bytes", "KB", "MB", "GB", "TB"};
            // The unit index is truncated to whole base-1024 groups. For 1,572,864 bytes the log
            // is 2.06, giving group 2 and 1.5, shown as 1.5 MB; 500 bytes gives 500 bytes. From
            // 1024⁵ bytes the index passes TB, which throws and returns null.
            int digitGroups = (int) (Math.log10(length) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(length / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Produces the abbreviated month, the day of month and the year in the default locale and time
     * zone. A missing file has lastModified 0, so it formats as the epoch date.
     */
    public static String formatDate(File file) {
        try {
            long lastModifiedMillis = file.lastModified();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastModifiedMillis);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String month = new SimpleDateFormat("MMM").format(calendar.getTime());
            int year = calendar.get(Calendar.YEAR);
            return month + " " + day + ", " + year;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every step runs within this call and touches views, so the caller must be on the UI thread.
     * The spinner is not drawn between being shown and hidden.
     */
    public static void updateListView(Context context) {
        try {
            browseListView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            FolderAdapter folderAdapter = new FolderAdapter(context, browseItems);
            browseListView.setAdapter(folderAdapter);
            loadingView.setVisibility(View.INVISIBLE);
            browseListView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursion depth follows directory depth. The suffix test ignores case, as the MIME type
     * query does. Directories that cannot be listed return null and are skipped.
     */
    public final void findPdfRecursively(File dir, ArrayList<String> pdfFiles) {
        try {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        findPdfRecursively(files[i], pdfFiles);
                    } else {
                        if (files[i].getName().toLowerCase().endsWith(".pdf"))
                            pdfFiles.add(files[i].getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            // An exception here stops listing only this directory. A subdirectory's own call
            // catches its failures, and its parent keeps iterating.
            e.printStackTrace();
        }
    }

    /**
     * Returns absolute PDF paths. Up to Android Q it walks external storage in listFiles order. On
     * later versions it reads the DATA column of MediaStore rows with the PDF MIME type, newest
     * first, which needs an attached fragment for getContext.
     */
    public final ArrayList<String> findPdfFiles() {
        ArrayList<String> fileList = new ArrayList<>();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dir = new File(path);
            findPdfRecursively(dir, fileList);
        } else {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String mimeType = mime.getMimeTypeFromExtension("pdf");
            String[] projection = new String[]{MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MIME_TYPE};
            String selection = MediaStore.Files.FileColumns.MIME_TYPE + " = ?";
            String[] selectionArgs = new String[]{mimeType};
            String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
            Uri contentUri = MediaStore.Files.getContentUri("external");
            Cursor cursor = getContext().getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder);
            try {
                // An empty result skips the loop. A null cursor throws, is caught as a Throwable,
                // and leaves the list empty.
                if (cursor.moveToFirst()) {
                    int fileLinkColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);

                    do {
                        String fileLink = cursor.getString(fileLinkColumnIndex);
                        fileList.add(fileLink);
                    } while (cursor.moveToNext());
                    cursor.close();
                }
                cursor.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return fileList;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
