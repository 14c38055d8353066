/*
 * Loads the message list from MSG_LIST, counts the unread entries and stores that count. A tap on
 * an unread message posts MSG_READ and opens the detail screen at once; a long press asks for
 * confirmation before posting MSG_DELETE. Either post ends in a fresh load, so the stored unread
 * count follows every read and every delete.
 */
package com.rensavio.mvp.ui.personalcenter.mymessage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.dialog.bloodglucose.CustomDialog;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心: the member's messages, newest first. A tap marks the message read and opens it; the delete
 * button (or a long press) deletes it after a confirmation. The unread count follows the list.
 */
public class IndexMessageCentreFrag extends BaseFragment implements MessageCentreAdapter.MessageOnItemClick {
    /**
     * Final, so the adapter is built with this one instance; load changes its contents, never the
     * reference.
     */
    private final List<MessageModel> list = new ArrayList<>();
    private MessageCentreAdapter adapter;

    public static IndexMessageCentreFrag newInstance(int fromWhere) {
        return new IndexMessageCentreFrag();
    }

    public static void toFragment(FragmentActivity activity, boolean isSliding) {
        FragmentMrg.toFragment(activity, IndexMessageCentreFrag.class, null, true);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.title_list_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle("消息中心");
        adapter = new MessageCentreAdapter(getActivity(), list);
        adapter.setMessageOnItemClick(this);
        ListView listView = (ListView) findViewById(R.id.list_view);
        // The nodata view shows whenever the adapter has no rows, including before the first load
        // returns.
        listView.setEmptyView(findViewById(R.id.nodata));
        listView.setAdapter(adapter);
        load();
    }

    private void load() {
        ObjectLoader<MessageModel> loader = new ObjectLoader<>();
        loader.loadBodyArray(MessageModel.class, ConfigUrlMrg.MSG_LIST, loader.new CallBack() {
            @Override
            public void onBodyArraySuccess(boolean isCache, ArrayList<MessageModel> messages) {
                // The list is cleared and refilled in place rather than replaced.
                list.clear();
                list.addAll(messages);
                int unread = 0;
                for (MessageModel model : list) {
                    // Status "0" counts as unread: five messages with two at "0" store 2.
                    unread += "0".equals(model.getStatus()) ? 1 : 0;
                }
                ConfigParams.setMsgSysCount(getApplicationContext(), unread);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void itemClick(final MessageModel model, boolean islong) {
        if (islong) {
            // Deletion happens only on confirm and is followed by a reload; cancelling does
            // nothing.
            new CustomDialog.Builder(getActivity()).setMessage("确定删除该消息吗？")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            post(ConfigUrlMrg.MSG_DELETE, model);
                        }
                    }).setNegativeButton("取消", null).create().show();
            return;
        }
        // Read messages post nothing, and the detail opens without waiting for the read request.
        if ("0".equals(model.getStatus())) {
            post(ConfigUrlMrg.MSG_READ, model);
        }
        Bundle bundle = new Bundle();
        // The detail screen receives insertDt, detailInfo and title only.
        bundle.putString("insertDt", model.getInsertDt());
        bundle.putString("detailInfo", model.getDetailInfo());
        bundle.putString("title", model.getTitle());
        toFragment(MessageDetailsFragmetn.class, bundle, true);
    }

    /** Reads or deletes the message, then reloads the list. */
    private void post(String url, MessageModel model) {
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.putPostValue("id", model.getId());
        loader.loadBodyObject(String.class, url, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String body) {
                // Reloading refreshes both the rows and the stored unread count.
                load();
            }
        });
    }
}
