/*
 * Feeds a RecyclerView with country rows. Each inflated row shows either the English or the
 * Chinese name plus the area code. A tap is passed to an optional listener with the row's
 * position.
 */
package com.telvivo.sdk.showcase.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.sdk.showcase.R;
import com.telvivo.sdk.showcase.entity.bean.CountryBean;
import com.telvivo.sdk.showcase.module.listener.OnItemClickListener;

import java.util.List;

/**
 * Binds country rows, each the name in the chosen language and the area code, from a list it
 * does not copy.
 */
public class SelectCountryAdapter extends RecyclerView.Adapter<SelectCountryAdapter.ItemViewHolder> {

    private Context context;
    private List<CountryBean> countryBeans;
    /**
     * False by default, so rows show the Chinese name until setEnglish(true) is called.
     */
    private boolean isEnglish;
    private OnItemClickListener mOnItemClickListener;

    public SelectCountryAdapter(Context context, List<CountryBean> countryBeans) {
        this.context = context;
        this.countryBeans = countryBeans;
    }

    public void setEnglish(boolean isEnglish) {
        // Only rows bound after this call switch language; nothing notifies the RecyclerView here.
        this.isEnglish = isEnglish;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false, because the RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_recycler_country, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        CountryBean bean = countryBeans.get(position);
        holder.tv_country_name.setText(isEnglish ? bean.getEnName() : bean.getCnName());
        holder.tv_country_code.setText(bean.getNationCode());
        // A new listener is set on every bind, replacing the one left from the row's previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Reports the position captured at bind time. If the list changes without a
                    // rebind, it can point at a different entry.
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list on every call. Changes its owner makes show up in rows only after
        // the adapter is notified.
        return countryBeans.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_country_name;
        public TextView tv_country_code;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tv_country_name = itemView.findViewById(R.id.tv_country_name);
            tv_country_code = itemView.findViewById(R.id.tv_country_code);
        }
    }
}
