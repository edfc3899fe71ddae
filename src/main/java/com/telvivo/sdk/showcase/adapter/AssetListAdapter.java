/*
 * Binds a list of asset beans into RecyclerView rows, inflating one row layout per holder, loading
 * each asset's icon with Glide and filling in symbol, amount and price text. The price row is
 * shown only for the "GXS" symbol and explicitly hidden otherwise. Row clicks go to an optional
 * listener together with the bound position, and the listener can be set after construction
 * because it is read on every click.
 */
package com.telvivo.sdk.showcase.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvivo.sdk.showcase.R;
import com.telvivo.sdk.showcase.entity.bean.AssetListBean;
import com.telvivo.sdk.showcase.module.listener.OnItemClickListener;

import java.util.List;

public class AssetListAdapter extends RecyclerView.Adapter<AssetListAdapter.ItemViewHolder> {

    private Context context;
    /**
     * Held by reference, so changes to the caller's list appear only once the caller notifies the
     * adapter.
     */
    private List<AssetListBean> listBeans;

    public AssetListAdapter(Context context, List<AssetListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_recycler_asset, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        AssetListBean bean = listBeans.get(position);
        Glide.with(context).load(bean.getIcon()).into(holder.iv_symbol);
        holder.tv_symbol.setText(bean.getSymbol());
        // Concatenating with an empty string gives the double's default Java text, so 3 shows as
        // "3.0" and 2.5 as "2.5".
        holder.tv_amount.setText(bean.getAmount() + "");
        holder.tv_rmb_value.setText("≈￥" + bean.getCoinPrice());

        // Both branches set visibility because holders are recycled, and a row reused from a "GXS"
        // item would otherwise keep its price row visible. getSymbol() must be non-null here.
        if (bean.getSymbol().equals("GXS")) {
            holder.ll_rmb_info.setVisibility(View.VISIBLE);
        } else {
            holder.ll_rmb_info.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Passes the adapter position captured when this row was bound, along with the
                    // clicked view.
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_symbol;
        public TextView tv_symbol;
        public TextView tv_amount;
        public LinearLayout ll_rmb_info;
        public TextView tv_rmb_value;

        public ItemViewHolder(View itemView) {
            super(itemView);

            iv_symbol = itemView.findViewById(R.id.iv_symbol);
            tv_symbol = itemView.findViewById(R.id.tv_symbol);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            ll_rmb_info = itemView.findViewById(R.id.ll_rmb_info);
            tv_rmb_value = itemView.findViewById(R.id.tv_rmb_value);
        }
    }
}
