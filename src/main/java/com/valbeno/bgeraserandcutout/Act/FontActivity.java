/*
 * Shows a list of font names read from the fonts_style string array, each row drawn in its own
 * typeface. The typeface comes from a fixed asset path chosen by row position. Tapping a row sends
 * that position back to the caller as the extra "positionValue" under result code 101, then
 * finishes. FontAdapter loads the names once when it is built. Its getView links positions to
 * asset files, so the order of the string array and the order of the position checks must stay
 * matched.
 */
package com.valbeno.bgeraserandcutout.Act;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.util.StickerLoader;

import com.valbeno.bgeraserandcutout.R;

import java.util.ArrayList;

public class FontActivity extends AppCompatActivity {
    public FontAdapter fontAdapter;
    public ListView fontList;
    /**
     * Set as a side effect of the FontAdapter constructor, not in onCreate.
     */
    public Resources resources;
    /**
     * The result is sent with this value, 101, rather than RESULT_OK, so the caller must check for
     * 101.
     */
    public int resultCode = 101;

    public class FontItem {
        public String fontName;

        public FontItem(String fontName) {
            this.fontName = fontName;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_font);

        this.fontList = (ListView) findViewById(R.id.fontsListtext);
        // Built with the application context; the constructor reads the font names from that
        // context's resources.
        this.fontAdapter = new FontAdapter(getApplicationContext());
        this.fontList.setAdapter(this.fontAdapter);
        this.fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The ImageEditActivity component on this intent is not started; setResult only
                // delivers the intent's extras to whichever activity started this one.
                Intent intent = new Intent(FontActivity.this.getApplicationContext(), ImageEditActivity.class);
                // The row index sent back is the same index getView uses to choose the preview
                // font. For example, tapping row 8 sends 8, the row shown in
                // dancingScript-Regular.otf.
                intent.putExtra("positionValue", position);
                FontActivity.this.setResult(FontActivity.this.resultCode, intent);
                FontActivity.this.finish();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                FontActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Holds one FontItem per string-array entry, in resource order; an empty array gives an empty
     * list and a blank screen.
     */
    public class FontAdapter extends BaseAdapter {
        public ArrayList<FontItem> fontItems = new ArrayList<>();

        /**
         * The id is just the position, so ids move whenever the list order changes.
         */
        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        public FontAdapter(Context context) {
            FontActivity.this.resources = context.getResources();
            for (String fontName : FontActivity.this.resources.getStringArray(R.array.fonts_style)) {
                this.fontItems.add(new FontItem(fontName));
            }
        }

        @Override // android.widget.Adapter, android.widget.BaseAdapter
        public int getCount() {
            return this.fontItems.size();
        }

        @Override // android.widget.Adapter, android.widget.BaseAdapter
        public Object getItem(int position) {
            return this.fontItems.get(position);
        }

