/*
 * A modal confirm/cancel dialog built on DTDialog, showing a message and two buttons from
 * R.layout.dt_dialog_alert. getView builds the content and wires each button to dismiss the dialog
 * and then call the matching Listener method. Back presses and touches outside do not close it, so
 * the buttons are the only exit.
 */
package com.belvotro.jaina.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvotro.jaina.R;

public class AlertDialog extends DTDialog{

    public interface Listener {
        public void onConfirm();

        public void onCancel();
    }

    private Context context;
    private String msg;
    private Listener listener;
    private Button btn_confirm;
    private Button btn_cancel;

    /**
     * msg, listener and context are read by getView, so they are assigned before createView. The
     * listener must be non-null, or either button click throws.
     */
    public AlertDialog(Context context, String msg, Listener listener) {
        super(context);
        this.msg = msg;
        this.listener = listener;
        this.context = context;
        super.createView();
        super.setCancelable(false);
        super.setCanceledOnTouchOutside(false);
    }

    /**
     * The int message is a string resource id, resolved through the context before the main
     * constructor runs.
     */
    public AlertDialog(Context context, int msg, Listener listener) {
        this(context, context.getString(msg), listener);
    }

    /**
     * The button fields are first assigned in getView, so these label calls depend on the chained
     * constructor having already built the view. btnConfirm and btnCancel are string resource ids.
     */
    public AlertDialog(Context context, int msg, int btnConfirm, int btnCancel,
                       Listener listener) {
        this(context, msg, listener);
        btn_confirm.setText(btnConfirm);
        btn_cancel.setText(btnCancel);
    }

    @Override
    protected View getView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dt_dialog_alert, null);
        TextView tv_msg  = (TextView)contentView.findViewById(R.id.tv_msg);
        this.btn_confirm = (Button)contentView.findViewById(R.id.bt_confirm);
        this.btn_cancel  = (Button)contentView.findViewById(R.id.bt_cancel);

        tv_msg.setText(msg);
        // dismiss runs before the callback, so the dialog is already closing if the listener opens
        // another one.
        btn_confirm.setOnClickListener(new OnClickListenerDelay() {
            @Override
            public void onClickDelay(View view) {
                dismiss();
                listener.onConfirm();
            }
        });

        btn_cancel.setOnClickListener(new OnClickListenerDelay() {
            @Override
            public void onClickDelay(View view) {
                dismiss();
                listener.onCancel();
            }
        });

        return contentView;
    }

}
