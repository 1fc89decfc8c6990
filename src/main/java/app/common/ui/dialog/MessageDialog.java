/*
 * Builds the dialog's view in code: a vertical column with a title line over a message line,
 * padded and coloured from the app's resources, so no layout file is needed.
 */
package app.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.bgeraserandcutout.R;

/**
 * A plain dialog that shows a title above a message; cancelable says whether back closes it.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Activity activity, String title, String message, boolean cancelable) {
        super(activity);
        // Records the activity so getOwnerActivity returns it later.
        setOwnerActivity(activity);
        setCancelable(cancelable);

        // 16 dp in pixels, truncated: at density 3 this gives 48 px round the edges and 24 px
        // above the message.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(activity.getResources().getColor(R.color.dialog));

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        // Sizes are in sp, so both lines follow the user's font scale.
        titleView.setTextSize(20);
        titleView.setTextColor(activity.getResources().getColor(R.color.text_dark));
        layout.addView(titleView);

        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextSize(16);
        messageView.setTextColor(activity.getResources().getColor(R.color.text_light));
        messageView.setPadding(0, padding / 2, 0, 0);
        layout.addView(messageView);

        setContentView(layout);
    }
}
