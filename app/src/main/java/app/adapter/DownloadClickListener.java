package app.adapter;

import android.view.View;

import java.io.File;

/**
 * Holds the file for one row's download buttons.
 */
class DownloadClickListener implements View.OnClickListener {
    final File file;

     DownloadClickListener(final MediaAdapter mediaAdapter, File file) {
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // run() is called directly, so the copy happens on the clicking thread.
        new DownloadRunnable(this).run();
    }

}
