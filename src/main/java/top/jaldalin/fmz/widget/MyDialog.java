/*
 * The setters only store the strings, type and listeners and then call refresh, which copies them
 * onto the views. refresh does nothing until onCreate has looked the views up, and onCreate calls
 * it once, so the setters work both before and after show. The buttons never dismiss the dialog
 * themselves; a click only runs its listener, if one is set.
 */
package top.jaldalin.fmz.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import top.jaldalin.fmz.R;

/**
 * 确认对话框：标题、提示文字（type 为 1 时是输入框）和 取消/确定 两个按钮
 */
public class MyDialog extends Dialog {
    private TextView titleTv, messageTv, noTv, yesTv;
    private EditText editText;
    private String titleStr, messageStr, noStr, yesStr;
    private int type;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;

    public MyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_my_dialog);
        titleTv = findViewById(R.id.widget_dialog_title);
        messageTv = findViewById(R.id.widget_dialog_message);
        editText = findViewById(R.id.widget_dialog_edit);
        noTv = findViewById(R.id.widget_dialog_no);
        yesTv = findViewById(R.id.widget_dialog_yes);
        refresh();
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }

    private void refresh() {
        if (titleTv == null) {
            return;
        }
        titleTv.setText(titleStr);
        // A null title hides the title row; an empty string keeps the row visible but blank.
        titleTv.setVisibility(titleStr == null ? View.GONE : View.VISIBLE);
        messageTv.setText(messageStr);
        // Only type 1 swaps the message for the input field; every other value, including the
        // default 0, shows the message.
        messageTv.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        editText.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // A null label leaves the button text from the layout unchanged.
        if (noStr != null) {
            noTv.setText(noStr);
        }
        if (yesStr != null) {
            yesTv.setText(yesStr);
        }
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) rather than overriding it, so only String arguments
     * reach this version and the custom title view.
     */
    public void setTitle(String title) {
        titleStr = title;
        refresh();
    }

    public void setMessage(String message) {
        messageStr = message;
        refresh();
    }

    /**
     * 1：输入模式，显示输入框代替提示文字
     */
    public void setType(int type) {
        this.type = type;
        refresh();
    }

    /**
     * 输入框中的文字
     */
    public String getEditText() {
        // Returns "" before onCreate, while the input field has not been looked up yet.
        return editText == null ? "" : editText.getText().toString();
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        noStr = str;
        noOnclickListener = listener;
        refresh();
    }

    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        yesStr = str;
        yesOnclickListener = listener;
        refresh();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
