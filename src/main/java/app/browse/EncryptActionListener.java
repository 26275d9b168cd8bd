/*
 * Handles the two buttons of the encrypt screen, chosen by mode. Mode 0 opens a system picker for
 * a PDF. Any other mode checks both password fields and, when both hold text, starts a background
 * thread running ModeTask with code 18. The checks stop at the first empty field, so the user sees
 * one toast at a time.
 */
package app.browse;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lorsalix.pdfviewerplus.EncryptPDF;

public final class EncryptActionListener implements View.OnClickListener
{

    public final EncryptPDF activity;
    public final int mode;

    public EncryptActionListener(EncryptPDF activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
{        
        switch (mode)
        {
            case 0: {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                // The picked document comes back to the activity's onActivityResult under request
                // code 224.
                activity.startActivityForResult(intent, 224);
                break;
            }
            default: {
                System.out.println("Button Pressed");
                
                // The user password is checked first, so when both fields are empty only "Enter
                // User Password" appears.
                if (activity.userPasswordField.getText().toString().isEmpty())
                {
                    Toast.makeText(activity.getApplicationContext(), "Enter User Password", Toast.LENGTH_LONG).show();
                    break;
                }
                if (activity.ownerPasswordField.getText().toString().isEmpty())
                {
                    Toast.makeText(activity.getApplicationContext(), "Enter Owner Password", Toast.LENGTH_LONG).show();
                    break;
                }
                if ((!activity.userPasswordField.getText().toString().isEmpty()) && (!activity.ownerPasswordField.getText().toString().isEmpty()))
                {
                 new Thread(new app.browse.ModeTask(this, 18)).start();
                }
                break;
            }
        }
}
}