        @Override // android.widget.Adapter
        public View getView(int position, View view, ViewGroup viewGroup) {
            FontItem fontItem = this.fontItems.get(position);
            // Each call inflates a new row; the view passed in for reuse is ignored.
            View itemView = FontActivity.this.getLayoutInflater().inflate(R.layout.item_font, null);
            TextView textView = (TextView) itemView.findViewById(R.id.fontTextappear);
            textView.setText(fontItem.fontName);
            // Positions 0 through 38 each map to one asset file; a row past 38 keeps the layout's
            // default typeface. Each check is a separate if, but only one can match a given
            // position. Positions 5 and 14 both load showg.TTF.
            if (position == 0) {
                StickerLoader.setFont(FontActivity.this, "fonts/ALGER.TTF", textView);
            }
            if (position == 1) {
                StickerLoader.setFont(FontActivity.this, "fonts/arialbd.ttf", textView);
            }
            if (position == 2) {
                StickerLoader.setFont(FontActivity.this, "fonts/remachinescript_personal_use.ttf", textView);
            }
            if (position == 3) {
                StickerLoader.setFont(FontActivity.this, "fonts/arizonia_regular_0.ttf", textView);
            }
            if (position == 4) {
                StickerLoader.setFont(FontActivity.this, "fonts/bernhc.TTF", textView);
            }
            if (position == 5) {
                StickerLoader.setFont(FontActivity.this, "fonts/showg.TTF", textView);
            }
            if (position == 6) {
                StickerLoader.setFont(FontActivity.this, "fonts/brushsci.TTF", textView);
            }
            if (position == 7) {
                StickerLoader.setFont(FontActivity.this, "fonts/castelar.TTF", textView);
            }
            if (position == 8) {
                StickerLoader.setFont(FontActivity.this, "fonts/dancingScript-Regular.otf", textView);
            }
            if (position == 9) {
                StickerLoader.setFont(FontActivity.this, "fonts/forte.TTF", textView);
            }
            if (position == 10) {
                StickerLoader.setFont(FontActivity.this, "fonts/harangton.TTF", textView);
            }
            if (position == 11) {
                StickerLoader.setFont(FontActivity.this, "fonts/rage.TTF", textView);
            }
            if (position == 12) {
                StickerLoader.setFont(FontActivity.this, "fonts/misteral.TTF", textView);
            }
            if (position == 13) {
                StickerLoader.setFont(FontActivity.this, "fonts/magnet.TTF", textView);
            }
            if (position == 14) {
                StickerLoader.setFont(FontActivity.this, "fonts/showg.TTF", textView);
            }
            if (position == 15) {
                StickerLoader.setFont(FontActivity.this, "fonts/BOD_B.TTF", textView);
            }
            if (position == 16) {
                StickerLoader.setFont(FontActivity.this, "fonts/BOD_BI.TTF", textView);
            }
            if (position == 17) {
                StickerLoader.setFont(FontActivity.this, "fonts/BOD_BLAR.TTF", textView);
            }
            if (position == 18) {
                StickerLoader.setFont(FontActivity.this, "fonts/BOD_CB.TTF", textView);
            }
            if (position == 19) {
                StickerLoader.setFont(FontActivity.this, "fonts/BOD_CBI.TTF", textView);
            }
            if (position == 20) {
                StickerLoader.setFont(FontActivity.this, "fonts/BOD_CI.TTF", textView);
            }
            if (position == 21) {
                StickerLoader.setFont(FontActivity.this, "fonts/BOD_CR.TTF", textView);
            }
            if (position == 22) {
                StickerLoader.setFont(FontActivity.this, "fonts/BOD_I.TTF", textView);
            }
            if (position == 23) {
                StickerLoader.setFont(FontActivity.this, "fonts/BOD_R.TTF", textView);
            }
            if (position == 24) {
                StickerLoader.setFont(FontActivity.this, "fonts/BACK_TO_BLACK.TTF", textView);
            }
            if (position == 25) {
                StickerLoader.setFont(FontActivity.this, "fonts/CalendaryHands.ttf", textView);
            }
            if (position == 26) {
                StickerLoader.setFont(FontActivity.this, "fonts/GIGI.TTF", textView);
            }
            if (position == 27) {
                // The asset name includes spaces, one of them just before the extension, and it
                // has to match the file in assets exactly.
                StickerLoader.setFont(FontActivity.this, "fonts/Hugs & Kisses .ttf", textView);
            }
            if (position == 28) {
                StickerLoader.setFont(FontActivity.this, "fonts/Mathlete-Bulky.otf", textView);
            }
            if (position == 29) {
                StickerLoader.setFont(FontActivity.this, "fonts/MTCORSVA.TTF", textView);
            }
            if (position == 30) {
                StickerLoader.setFont(FontActivity.this, "fonts/mtscriptcapitals.ttf", textView);
            }
            if (position == 31) {
                StickerLoader.setFont(FontActivity.this, "fonts/NIAGENG.TTF", textView);
            }
            if (position == 32) {
                StickerLoader.setFont(FontActivity.this, "fonts/SCRIPTBL.TTF", textView);
            }
            if (position == 33) {
                StickerLoader.setFont(FontActivity.this, "fonts/SNAP.TTF", textView);
            }
            if (position == 34) {
                StickerLoader.setFont(FontActivity.this, "fonts/Sofia-Regular.otf", textView);
            }
            if (position == 35) {
                StickerLoader.setFont(FontActivity.this, "fonts/script-capitals.ttf", textView);
            }
            if (position == 36) {
                StickerLoader.setFont(FontActivity.this, "fonts/VINERITC.TTF", textView);
            }
            if (position == 37) {
                StickerLoader.setFont(FontActivity.this, "fonts/VIVALDII.TTF", textView);
            }
            if (position == 38) {
                StickerLoader.setFont(FontActivity.this, "fonts/VLADIMIR.TTF", textView);
            }
            // The row is returned even when no position check matched.
            return itemView;
        }
    }
}
