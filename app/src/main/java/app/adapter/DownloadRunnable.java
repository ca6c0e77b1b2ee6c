/*
 * Copies the clicked file into a folder under external storage. The target path is the storage
 * root plus the adapter's folder name plus the original file name, and any failure is only logged.
 */
package app.adapter;

import android.os.Environment;
import android.util.Log;

import java.io.File;

class DownloadRunnable implements Runnable {
    final DownloadClickListener listener;

    DownloadRunnable(DownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            MediaAdapter.copyFile(listener.file, new File(Environment.getExternalStorageDirectory().toString() + MediaAdapter.getFolderName() + listener.file.getName()));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("RecyclerV", "onClick: Error:" + e.getMessage());
        }
    }
}
