/*
 * Builds a chat input bar from a text editor, an emoji button, a send icon and an emoji board, all
 * wired together in initView. The emoji board and the soft keyboard take turns: opening the board
 * hides the keyboard, while tapping the editor, a focus change or the back action closes the board
 * again. Sending passes the trimmed text to the single InputPanelListener and clears the editor,
 * and the text watcher then turns the send icon back to black. Emoji codes are inserted at the
 * cursor, and the code "/DEL" acts as a backspace.
 */
package com.welvano.android.live.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvano.android.R;
import com.welvano.android.utils.ToastUtils;

/**
 * Describe：输入面板
 */
public class InputPanel extends LinearLayout {
    private static final String TAG = "InputPanel";

    private EditText textEditor;
    private ImageView emojiBtn;
    private ImageView ivSend;
    private EmojiBoard emojiBoard;
    /**
     * The one send listener; it stays null until setPanelListener is called, and sending still
     * clears the editor while it is null.
     */
    private InputPanelListener listener;

    public InputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Every listener below captures these fields, so the inflate must come first and each id must
     * exist in the layout, or the setup calls throw NullPointerException.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_input_panel, this);
        textEditor = (EditText) findViewById(R.id.input_editor);
        emojiBtn = (ImageView) findViewById(R.id.input_emoji_btn);
        ivSend = (ImageView) findViewById(R.id.iv_send);
        emojiBoard = (EmojiBoard) findViewById(R.id.input_emoji_board);

        textEditor.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A visible board is hidden on any focus change, and gaining focus hides it as
                // well; the emoji icon is left as it was.
                if (emojiBoard.getVisibility() == View.VISIBLE || hasFocus) {
                    emojiBoard.setVisibility(GONE);
                }
            }
        });
        textEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon follows raw emptiness, so text made only of spaces shows green even
                // though the send click ignores it.
                ivSend.setImageResource(s.toString().isEmpty() ? R.drawable.iv_send_black : R.drawable.iv_send_green);
                int start = textEditor.getSelectionStart();
                int end = textEditor.getSelectionEnd();
                // The watcher is detached around setSelection so that call cannot re-enter this
                // method; the selection read just before is put back unchanged.
                textEditor.removeTextChangedListener(this);
                textEditor.setSelection(start, end);
                textEditor.addTextChangedListener(this);
            }
        });
        textEditor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the editor returns to keyboard mode, so the board closes and the icon
                // shows the emoji symbol again.
                emojiBoard.setVisibility(GONE);
                emojiBtn.setImageResource(R.drawable.input_emoji);
            }
        });
        emojiBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The board's visibility picks the mode. When it is hidden, the keyboard is closed
                // first, then the board is shown and the icon becomes a keyboard symbol; when it
                // is shown, the steps run the other way.
                if (emojiBoard.getVisibility() == GONE) {
                    hideKeyboard();
                    emojiBoard.setVisibility(VISIBLE);
                    emojiBtn.setImageResource(R.drawable.input_emoji_keyboard);
                } else {
                    showKeyboard();
                    emojiBoard.setVisibility(GONE);
                    emojiBtn.setImageResource(R.drawable.input_emoji);
                }
            }
        });
        ivSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text made only of spaces does nothing; otherwise the trimmed text is sent, for
                // example "  hi " arrives as "hi".
                if (!textEditor.getText().toString().trim().isEmpty()) {
                    if (listener != null) {
                        listener.onSendClick(textEditor.getText().toString().trim());
                    }
                    // Clearing fires afterTextChanged, which switches the send icon back to black.
                    textEditor.getText().clear();
                    hideKeyboard();
                }
            }
        });
        emojiBoard.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String code) {
                if (code.equals("/DEL")) {
                    // One key-down delete event removes the character before the cursor, just as a
                    // backspace press would.
                    textEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // Insertion is refused once the trimmed text is longer than 26 characters: at
                    // 26 a code is still added, at 27 the toast shows instead. This check covers
                    // only emoji insertion.
                    if (textEditor.getText().toString().trim().length() > 26) {
                        ToastUtils.ShowShortCenter(getContext(), "最多不能超过30个字符");
                    } else {
                        // The code goes in at the selection start, so it lands at the cursor
                        // rather than at the end.
                        textEditor.getText().insert(textEditor.getSelectionStart(), code);
                    }
                }
            }
        });
    }

    public void setPanelListener(InputPanelListener panelListener) {
        // Replaces any earlier listener; passing null stops send callbacks without stopping the
        // send click from clearing the text.
        this.listener = panelListener;
    }

    /**
     * 返回键处理
     *
     * @return 是否消耗了返回键
     */
    public boolean onBackAction() {
        boolean consumed = false;
        // Returns true only when the board was open and has now been closed; otherwise the caller
        // handles the back press itself.
        if (emojiBoard.getVisibility() == VISIBLE) {
            consumed = true;
            emojiBoard.setVisibility(GONE);
            emojiBtn.setImageResource(R.drawable.input_emoji);
        }
        return consumed;
    }

    /**
     * 将输入图标切换为未输入状态
     */
    public void setInputImg() {
        emojiBtn.setImageResource(R.drawable.input_emoji);
        // Clearing fires the text watcher, so the send icon turns black too; the board's
        // visibility is not changed.
        textEditor.getText().clear();
    }


    public interface InputPanelListener {
        void onSendClick(String msg);
    }

    public void showPan() {
        // Focus comes first because showSoftInput works on the editor that has focus; gaining
        // focus also hides the board through the focus listener.
        textEditor.requestFocus();
        showKeyboard();
    }


    /*
    软键盘相关处理
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Every view in the window shares this token, so the panel's own token is enough to close
        // the keyboard opened for the editor.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textEditor, 0);
    }
}
