/*
 * Shows debts and receivables as RecyclerView rows, one per DataDebtsAndReceivables entry, each
 * listing its transactions as child views inflated into the row's container. The is_loading flag
 * set at construction picks a placeholder layout and skips all binding. Each transaction gets a
 * popup menu: Detail opens TransactionDetail with the code and a mode label, and Hapus asks for
 * confirmation before transaction_delete sends the delete request. A Pay label opens
 * PaymentListActivity for the same code. A successful delete is reported through the listener
 * given to setClickListener, which the adapter calls directly, so that listener must be set before
 * any delete; mData is not changed here.
 */
package org.lanvobex.akuntansiku.report.debts_and_receivables.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.lanvobex.akuntansiku.R;
import org.lanvobex.akuntansiku.accounting.transaction.TransactionDetail;
import org.lanvobex.akuntansiku.report.debts_and_receivables.PaymentListActivity;
import org.lanvobex.akuntansiku.report.debts_and_receivables.model.DataDebtsAndReceivables;
import org.lanvobex.akuntansiku.utils.Helper;
import org.lanvobex.akuntansiku.utils.retrofit.RetrofitSend;
import org.lanvobex.akuntansiku.utils.retrofit.model.ApiResponse;

import retrofit2.Call;

public class DebtsAndReceivablesAdapter extends RecyclerView.Adapter<DebtsAndReceivablesAdapter.ViewHolder> {

    public ArrayList<DataDebtsAndReceivables> mData = new ArrayList<>();
    public LayoutInflater mInflater;
    public ItemClickListener mClickListener;
    /**
     * Used to inflate child views, start activities and show the dialog and popup menu;
     * AlertDialog needs an Activity-backed context.
     */
    Activity context;

    /**
     * When true, every row inflates the loading layout and onBindViewHolder binds nothing, so the
     * number of placeholder rows equals mData.size().
     */
    boolean is_loading = true;

