/*
 * Adapter for the share menu, with one row per entry of a string-array resource. getView inflates
 * a new row on every call and keeps that row's text and icon views in fields. Rows 0 and 2 start
 * the inbox count request and row 3 starts the sent count request; their listeners later fill the
 * views saved in those fields. Row 1 and any row past 3 set their text directly.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.alvedor.SCHI535.R;

class ShareOptionsAdapter extends BaseAdapter {
    /**
     * Label for the inbox rows, restarted by each loadInboxCount call and extended by
     * InboxCountListener.
     */
    StringBuffer inboxText;
    StringBuffer sentText;
    /**
     * Views of the row inflated most recently; the count listeners write to whatever these point
     * to when they run.
     */
    TextView messageView;
    ImageView iconView;
    final PlaceMsgShareActivity activity;
    private LayoutInflater inflater;
    private String options[];

    ShareOptionsAdapter(PlaceMsgShareActivity ctx, Context context) {
        super();
        activity = ctx;
        inflater = LayoutInflater.from(context);
        options = context.getResources().getStringArray(R.array.place_msg_share);
        // options supplies both the row count and each row's label.
        options = context.getResources().getStringArray(R.array.native_place_msg_share);
    }

    /**
     * Starts the label from the row's option text and requests the counts; the label appears only
     * after InboxCountListener handles the result.
     */
    private void loadInboxCount(int position) {
        inboxText = new StringBuffer(options[position]);
        AppContext.getInstance(activity).request(10002, null,
                new InboxCountListener(this));
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public Object getItem(int position) {
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item;
        // convertView is not reused, so every call inflates a new row, and every call for rows 0,
        // 2 and 3 sends a new count request.
        item = inflater.inflate(R.layout.placemsg_share_item, null);
        messageView = (TextView) item.findViewById(R.id.msg_text);
        iconView = (ImageView) item.findViewById(R.id.icon_imageview);
        switch (position) {
            case 0:
                loadInboxCount(position);
                return item;

            case 1:
                messageView.setText(options[position]);
                iconView.setImageResource(R.drawable.share_facebook);
                return item;

            case 2:
                loadInboxCount(position);
                return item;

            case 3:
                sentText = new StringBuffer(options[position]);
                AppContext.getInstance(activity).request(10006, null,
                        new SentCountListener(this));
                return item;

            default:
                break;
        }
        // Reached only for positions past 3, which show their option text with no icon set here.
        messageView.setText(options[position]);

        return item;
    }
}
