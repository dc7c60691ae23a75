/*
 * A grid of the emoji from the shared FaceUtils list; tapping one inserts its code at the cursor
 * of the bound EditText and renders the whole text again, so every code shows as an image. init
 * must run before use and after the view has layout params, since it sets the grid height on them.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.welrenix.patient.entity.EmojiItem;
import com.welrenix.patient.utils.FaceUtils;

import java.util.ArrayList;

/**
 * 表情面板：点一个表情，在输入框光标处插入它的表情码并显示成图片
 */
public class EmojiInputView extends GridView implements AdapterView.OnItemClickListener {
    private EditText mEditText;
    private ArrayList<EmojiItem> mEmojiList;

    public EmojiInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param editText 表情插入的输入框
     * @param rootView 输入区域的根View
     * @param heightDp 面板高度（dp）
     */
    public void init(EditText editText, View rootView, int heightDp) {
        mEditText = editText;
        mEmojiList = FaceUtils.newInstance(getContext()).getEmojiList();
        ViewGroup.LayoutParams params = getLayoutParams();
        // heightDp is scaled by screen density: 200 at density 1.5 gives 300 pixels.
        params.height = (int) (heightDp * getResources().getDisplayMetrics().density);
        setLayoutParams(params);
        setAdapter(new EmojiAdapter());
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no selection the start is -1, so insertion falls back to the beginning.
        int start = Math.max(0, mEditText.getSelectionStart());
        String code = mEmojiList.get(position).code;
        // Example: text "hi" with the cursor at 2 and code "[105]" gives "hi[105]", and the cursor
        // moves to 7. Spans are rebuilt from the plain string, so emoji inserted earlier are
        // rendered again too.
        String text = new StringBuilder(mEditText.getText().toString()).insert(start, code).toString();
        mEditText.setText(FaceUtils.newInstance(getContext()).convert2FaceText(getContext(), text));
        mEditText.setSelection(start + code.length());
    }

    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mEmojiList.size();
        }

        @Override
        public EmojiItem getItem(int position) {
            return mEmojiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused and only get a new image and description.
            ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
            imageView.setImageResource(getItem(position).emojiResId);
            imageView.setContentDescription(getItem(position).code);
            return imageView;
        }
    }
}
