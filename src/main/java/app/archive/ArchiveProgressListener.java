/*
 * Progress callbacks keyed by file name: start, progress against a total, extraction, finish.
 */
package app.archive;

public interface ArchiveProgressListener {

    void onStart(String fileName);

    void onProgress(String fileName, long progress, long total);

    void onExtracted(String inputFile);

    void onFinish(String archiveFile);

}
