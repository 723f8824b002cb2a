/*
 * A grid that turns taps into text codes for the caller. Cells below the name count map to a
 * bracketed emoji name, and the single cell after them maps to the delete code. The adapter and
 * the click listener use the same index rule, so a tap reports the cell drawn at that position.
 * Each cell's fNN image lookup uses the same index numbering as the emoji manager.
 */
package com.welvano.android.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welvano.android.live.controller.EmojiManager;

import java.util.Locale;

/**
 * Describe：表情面板
 * 每行7个表情(EmojiManager.EMOJI_NAMES), 有同名图片(f00…)时显示图片, 否则显示名字; 最后一格为删除键。
 * 点击表情回调onClick("[名字]"), 点击删除键回调onClick("/DEL")。
 */
public class EmojiBoard extends GridView {
    private static final String DELETE_CODE = "/DEL";
    /**
     * Shares the manager's array, so the board's order matches the fNN numbering used elsewhere.
     */
    private static final String[] EMOJIS = EmojiManager.EMOJI_NAMES;

    /**
     * May be null; taps do nothing until a listener is set.
     */
    private OnEmojiItemClickListener listener;

    public interface OnEmojiItemClickListener {
        void onClick(String code);
    }

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setNumColumns(7);
        setGravity(Gravity.CENTER);
        // The transparent selector hides the default pressed highlight on cells.
        setSelector(android.R.color.transparent);
        setAdapter(new EmojiAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // With 90 names, positions 0 to 89 give codes such as "[微笑]" for 0, and
                    // position 90 gives the delete code.
                    listener.onClick(position < EMOJIS.length ? "[" + EMOJIS[position] + "]" : DELETE_CODE);
                }
            }
        });
    }

    public void setItemClickListener(OnEmojiItemClickListener listener) {
        this.listener = listener;
    }

    private class EmojiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One more than the name count, for the delete cell at the end.
            return EMOJIS.length + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < EMOJIS.length ? EMOJIS[position] : DELETE_CODE;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                int padding = (int) (8 * getResources().getDisplayMetrics().density);
                textView.setPadding(0, padding, 0, padding);
            }
            // A recycled cell may still hold an image from an earlier position, so the image is
            // cleared before rebinding.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (position < EMOJIS.length) {
                // Locale.US keeps the digits ASCII whatever the device locale is.
                int resId = getResources().getIdentifier(String.format(Locale.US, "f%02d", position),
                        "drawable", getContext().getPackageName());
                if (resId != 0) {
                    // Emptying the text keeps a recycled cell from showing an old name under the
                    // image.
                    textView.setText("");
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
                } else {
                    textView.setText(EMOJIS[position]);
                }
            } else {
                // 删除键
                textView.setText("\u232B");
            }
            return textView;
        }
    }
}
