/*
 * Runs an exit screen that shows a three-column grid of six fixed app entries, a native ad and an
 * exit dialog. onCreate wires the buttons, starts an asynchronous ad load with an ExitAdListener
 * built from this activity, then fills appslist and binds it through AppAdapter. showNativeAd
 * inflates the ad layout into native_ad_container and registers it with the given ad. Both the
 * exit button and the back key go through onBackPressed to showExitDialog. In that dialog, the
 * rate link opens this app's store page and the cancel view ends the app's activities in the task.
 * The home button opens StartActivity only once storage permissions are granted.
 */
package com.valbeno.bgeraserandcutout.Act;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ExitAdListener;
import app.listener.ExitStoreLinkListener;
import app.listener.ExitStoreLinkListenerCopy;
import app.eraser.common.utils.GridSpacingItemDecoration;

import com.bumptech.glide.Glide;
import app.cutout.common.util.StorageUtils;
import com.valbeno.bgeraserandcutout.Activity.StartActivity;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.valbeno.bgeraserandcutout.R;

import java.util.ArrayList;

public class ExitActivity extends AppCompatActivity {
    public AppAdapter appAdapter;
    public ArrayList<AppItem> appslist;
    /**
     * Row inflated from R.layout.adview by showNativeAd; it stays null until that method runs.
     */
    public LinearLayout adView;
    /**
     * Created and loaded in onCreate; the same instance is handed to ExitAdListener's load.
     */
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public RelativeLayout exit;
    public RelativeLayout home;
    public RecyclerView recyclerView;

