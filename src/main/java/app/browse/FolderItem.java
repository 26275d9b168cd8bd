/*
 * Holds one folder row: its path, its display name, and its file count, kept as text for display.
 */
package app.browse;

public final class FolderItem
{
    public final String folderPath;
    public final String folderName;
    public final String fileCount;

    public FolderItem(String folderPath, String folderName, String fileCount)
    {
        this.folderPath = folderPath;
        this.folderName = folderName;
        this.fileCount = fileCount;
    }
}
