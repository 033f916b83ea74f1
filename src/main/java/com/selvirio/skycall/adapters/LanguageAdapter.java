/*
 * Binds a list of LanguageBean items into rows that show the language name, with a check mark only
 * when the bean is checked. Clicks and long clicks on a row go to one optional OnItemClickListener
 * along with the row's current position. The adapter never changes checked state itself, so a new
 * selection appears only after the beans are updated and the adapter is notified.
 */
package com.selvirio.skycall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvirio.skycall.R;
import com.selvirio.skycall.beans.LanguageBean;

import java.util.List;

/**
 * 语言选择列表,选中的一项显示对勾
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private Context context;
    /**
     * The list is kept by reference, not copied, so edits to it show up after a notify call.
     */
    private List<LanguageBean> datas;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public LanguageAdapter(Context context, List<LanguageBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LanguageBean bean = datas.get(position);
        holder.txtLanguage.setText(bean.getLanguage());
        // GONE rather than INVISIBLE, so the icon takes no space in unchecked rows.
        holder.imgChecked.setVisibility(bean.isChecked() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, so the position stays correct
                    // after items move. It can be RecyclerView.NO_POSITION while the layout is
                    // changing.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtLanguage;
        ImageView imgChecked;

        ViewHolder(View itemView) {
            super(itemView);
            txtLanguage = itemView.findViewById(R.id.txt_item_language);
            imgChecked = itemView.findViewById(R.id.img_item_language);
        }
    }
}
