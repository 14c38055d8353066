/*
 * Runs the consultation chat screen as the view half of AskQuestionControl. The presenter does the
 * loading and sending, and calls back into onRefresh, onLoadMore, onNoMore, showError and the menu
 * methods. models is the shared message list: the presenter reads it through getAskModels and
 * MsgAdapter draws it. Scrolling up to the header asks the presenter for older messages, guarded
 * by loading and noMore. Voice messages are recorded here with MediaRecorder while the button is
 * held, and voice attachments play through a single MediaPlayer that is replaced for each play and
 * released in recycle.
 */
package com.rensavio.doctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.doctor.model.AskServerInfo;
import com.rensavio.doctor.model.HyperLinkItem;
import com.rensavio.doctor.model.NewAskModel;
import com.rensavio.doctor.model.ServerListModel;
import com.rensavio.doctor.mvp.AskQuestionControl;
import com.rensavio.doctor.mvp.AskQuestionMode;
import com.rensavio.doctor.mvp.AskQuestionPresenter;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.ui.doctor.ui.NewDoctorRoomNDetailFrg;
import com.rensavio.mvp.ui.login.register.ComvTimManage;
import com.rensavio.widget.EmoticonEditText;
import com.rensavio.widget.TitleBarView;
import com.rensavio.widget.TurnToFragment;
import com.tool.EmoticonUtil;
import com.tool.ImageLoaderUtil;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Consultation chat with a doctor's studio: text, image and voice messages (sent through the
 * presenter), older history when scrolled to the top, and the studio's menu buttons.
 */
public class AskQuestionFragment extends MVPBaseFragment<AskQuestionPresenter> implements AskQuestionControl.View {
    private TitleBarView titleBar;
    private ListView listView;
    private TextView tvMore, tvFastReply;
    private EmoticonEditText etMsg;
    private LinearLayout llMenu;
    /**
     * Older pages go in at index 0 and a refresh scrolls to the end, so the list runs from oldest
     * to newest; this same instance is handed to the presenter.
     */
    private final ArrayList<NewAskModel> models = new ArrayList<>();
    private final MsgAdapter adapter = new MsgAdapter();
    /**
     * Empty when the fragment was opened without a model; askQuestionData replaces it with the
     * server's id.
     */
    private String studioId;
    /**
     * Avatar of the doctor, shown on incoming rows; null until the studio data arrives.
     */
    private String headImageUrl;
    /**
     * loading blocks a second older-history request until onLoadMore or showError runs; noMore,
     * once set, stops such requests for the fragment's life.
     */
    private boolean loading, noMore;
    /**
     * Non-null only while a recording runs; stopRecord relies on this to ignore a finger lift when
     * no recording started.
     */
    private MediaRecorder recorder;
    private MediaPlayer player;
    private File voiceFile;
    /**
     * Start time in milliseconds, used to work out the length sent with the voice message.
     */
    private long recordStart;

    public static void toFragment(FragmentActivity activity, AskServerInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", info);
        FragmentMrg.toFragment(activity, AskQuestionFragment.class, bundle, true);
    }

