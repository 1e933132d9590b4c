/*
 * Stand-in for Facebook's SDK (see FacebookDialogBase): the share dialog.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result> {

    public ShareDialog(Activity activity) {
        super(activity, 0xface);
    }

    @Override
    Sharer.Result createResult(Intent data) {
        // Ignores data; Facebook's Sharer.Result carries the post id.
        return new Sharer.Result();
    }
}
