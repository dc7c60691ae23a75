/*
 * Stand-in for EaseUI's com.easemob.huanxin.easeui.ui.EaseChatFragment (no registry serves
 * EaseUI): a support Fragment that shows the conversation with the user named by the arguments
 * "userId" (and "chatType"), one row a message, and sends text (typed in its input row, or
 * handed to sendTextMessage), pictures (camera or gallery) and
 * videos through the stand-in EMChatManager. Messages delivered from the other side show while it
 * is resumed. Rows show the avatar that the user profile provider gives when it is a drawable id.
 */
package com.easemob.huanxin.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.huanxin.easeui.EaseConstant;
import com.easemob.huanxin.easeui.controller.EaseUI;
import com.easemob.huanxin.easeui.utils.EaseCommonUtils;
import com.easemob.huanxin.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EaseChatFragment extends Fragment {
    public interface EaseChatFragmentListener {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    protected static final int REQUEST_CODE_SELECT_VIDEO = 11;

    protected int chatType;
    protected String toChatUsername;
    protected EaseChatFragmentListener chatFragmentListener;
    protected File cameraFile;
    private LinearLayout messageList;

    private final EMEventListener eventListener = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent event) {
            // Any new or offline message only redraws this chat, and nothing here calls the
            // notifier. EaseUI's fragment instead sends messages from other users to its notifier
            // and vibrates or plays a tone for this chat's own messages.
            if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage
                    || event.getEvent() == EMNotifierEvent.Event.EventOfflineMessage) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        chatType = args.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = args.getString(EaseConstant.EXTRA_USER_ID);
        messageList = (LinearLayout) getView().findViewById(R.id.ease_message_list);
        final EditText input = (EditText) getView().findViewById(R.id.ease_input);
        getView().findViewById(R.id.ease_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                if (!content.isEmpty()) {
                    sendTextMessage(content);
                    input.setText("");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(eventListener);
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        EMChatManager.getInstance().unregisterEventListener(eventListener);
    }

    public void setChatFragmentListener(EaseChatFragmentListener chatFragmentListener) {
        this.chatFragmentListener = chatFragmentListener;
    }

    /** The user (avatar) shown for a user name: the app's profile provider's answer, or null. */
    protected EaseUser getUserProfile(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null ? null : provider.getUser(username);
    }

    public void sendTextMessage(String content) {
        sendMessage(EMMessage.createSendMessage(toChatUsername, new TextMessageBody(content)));
    }

    protected void sendImageMessage(File imageFile) {
        sendMessage(EMMessage.createSendMessage(toChatUsername, new ImageMessageBody(imageFile)));
    }

    protected void sendVideoMessage(String videoPath, int length) {
        sendMessage(EMMessage.createSendMessage(toChatUsername, new VideoMessageBody(videoPath, length)));
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentListener != null) {
            chatFragmentListener.onSetMessageAttributes(message);
        }
        EMChatManager.getInstance().sendMessage(message, null);
        refresh();
    }

    public void selectPicFromCamera() {
        File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        cameraFile = new File(dir != null ? dir : getActivity().getCacheDir(), System.currentTimeMillis() + ".jpg");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
    }

    public void selectPicFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_LOCAL);
    }

    /** The recorder activity answers with the extras "path" (the video file) and "dur" (seconds). */
    public void selectVideoFromCamera(Class<?> recorderActivity) {
        startActivityForResult(new Intent(getActivity(), recorderActivity), REQUEST_CODE_SELECT_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (cameraFile != null && cameraFile.exists()) {
                sendImageMessage(cameraFile);
            }
        } else if (requestCode == REQUEST_CODE_LOCAL) {
            if (data != null && data.getData() != null) {
                File picked = copyToCache(data.getData());
                if (picked != null) {
                    sendImageMessage(picked);
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_VIDEO) {
            String path = data == null ? null : data.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                sendVideoMessage(path, data.getIntExtra("dur", 0));
            }
        }
    }

    private File copyToCache(Uri uri) {
        File file = new File(getActivity().getCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    protected void refresh() {
        if (messageList == null || getActivity() == null) {
            return;
        }
        messageList.removeAllViews();
        for (EMMessage message : EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages()) {
            messageList.addView(createRow(message));
        }
    }

    private View createRow(final EMMessage message) {
        TextView row = new TextView(getActivity());
        boolean send = message.direct() == EMMessage.Direct.SEND;
        row.setGravity(send ? Gravity.END : Gravity.START);
        row.setText(EaseCommonUtils.getMessageDigest(message, getActivity()));
        EaseUser user = getUserProfile(message.getFrom());
        String avatar = user == null ? null : user.getAvatar();
        if (avatar != null && TextUtils.isDigitsOnly(avatar) && !avatar.isEmpty()) {
            try {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), Integer.parseInt(avatar));
                row.setCompoundDrawablesWithIntrinsicBounds(send ? null : drawable, null, send ? drawable : null, null);
            } catch (Resources.NotFoundException | NumberFormatException e) {
                // not a drawable of this app: the row goes without an avatar
            }
        }
        // Only the bubble callbacks reach the listener here, and the result of
        // onMessageBubbleClick is ignored. onAvatarClick, onEnterToChatDetails,
        // onExtendMenuItemClick and onSetCustomChatRowProvider are never called, unlike EaseUI's
        // fragment, which calls them from its avatars, title bar, extend menu and row setup.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentListener != null) {
                    chatFragmentListener.onMessageBubbleClick(message);
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatFragmentListener != null) {
                    chatFragmentListener.onMessageBubbleLongClick(message);
                }
                return true;
            }
        });
        return row;
    }
}
