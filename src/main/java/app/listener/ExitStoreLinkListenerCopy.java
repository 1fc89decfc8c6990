package app.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.valbeno.bgeraserandcutout.Act.ExitActivity;

/**
 * Opens the Play Store page for the app at a fixed adapter position.
 */
public class ExitStoreLinkListenerCopy implements View.OnClickListener {
    public final int position;
    public final ExitActivity.AppAdapter owner;

    public ExitStoreLinkListenerCopy(ExitActivity.AppAdapter appAdapter, int position) {
        owner = appAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed when the listener is created, so this throws if the list has since
        // shrunk below it.
        StringBuilder link = new StringBuilder("https://play.google.com/store/apps/details?id=").append(owner.apps.get(position).packageName);
        try {
            owner.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.toString())));
        } catch (ActivityNotFoundException anfee) {
            Toast.makeText(owner.context, "You don't have Google Play installed or Internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
