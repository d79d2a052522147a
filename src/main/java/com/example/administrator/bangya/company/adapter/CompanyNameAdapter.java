/*
 * RecyclerView adapter for company-name rows; its view holder only hands the item view to
 * RecyclerView.ViewHolder, and the adapter callbacks keep no row data or inflation logic of their
 * own.
 */
package com.example.administrator.bangya.company.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CompanyNameAdapter extends RecyclerView.Adapter<CompanyNameAdapter.CompayNameViewHolder> {
    /**
     * Keeps no view references of its own beyond the itemView stored by the base class.
     */
    class CompayNameViewHolder extends RecyclerView.ViewHolder {

        public CompayNameViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    @NonNull
    @Override
    public CompayNameViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull CompayNameViewHolder companyNameViewHolder, int i) { }

    @Override
    public int getItemCount() {
        return 0;
    }
}
