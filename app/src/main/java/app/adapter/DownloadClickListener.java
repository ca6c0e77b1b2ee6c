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
        // The copy runs on its own thread, so a large file does not hold up the screen.
        new Thread(new DownloadRunnable(this)).start();
    }

}