    /**
     * Binds AppItem entries to item_app rows. The constructor keeps the caller's list reference,
     * so changes made to appslist show up after a notify call.
     */
    public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {
        public Context context;
        public ArrayList<AppItem> app_item_list;

        public AppAdapter(Context context, ArrayList<AppItem> arrayList) {
            this.context = context;
            this.app_item_list = arrayList;
        }

        @Override
        public int getItemCount() {
            return this.app_item_list.size();
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AppViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_app, viewGroup, false));
        }

        /**
         * Each bind sets the icon, the name and two click listeners. The listeners are built from
         * this adapter and the position i as it was at bind time.
         */
        public void onBindViewHolder(AppViewHolder appViewHolder, int i) {
            Integer iconRes;
            iconRes = this.app_item_list.get(i).imgRes;
            // load the app's icon resource into the holder's image view
            Glide.with(this.context).load(iconRes).into(appViewHolder.appicon);
            appViewHolder.appname.setText(this.app_item_list.get(i).appName);
            // The whole row and the install label get separate listener classes, so each can act
            // on a tap in its own way.
            appViewHolder.root.setOnClickListener(new ExitStoreLinkListener(this, i));
            appViewHolder.install.setOnClickListener(new ExitStoreLinkListenerCopy(this, i));
        }

        /**
         * Looks up the four row views once per inflated row, so later binds reuse them without
         * another findViewById.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {
            public ImageView appicon;
            public RelativeLayout root;
            public TextView appname;
            public TextView install;

            public AppViewHolder(View view) {
                super(view);
                this.appicon = (ImageView) view.findViewById(R.id.appicon);
                this.root = (RelativeLayout) view.findViewById(R.id.root);
                this.appname = (TextView) view.findViewById(R.id.appname);
                this.install = (TextView) view.findViewById(R.id.install);
            }
        }
    }

    /**
     * Plain value holder for one grid entry; imgRes is the drawable resource id that Glide loads
     * in onBindViewHolder.
     */
    public static class AppItem {
        public String appName;
        public String packagename;
        public int imgRes;

        public AppItem(String appName, String packagename, int imgRes) {
            this.appName = appName;
            this.imgRes = imgRes;
            this.packagename = packagename;
        }
    }

    /**
     * Order here is views, click handlers, ad load, then the list and adapter. The ad load returns
     * at once, and its result arrives later through the listener.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_exit);
        this.recyclerView = (RecyclerView) findViewById(R.id.apprec);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main);
        this.exit = (RelativeLayout) findViewById(R.id.exit);
        this.home = (RelativeLayout) findViewById(R.id.home);
        // Routed through onBackPressed, so the exit button shows the same confirmation dialog as
        // the back key instead of closing the screen.
        this.exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();


            }
        });
        this.home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only when this check passes does the screen open StartActivity and finish;
                // otherwise this screen stays open.
                if (StorageUtils.hasStoragePermissions(ExitActivity.this)) {
                    startActivity(new Intent(ExitActivity.this, StartActivity.class));
                    ExitActivity.this.finish();
                } else {
                    StorageUtils.requestStoragePermissions(ExitActivity.this);
                }
            }
        });
        // The ad placement id comes from the string resource exitfbnative.
        this.nativeAd = new NativeAd(this, getString(R.string.exitfbnative));
        ExitAdListener nativeAdListener = new ExitAdListener(this);
        NativeAdBase adBase = this.nativeAd;
        adBase.loadAd(adBase.buildLoadAdConfig().withAdListener(nativeAdListener).build());

        // The list is rebuilt on every onCreate, so a recreated activity starts again from these
        // six entries.
        this.appslist = new ArrayList<>();
        this.appslist.add(new AppItem("Black &amp; White Photo Effect", "com.valbeno.blackandwhitephotoeffect", R.drawable.app_blackandwhite));
        this.appslist.add(new AppItem("Best Quotes - Images and Texts status", "com.valbeno.quotesimagesandtext", R.drawable.app_quotes));
        this.appslist.add(new AppItem("GIF Maker", "com.valbeno.gifmaker", R.drawable.app_gif));
        this.appslist.add(new AppItem("Bokeh Photo Effects", "com.valbeno.bokehpe", R.drawable.app_bokeh));
        this.appslist.add(new AppItem("Cash Counter - Cash Calculator for India", "com.valbeno.cashcounter", R.drawable.app_ca));
        this.appslist.add(new AppItem("IPC - Indian Penal Code Sections", "com.valbeno.ipc", R.drawable.app_ipc));
        this.appAdapter = new AppAdapter(this, this.appslist);
        // Three columns, so the six entries fill exactly two rows.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 15, true));
        this.recyclerView.setAdapter(this.appAdapter);
        this.appAdapter.notifyDataSetChanged();

    }

    /**
     * unregisterView runs first so the ad drops any views it was bound to earlier. Each call then
     * inflates a fresh adview and adds it to native_ad_container.
     */
    public final void showNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        this.nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        NativeAdLayout nativeAdLayout = this.nativeAdLayout;
        this.adView = (LinearLayout) inflater.inflate(R.layout.adview, nativeAdLayout, false);
        this.nativeAdLayout.addView(this.adView);
        // Looked up on the whole activity after adView has been added, so this lookup can also
        // reach views inside adView.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, this.nativeAdLayout);
        // Clearing the container first leaves the new AdOptionsView as its only child, at index 0.
        linearLayout.removeAllViews();
        linearLayout.addView(adOptionsView, 0);
        MediaView iconView = (MediaView) this.adView.findViewById(R.id.native_ad_icon);
        TextView titleView = (TextView) this.adView.findViewById(R.id.native_ad_title);
        MediaView mediaView = (MediaView) this.adView.findViewById(R.id.native_ad_media);
        TextView socialContextView = (TextView) this.adView.findViewById(R.id.native_ad_social_context);
        TextView bodyView = (TextView) this.adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabelView = (TextView) this.adView.findViewById(R.id.native_ad_sponsored_label);
        Button callToActionButton = (Button) this.adView.findViewById(R.id.native_ad_call_to_action);
        titleView.setText(nativeAd.getAdvertiserName());
        bodyView.setText(nativeAd.getAdBodyText());
        socialContextView.setText(nativeAd.getAdSocialContext());
        // A hidden call-to-action button is INVISIBLE, so it still keeps its space in the layout.
        callToActionButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        callToActionButton.setText(nativeAd.getAdCallToAction());
        sponsoredLabelView.setText(nativeAd.getSponsoredTranslation());
        // Only the title and call-to-action are passed as clickable views; the media and icon
        // views are passed as separate arguments.
        ArrayList arrayList = new ArrayList();
        arrayList.add(titleView);
        arrayList.add(callToActionButton);
        nativeAd.registerViewForInteraction(this.adView, mediaView, iconView, arrayList);
    }

    /**
     * super is never called, so the back key never finishes this screen directly; it only opens
     * the dialog.
     */
    @Override
    public void onBackPressed() {


        showExitDialog();

    }

    /**
     * Builds a new Dialog on every call; the rate and cancel handlers both belong to that one
     * instance.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_exit);
        // A transparent background lets the dialog layout draw its own edges.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Spans the full screen width, with height taken from the layout's own content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView textView = (TextView) dialog.findViewById(R.id.cancel);
        TextView rateUsView = (TextView) dialog.findViewById(R.id.rateus);
        dialog.show();
        rateUsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // The store page address is built from getPackageName, so it always points at the
                // installed app's own listing.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + ExitActivity.this.getPackageName()));
                // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK open it as a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    // Retries the same link without the flags. If no app handles it either,
                    // nothing opens.
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + ExitActivity.this.getPackageName())));
                    } catch (ActivityNotFoundException e2) {
                        e2.printStackTrace();
                    }
                    return;
                }
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and those beneath it in the task with the
                // same affinity; dismiss then closes the dialog.
                ExitActivity.this.finishAffinity();
                dialog.dismiss();
            }
        });
    }
}
