/*
 * Shows a non-cancelable progress dialog with a custom layout and message, built on the UI thread
 * of the given context. That context must be an Activity or the cast fails. The constructor starts
 * a thread whose only job is to post the build step through runOnUiThread. dismiss sets a flag
 * that this step checks, and closes the dialog if it already exists.
 */
package com.zenbezo.saxvideoplayer.Ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.videoplayer.sixhdvideoplayer.R;

public class LoadingDialog{

    private Thread thread;
    ProgressDialog dialog;
    // Set by dismiss, so a dialog that is not made yet is never shown.
    private boolean dismissed;

    public  LoadingDialog(Context context, String msg) {

        thread =  new Thread(new Runnable() {

            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        if (dismissed) {
                            return;
                        }
                        // Any failure while building or styling the dialog is printed and not
                        // rethrown.
                        try {
                            dialog = new ProgressDialog(context);
                            dialog.show();
                            // setContentView runs after show and replaces the ProgressDialog's own
                            // content with alter_loading; the text view in that layout shows msg.
                            dialog.setContentView(R.layout.alter_loading);
                            TextView text = dialog.findViewById(R.id.text);
                            text.setText(msg);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setIndeterminate(true);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    public void dismiss(){
        dismissed = true;
        if(dialog != null) {
           try {
               dialog.dismiss();
           } catch(Exception e) {
               e.printStackTrace();
           }
            thread.interrupt();
        }
    }
}
