/*
 * Behaves the same as ExitStoreLinkListener: a click opens the Play Store details page for the app
 * at a stored position in an exit screen's list. Exactly one of owner and appOwner is non-null,
 * set by whichever constructor ran, and onClick reads the context and package name from that one.
 */
package app.listener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.valbeno.bgeraserandcutout.Act.ExitActivity;

public class ExitStoreLinkListenerCopy implements View.OnClickListener {
    public final int position;
    public final ExitActivity.AppAdapter owner;
    // Set instead of owner when the program's exit screen made this listener.
    public final com.valbeno.bgeraserandcutout.Activity.ExitActivity.AppAdapter appOwner;

    public ExitStoreLinkListenerCopy(ExitActivity.AppAdapter appAdapter, int position) {
        owner = appAdapter;
        appOwner = null;
        this.position = position;
    }

    public ExitStoreLinkListenerCopy(com.valbeno.bgeraserandcutout.Activity.ExitActivity.AppAdapter appAdapter, int position) {
        owner = null;
        appOwner = appAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Context context = owner != null ? owner.context : appOwner.context;
        // The name is read when the click happens, so the list must still hold an item at that
        // position then.
        StringBuilder link = new StringBuilder("https://play.google.com/store/apps/details?id=").append(owner != null ? owner.app_item_list.get(position).packagename : appOwner.apps.get(position).packageName);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.toString())));
        } catch (ActivityNotFoundException anfee) {
            Toast.makeText(context, "You don't have Google Play installed or Internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
