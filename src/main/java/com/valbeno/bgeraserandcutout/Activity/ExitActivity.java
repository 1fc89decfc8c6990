/*
 * Shows a three-column grid of app entries with exit and home buttons, and replaces the default
 * back action with a confirmation dialog. onCreate builds the grid around the activity's own apps
 * list. AppAdapter keeps that list by reference, so any change to it needs a notify call on the
 * adapter before the grid shows it. Each bound row hands its adapter and position to two
 * store-link listeners. The home button leads to StartActivity only once storage permissions are
 * held.
 */
package com.valbeno.bgeraserandcutout.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ExitStoreLinkListener;
import app.eraser.common.listeners.CancelClickListener;
import app.listener.ExitStoreLinkListenerCopy;
import app.eraser.common.listeners.RateUsClickListener;
import app.eraser.common.utils.GridSpacingItemDecoration;
import app.cutout.common.util.StorageUtils;
import com.bumptech.glide.Glide;

import com.valbeno.bgeraserandcutout.R;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

public class ExitActivity extends AppCompatActivity {

    public ArrayList<AppModel> apps;
    public RecyclerView appRecycler;
    public RelativeLayout exitButton, homeButton;

    public AppAdapter adapter;

    @Override
    public void onBackPressed() {
        // Back does not finish the activity; it opens the exit dialog instead, and the exit button
        // routes here too, so both paths show the same dialog. The window background is made
        // transparent so only the layout's own drawing shows, and the width is stretched to match
        // the parent. A new Dialog is built on every press.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView cancelButton = dialog.findViewById(R.id.cancel);
        TextView rateusButton = dialog.findViewById(R.id.rateus);
        dialog.show();
        // The listeners are attached after show(); the rate and cancel behaviour lives in those
        // listener classes, and the cancel listener receives this dialog instance.
        rateusButton.setOnClickListener(new RateUsClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this, dialog));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_exit);
        appRecycler = findViewById(R.id.apprec);
        RelativeLayout root = findViewById(R.id.main);
        exitButton = (RelativeLayout) findViewById(R.id.exit);
        homeButton = (RelativeLayout) findViewById(R.id.home);

        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Without storage permission the activity stays open and only asks for it; this
                // click handler is the only path to StartActivity here, so the user has to tap
                // home again after granting.
                if (StorageUtils.hasStoragePermissions(ExitActivity.this)) {
                    startActivity(new Intent(ExitActivity.this, StartActivity.class));
                    // finish() takes this screen off the back stack, so pressing back from
                    // StartActivity does not return here.
                    finish();
                    return;
                }
                StorageUtils.requestStoragePermissions(ExitActivity.this);
            }
        });

        apps = new ArrayList<>();
        adapter = new AppAdapter(this,apps);
        // The layout manager and the decoration are both given 3; if the column count changes,
        // check the decoration's arguments as well.
        appRecycler.setLayoutManager(new GridLayoutManager(this,3));
        appRecycler.addItemDecoration(new GridSpacingItemDecoration(3,15,true));
        appRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    public static class AppModel {
        public String packageName;
    }

    public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {
        public Context context;
        public ArrayList<AppModel> apps;

        public class AppViewHolder extends RecyclerView.ViewHolder {
            public ImageView appIcon;
            public RelativeLayout itemRoot;
            public TextView appName, installButton;

            public AppViewHolder(View view) {
                super(view);

                appIcon = view.findViewById(R.id.appicon);
                itemRoot = view.findViewById(R.id.root);
                appName = view.findViewById(R.id.appname);
                installButton = view.findViewById(R.id.install);
            }
        }

        public AppAdapter(Context context, ArrayList<AppModel> apps) {
            this.context = context;
            this.apps = apps;
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(AppViewHolder appViewHolder, int i) {

            // requireNonNull throws a NullPointerException when the list holds null at this
            // position; the returned value is discarded, so these calls act only as checks.
            Objects.requireNonNull(apps.get(i));
            // the model carries no icon resource of its own
            Integer iconRes = 0;
            Glide.with(context).load(iconRes).into(appViewHolder.appIcon);
            Objects.requireNonNull(apps.get(i));
            appViewHolder.appName.setText(null);
            // Both listeners capture the position at bind time; if items are inserted or removed
            // without a rebind, the stored index points at a different entry.
            appViewHolder.itemRoot.setOnClickListener(new ExitStoreLinkListener(this,i));
            appViewHolder.installButton.setOnClickListener(new ExitStoreLinkListenerCopy(this,i));
        }


        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false so the RecyclerView attaches the row itself while the parent's
            // layout params still apply to it.
            return new AppViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_app, viewGroup, false));

        }

        @Override
        public int getItemCount() {
            return apps.size();

        }
    }

}
