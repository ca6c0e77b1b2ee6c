/*
 * Shows a list of local files as rows that either loop a video or display a decoded image, each
 * row with download buttons. Binding picks the card by file extension. Each button gets a
 * DownloadClickListener that later runs copyFile on a background thread into the folder returned
 * by getFolderName.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evrario.creditsk.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    private ArrayList<File> files;
    /**
     * Starts and ends with a slash, so it sits between the storage root and a file name without
     * extra separators, giving root/folder/name.
     */
    private static String folderName = "/Earnbazar/";

    public MediaAdapter(ArrayList<File> files, Activity activity) {
        this.files = files;
        // Stable ids let RecyclerView match rows across data changes; the ids come from getItemId.
        setHasStableIds(true);
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {
        ImageView imageView;
        Button imageDownload;
        Button videoDownload;
        CardView imageCard;
        CardView videoCard;
        VideoView videoView;

        public MediaViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageViewImageMedia);
            videoView = (VideoView) itemView.findViewById(R.id.videoViewVideoMedia);
            videoCard = (CardView) itemView.findViewById(R.id.cardViewVideoMedia);
            imageCard = (CardView) itemView.findViewById(R.id.cardViewImageMedia);
            imageDownload = (android.widget.Button) itemView.findViewById(R.id.buttonImageDownload);
            videoDownload = (android.widget.Button) itemView.findViewById(R.id.buttonVideoDownload);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    // The file is the row's stable id.
    @Override
    public long getItemId(int position) {
        // Two equal File entries produce the same id, and the int hash is widened to a long.
        return files.get(position).hashCode();
    }

    static String getFolderName() {
        return folderName;
    }

    @Override
    public void onBindViewHolder(MediaViewHolder mediaViewHolder, final int position) {
        final File file = files.get(position);
        // Both buttons are wired on every bind and capture this position's file, so a recycled
        // holder always copies the file it currently shows.
        mediaViewHolder.imageDownload.setOnClickListener(createClickListener(file));
        mediaViewHolder.videoDownload.setOnClickListener(createClickListener(file));
        // The extension check is case-sensitive: any name not ending in exactly .mp4 takes the
        // image branch.
        if (file.getAbsolutePath().endsWith(".mp4")) {
            // Each branch sets both visibilities because a recycled holder may still show the
            // other card.
            mediaViewHolder.imageCard.setVisibility(View.GONE);
            mediaViewHolder.videoCard.setVisibility(View.VISIBLE);


            final Uri uri = Uri.parse(file.getAbsolutePath());
            mediaViewHolder.videoView.setVideoURI(uri);

            // Playback starts only once the player is prepared, and looping restarts the clip each
            // time it ends.
            mediaViewHolder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    mediaViewHolder.videoView.start();
                }
            });


        } else {
            mediaViewHolder.imageCard.setVisibility(View.VISIBLE);
            mediaViewHolder.videoCard.setVisibility(View.GONE);
            // decodeFile returns null when the file cannot be decoded, which leaves the image view
            // empty.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            mediaViewHolder.imageView.setImageBitmap(bitmap);
        }

    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflate the layout with the list item
        View rowView = inflater.inflate(R.layout.recyclerview_media_row_item, viewGroup, false);
        // Return a new holder instance
        return new MediaViewHolder(rowView);

    }

    public View.OnClickListener createClickListener(File file) {
        return new DownloadClickListener(this, file);
    }

    public static void copyFile(File sourceFile, File destFile) throws IOException {
        // Missing parent directories are created first so the output stream can open the target.
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            // Opening a FileOutputStream truncates an existing target, so an earlier copy is
            // overwritten rather than appended to.
            destination = new FileOutputStream(destFile).getChannel();
            // Requests source.size() bytes from the source, written into the destination from
            // offset 0.
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }
}
