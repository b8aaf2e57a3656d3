/*
 * Click span for a chat message that first asks the user to confirm a report and then sends it. On
 * confirm, it calls ChatHttpService.reportGroup with the message history's sessionId, data2 and
 * msgKey. The response callback then chooses a toast: the server's summary on success, else its
 * error_msg, else a stock failure string.
 */
package com.meltavex.chimesns.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.ChatHttpService;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;

public class RichTextParser$4 extends ClickableSpan
{
  final RichTextParser parser;
  final Context context;
  final ChatMessageModel message;

  public RichTextParser$4(RichTextParser parser, Context context, ChatMessageModel message)
  {
    this.parser = parser;
    this.context = context;
    this.message = message;
  }

  @Override
  public void onClick(View view)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
    builder.setMessage(this.context.getResources().getString(R.string.groupchat_setting_report_confirm_text));
    builder.setTitle(this.context.getResources().getString(R.string.groupchat_setting_report_confirm_title));
    builder.setPositiveButton(this.context.getResources().getString(R.string.groupchat_setting_report_yes), new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialogInterface, int which)
      {
        // Arguments after the callback are taken from the message history: sessionId is converted
        // to long and data2 to int, and the type code 5 is passed as a short.
        ChatHttpService.reportGroup(new INetResponse()
        {
          @Override
          public final void onValue(INetRequest request, JsonValue value)
          {
            // A response that is not a JSON object is dropped and no toast is shown.
            if (value instanceof JsonObject)
            {
              final JsonObject json = (JsonObject) value;
              if (Methods.isResponseSuccessDefault(json))
              {
                // The success path reposts to the application handler before reading the fields
                // and toasting, while the error paths below toast without reposting.
                RenrenApplication.getHandler().post(new Runnable()
                {
                  @Override
                  public void run()
                  {
                    int code = (int) json.getNum("code");
                    String summary = json.getString("summary");
                    // Success also needs code 1 and a non-empty summary; for example, code 0 with
                    // a summary still shows the stock failure text.
                    if ((code == 1) && (!TextUtils.isEmpty(summary)))
                    {
                      Methods.showToastWithFlag(summary, false);
                      return;
                    }
                    Methods.showToastWithFlag(RenrenApplication.getContext().getString(R.string.groupchat_setting_report_fail), false);
                  }
                });
                return;
              }
              // For a failed response, the server's error_msg is preferred, and the stock text is
              // used when it is empty.
              String errorMsg = json.getString("error_msg");
              if (!TextUtils.isEmpty(errorMsg))
              {
                Methods.showToastWithFlag(errorMsg, false);
                return;
              }
              Methods.showToastWithFlag(RenrenApplication.getContext().getString(R.string.groupchat_setting_report_fail), false);
            }
          }
        }
        , Long.valueOf(message.history.sessionId).longValue(), (short) 5, null, Integer.valueOf(message.history.data2).intValue(), message.history.msgKey);
      }
    });
    // Cancel has no listener, so it only dismisses the dialog.
    builder.setNegativeButton(this.context.getResources().getString(R.string.groupchat_setting_report_cancel), null);
    AlertDialog dialog = builder.create();
    // Only the two buttons close the dialog; touching outside it leaves it open.
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }
}
