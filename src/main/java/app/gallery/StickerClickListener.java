/*
 * Handles a tap on a sticker-strip cell according to its position. When the adapter's context is
 * the Activity.ImageEditActivity, position 0 clicks that activity's stickersClickLayout and any
 * other position loads the item's own drawable into its static selectedSticker. In that case the
 * method returns without touching anything else. Otherwise it works on the static fields of the
 * imported Act.ImageEditActivity and first makes sure a selectedSticker exists. Position 0 then
 * puts a new ImageStickerView on canvasLayout, with a touch listener that selects and drags it,
 * and positions 1 to 72 load a fixed numbered drawable into the selected sticker. Those statics,
 * such as canvasLayout, rootLayout and the panel views, must be set by the activity before any tap
 * reaches this path.
 */
package app.gallery;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.touch.ImageStickerView;
import app.touch.StickerImageView;
import app.util.StickerLoader;

import com.valbeno.bgeraserandcutout.Act.ImageEditActivity;
import com.valbeno.bgeraserandcutout.R;

public class StickerClickListener implements View.OnClickListener {
    /**
     * The adapter position captured when the row was bound. It chooses the branch of onClick, and
     * in the first editor branch it also indexes adapter.items.
     */
    public final int position;

    /**
     * Gives access to the context, which decides which editor is acted on, and to the item list
     * used in that editor's branch.
     */
    public final StickerAdapter adapter;

