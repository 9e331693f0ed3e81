// Stand-in for ShareSDK's OnekeyShare (not served by any registry): show() opens Android's own
// share sheet with the title and the text (plus the link when the text lacks it). The image and
// title-link fields have no place in a plain text share and are not sent.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

    private String title;
    private String text = "";
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setImagePath(String imagePath) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The share sheet is always shown (there is no direct share). */
    public void setSilent(boolean silent) {
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, url == null || text.contains(url) ? text : text + " " + url);
        context.startActivity(Intent.createChooser(send, title));
    }
}
