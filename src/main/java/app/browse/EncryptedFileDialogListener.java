/*
 * Responds to a dialog button for a file in the Encrypted PDF folder under external storage.
 * Action 0 opens the file in Viewer, and any other action offers it to other apps through a share
 * chooser. Both branches build the same path from fileName, so the name must match the file saved
 * in that folder.
 */
package app.browse;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.lorsalix.pdfviewerplus.EncryptPDF;
import com.lorsalix.pdfviewerplus.Viewer;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public final class EncryptedFileDialogListener implements DialogInterface.OnClickListener
{

    public final EncryptPDF activity;
    public final String fileName;
    public final int action;


    public EncryptedFileDialogListener(EncryptPDF activity, String fileName, int action)
    {
        this.action = action;
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) 
{        
 switch (action)
        {
            case 0: {
                File file = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Encrypted PDF/" + fileName);
                Uri uri = Uri.fromFile(file);
                // Viewer receives the file Uri as a string under the extra "Uri", and the bare
                // name under "FileName".
                Intent viewIntent = new Intent(activity.getApplicationContext(), Viewer.class);
                viewIntent.putExtra("Uri", uri.toString());
                viewIntent.putExtra("FileName", fileName);
                activity.startActivity(viewIntent);
                break;
            }
            default: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                File file = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Encrypted PDF/" + fileName);
                Uri uri = Uri.fromFile(file);
                Uri contentUri;
                // Uri.fromFile always yields a file scheme, so this branch is the one taken.
                // FileProvider turns the path into a content Uri under the authority packageName +
                // ".provider", which is what goes into EXTRA_STREAM for the receiving app.
                if (uri.toString().startsWith("file"))
                {
                    try
                    {
                        contentUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".provider", new File(new URI(uri.toString())));
                    }
                    catch (URISyntaxException e)
                    {
                        // If the Uri string cannot be parsed back into a URI, the share falls back
                        // to the plain file Uri.
                        e.printStackTrace();
                        contentUri = uri;
                    }
                }
                else
                {
                    contentUri = uri;
                }
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                activity.startActivity(Intent.createChooser(intent, "Share PDF File"));
                break;
            }
        }
}
}
