/*
 * Shows contacts, each a map with display_name and sortLetters, and gives a letter header only to
 * the first row of each letter. A section is the char code of the first character of sortLetters.
 * getPositionForSection scans from the top for the first row with that code. Every entry needs a
 * non-empty sortLetters.
 */
package com.selvirio.skycall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvirio.skycall.R;

import java.util.List;
import java.util.Map;

/**
 * 通讯录列表(按首字母分组): map 中有 "display_name", "sortLetters", "_id"
 */
public class MySortAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> list;

    public MySortAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 过滤后更新列表
     */
    public void updateListView(List<Map<String, String>> list) {
        // Swaps in the new list reference as a whole, without merging, and asks the view to
        // redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_contact, parent, false);
        }
        TextView txtCatalog = convertView.findViewById(R.id.txt_item_sort_catalog);
        TextView txtName = convertView.findViewById(R.id.txt_item_sort_name);
        Map<String, String> map = list.get(position);
        //该字母第一次出现的位置才显示字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            txtCatalog.setVisibility(View.VISIBLE);
            txtCatalog.setText(map.get("sortLetters"));
        } else {
            txtCatalog.setVisibility(View.GONE);
        }
        txtName.setText(map.get("display_name"));
        return convertView;
    }

    /**
     * 该位置联系人首字母的 char 值
     */
    public int getSectionForPosition(int position) {
        // For example, sortLetters "B" gives 66.
        return list.get(position).get("sortLetters").charAt(0);
    }

    /**
     * 首字母为 section 的第一个位置,没有返回 -1
     */
    public int getPositionForSection(int section) {
        // This is a linear scan on each call, so every getView may walk the whole list once.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).get("sortLetters").charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
