/*
 * Renders the equity report as RecyclerView rows, each a section whose categories are inflated as
 * nested views, with each category's account balances inflated inside it. Totals are not read from
 * the model. Binding sums the account balances into a category total and the category totals into
 * the row total, formatting each with Helper.convertNominal. The is_loading flag set in the
 * constructor swaps in a placeholder layout and skips binding, leaving mData.size() placeholder
 * rows.
 */
package org.lanvobex.akuntansiku.report.equity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.lanvobex.akuntansiku.R;
import org.lanvobex.akuntansiku.report.equity.model.DataEquity;
import org.lanvobex.akuntansiku.utils.Helper;

public class EquityAdapter extends RecyclerView.Adapter<EquityAdapter.ViewHolder> {

    public ArrayList<DataEquity> mData = new ArrayList<>();
    public LayoutInflater mInflater;
    public ItemClickListener mClickListener;
    Context context;
    String[] transactionMode = new String[200];

    boolean is_loading = true;

    // data is passed into the constructor
    public EquityAdapter(Context context, ArrayList<DataEquity> data, boolean is_loading) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.is_loading = is_loading;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(is_loading){
            View view = mInflater.inflate(R.layout.adapter_balance_sheet_loading, parent, false);
            return new ViewHolder(view);
        }else{
            View view = mInflater.inflate(R.layout.adapter_balance_sheet, parent, false);
            return new ViewHolder(view);
        }
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if(!is_loading){
            holder.t_name.setText(mData.get(position).getName());
            holder.t_total_name.setText("Total " + mData.get(position).getName());

            // Clears the category views that a recycled holder still has from its previous row.
            holder.l_data.removeAllViews();

            // Row total, rebuilt on every bind from the category sums below.
            double totalNominal = 0;

            for(int i = 0; i < mData.get(position).getDataCategories().size(); i++){
                final DataEquity.DataCategory category = mData.get(position).getDataCategories().get(i);

                //get category data
                View categoryView = LayoutInflater.from(context).inflate(R.layout.inflate_category_balance_sheet, null);

                TextView t_name = categoryView.findViewById(R.id.t_name);
                t_name.setText(category.getName());

                TextView t_total_name = categoryView.findViewById(R.id.t_total_name);
                t_total_name.setText("Total " + category.getName());

                // This l_data is the category's own container for account rows, separate from
                // holder.l_data, which receives the whole category view.
                LinearLayout l_data = categoryView.findViewById(R.id.l_data);

                // Example: balances 100 and 250 give a category total of 350; with a second
                // category of 50, the row total becomes 400.
                double totalNominalCategory = 0;
                for(int a = 0; a < category.getAccountBalances().size(); a++){
                    DataEquity.DataCategory.AccountBalance accountBalance = category.getAccountBalances().get(a);

                    //get balance sheet data
                    View balanceSheetView = LayoutInflater.from(context).inflate(R.layout.inflate_balance_sheet, null);

                    TextView t_name_balance = balanceSheetView.findViewById(R.id.t_name);
                    // Label is the account name followed by its code, separated by a space.
                    t_name_balance.setText(accountBalance.getName() + " " + accountBalance.getCode());

                    TextView t_nominal = balanceSheetView.findViewById(R.id.t_nominal);
                    t_nominal.setText(Helper.convertNominal(context, accountBalance.getBalance()));

                    //add balance sheet data to category
                    l_data.addView(balanceSheetView);

                    // Balances are added as given, so a negative balance lowers the category
                    // total.
                    totalNominalCategory += accountBalance.getBalance();
                }

                TextView t_total = categoryView.findViewById(R.id.t_total);
                t_total.setText(Helper.convertNominal(context, totalNominalCategory));

                //add category data to the row
                holder.l_data.addView(categoryView);

                totalNominal += totalNominalCategory;
            }

            // Set after the loop, so a row with no categories shows the formatted value of 0.
            holder.t_total.setText(Helper.convertNominal(context, totalNominal));
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView t_name, t_total_name, t_total;
        LinearLayout l_data;


        ViewHolder(View itemView) {
            super(itemView);
            t_name = itemView.findViewById(R.id.t_name);
            t_total_name = itemView.findViewById(R.id.t_total_name);
            t_total = itemView.findViewById(R.id.t_total);
            l_data = itemView.findViewById(R.id.l_data);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Forwards the holder's adapter position to the listener only when one has been set
            // through setClickListener.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
