/*
 * Builds the app's custom AlertDialogs from layouts. showMessageDialog inflates R.layout.dialog
 * and fills title and message when they are non-empty. It chooses between a cancel/ok pair and a
 * single confirm button, and routes all three buttons through one listener that dismisses the
 * dialog before calling the caller's listener. It then shows the dialog at 0.9 alpha and returns
 * it. createProgressDialog returns an unshown dialog that an outside touch cannot close;
 * BaseObserver shows it and handles its cancel.
 */
package ixnobex.stopcar.util;

import ixnobex.stopcar.R;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class DialogHelper {

    public static AlertDialog showMessageDialog(
            Context context,
            String title,
            String message,
            String cancel,
            String ok,
            final View.OnClickListener cancelListener,
            final View.OnClickListener okListener
    ) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Dialog);

        View contentView= LayoutInflater.from(context).inflate(R.layout.dialog,null);

        builder.setView(contentView);

        TextView tvtitle=contentView.findViewById(R.id.title);

        TextView tvmsg=contentView.findViewById(R.id.content);

        TextView tvcancel=contentView.findViewById(R.id.cancel);

        TextView tvok=contentView.findViewById(R.id.ok);

        TextView tvsure=contentView.findViewById(R.id.sure);

        View buttonContainer=contentView.findViewById(R.id.container);

        View sureContainer=contentView.findViewById(R.id.sure_container);

        // A null or empty message leaves the layout's own text in place; the title below follows
        // the same rule.
        if(!TextUtils.isEmpty(message)){

            tvmsg.setText(message);

        }


        // The two-button row needs both labels; if either is empty, the row is hidden and the
        // single sure button is shown, and it behaves like ok.
        if(!TextUtils.isEmpty(cancel)&& !TextUtils.isEmpty(ok)){

            tvcancel.setText(cancel);

            tvok.setText(ok);

        }else {
            buttonContainer.setVisibility(View.GONE);
            sureContainer.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(title)){

            tvtitle.setText(title);

        }




        final AlertDialog dialog = builder.create();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Identity comparison with the captured views tells which button fired.
                 if (v==tvcancel){

                     // Dismissing before the callback lets the callback open another dialog; a
                     // null listener just closes this one.
                     dialog.dismiss();
                     if(cancelListener!=null)
                         cancelListener.onClick(v);

                }else if (v == tvok||v==tvsure){

                     dialog.dismiss();
                    if(okListener != null)
                        okListener.onClick(v);

                }
            }
        };

        tvcancel.setOnClickListener(listener);

        tvok.setOnClickListener(listener);

        tvsure.setOnClickListener(listener);

        // Window attributes are adjusted after create(), because the dialog and its window only
        // exist once the builder has produced them.
        Window dialogWindow=dialog.getWindow();

        WindowManager.LayoutParams lp=dialogWindow.getAttributes();

        lp.alpha=0.9f;

        dialogWindow.setAttributes(lp);

        dialog.show();

        return dialog;

    }






    /**
     * 创建进度条对话框
     * @param context 上下文
     * @return  对话框实例
     */
    public static AlertDialog createProgressDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.ProgreeDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        builder.setView(rootView);
        AlertDialog dialog = builder.create();
        // The back key can still cancel it, which fires BaseObserver's cancel listener; only
        // outside touches are ignored.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}
