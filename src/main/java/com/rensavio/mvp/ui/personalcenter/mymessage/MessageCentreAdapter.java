package com.rensavio.mvp.ui.personalcenter.mymessage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.tnb.R;
import com.tool.AppUtil;

import java.util.List;

/**
 * Binds MessageModel rows for the message centre list; the list is held by reference, not copied.
 */
public class MessageCentreAdapter extends BaseAdapter
{
    private Context context;
    private List<MessageModel> list;
    private MessageModel model;
    private MessageOnItemClick messageOnItemClick;

    public MessageCentreAdapter(Context context, List<MessageModel> list)
    {
        this.context = context;
        this.list = list;
    }

    /**
     * @return the messageOnItemClick
     */
    public MessageOnItemClick getMessageOnItemClick()
    {
        return messageOnItemClick;
    }

    /**
     * @param messageOnItemClick
     *            the messageOnItemClick to set
     */
    public void setMessageOnItemClick(MessageOnItemClick messageOnItemClick)
    {
        this.messageOnItemClick = messageOnItemClick;
    }

    /**
     * @param list
     *            the list to set
     */
    public void setList(List<MessageModel> list)
    {
        // Does not call notifyDataSetChanged; the caller must do so after swapping the list.
        this.list = list;
    }

    @Override
    public int getCount()
    {
        // The list must be non-null before the adapter is attached.
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHodler hodler;
        // This field only holds the row being bound; click handlers read the holder's own copy set
        // below.
        model = list.get(position);
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.item_message_centre, null);
            hodler = new ViewHodler();
            hodler.label = (TextView) convertView.findViewById(R.id.message_item_label);
            hodler.value = (TextView) convertView.findViewById(R.id.message_item_message);
            hodler.redDot = (ImageView) convertView.findViewById(R.id.message_item_left);
            // The row layout's root must be a LinearLayout; the whole row is the click target.
            hodler.view = (LinearLayout) convertView;
            hodler.delectBt = (Button) convertView.findViewById(R.id.delete_bt);
            hodler.item = convertView.findViewById(R.id.item_message_centre);
            // Listeners are attached once per inflated view and read hodler.model at click time,
            // so reused views report their current row.
            hodler.initEvent();
            convertView.setTag(hodler);
        }
        else
        {
            hodler = (ViewHodler) convertView.getTag();
        }
        hodler.model = model;
        hodler.label.setText(model.getTitle());
        hodler.value.setText(AppUtil.dateFormatForm("yyyy-MM-dd HH:mm:ss", model.getInsertDt(), "yyyy-MM-dd HH:mm"));
        // Only "0" and "1" change the dot; any other status keeps the visibility the reused view
        // already had. A null status throws.
        if (model.getStatus().equals("0"))// 未读
        {
            hodler.redDot.setVisibility(View.VISIBLE);
        }

        if (model.getStatus().equals("1"))// 已读
        {
            hodler.redDot.setVisibility(View.INVISIBLE);
        }

        // Both dividers are set in each branch because reused views keep the previous row's state.
        if (position == list.size() - 1)
        {
            convertView.findViewById(R.id.message_long_line).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.message_short_line).setVisibility(View.GONE);
        }
        else
        {
            convertView.findViewById(R.id.message_long_line).setVisibility(View.GONE);
            convertView.findViewById(R.id.message_short_line).setVisibility(View.VISIBLE);
        }

        // Only "55", "0" and "24" change the right-hand view; other types keep what the reused
        // view had.
        if (model.getJobDetailType().equals("55"))
        {
            convertView.findViewById(R.id.index_item_right).setVisibility(View.GONE);
        }
        if (model.getJobDetailType().equals("0"))
        {
            convertView.findViewById(R.id.index_item_right).setVisibility(View.GONE);
        }
        if (model.getJobDetailType().equals("24"))
        {
            convertView.findViewById(R.id.index_item_right).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHodler
    {
        LinearLayout view;
        MessageModel model;
        TextView label, value;
        ImageView redDot;
        private View item;
        Button delectBt;

        public void initEvent()
        {
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clicks are ignored until a listener is set.
                    if (messageOnItemClick != null)
                    {
                        messageOnItemClick.itemClick(model, false);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    if (messageOnItemClick != null)
                    {
                        messageOnItemClick.itemClick(model, true);
                    }
                    // Returning false leaves the long press unconsumed, so on release the click
                    // listener also runs, reporting islong false.
                    return false;
                }
            });
            // The delete button reports islong true, the same as a long press.
            delectBt.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (messageOnItemClick != null)
                    {
                        messageOnItemClick.itemClick(model, true);
                    }
                }
            });
        }
    }

    interface MessageOnItemClick
    {
        /**
         * @param model
         *            当前消息
         * @param islong
         *            是否长按
         */
        void itemClick(MessageModel model, boolean islong);
    }
}
