/*
 * Lists the files in the app's saved folder as GalleryItems in a single-column list and shows a
 * native banner ad. onCreate starts the ad load, looks up the views, then runs LoadVideosTask.
 * That task shows a progress bar, calls scanVideos on a worker thread, then either binds a
 * GalleryAdapter over the reversed list or shows the error view. The banner is drawn by
 * showNativeBannerAd only when the loaded ad is the same instance this activity created. The back
 * view, the back key and create_video all open MainActivity and finish this screen.
 */
package com.valbeno.bgeraserandcutout.Act;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.GalleryAdapter;
import app.editor.core.model.GalleryItem;
import app.eraser.core.util.FileLister;

import app.cutout.common.util.StorageUtils;

import com.valbeno.bgeraserandcutout.Activity.MainActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.valbeno.bgeraserandcutout.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class GalleryActivity extends AppCompatActivity {

    /**
     * Static, so the field is shared across instances; each onCreate reassigns it, and
     * onPostExecute reads it.
     */
    public static LinearLayout tv_error;
    public static TextView create_video;
    public LinearLayout adView;
    public GalleryAdapter galleryAdapter;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public NativeAdLayout nativeAdLayout;
    public NativeBannerAd nativeBannerAd;
    public ImageView back;
    /**
     * Replaced by the scanned list in both doInBackground and onPostExecute, then reversed in
     * place.
     */
    public ArrayList<GalleryItem> videos = new ArrayList<>();
    public String logTag = ":::";

    /**
     * onPreExecute and onPostExecute run on the main thread; doInBackground runs the file scan on
     * a worker thread.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, ArrayList<GalleryItem>> {
        public LoadVideosTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            GalleryActivity.this.videos.clear();
            // The bar stays shown until onPostExecute hides it.
            GalleryActivity.this.progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * The scan reads the saved-folder path through scanVideos, which also stores its result on
         * the activity field.
         */
        public ArrayList<GalleryItem> doInBackground(Void... params) {
            StorageUtils.getSavedFolderPath(GalleryActivity.this);
            ArrayList videos = GalleryActivity.this.scanVideos();
            Log.v(":::videosizeincrea", videos.size() + "");
            GalleryActivity.this.videos = videos;
            return videos;
        }

        public void onPostExecute(ArrayList<GalleryItem> arrayList) {
            super.onPostExecute(arrayList);
            // A non-empty result is bound to the list; an empty one hides the list and shows
            // tv_error instead.
            if (arrayList.size() > 0) {
                GalleryActivity.this.videos = arrayList;
                Log.v(":::videolissize", GalleryActivity.this.videos.size() + "");
                // Reverses the list in place, so files listed as [a, b, c] are shown as [c, b, a].
                Collections.reverse(GalleryActivity.this.videos);
                GalleryActivity.this.progressBar.setVisibility(View.GONE);
                GalleryActivity.this.recyclerView.setHasFixedSize(true);
                // Keeps up to 30 off-screen rows bound, so scrolling back to them does not rebind.
                GalleryActivity.this.recyclerView.setItemViewCacheSize(30);
                // A grid with one span lays items out as a single vertical column.
                GalleryActivity.this.recyclerView.setLayoutManager(new GridLayoutManager(GalleryActivity.this, 1));
                GalleryActivity.this.galleryAdapter = new GalleryAdapter(GalleryActivity.this, GalleryActivity.this.videos);
                GalleryActivity.this.recyclerView.setAdapter(GalleryActivity.this.galleryAdapter);
                GalleryActivity.this.galleryAdapter.notifyDataSetChanged();
                return;
            }
            GalleryActivity.tv_error.setVisibility(View.VISIBLE);
            GalleryActivity.this.recyclerView.setVisibility(View.GONE);
            GalleryActivity.this.progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Follows the same steps as the full native ad, but ad_choices_container is found inside
     * adView, and a single icon view is registered.
     */
    public final void showNativeBannerAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        this.nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        NativeAdLayout nativeAdLayout = this.nativeAdLayout;
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        this.adView = linearLayout;
        nativeAdLayout.addView(linearLayout);
        RelativeLayout relativeLayout = (RelativeLayout) this.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, this.nativeAdLayout);
        relativeLayout.removeAllViews();
        relativeLayout.addView(adOptionsView, 0);
        TextView titleView = (TextView) this.adView.findViewById(R.id.native_ad_title);
        TextView socialContextView = (TextView) this.adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabelView = (TextView) this.adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView mediaView = (MediaView) this.adView.findViewById(R.id.native_icon_view);
        Button button = (Button) this.adView.findViewById(R.id.native_ad_call_to_action);
        button.setText(nativeBannerAd.getAdCallToAction());
        // A hidden button is INVISIBLE, so it keeps its space.
        button.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        titleView.setText(nativeBannerAd.getAdvertiserName());
        socialContextView.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabelView.setText(nativeBannerAd.getSponsoredTranslation());
        ArrayList arrayList = new ArrayList();
        arrayList.add(titleView);
        arrayList.add(button);
        // In this three-argument form, mediaView is passed as the ad's icon view; the title and
        // button are the clickable views.
        nativeBannerAd.registerViewForInteraction(this.adView, mediaView, arrayList);
    }

    /**
     * Back does not return to the previous screen; it always starts MainActivity and then finishes
     * this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery);
        // The banner placement id comes from the string resource galleryfbnativebanner.
        this.nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.galleryfbnativebanner));
        NativeAdListener nativeBannerAdListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(GalleryActivity.this.logTag, "Native ad is loaded and ready to be displayed!");
                // The identity check drops load callbacks for any ad other than this activity's
                // own banner.
                if (GalleryActivity.this.nativeBannerAd != null && GalleryActivity.this.nativeBannerAd == ad) {
                    GalleryActivity.this.showNativeBannerAd(GalleryActivity.this.nativeBannerAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(GalleryActivity.this.logTag, "Native ad clicked!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(GalleryActivity.this.logTag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(GalleryActivity.this.logTag, "Native ad impression logged!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(GalleryActivity.this.logTag, "Native ad finished downloading all assets.");
            }
        };
        NativeAdBase adBase = this.nativeBannerAd;
        // setContentView ran earlier, so a load callback can already find
        // native_banner_ad_container.
        adBase.loadAd(adBase.buildLoadAdConfig().withAdListener(nativeBannerAdListener).build());
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tv_error = (LinearLayout) findViewById(R.id.tv_error);
        // progressBar has to be assigned before the task starts, because execute runs onPreExecute
        // straight away on this thread.
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.back = (ImageView) findViewById(R.id.back);
        create_video = (TextView) findViewById(R.id.create_video);
        create_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                GalleryActivity.this.startActivity(new Intent(GalleryActivity.this, MainActivity.class));
                GalleryActivity.this.finish();
            }
        });

        // Starts the scan after every view the task touches has been found.
        new LoadVideosTask().execute(new Void[0]);
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * Builds one GalleryItem per path. The name is the path up to its last dot, and the size is
     * File.length() as a decimal string: "/x/clip.mp4" of 2048 bytes gives "/x/clip" and "2048". A
     * missing file gives "0". A path with no dot makes lastIndexOf return -1, and substring then
     * throws StringIndexOutOfBoundsException.
     */
    public final ArrayList<GalleryItem> scanVideos() {
        ArrayList<GalleryItem> arrayList = new ArrayList<>();
        // One GalleryItem is built for each path FileLister returns, in the order it returns them;
        // an empty folder gives an empty list.
        ArrayList<String> paths = FileLister.listFiles(StorageUtils.getSavedFolderPath(this));
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            arrayList.add(new GalleryItem(path.substring(0, path.lastIndexOf(".")), path, "" + new File(path).length()));
        }
        return arrayList;
    }
}