    // data is passed into the constructor
    public DebtsAndReceivablesAdapter(Activity context, ArrayList<DataDebtsAndReceivables> data, boolean is_loading) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.is_loading = is_loading;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts share one ViewHolder; its view lookups go unused while loading because
        // binding is skipped.
        if(is_loading){
            View view = mInflater.inflate(R.layout.adapter_transaction_loading, parent, false);
            return new ViewHolder(view);
        }else{
            View view = mInflater.inflate(R.layout.adapter_debts_and_receivables, parent, false);
            return new ViewHolder(view);
        }
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if(!is_loading){
            // A null contact clears the name. The transaction list is still read and must not be
            // null.
            if(mData.get(position).getContact() != null){
                holder.t_contact_name.setText(mData.get(position).getContact().getName());
            }else{
                holder.t_contact_name.setText("");
            }

            // Recycled holders still contain the previous row's transaction views; without
            // clearing, those views would pile up above the new ones.
            holder.l_journal.removeAllViews();
            for (int i = 0; i < mData.get(position).getTransaction().size(); i++){
                // Declared final so the menu and pay listeners below capture this transaction
                // rather than the loop index.
                final DataDebtsAndReceivables.Transaction transaction = mData.get(position).getTransaction().get(i);

                // Inflated with a null parent, so layout_ attributes on the XML root are ignored
                // and the view gets default LinearLayout params when it is added below.
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_debts_and_receivables, null);

                TextView t_type = view.findViewById(R.id.t_type);
                TextView t_invoice_number = view.findViewById(R.id.t_invoice_number);
                TextView t_status = view.findViewById(R.id.t_status);
                TextView t_status_color = view.findViewById(R.id.t_status_color);
                TextView t_created_at = view.findViewById(R.id.t_created_at);
                TextView t_due_date = view.findViewById(R.id.t_due_date);
                TextView t_total = view.findViewById(R.id.t_total);
                TextView t_rest_of_bill = view.findViewById(R.id.t_rest_of_bill);
                ImageView i_more = view.findViewById(R.id.i_more);

                i_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Creating the instance of PopupMenu
                        PopupMenu popup = new PopupMenu(context, v);
                        //Adding the menu items
                        popup.getMenu().add(0, 1, 0,"Detail");
                        popup.getMenu().add(0, 2, 0,"Hapus");
                        //registering popup with OnMenuItemClickListener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                // Ids 1 and 2 are the item ids given to add above; the zero
                                // arguments are the group and order.
                                if(item.getItemId() == 1){
                                    Intent i = new Intent(context, TransactionDetail.class);
                                    i.putExtra("code", transaction.getData().getCode());
                                    // Mode 2 maps to "Hutang", 3 to "Piutang", and any other mode
                                    // to an empty string. For example, a mode-3 transaction starts
                                    // TransactionDetail with transaction_mode "Piutang". The same
                                    // mapping labels t_type below.
                                    i.putExtra("transaction_mode", (transaction.getData().getMode() == 2 ? "Hutang" : ((transaction.getData().getMode() == 3 ? "Piutang" : ""))));
                                    context.startActivity(i);
                                } else if(item.getItemId() == 2){
                                    new AlertDialog.Builder(context)
                                        .setTitle("Hapus Data")
                                        .setMessage("Apakah anda yakin ingin menghapus data ini?")
                                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.cancel();
                                            }})
                                        .setPositiveButton("Iya", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // The delete request is sent only from the positive
                                                // button; the negative button just cancels the
                                                // dialog.
                                                transaction_delete(transaction.getData().getCode());
                                            }
                                        }).show();
                                }
                                // Returns true for every item, marking the click handled even for
                                // ids other than 1 and 2.
                                return true;
                            }
                        });
                        //Displaying the popup menu
                        popup.show();
                    }
                });

                t_type.setText(transaction.getData().getMode() == 2 ? "Hutang" : ((transaction.getData().getMode() == 3 ? "Piutang" : "")));
                // Paid only when the remaining amount is exactly zero; any other value, including
                // a negative one, shows Pending with the warning color.
                if(transaction.getInfo().getRest_of_the_bill() == 0){
                    t_status_color.setTextColor(context.getResources().getColor(R.color.colorSuccess));
                    t_status.setText("Paid");
                }else{
                    t_status_color.setTextColor(context.getResources().getColor(R.color.colorWarning));
                    t_status.setText("Pending");
                }
                t_invoice_number.setText("#" + transaction.getData().getCode());

                t_created_at.setText("Dibuat " + Helper.convertDate(transaction.getData().getCreated_at()));
                // A null result from Helper.convertDate blanks the due-date label instead of
                // printing "J. Tempo null".
                if(Helper.convertDate(transaction.getData().getDue_date()) != null){
                    t_due_date.setText("J. Tempo " + Helper.convertDate(transaction.getData().getDue_date()));
                }else{
                    t_due_date.setText("");
                }

                t_total.setText("Total " + Helper.convertNominal(context, transaction.getInfo().getTotal()));
                t_rest_of_bill.setText("Sisa " + Helper.convertNominal(context, transaction.getInfo().getRest_of_the_bill()));

                TextView t_pay = view.findViewById(R.id.t_pay);
                t_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, PaymentListActivity.class);
                        i.putExtra("code", transaction.getData().getCode());
                        context.startActivity(i);
                    }
                });

                // Each transaction adds one child view, so the row grows taller with its
                // transaction count.
                holder.l_journal.addView(view);
            }
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView t_contact_name;
        LinearLayout l_journal;

        ViewHolder(View itemView) {
            super(itemView);
            t_contact_name = itemView.findViewById(R.id.t_contact_name);
            l_journal = itemView.findViewById(R.id.l_journal);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Forwards the holder's current adapter position; clicks reach a listener only after
            // setClickListener has been called.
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
        /**
         * Called with true after the server accepts a delete; the row stays in mData, so any
         * refresh is up to the listener.
         */
        void onDelete(Boolean is_deleted);
    }

    /**
     * Builds the delete call for the given transaction code and passes it to
     * RetrofitSend.sendData. On success the listener's onDelete(true) runs. onError does nothing,
     * so a failed delete leaves the list as it was and this adapter shows no message.
     */
    private void transaction_delete(String code){
        Call<ApiResponse> c = RetrofitSend.Service(context).transaction_delete(code);
        RetrofitSend.sendData(context, false, c, new RetrofitSend.RetrofitSendListener() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                mClickListener.onDelete(true);
            }

            @Override
            public void onError(ApiResponse.Meta meta) {

            }
        });
    }
}
