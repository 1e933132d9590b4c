/*
 * Stand-in for Facebook's SDK (see FacebookDialogBase): the friend invite dialog. The returned
 * Intent's extras "request" and "to" are the request id and its recipients.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {

    public GameRequestDialog(Activity activity) {
        super(activity, 0xface + 1);
    }

    @Override
    Result createResult(Intent data) {
        return new Result(data);
    }

    public static class Result {
        private final Intent data;

        Result(Intent data) {
            this.data = data;
        }

        public String getRequestId() {
            return data.getStringExtra("request");
        }

        public List<String> getRequestRecipients() {
            return data.getStringArrayListExtra("to");
        }
    }
}
