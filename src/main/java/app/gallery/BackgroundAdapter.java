/*
 * Backs a RecyclerView strip of background thumbnails. Each row inflates item_image, shows the
 * item's background resource on its ImageView, and attaches a BackgroundPickListener that keeps
 * the adapter and the row position. On click, that listener reads context and items back from this
 * adapter's public fields.
 */
package app.gallery;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valbeno.bgeraserandcutout.R;

import java.util.ArrayList;

import app.editor.core.model.BackgroundItem;

public class BackgroundAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<BackgroundItem> items;

    public BackgroundAdapter(Context context, ArrayList<BackgroundItem> items) {
        this.context = context;
        this.items = items;
        new Dialog(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BackgroundViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BackgroundViewHolder holder = (BackgroundViewHolder) viewHolder;
        if (items.get(position) != null) {
            // The thumbnail shows the item's background resource, while a click applies its
            // imageResId, which is a separate field.
            holder.imageView.setBackgroundResource(items.get(position).getBackgroundResId());
            // A new listener is made on each bind, so the position it holds matches the row
            // currently shown.
            holder.imageView.setOnClickListener(new BackgroundPickListener(this, position));
        }
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BackgroundViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.background);
            RelativeLayout rr = (RelativeLayout) view.findViewById(R.id.adview);
        }
    }
}
