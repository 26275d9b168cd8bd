/*
 * Shows recently opened PDFs, which are listed in RecentPDFData.txt in the app's files folder.
 * Each line is one record, with its fields wrapped in angle brackets. onCreateView binds a
 * FileListAdapter to the static items list. BackgroundTask threads call loadRecent when the view
 * is created and whenever the page becomes visible. loadRecent drops records whose files are gone,
 * rewrites the data file, and posts the result through ResultTask.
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

public class RecentFragment extends Fragment
{
    /**
     * Static, so every RecentFragment instance and its adapter share one list.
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
        View view = inflater.inflate(R.layout.fragment_recent, container, false);
        progressBar = view.findViewById(R.id.loading);
        listView = view.findViewById(R.id.recentListView);
        emptyText = view.findViewById(R.id.emptyText);
        adapter = new FileListAdapter(getContext(), R.layout.row_view, items);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The first load uses mode 0; reloads on visibility use mode 1.
        new Thread(new BackgroundTask(this, 0)).start();
    }

    /*
     * Called when Fragment becomes Visible
     * Reloads the recent list in the background
     * */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // Only becoming visible triggers a reload; being hidden leaves the list as it is.
        if (isVisibleToUser)
        {
            new Thread(new BackgroundTask(this, 1)).start();
        }
    }

    /**
     * For 5,242,880 bytes, the log ratio is about 2.23, which truncates to 2. Then 5242880/1024² =
     * 5, and the "#,##0.#" pattern drops the empty decimal, giving "5 MB". Length 0, which a
     * missing file also reports, yields "0", and any exception yields null.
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
     * Returns "month day, year" from the last-modified time in the device time zone. The month is
     * an abbreviated name in the default locale, the day is unpadded, and the year is the full
     * number. A missing file reports time 0.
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
     * Refills fileList on the UI thread, where its adapter reads it, only after the whole file has
     * been read. Any failure therefore leaves it empty. Kept lines are copied to RECENT_TEMP.txt,
     * which then replaces RecentPDFData.txt. Loads run one at a time.
     */
    public final synchronized void loadRecent(ArrayList<FileItem> fileList)
    {

        ArrayList<FileItem> loadedItems = new ArrayList<>();
        try
        {
            String fileName = getContext().getFilesDir() + "/RecentPDFData.txt";//Path to the RecentPDFData File
             File dataFile = new File(fileName);

            String tempFileName = getContext().getFilesDir() + "/RECENT_TEMP.txt";//Path to the Temp RecentPDFData File
            File tempFile = new File(tempFileName);
            // Not in append mode, so lines left in the temp file by a failed load are dropped.
            Writer tmpWriter = new FileWriter(tempFile);

            // A missing data file makes this throw, so the load ends in the catch with an empty
            // list.
            FileReader fileReader = new FileReader(dataFile);
            BufferedReader reader = new BufferedReader(fileReader);

            String line;
            while ((line = reader.readLine()) != null)
            {
                // Created fresh for each line, so fields from one record never carry into the
                // next.
                ArrayList<String> fields = new ArrayList<>();
                try
                {
                    StringBuilder stringBuilder = new StringBuilder();
                    // A "<" starts a field, and a ">" stores the text gathered since then. Text
                    // between ">" and the next "<" is skipped, so "<a.pdf><x>" gives "a.pdf" and
                    // "x". Because include starts true, text before the first "<" is kept, so
                    // "ab>c" gives "ab". A field still open at the end of the line is discarded.
                    boolean include = true;
                    for (int i = 0; i < line.length(); i++)
                    {
                        //Start capturing
                        if (line.charAt(i) == '<')
                        {
                            include = true;
                        }
                        else
                        {
                            //Stop capturing
                            if (line.charAt(i) == '>')
                            {
                                fields.add(stringBuilder.toString());
                                stringBuilder.setLength(0);
                                include = false;
                            }
                            if (include)
                            {
                                stringBuilder.append(line.charAt(i));
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The first field is the path. A line with no '>' leaves fields empty, and the
                // throw here ends the whole load through the outer catch.
                String filePath = fields.get(0);
                File recentFile = new File(filePath);
                // Only records whose first field names an existing file survive. The whole
                // original line, with all its fields, is copied to the temp file.
                if (recentFile.exists())
                {
                    Uri fileUri = Uri.fromFile(recentFile);
                    String name = recentFile.getName();
                    String size = formatFileSize(recentFile);
                    String date = formatDate(recentFile);
                    loadedItems.add(new FileItem(fileUri, name, size, date, false));

                    //Add to Temp file to not lose any data
                    tmpWriter.write(line + "\n");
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
        // This is posted on success and failure alike; after a failure, loadedItems is empty.
        getActivity().runOnUiThread(new ResultTask(adapter, fileList, loadedItems, 11));
    }
}
