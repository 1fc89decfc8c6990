/*
 * Lists the files in the app's saved folder as a single-column list, newest first, and shows an
 * error layout when there are none. onCreate shows an interstitial, binds the views and starts
 * LoadVideosTask. Its onPreExecute clears the list and shows the spinner, doInBackground reads the
 * folder through fetchVideos, and onPostExecute reverses the result and builds a fresh
 * GalleryAdapter around it. Both the back key and the create button open MainActivity and finish
 * this screen.
 */
package com.valbeno.bgeraserandcutout.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.GalleryAdapter;
import app.cutout.common.util.StorageUtils;

import com.valbeno.bgeraserandcutout.Helper.AdClass;
import app.editor.core.model.GalleryItem;
import com.valbeno.bgeraserandcutout.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class GalleryActivity extends AppCompatActivity {

    /**
     * These two views are held in static fields and reassigned on each onCreate; onPostExecute
     * reads errorLayout through the static field.
     */
    public static TextView createVideoButton;
    public static LinearLayout errorLayout;
    public ImageView backButton;
    public GalleryAdapter galleryAdapter;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public ArrayList<GalleryItem> videos = new ArrayList<>();

    public class LoadVideosTask extends AsyncTask<Void, Void, ArrayList<GalleryItem>> {
        public LoadVideosTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            GalleryActivity.this.videos.clear();
            GalleryActivity.this.progressBar.setVisibility(View.VISIBLE);
        }

        public ArrayList<GalleryItem> doInBackground(Void... voidArr) {
            // The returned folder path is not used here; fetchVideos asks for it again.
            StorageUtils.getSavedFolderPath(GalleryActivity.this);
            ArrayList<GalleryItem> result = GalleryActivity.this.fetchVideos();
            GalleryActivity.this.videos = result;
            return result;
        }

        public void onPostExecute(ArrayList<GalleryItem> arrayList) {
            super.onPostExecute(arrayList);
            // An empty result, which includes a missing or unreadable folder, takes the error
            // branch below instead.
            if (arrayList.size() > 0) {
                GalleryActivity.this.videos = arrayList;
                Log.v(":::videolissize", "" + GalleryActivity.this.videos.size());
                // Example: files modified at times 1, 3 and 2 arrive here ordered 1, 2, 3 and are
                // shown as 3, 2, 1.
                Collections.reverse(GalleryActivity.this.videos);
                GalleryActivity.this.progressBar.setVisibility(View.GONE);
                GalleryActivity.this.recyclerView.setHasFixedSize(true);
                // Keeps up to 30 off-screen rows bound instead of rebinding them on scroll; fixed
                // size lets the RecyclerView skip re-measuring itself when the adapter contents
                // change.
                GalleryActivity.this.recyclerView.setItemViewCacheSize(30);
                GalleryActivity.this.recyclerView.setLayoutManager(new GridLayoutManager(GalleryActivity.this, 1));
                GalleryActivity.this.galleryAdapter = new GalleryAdapter(GalleryActivity.this, GalleryActivity.this.videos);
                GalleryActivity.this.recyclerView.setAdapter(GalleryActivity.this.galleryAdapter);
                GalleryActivity.this.galleryAdapter.notifyDataSetChanged();
                return;
            }
            GalleryActivity.errorLayout.setVisibility(View.VISIBLE);
            GalleryActivity.this.recyclerView.setVisibility(View.GONE);
            GalleryActivity.this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return to whichever screen opened this one; it opens a new MainActivity
        // and finishes.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AdClass.showInterstitialAd(this);
        setContentView(R.layout.activity_gallery);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        errorLayout = (LinearLayout) findViewById(R.id.tv_error);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.backButton = (ImageView) findViewById(R.id.back);
        TextView textView = (TextView) findViewById(R.id.create_video);
        createVideoButton = textView;
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GalleryActivity.this.startActivity(new Intent(GalleryActivity.this, MainActivity.class));
                GalleryActivity.this.finish();
            }
        });
        // A new task runs on each onCreate, so a recreated activity reloads the folder from
        // scratch.
        new LoadVideosTask().execute(new Void[0]);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GalleryActivity.this.onBackPressed();
            }
        });
    }

    private ArrayList<GalleryItem> fetchVideos() {
        String folderPath = StorageUtils.getSavedFolderPath(this);
        ArrayList arrayList = new ArrayList();
        ArrayList<String> paths = new ArrayList<>();
        File file = new File(folderPath);
        // A folder that does not exist gives null, and File.list() also returns null on an I/O
        // error, so both cases end with an empty result.
        String[] list = file.exists() ? file.list() : null;
        // Oldest first (list() has no order), so the reverse in onPostExecute shows the newest first.
        if (list != null) Arrays.sort(list, (a, b) -> Long.compare(new File(file, a).lastModified(), new File(file, b).lastModified()));
        if (list != null) {
            for (String fileName : list) {
                // Each entry is kept whatever its type, so subfolders and non-video files also
                // become items.
                paths.add(file + "/" + fileName);
            }
        }
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            // An entry with no dot keeps its full path. The search covers the full path, so
            // "/x/a.b/file" would give "/x/a".
            String name = path.lastIndexOf(".") < 0 ? path : path.substring(0, path.lastIndexOf("."));
            // The size in bytes is stored as a decimal string; File.length() gives 0 for a path
            // that no longer exists.
            long length = new File(path).length();
            arrayList.add(new GalleryItem(name, path, length + ""));
        }
        Log.v(":::videosizeincrea", arrayList.size() + "");
        return arrayList;
    }
}
