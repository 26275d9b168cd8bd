/*
 * Handles a button on the splash dialog, chosen by mode. Mode 0 calls the splash's
 * requestStoragePermission and only logs any exception it throws. Any other mode calls finish on
 * the splash activity.
 */
package app.browse;

import android.content.DialogInterface;

import com.lorsalix.pdfviewerplus.Splash;

public final class SplashDialogListener implements DialogInterface.OnClickListener
{

    public final int mode;

    public final Splash splash;


    public SplashDialogListener(Splash splash, int mode)
    {
        this.mode = mode;
        this.splash = splash;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
{
        switch (mode)
        {
            case 0: {
                try
                {
                    splash.requestStoragePermission();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                splash.finish();
                break;
            }
        }
}
}
