/*
 * ListView adapter that shows one coupon list and tracks a single selected coupon. The dialog sets
 * the list with setCoupons and whether rows are selectable with setAvailable, then calls
 * notifyDataSetChanged. Each row's checkbox changes the shared selectedCoupon through
 * setSelectedCoupon, which reports to the listener and redraws every row so that at most one box
 * stays checked. The selection survives list swaps and is read back with getSelectedCoupon.
 */
package com.miriren.android.coupon.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.ResourseId;
import com.miriren.android.coupon.bean.Coupon;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CouponAdapter extends BaseAdapter {
    private static final String TAG = "CouponAdapter";

    private Context mContext;
    private List<Coupon> mCoupons;
    /**
     * Kept across list swaps and compared with equals, so the Coupon class decides which row
     * counts as selected.
     */
    private Coupon selectedCoupon;
    private CouponSelectListener listener;
    /**
     * When false, rows show their coupon but hide the checkbox and ignore clicks.
     */
    private boolean available = false;

    public interface CouponSelectListener {
        void onSelected(Coupon selectedCoupon);
    }
    public CouponAdapter(Context context, Coupon currentCoupon) {
        mContext = context;
        selectedCoupon = currentCoupon;
    }

    public Coupon getSelectedCoupon() {
        return selectedCoupon;
    }

    /**
     * The listener is called without a null check, so it must be set before any checkbox change;
     * it sees the new coupon before this field is updated. notifyDataSetChanged rebinds the rows
     * so the previously checked row is unchecked.
     */
    private void setSelectedCoupon(Coupon selectedCoupon) {
        LogUtil.d(TAG, "setSelectedCoupon() called with: selectedCoupon = [" + selectedCoupon + "]");
        listener.onSelected(selectedCoupon);
        this.selectedCoupon = selectedCoupon;
        notifyDataSetChanged();
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setListener(CouponSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // With no list set the count is 0, so getView never reads the null mCoupons.
        return mCoupons == null ? 0 : mCoupons.size();
    }

    @Override
    public Object getItem(int position) {
        return mCoupons == null ? null : mCoupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Layout and view ids are looked up by name at run time in the host package.
            int itemCouponId = ResourseId.getLayoutId(parent.getContext().getPackageName(), "dsky_coupon_item_coupon");
            convertView = LayoutInflater.from(mContext).inflate(itemCouponId, parent, false);
            // The holder is stored on the row view and reused when ListView recycles the row.
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.bindData(mCoupons.get(position), selectedCoupon, available);
        return convertView;
    }

    public void setCoupons(List<Coupon> coupons) {
        mCoupons = coupons;
    }

    /**
     * Caches one row's views. bindData must set coupon before the checkbox can fire, because the
     * listener reads it.
     */
    private class ViewHolder {
        public final String TAG = ViewHolder.class.getSimpleName();
        private TextView tvName;
        private TextView tvRemarks;
        private TextView tvPrice;
        private TextView tvSymbol;
        private TextView tvDiscount;
        private TextView tvValidityPeriod;
        private CheckBox cbSelect;
        private Coupon coupon;

        public ViewHolder(View itemView) {
            String packageName = itemView.getContext().getPackageName();
            tvName = itemView.findViewById(ResourseId.getId(packageName, "tv_name"));
            tvRemarks = itemView.findViewById(ResourseId.getId(packageName, "tv_remarks"));
            tvPrice = itemView.findViewById(ResourseId.getId(packageName, "tv_price"));
            tvSymbol = itemView.findViewById(ResourseId.getId(packageName, "tv_symbol"));
            tvDiscount = itemView.findViewById(ResourseId.getId(packageName, "tv_discount"));
            tvValidityPeriod = itemView.findViewById(ResourseId.getId(packageName, "tv_validity_period"));
            cbSelect = itemView.findViewById(ResourseId.getId(packageName, "cb_select"));
            cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only real changes reach setSelectedCoupon: checking an unselected row
                    // selects it, and unchecking the selected row clears the selection. The
                    // setChecked call in bindData always matches selectedCoupon, so it fails both
                    // tests.
                    if (isChecked && !coupon.equals(selectedCoupon)) {
                        setSelectedCoupon(coupon);
                    } else if(!isChecked && coupon.equals(selectedCoupon)){
                        setSelectedCoupon(null);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows in the unavailable list hide the checkbox, so clicks on them do
                    // nothing.
                    if (cbSelect.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    // Toggling the box routes a row click through the checkbox listener above.
                    cbSelect.setChecked(!cbSelect.isChecked());
                }
            });
        }

        public void bindData(Coupon coupon, Coupon selectedCoupon, boolean available) {
            LogUtil.d(TAG, "bindData() called with: coupon = [" + coupon + "], selectedCoupon = ["
                    + selectedCoupon + "], available = [" + available + "]");
            // Assigned first because setChecked below may fire the listener, which reads this
            // field; on a recycled row it would still hold the previous coupon.
            this.coupon = coupon;
            tvName.setText(coupon.getName());
            Context context = tvName.getContext();
            String packageName = context.getPackageName();
            if ("1".equals(coupon.getType())) {//打折
                // Type "1" is a discount rate shown times ten; for example, discount "0.8" is
                // shown as "8.0".
                double price = Double.valueOf(coupon.getDiscount()) * 10;
                tvPrice.setText(String.valueOf(price));
                @SuppressLint("StringFormatInvalid") String remarks = context.getString(
                        ResourseId.getStringId(packageName, "dsky_coupon_max_discount_amount"),
                        coupon.getMaxDiscountAmount());
                tvRemarks.setText(remarks);
                tvSymbol.setVisibility(View.GONE);
                tvDiscount.setVisibility(View.VISIBLE);
            } else {//满减
                // Any other type is a full-reduction coupon: the reduced amount is shown with
                // tvSymbol visible, and the remark states the required full amount.
                tvPrice.setText(coupon.getFullDiscountAmount());
                @SuppressLint("StringFormatInvalid") String remarks = context.getString(
                        ResourseId.getStringId(packageName, "dsky_coupon_full_amount"),
                        coupon.getFullAmount());
                tvRemarks.setText(remarks);
                tvSymbol.setVisibility(View.VISIBLE);
                tvDiscount.setVisibility(View.GONE);
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            // Start and end times are seconds, multiplied by 1000 into milliseconds (a value of 1
            // becomes 1000 ms), and are formatted in the device time zone.
            String startTime = simpleDateFormat.format(1000 * Long.valueOf(coupon.getStartTime()));
            String endTime = simpleDateFormat.format(1000 * Long.valueOf(coupon.getEndTime()));
            String validityPeriod = startTime + "-" + endTime;
            tvValidityPeriod.setText(validityPeriod);

            if (available) {
                cbSelect.setVisibility(View.VISIBLE);
                // Checked only for the selected coupon; this call can fire the listener but never
                // changes the selection.
                cbSelect.setChecked(coupon.equals(selectedCoupon));
            } else {
                // INVISIBLE, unlike GONE, keeps the checkbox's space in the row layout.
                cbSelect.setVisibility(View.INVISIBLE);
            }
        }
    }
}
