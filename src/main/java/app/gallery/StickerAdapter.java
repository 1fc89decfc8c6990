/*
 * Supplies a RecyclerView with one image cell per StickerItem. Each bound cell shows the item's
 * drawable resource as its background and gets a StickerClickListener holding this adapter and the
 * bound position. The listener reads context and items back through the adapter, so both public
 * fields are shared with it.
 */
package app.gallery;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.touch.StickerItem;

import com.valbeno.bgeraserandcutout.R;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {
    public Context context;
    public int[] selectedPositions;
    /**
     * Indexed by adapter position, and its size is the row count. A null entry is bound with no
     * image and no click listener.
     */
    public ArrayList<StickerItem> items;

    /**
     * The list is kept by reference, so later changes to it show in getItemCount and binding once
     * the RecyclerView is notified.
     */
    public StickerAdapter(Context context, ArrayList<StickerItem> items){
        this.context = context;
        this.items=items;
        Dialog dialog = new Dialog(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder viewHolder = (StickerViewHolder)holder;
        if (items.get(position)!=null){
            viewHolder.image.setBackgroundResource(items.get(position).drawableRes);

            // A new listener is made on every bind, so a recycled holder drops its old position
            // and taps map to the row now shown.
            viewHolder.image.setOnClickListener(new StickerClickListener(this,position));

            // Looks up the position among the selected ones; the result is not used
            if (selectedPositions!=null){
                int t=0;
                for (int selected : selectedPositions) {
                    if (selected == position) {
                        break;
                    } else {
                        t++;
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The adapter's
        // context, not the parent's, does the inflating.
        return new StickerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker,parent,false));
    }



    public class StickerViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;

        public StickerViewHolder(View itemView) {
            super(itemView);
            // The item_sticker layout must contain R.id.background, or image is null and
            // setBackgroundResource throws during binding.
            image = itemView.findViewById(R.id.background);
        }
    }
}
