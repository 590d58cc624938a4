package fr.tvbarthel.intentshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for IntentShare, which is not served: it delivers the text and mail subject through a
 * plain ACTION_SEND chooser; the per-app bodies (Facebook, Twitter, mail) are taken and not used,
 * as a plain chooser cannot tell the targets apart.
 */
public class IntentShare {
    private final Context context;
    private String chooserTitle;
    private String text;
    private String mailSubject;

    private IntentShare(Context context) {
        this.context = context;
    }

    public static IntentShare with(Context context) {
        return new IntentShare(context);
    }

    public IntentShare chooserTitle(String chooserTitle) {
        this.chooserTitle = chooserTitle;
        return this;
    }

    public IntentShare text(String text) {
        this.text = text;
        return this;
    }

    public IntentShare mailSubject(String mailSubject) {
        this.mailSubject = mailSubject;
        return this;
    }

    public IntentShare facebookBody(Uri link) {
        return this;
    }

    public IntentShare twitterBody(String body) {
        return this;
    }

    public IntentShare mailBody(String body) {
        return this;
    }

    public void deliver() {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text)
                .putExtra(Intent.EXTRA_SUBJECT, mailSubject);
        context.startActivity(Intent.createChooser(send, chooserTitle));
    }
}
