/*
 * Static helpers that turn the battery-not-low and storage-not-low constraints on a
 * JobInfo.Builder on or off according to the flag.
 */
package app.browse;

import android.app.job.JobInfo;

public abstract class JobConditions
{

    public static void requireBatteryNotLow(JobInfo.Builder builder, boolean isRequired)
    {    
        builder.setRequiresBatteryNotLow(isRequired);
	}

    public static void requireStorageNotLow(JobInfo.Builder builder, boolean isRequired)
    {
        builder.setRequiresStorageNotLow(isRequired);
	}
	
}
