/*
 * Single callback reporting an archive file and whether its operation succeeded.
 */
package app.archive;

public interface ArchiveResultListener {

    void onResult(String archiveFile, boolean success);

}
