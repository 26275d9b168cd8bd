/*
 * Shows the favorite PDFs, which are stored one path per line in FavoritePDFData.txt in the app's
 * files folder. onCreateView binds a FileListAdapter to the static items list. FavoritesLoader
 * threads then call loadFavorites when the view is created and each time the page becomes visible.
 * loadFavorites reads the file off the UI thread, keeps only paths whose files still exist,
 * rewrites the data file with just those, and hands the rows to ResultTask on the UI thread.
 */
package app.browse;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorsalix.pdfviewerplus.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FavoritesFragment extends Fragment
{
    /**
     * Static, so it outlives the view, and every adapter made by onCreateView is backed by this
     * one list.
     */
    public static final ArrayList<FileItem> items = new ArrayList<>();
    public ProgressBar progressBar = null;
    public ListView listView = null;
    public TextView emptyText = null;
    public FileListAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        progressBar = view.findViewById(R.id.loading);
        emptyText = view.findViewById(R.id.emptyText);
        listView = view.findViewById(R.id.favoritesList);
        adapter = new FileListAdapter(getContext(), R.layout.row_view, items);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The first load uses FavoritesLoader mode 0; reloads on visibility use mode 1.
        new Thread(new FavoritesLoader(this, 0)).start();
    }

    /*
     * Called when Fragment becomes Visible
     * Reloads the Favorites ListView in the background
     * */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // Hiding the page does nothing; each time it becomes visible, the data file is read again.
        if (isVisibleToUser)
        {
            new Thread(new FavoritesLoader(this, 1)).start();
        }
    }

    /**
     * Picks the unit from the base-1024 logarithm of the length. For 1536 bytes,
     * log10(1536)/log10(1024) ≈ 1.06, which truncates to 1, so 1536/1024 = 1.5 and the result is
     * "1.5 KB". For 1023 bytes the group is 0, giving "1,023 bytes". Length 0, which is also what
     * a missing file reports, yields "0" with no unit, and any exception yields null.
     */
    public static String formatFileSize(File file)
    {
        try
        {
            long size = file.length();
            if (size <= 0) return "0";
            final String[] units = new String[]{"bytes", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new StringBuilder().append(new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups))).append(" ").append(units[digitGroups]).toString();
        }
        catch (Exception exception)
        {
           exception.printStackTrace();
        }
        return null;
    }

    /**
     * Builds "month day, year" from the last-modified time in the device time zone. The month is
     * an abbreviated name in the default locale and the day has no padding. A missing file reports
     * time 0.
     */
    public static String formatDate(File file)
    {
        try
        {
            long lastModified = file.lastModified();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastModified);
            // Get day, month, and year components
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
            String month = monthFormat.format(calendar.getTime());

            int year = calendar.get(Calendar.YEAR);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return month + " " + day + ", " + year;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Refills fileList on the UI thread, where its adapter reads it, only after a full read, so any
     * failure leaves it empty. Kept paths go to FAVORITES_TEMP.txt, which then replaces the data
     * file. Loads run one at a time, so an overlapping reload waits for the first.
     */
    public final synchronized void loadFavorites(ArrayList<FileItem> fileList)
    {

        ArrayList<FileItem> loadedItems = new ArrayList<>();
        try
        {
            File dataFile = new File(getContext().getFilesDir() + "/FavoritePDFData.txt");//Path to the FavoritePDFData File
             File tempFile = new File(getContext().getFilesDir() + "/FAVORITES_TEMP.txt");
            // Not in append mode, so lines left in the temp file by a failed load are dropped.
            Writer tmpWriter = new FileWriter(tempFile);

            // If the data file does not exist yet, this throws, and the catch leaves the list
            // empty.
            BufferedReader reader = new BufferedReader(new FileReader(dataFile));

            String favoriteFilePath;
            while ((favoriteFilePath = reader.readLine()) != null)
            {
                File favoriteFile = new File(favoriteFilePath);
                // Paths whose files are gone are dropped from both the list and the rewritten
                // file.
                if (favoriteFile.exists())
                {
                    Uri fileUri = Uri.fromFile(favoriteFile);
                    String name = favoriteFile.getName();
                    String size = formatFileSize(favoriteFile);
                    String date = formatDate(favoriteFile);
                    loadedItems.add(new FileItem(fileUri, name, size, date, false));

                    //Add to Temp file to not lose any data
                    tmpWriter.write(favoriteFilePath + "\n");
                    tmpWriter.flush();
                }
            }
            tmpWriter.close();
            reader.close();

            // Deleting and then renaming makes the pruned copy the new data file.
            dataFile.delete();
            tempFile.renameTo(dataFile);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            loadedItems.clear();
        }
        // This is posted after both success and failure, so a failed load still hands ResultTask
        // an empty list.
        getActivity().runOnUiThread(new ResultTask(adapter, fileList, loadedItems, 11));
    }
}
