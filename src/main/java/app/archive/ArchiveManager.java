/*
 * Contract for archive work: bind data with a callback, start, resume, upload, download, query
 * readiness and download state, and release.
 */
package app.archive;

import android.content.Context;

import app.tool.core.bean.archive.ArchiveBean;
import app.tool.core.common.callback.BindCallback;

public interface ArchiveManager {

    void bind(ArchiveBean archiveData, BindCallback callback);

    void start(Context context, ArchiveBean archiveData);

    void resume(Context context, ArchiveBean archiveData);

    void upload(Context context);

    void download(Context context, ArchiveBean archiveData);

    boolean isReady();

    boolean isDownloading();

    void release();

}