    public StickerClickListener(StickerAdapter sticker, int position){
        adapter=sticker;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // In the program's editor the strip acts on that editor: position 0 adds a sticker as its
        // Stickers button does, the others load their item into its selected sticker.
        if (adapter.context instanceof com.valbeno.bgeraserandcutout.Activity.ImageEditActivity) {
            if (position == 0) {
                ((com.valbeno.bgeraserandcutout.Activity.ImageEditActivity) adapter.context).stickersClickLayout.performClick();
            } else {
                // Unlike the switch below, this branch takes the resource from the adapter's list,
                // so any position within the list works. The target is that activity's static
                // selectedSticker.
                StickerLoader.load(adapter.context, adapter.items.get(position).drawableRes, com.valbeno.bgeraserandcutout.Activity.ImageEditActivity.selectedSticker);
            }
            // Returning here keeps the other editor's static state unchanged.
            return;
        }
        // Created lazily so that positions 1 and up always have a target, even before any sticker
        // was added. The view made here is not added to any layout.
        if (ImageEditActivity.selectedSticker == null){
            ImageEditActivity.selectedSticker = new ImageStickerView(adapter.context);
        }
        Log.v(":::sclickposi",""+position);
        // Positions map to fixed resources, not to adapter.items. A position above 72 matches no
        // case, so the tap does nothing beyond the lazy creation above.
        switch (position){
            case 0:
                // Position 0 adds a new sticker view to the canvas; the others change the selected one
                ImageStickerView imageStickerView = new ImageStickerView(adapter.context);
                // The label, a text size of 24 and the red colour are set on the new view before
                // its image is loaded.
                imageStickerView.setText("PICK STICKER");
                imageStickerView.setTextSize(24);
                imageStickerView.setTextColor(Color.RED);
                // The view is added to canvasLayout first so it is on screen, and it then becomes
                // the selected sticker. A following tap at positions 1 to 72 therefore replaces
                // this new sticker's image.
                ImageEditActivity.canvasLayout.addView(imageStickerView);
                // Starts with the same resource that position 1 loads.
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00001,imageStickerView);
                ImageEditActivity.selectedSticker = imageStickerView;

                // Returns true for every event, so this sticker receives the whole gesture and the
                // DOWN and MOVE events both arrive here.
                imageStickerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Every touch hides the text, background, colour, shadow, alignment and
                        // size panels.
                        ImageEditActivity.modifyTextLayout.setVisibility(View.INVISIBLE);
                        ImageEditActivity.backgroundRecycler.setVisibility(View.INVISIBLE);
                        ImageEditActivity.colorScroll.setVisibility(View.INVISIBLE);
                        ImageEditActivity.shadowColorScroll.setVisibility(View.INVISIBLE);
                        ImageEditActivity.formatAlignmentLayout.setVisibility(View.INVISIBLE);
                        ImageEditActivity.textSizeSeekLayout.setVisibility(View.INVISIBLE);
                        ImageEditActivity.shadowSeekLayout.setVisibility(View.INVISIBLE);
                        ImageEditActivity.modifyTextLayout.setVisibility(View.INVISIBLE);
                        // The strip is revealed only when it is INVISIBLE. A strip that is GONE or
                        // already visible stays as it is.
                        if (ImageEditActivity.stickerRecycler.getVisibility()==View.INVISIBLE){
                            ImageEditActivity.stickerRecycler.setVisibility(View.VISIBLE);
                        }
                        // The touched view becomes the target of later strip taps, even if another
                        // sticker was selected before.
                        ImageEditActivity.selectedSticker = (ImageStickerView) view;

                        // Hide the controls of every other item, show them on the touched one
                        int[] flags = new int[ImageEditActivity.canvasLayout.getChildCount()];
                        // Only the array's length, one slot per canvasLayout child, is used as the
                        // loop bound, and index 0 is skipped. The children themselves are read
                        // from rootLayout.
                        for (int flagindex=1;flagindex<flags.length;flagindex++){
                            View animView = ImageEditActivity.rootLayout.getChildAt(flagindex);
                            // Both sticker view types get their controls hidden. Any other child
                            // is left alone.
                            if (animView instanceof ImageStickerView) {
                                ((ImageStickerView) ImageEditActivity.rootLayout.getChildAt(flagindex)).setControlItemsHidden(true);
                            }else if (animView instanceof StickerImageView) {
                                ((StickerImageView) ImageEditActivity.rootLayout.getChildAt(flagindex)).setControlItemsHidden(true);
                            }
                        }
                        // This runs after the loop so the touched sticker ends with its controls
                        // shown even if the loop just hid them.
                        ImageEditActivity.selectedSticker.setControlItemsHidden(false);
                        ImageEditActivity.stickerSelected =true;
                        // bringToFront moves it to the end of its parent's child order, so it
                        // draws above the other stickers.
                        ImageEditActivity.selectedSticker.bringToFront();
                        // Only DOWN and MOVE are acted on. UP and CANCEL fall through to the
                        // return but are still consumed.
                        switch (motionEvent.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                // The touch-down point is the reference for every following MOVE.
                                // These statics are shared by all stickers' listeners, so a new
                                // DOWN on another sticker resets them.
                                ImageEditActivity.touchDownX = motionEvent.getX();
                                ImageEditActivity.touchDownY = motionEvent.getY();
                                ImageEditActivity.animateScale(ImageEditActivity.selectedSticker, 1.2f, 1.0f);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Drag the sticker by the offset from the touch-down point
                                float x = motionEvent.getX();
                                float y = motionEvent.getY();
                                // This assumes the sticker's parent is a RelativeLayout. Any other
                                // LayoutParams type would throw ClassCastException here.
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                // Event coordinates are relative to the view, which moves with its
                                // margins, so adding the offset on each MOVE keeps the touched
                                // point under the finger. Example: a DOWN at y=50 and a MOVE at
                                // y=60 add 10 to topMargin, and the next MOVE, again near y=50
                                // after the shift, adds little. The compound assignment narrows
                                // the float sum to int, so fractions are dropped.
                                layoutParams.topMargin += (y - ImageEditActivity.touchDownY);
                                layoutParams.leftMargin += (x - ImageEditActivity.touchDownX);
                                // Setting the params again requests a layout pass, so the new
                                // margins take effect.
                                view.setLayoutParams(layoutParams);

                                break;

                        }
                        return true;
                    }
                });
                // The touch listener is attached once, here, and stays with the view for its whole
                // life on the canvas.
                break;
            case 1:
                // Positions 1 to 72 each load the resource with the matching five-digit number
                // into the current selectedSticker. That field is never null at this point because
                // of the lazy creation above.
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00001,ImageEditActivity.selectedSticker);
                break;
            case 2:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00002,ImageEditActivity.selectedSticker);
                break;
            case 3:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00003,ImageEditActivity.selectedSticker);
                break;
            case 4:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00004,ImageEditActivity.selectedSticker);
                break;
            case 5:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00005,ImageEditActivity.selectedSticker);
                break;
            case 6:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00006,ImageEditActivity.selectedSticker);
                break;
            case 7:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00007,ImageEditActivity.selectedSticker);
                break;
            case 8:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00008,ImageEditActivity.selectedSticker);
                break;
            case 9:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00009,ImageEditActivity.selectedSticker);
                break;
            case 10:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00010,ImageEditActivity.selectedSticker);
                break;
            case 11:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00011,ImageEditActivity.selectedSticker);
                break;
            case 12:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00012,ImageEditActivity.selectedSticker);
                break;
            case 13:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00013,ImageEditActivity.selectedSticker);
                break;
            case 14:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00014,ImageEditActivity.selectedSticker);
                break;
            case 15:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00015,ImageEditActivity.selectedSticker);
                break;
            case 16:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00016,ImageEditActivity.selectedSticker);
                break;
            case 17:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00017,ImageEditActivity.selectedSticker);
                break;
            case 18:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00018,ImageEditActivity.selectedSticker);
                break;
            case 19:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00019,ImageEditActivity.selectedSticker);
                break;
            case 20:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00020,ImageEditActivity.selectedSticker);
                break;
            case 21:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00021,ImageEditActivity.selectedSticker);
                break;
            case 22:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00022,ImageEditActivity.selectedSticker);
                break;
            case 23:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00023,ImageEditActivity.selectedSticker);
                break;
            case 24:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00024,ImageEditActivity.selectedSticker);
                break;
            case 25:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00025,ImageEditActivity.selectedSticker);
                break;
            case 26:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00026,ImageEditActivity.selectedSticker);
                break;
            case 27:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00027,ImageEditActivity.selectedSticker);
                break;
            case 28:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00028,ImageEditActivity.selectedSticker);
                break;
            case 29:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00029,ImageEditActivity.selectedSticker);
                break;
            case 30:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00030,ImageEditActivity.selectedSticker);
                break;
            case 31:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00031,ImageEditActivity.selectedSticker);
                break;
            case 32:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00032,ImageEditActivity.selectedSticker);
                break;
            case 33:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00033,ImageEditActivity.selectedSticker);
                break;
            case 34:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00034,ImageEditActivity.selectedSticker);
                break;
            case 35:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00035,ImageEditActivity.selectedSticker);
                break;
            case 36:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00036,ImageEditActivity.selectedSticker);
                break;
            case 37:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00037,ImageEditActivity.selectedSticker);
                break;
            case 38:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00038,ImageEditActivity.selectedSticker);
                // Every case ends with break. Without it the next case would run and load the
                // following resource over this one.
                break;
            case 39:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00039,ImageEditActivity.selectedSticker);
                break;
            case 40:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00040,ImageEditActivity.selectedSticker);
                break;
            case 41:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00041,ImageEditActivity.selectedSticker);
                break;
            case 42:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00042,ImageEditActivity.selectedSticker);
                break;
            case 43:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00043,ImageEditActivity.selectedSticker);
                break;
            case 44:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00044,ImageEditActivity.selectedSticker);
                break;
            case 45:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00045,ImageEditActivity.selectedSticker);
                break;
            case 46:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00046,ImageEditActivity.selectedSticker);
                break;
            case 47:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00047,ImageEditActivity.selectedSticker);
                break;
            case 48:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00048,ImageEditActivity.selectedSticker);
                break;
            case 49:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00049,ImageEditActivity.selectedSticker);
                break;
            case 50:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00050,ImageEditActivity.selectedSticker);
                break;
            case 51:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00051,ImageEditActivity.selectedSticker);
                break;
            case 52:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00052,ImageEditActivity.selectedSticker);
                break;
            case 53:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00053,ImageEditActivity.selectedSticker);
                break;
            case 54:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00054,ImageEditActivity.selectedSticker);
                break;
            case 55:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00055,ImageEditActivity.selectedSticker);
                break;
            case 56:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00056,ImageEditActivity.selectedSticker);
                break;
            case 57:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00057,ImageEditActivity.selectedSticker);
                break;
            case 58:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00058,ImageEditActivity.selectedSticker);
                break;
            case 59:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00059,ImageEditActivity.selectedSticker);
                break;
            case 60:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00060,ImageEditActivity.selectedSticker);
                break;
            case 61:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00061,ImageEditActivity.selectedSticker);
                break;
            case 62:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00062,ImageEditActivity.selectedSticker);
                break;
            case 63:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00063,ImageEditActivity.selectedSticker);
                break;
            case 64:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00064,ImageEditActivity.selectedSticker);
                break;
            case 65:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00065,ImageEditActivity.selectedSticker);
                break;
            case 66:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00066,ImageEditActivity.selectedSticker);
                break;
            case 67:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00067,ImageEditActivity.selectedSticker);
                break;
            case 68:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00068,ImageEditActivity.selectedSticker);
                break;
            case 69:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00069,ImageEditActivity.selectedSticker);
                break;
            case 70:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00070,ImageEditActivity.selectedSticker);
                break;
            case 71:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00071,ImageEditActivity.selectedSticker);
                break;
            case 72:
                StickerLoader.load(adapter.context, R.drawable.thumb_sticker_00072,ImageEditActivity.selectedSticker);
                // Position 72 is the last case, so taps on higher positions leave the selected
                // sticker unchanged.
                break;

        }
    }
}
