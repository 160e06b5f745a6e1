/*
 * Makes a clickable span that routes its target string by content when tapped. A target with "@"
 * opens an email chooser, two fixed numbers open the dialer, and a fixed SMS number opens a
 * message composer. Anything else loses its first and last characters and goes to the adapter's
 * link listener.
 */
package ir.telbelio.motarjemezaer.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import ir.telbelio.motarjemezaer.R;

public class LinkSpan extends ClickableSpan {
    public String target;
    /**
     * Supplies the Context for starting activities and the linkListener, which must be set before
     * an unmatched target is clicked.
     */
    final TextListAdapter adapter;

    public LinkSpan(TextListAdapter adapter, String target) {
        super();
        this.adapter = adapter;
        this.target = target;
    }

    public void onClick(View view) {
        // Checks run in this order, so a target holding "@" goes to email even if it also holds
        // one of the numbers below.
        if (target.indexOf("@") > -1) {
            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{target});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, adapter.context.getString(R.string.mail_subject));
            emailIntent.putExtra(Intent.EXTRA_TEXT, adapter.context.getString(R.string.mail_text));

            emailIntent.setType("message/rfc822");
            adapter.context.startActivity(Intent.createChooser(emailIntent,
                    adapter.context.getString(R.string.select_mail)));
        } else if (target.indexOf("02155500000") > -1) {

            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:02155500000"));
            // Lets the dialer start even when the adapter's context is not an Activity.
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(callIntent);
        } else if (target.indexOf("09125550000") > -1) {

            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:09125550000"));
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(callIntent);
        } else if (target.indexOf("30005550000000") > -1) {
            // Any failure, such as no app handling this intent type, is reported with a toast
            // instead of ending the app.
            try {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.putExtra("address", "30005550000000");
                sendIntent.putExtra("sms_body", adapter.context
                                .getString(R.string.app_name)
                                + "\n"
                );
                sendIntent.setType("vnd.android-dir/mms-sms");
                adapter.context.startActivity(sendIntent);
            } catch (Exception e) {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.error_send_sms),
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            // Drops the first and last characters, so a "(12)" reference made by TextListAdapter
            // is passed on as "12".
            adapter.linkListener.onStringSelected(target.substring(1, target.length() - 1));
        }
    }

}
