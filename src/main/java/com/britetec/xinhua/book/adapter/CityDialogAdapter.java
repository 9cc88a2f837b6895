/*
 * Lists the cities of a province in a dialog and hands the tapped Province.City to an
 * OnCityClickListener. setCities swaps the list and refreshes all rows, and each bind installs a
 * click handler that captures that row's city object.
 */
package com.britetec.xinhua.book.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.bean.Province;

import java.util.List;

public class CityDialogAdapter extends RecyclerView.Adapter<CityDialogAdapter.ViewHolder> {

    private List<Province.City> mCities;
    private OnCityClickListener mOnCityClickListener;

    /**
     * Receives the city object of the tapped row.
     */
    public interface OnCityClickListener {
        void onCityChange(Province.City bean);
    }

    public void setCities(List<Province.City> cities) {
        mCities = cities;
        notifyDataSetChanged();
    }

    public CityDialogAdapter(OnCityClickListener listener) {
        mOnCityClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_dialog, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click handler below reports the city bound here; rebinding a recycled
        // holder replaces the handler, so a click never reports an earlier row's city.
        final Province.City city = mCities.get(position);
        holder.tvCity.setText(city.getCITY());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, taps do nothing.
                if (mOnCityClickListener != null) {
                    mOnCityClickListener.onCityChange(city);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // No list set means an empty dialog rather than a failure.
        return mCities == null ? 0 : mCities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvCity;

        public ViewHolder(View view) {
            super(view);
            tvCity = (TextView) view.findViewById(R.id.tv_city);
        }
    }
}
