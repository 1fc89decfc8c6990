/*
 * Lists gallery images in a RecyclerView. Each row inflates gallery_image, loads the item's uri
 * into the thumbnail with Glide, and titles it with the name PathUtils derives from that uri. The
 * card gets a GalleryImageClickListener carrying the uri, which opens ImageShowActivity. The list
 * is kept by reference, so the count and each bind follow its current contents.
 */
package app.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.valbeno.bgeraserandcutout.R;

import java.util.ArrayList;

import app.editor.core.model.GalleryItem;
import app.editor.core.util.PathUtils;

public class GalleryAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<GalleryItem> items;

    public GalleryAdapter(Context context, ArrayList<GalleryItem> items) {
        // Calling size() here makes a null list fail at construction rather than at first layout.
        Log.v(":::arrayinadapter", items.size() + "");
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new GalleryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.gallery_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
        String imageUri = this.items.get(position).uri;
        String detail = this.items.get(position).detail;
        String label = this.items.get(position).label;
        Log.d(":::RESPONE", imageUri + "   " + detail + "   " + label);
        // Glide center-crops the loaded image to the view's size and shows black until it arrives;
        // the FIT_XY set next only governs how the view scales that result.
        Glide.with(this.context).load(imageUri).centerCrop().placeholder(R.color.black).into(holder.imageView);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.titleView.setText(PathUtils.getDisplayName(imageUri));
        // The click goes on the card2 layout, not on the image, and the listener keeps the uri
        // string rather than the position.
        holder.cardView.setOnClickListener(new GalleryImageClickListener(this, imageUri));
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout cardView;
        public ImageView imageView;
        public TextView titleView;

        public GalleryViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img_smoke);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.card);
            cardView = (RelativeLayout) view.findViewById(R.id.card2);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            // A marquee needs single-line text and runs only while the view is selected; a limit
            // of -1 repeats it without end, so long names keep scrolling.
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setSingleLine(true);
            titleView.setMarqueeRepeatLimit(-1);
            titleView.setSelected(true);
        }
    }
}
