/*
 * Lists the names from the fonts_style string array, draws each row in a typeface picked from the
 * assets by its position, and returns the tapped position to the calling activity. onCreate builds
 * FontAdapter, which reads the array once and also stores the Resources on the activity; getView
 * then maps positions 0 to 38 to font files. A tap puts the index under the positionValue extra,
 * sets result code 101 and finishes, so the caller must map the index back to the same font order.
 * A native ad is requested into the placeholder on each resume.
 */
package com.valbeno.bgeraserandcutout.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valbeno.bgeraserandcutout.Helper.AdClass;
import com.valbeno.bgeraserandcutout.R;

import java.util.ArrayList;

public class FontActivity extends AppCompatActivity {

    /**
     * Holds only the display name; the font file is not stored here but chosen from the row
     * position in getView.
     */
    public class FontItem {
        public String fontName;

        public FontItem(String fontName) {
            this.fontName = fontName;
        }
    }

    public class FontAdapter extends BaseAdapter {
        public ArrayList<FontItem> fonts;

        /**
         * Ids are simply positions, so an id does not follow an item if the list order changes.
         */
        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * Fills the list in the array's order, which is the order the position-to-file mapping in
         * getView relies on: the first name is drawn with the position 0 file, and so on.
         * Assigning the activity's resources field is a side effect of building the adapter.
         */
        public FontAdapter(Context context) {
            this.fonts = new ArrayList();
            Resources resources = context.getResources();
            FontActivity.this.resources = resources;
            for (String fontName : resources.getStringArray(R.array.fonts_style)) {
                this.fonts.add(new FontItem(fontName));
            }
        }

        public int getCount() {
            return this.fonts.size();
        }

        public Object getItem(int i) {
            return this.fonts.get(i);
        }

        /**
         * A new row is inflated on every call and the recycled view argument is ignored; each call
         * also reads the font file from the assets again.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            FontItem fontItem = this.fonts.get(i);
            View inflate = FontActivity.this.getLayoutInflater().inflate(R.layout.item_font, null);
            TextView textView = (TextView) inflate.findViewById(R.id.fontTextappear);
            textView.setText(fontItem.fontName);
            // Each position is tested on its own rather than with else-if, but the values are
            // distinct, so at most one branch runs and positions past 38 keep the layout's default
            // typeface. For example, position 9 gets forte.TTF, while a position 39, if the array
            // were that long, would get none. If the string array and this chain differ in length
            // or order, names and fonts drift apart.
            if (i == 0) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/ALGER.TTF"));
            }
            if (i == 1) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/arialbd.ttf"));
            }
            if (i == 2) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/remachinescript_personal_use.ttf"));
            }
            if (i == 3) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/arizonia_regular_0.ttf"));
            }
            if (i == 4) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/bernhc.TTF"));
            }
            if (i == 5) {
                // Positions 5 and 14 both load showg.TTF, so those two rows are drawn in the same
                // typeface.
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/showg.TTF"));
            }
            if (i == 6) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/brushsci.TTF"));
            }
            if (i == 7) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/castelar.TTF"));
            }
            if (i == 8) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/dancingScript-Regular.otf"));
            }
            if (i == 9) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/forte.TTF"));
            }
            if (i == 10) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/harangton.TTF"));
            }
            if (i == 11) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/rage.TTF"));
            }
            if (i == 12) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/misteral.TTF"));
            }
            if (i == 13) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/magnet.TTF"));
            }
            if (i == 14) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/showg.TTF"));
            }
            if (i == 15) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/BOD_B.TTF"));
            }
            if (i == 16) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/BOD_BI.TTF"));
            }
            if (i == 17) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/BOD_BLAR.TTF"));
            }
            if (i == 18) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/BOD_CB.TTF"));
            }
            if (i == 19) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/BOD_CBI.TTF"));
            }
            if (i == 20) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/BOD_CI.TTF"));
            }
            if (i == 21) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/BOD_CR.TTF"));
            }
            if (i == 22) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/BOD_I.TTF"));
            }
            if (i == 23) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/BOD_R.TTF"));
            }
            if (i == 24) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/BACK_TO_BLACK.TTF"));
            }
            if (i == 25) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/CalendaryHands.ttf"));
            }
            if (i == 26) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/GIGI.TTF"));
            }
            if (i == 27) {
                // This asset name contains spaces, including one before the extension, and must
                // match the file name in the assets exactly.
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/Hugs & Kisses .ttf"));
            }
            if (i == 28) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/Mathlete-Bulky.otf"));
            }
            if (i == 29) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/MTCORSVA.TTF"));
            }
            if (i == 30) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/mtscriptcapitals.ttf"));
            }
            if (i == 31) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/NIAGENG.TTF"));
            }
            if (i == 32) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/SCRIPTBL.TTF"));
            }
            if (i == 33) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/SNAP.TTF"));
            }
            if (i == 34) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/Sofia-Regular.otf"));
            }
            if (i == 35) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/script-capitals.ttf"));
            }
            if (i == 36) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/VINERITC.TTF"));
            }
            if (i == 37) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/VIVALDII.TTF"));
            }
            if (i == 38) {
                textView.setTypeface(Typeface.createFromAsset(FontActivity.this.getAssets(), "fonts/VLADIMIR.TTF"));
            }
            return inflate;
        }
    }

    public FontAdapter fontAdapter;
    public ListView fontList;
    public Resources resources;
    /**
     * The caller tells this screen's result apart by the value 101; leaving by back sets no result
     * here, so the caller then receives the cancelled code.
     */
    public int resultCode = 101;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_font);
        this.fontList = (ListView) findViewById(R.id.fontsListtext);
        // The adapter uses the application context only for getResources; row views are inflated
        // through the activity's own inflater.
        this.fontAdapter = new FontAdapter(getApplicationContext());
        this.fontList.setAdapter(this.fontAdapter);
        this.fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The intent names ImageEditActivity but is only handed back through setResult, so
                // nothing is launched from it; the caller receives it with the extra.
                Intent intent = new Intent(FontActivity.this.getApplicationContext(), ImageEditActivity.class);
                intent.putExtra("positionValue", i);
                // setResult comes before finish so that the result is delivered when this activity
                // closes.
                FontActivity.this.setResult(FontActivity.this.resultCode, intent);
                FontActivity.this.finish();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // FontActivity does not override onBackPressed, so this follows the default back
                // handling and closes the screen without the 101 result.
                FontActivity.this.onBackPressed();
            }
        });
    }

    public void onResume() {
        super.onResume();
        // This runs on every resume, not only after creation, so AdClass.showNativeAd is called
        // again each time the screen comes back into view.
        AdClass.showNativeAd(this, (FrameLayout) findViewById(R.id.fl_adplaceholder), true);
    }
}