    /**
     * Wraps a bare studio id in an AskServerInfo, so both entry points pass the same kind of
     * bundle.
     */
    public static void toFragment(FragmentActivity activity, String studioId) {
        AskServerInfo info = new AskServerInfo();
        info.setDoctorId(studioId);
        toFragment(activity, info);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.ask_question_frag;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onLaunch(Bundle bundle) {
        // A missing bundle or a missing model gives an empty studio id and no title.
        AskServerInfo info = bundle == null ? null : (AskServerInfo) bundle.getSerializable("model");
        studioId = info == null ? "" : info.getDoctorId();
        super.onLaunch(bundle);
        if (info != null && info.getDoctorName() != null) {
            setBarTitle(info.getDoctorName());
        }
        showProgressDialog(getString(R.string.msg_loading));
        mPresenter.init(studioId);
    }

    @Override
    protected void initView() {
        titleBar = (TitleBarView) findViewById(R.id.main_titlebar_view);
        titleBar.setLeftDefault(this);
        listView = (ListView) findViewById(R.id.ask_list);
        View header = LayoutInflater.from(getContext()).inflate(R.layout.ask_question_more, listView, false);
        tvMore = (TextView) header.findViewById(R.id.tv_more);
        // The header is not selectable and takes list position 0, so message i sits at list
        // position i + 1.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // Asks for older messages only when scrolling stops with the header in view, no
                // request is running, more messages may exist and the chat is not empty.
                if (state == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && !loading && !noMore && !models.isEmpty()) {
                    loading = true;
                    isShowMoreView(true);
                    mPresenter.requstData(mPresenter.LORDER_MORE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        llMenu = (LinearLayout) findViewById(R.id.ll_menu);
        tvFastReply = (TextView) findViewById(R.id.tv_fast_reply);
        tvFastReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is hidden first, so each suggested reply is sent once per
                // showFastReply.
                tvFastReply.setVisibility(View.GONE);
                mPresenter.senTextMessage(tvFastReply.getText().toString());
            }
        });
        etMsg = (EmoticonEditText) findViewById(R.id.et_msg);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etMsg.getText().toString();
                // Input that is only whitespace is refused, but the untrimmed text is what gets
                // sent.
                if (TextUtils.isEmpty(text.trim())) {
                    showToast("请输入内容");
                    return;
                }
                etMsg.setText("");
                mPresenter.senTextMessage(text);
            }
        });
        findViewById(R.id.btn_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 1 is the code onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.btn_voice).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Lifting the finger sends the recording; a cancelled gesture discards it.
                    stopRecord(event.getAction() == MotionEvent.ACTION_UP);
                }
                // Consuming the touch, ACTION_DOWN included, is what keeps the UP and CANCEL
                // events coming to this listener.
                return true;
            }
        });
    }

    private void startRecord() {
        try {
            // Each recording gets its own timestamped file in the app's private files directory.
            voiceFile = new File(getContext().getFilesDir(), "voice_" + System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            // On any failure recorder stays null, so the matching stopRecord call does nothing.
            recorder = null;
            showToast("无法录音");
        }
    }

    private void stopRecord(boolean send) {
        if (recorder == null) {
            return;
        }
        try {
            // stop() throws when nothing usable was recorded, e.g. after an instant tap; that
            // recording is then never sent.
            recorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        // The recorder is released whether or not stop succeeded.
        recorder.release();
        recorder = null;
        // Whole seconds, rounded down: 1900 ms gives 1 and is sent, while 800 ms gives 0 and only
        // shows the too-short toast.
        int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        if (send && seconds < 1) {
            showToast("说话时间太短");
        } else if (send) {
            mPresenter.senVoiceMessage(voiceFile.getAbsolutePath(), String.valueOf(seconds));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1 || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Fallback for when the media store has no row for the uri; when the DATA column is found,
        // it replaces this path.
        String path = uri.getPath();
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(proj[0]));
            }
            cursor.close();
        }
        mPresenter.senImageMessage(path);
    }

    @Override
    public void showFastReply(NewAskModel newAskModel) {
        tvFastReply.setText(newAskModel.getContent());
        tvFastReply.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBarTitle(String titleStr) {
        titleBar.setTitle(titleStr);
    }

    @Override
    public void onRefresh(ArrayList<NewAskModel> data) {
        // A refresh replaces the whole list and then jumps to the newest message.
        models.clear();
        if (data != null) {
            models.addAll(data);
        }
        adapter.notifyDataSetChanged();
        scrollLast();
    }

    @Override
    public void onLoadMore(ArrayList<NewAskModel> data) {
        // The guard and the header text are reset first, even when the page comes back empty.
        loading = false;
        isShowMoreView(false);
        if (data == null || data.isEmpty()) {
            return;
        }
        models.addAll(0, data);
        adapter.notifyDataSetChanged();
        // Selecting position data.size() keeps the view near the messages already on screen
        // instead of jumping to the oldest one.
        listView.setSelection(data.size());
    }

    @Override
    public void scrollLast() {
        // getCount includes the header, so count - 1 is the last message.
        listView.setSelection(listView.getCount() - 1);
    }

    @Override
    public void isShowMoreView(boolean show) {
        tvMore.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNoMore() {
        // Never cleared, so loading older history stays off until the fragment is recreated.
        noMore = true;
    }

    @Override
    public ArrayList<NewAskModel> getAskModels() {
        // The live list, not a copy; changes made through it show after the next
        // notifyDataSetChanged.
        return models;
    }

    @Override
    public int getAdapterCount() {
        return models.size();
    }

    @Override
    public String getStudioId() {
        return studioId;
    }

    @Override
    public void askQuestionData(AskQuestionMode mode) {
        // The server's studio id replaces the one from launch, so later menu links and the unread
        // reset use it.
        studioId = String.valueOf(mode.getStudioId());
        refreshAskQuestionData(mode);
    }

    /** The studio's menu: a button per entry; one with sub-entries opens a list of them. */
    @Override
    public void refreshAskQuestionData(AskQuestionMode mode) {
        headImageUrl = mode.getHeadImageUrl();
        // Redraws the rows so incoming messages pick up the new avatar.
        adapter.notifyDataSetChanged();
        // Old buttons are removed first, so repeated calls rebuild the menu rather than add to it.
        llMenu.removeAllViews();
        if (mode.getButtonList() == null) {
            return;
        }
        for (final AskQuestionMode.ButtonListBean button : mode.getButtonList()) {
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ask_question_menu_item, llMenu, false);
            tv.setText(button.getTitle());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMenu(button);
                }
            });
            llMenu.addView(tv);
        }
    }

    private void clickMenu(AskQuestionMode.ButtonListBean button) {
        final List<AskQuestionMode.ButtonListBean> tree = button.getTreeMenu();
        // An entry with no sub-entries, whether null or empty, is a leaf and opens its target; the
        // last argument is "studioId=<id>," followed by the entry's url.
        if (tree == null || tree.isEmpty()) {
            TurnToFragment.turnTo(button.getTurnType(), this, button.getUrl(), button.getTitle(), "studioId=" + studioId + "," + button.getUrl());
            return;
        }
        String[] titles = new String[tree.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tree.get(i).getTitle();
        }
        new AlertDialog.Builder(getActivity()).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Recursive: a picked sub-entry that has its own tree opens another list, one
                // level at a time.
                clickMenu(tree.get(which));
            }
        }).show();
    }

    @Override
    public void requstServerFailed() {
        isShowMoreView(false);
    }

    @Override
    public void showError(String msg) {
        cancelProgressDialog();
        // Resetting loading lets the next scroll to the top try again.
        loading = false;
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    /** Back type 2 (set by the phone consult page) returns to the studio page. */
    @Override
    public boolean onBackPress() {
        if (ConfigParams.TO_BACK_TYPE == 2) {
            // The flag is static and shared; it is cleared before popping, so it applies to one
            // Back only.
            ConfigParams.TO_BACK_TYPE = 0;
            return FragmentMrg.popBackToFragment(getActivity(), NewDoctorRoomNDetailFrg.class, null);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with close() in onPause.
        mPresenter.reResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.close();
        // Leaving the screen zeroes this studio's unread count and discards any recording still
        // running.
        ComvTimManage.clearStudioMsgCount(getContext(), studioId);
        if (recorder != null) {
            stopRecord(false);
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        // close() runs here as well as in onPause; the player is freed only here.
        mPresenter.close();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void play(String url) {
        try {
            // Only one player exists at a time: the previous one is released before a new one is
            // made.
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts when async preparation finishes, so the UI thread is not
                    // held while the source loads.
                    mp.start();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    showToast("语音播放失败");
                    // Returning true marks the error as handled, so no completion callback follows
                    // it.
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            showToast("语音播放失败");
        }
    }

    /** First attachment url of the row, or its local file while it has none. */
    private static String attachUrl(NewAskModel m) {
        try {
            // The attach list is a JSON array string; any failure, such as a null string, an empty
            // array or a missing key, falls back to the local path.
            return new JSONArray(m.getAttachList()).getJSONObject(0).getString("attachUrl");
        } catch (Exception e) {
            return m.getLocalUrl();
        }
    }

    class MsgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public NewAskModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Views are recycled, so every visibility, text and listener below is set again on
            // each call.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.ask_question_item, parent, false);
            }
            final NewAskModel m = models.get(position);
            // ownerType 1 is the user's own message, drawn on the right; any other value is drawn
            // on the left with the avatar.
            boolean mine = m.getOwnerType() == 1;
            ((TextView) view.findViewById(R.id.tv_time)).setText(m.getInsertDt());
            view.findViewById(R.id.ll_left).setVisibility(mine ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.ll_right).setVisibility(mine ? View.VISIBLE : View.GONE);
            TextView tvMsg = (TextView) view.findViewById(mine ? R.id.tv_right : R.id.tv_left);
            ImageView ivImg = (ImageView) view.findViewById(mine ? R.id.iv_right_img : R.id.iv_left_img);
            if (!mine && headImageUrl != null) {
                ImageLoaderUtil.getInstance(getContext()).displayImage(headImageUrl, (ImageView) view.findViewById(R.id.iv_left_head), ImageLoaderUtil.doc_options);
            }
            TextView tvState = (TextView) view.findViewById(R.id.tv_state);
            // State 1 shows a sending label and state 3 a clickable resend label; any other state
            // clears both the label and the click handler.
            tvState.setText(m.getMessageState() == 1 ? "发送中" : m.getMessageState() == 3 ? "重发" : "");
            tvState.setOnClickListener(m.getMessageState() != 3 ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.reSenMessage(m);
                }
            });
            final String url = attachUrl(m);
            // attachType "0" is an image and "1" is a voice clip; all other rows are text.
            boolean image = "0".equals(m.getAttachType());
            ivImg.setVisibility(image ? View.VISIBLE : View.GONE);
            tvMsg.setVisibility(image ? View.GONE : View.VISIBLE);
            if (image) {
                // A local path starting with "/" is turned into a file uri for the image loader.
                ImageLoaderUtil.getInstance(getContext()).displayImage(url.startsWith("/") ? "file://" + url : url, ivImg, ImageLoaderUtil.doc_options);
                tvMsg.setOnClickListener(null);
                // Image rows stop here, with no text and no link.
                return view;
            }
            // The emoticon version of the content is used when present.
            SpannableStringBuilder text = new SpannableStringBuilder(EmoticonUtil.emoticonText(getContext(), m.getEmoticonContent() == null ? m.getContent() : m.getEmoticonContent()));
            String link = null;
            if ("1".equals(m.getAttachType())) {
                // Voice rows show the clip length after a space and a quote mark, e.g. 5 becomes
                // 5", and they link to the clip.
                text.append(" " + m.getVoiceMins() + "\"");
                link = url;
            }
            if (m.getList() != null) {
                for (ServerListModel s : m.getList()) {
                    text.append("\n").append(s.getTitle());
                    // Only the first url found is kept: the voice clip comes first, then the list
                    // entries, then the news entries.
                    link = link == null ? s.getUrl() : link;
                }
            }
            if (m.getNewsList() != null) {
                for (HyperLinkItem s : m.getNewsList()) {
                    text.append("\n").append(s.getTitle());
                    link = link == null ? s.getUrl() : link;
                }
            }
            tvMsg.setText(text);
            final String target = link;
            final boolean voice = "1".equals(m.getAttachType());
            // Rows without a link get no click handler; otherwise a voice row plays the clip and
            // any other row opens the link as a web page titled with the content.
            tvMsg.setOnClickListener(TextUtils.isEmpty(target) ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (voice) {
                        play(target);
                    } else {
                        WebNewFrag.toFragment(getActivity(), m.getContent(), target);
                    }
                }
            });
            return view;
        }
    }
}
