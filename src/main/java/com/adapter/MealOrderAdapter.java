/*
 * Lists dishes already chosen in an order. Each row shows the name, monthly sales, the price, the
 * old price struck through and, when nonzero, the chosen count. The minus button lowers the
 * MealItem's count in place, redraws the list and reports SUB with the price and item to the
 * optional callback, so the owner can update its total. Tapping the image opens the dish detail
 * screen with the item passed as an intent extra. This adapter has no add button, so counts can
 * only go down from here.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.MealItem;
import com.example.smartschool.R;
import com.ui.schoolservice.ChaocaiMealDetailActivity;

import java.util.ArrayList;

public class MealOrderAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MealItem> items;
    private LayoutInflater layoutInflater;
    /**
     * Stays null until setCallback; the count still changes without it, but no one is told.
     */
    private CallBack callBack = null;

    /**
     * Option codes passed as the first argument of onCountChanged.
     */
    public static final int SUB = 0;
    public static final int ADD = 1;

    /**
     * Receives SUB or ADD, the item's price string and the item itself after each count change.
     */
    public interface CallBack {
        void onCountChanged(int option, String price, MealItem item);
    }

    public MealOrderAdapter(Context context, ArrayList<MealItem> items) {
        this.context = context;
        this.items = items;
        layoutInflater = LayoutInflater.from(context);

    }

    public void setCallback(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MealItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.meal_order_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.meal_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.meal_name);
            viewHolder.num = (TextView) convertView.findViewById(R.id.meal_num);
            viewHolder.price = (TextView) convertView.findViewById(R.id.meal_price);
            viewHolder.prePrice = (TextView) convertView.findViewById(R.id.meal_preprice);
            // Set once when the row is created; the flag stays on the TextView's paint when the
            // row is recycled.
            viewHolder.prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            viewHolder.subButton = (Button) convertView.findViewById(R.id.meal_sub);
            viewHolder.mealNumTextView = (TextView) convertView.findViewById(R.id.tv_meal_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        final MealItem item = items.get(position);
        viewHolder.name.setText(item.getName());
        viewHolder.num.setText("月售量:" + item.getSaleNum() + "份");
        viewHolder.price.setText(item.getPrice());
        viewHolder.prePrice.setText(item.getPrePrice());

        // A nonzero count, say 2, shows "2" and the minus button; zero hides both with INVISIBLE,
        // which keeps their space so the row layout does not shift.
        if (items.get(position).getCount() != 0) {
            viewHolder.mealNumTextView.setVisibility(View.VISIBLE);
            viewHolder.mealNumTextView.setText(item.getCount() + "");

            viewHolder.subButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mealNumTextView.setVisibility(View.INVISIBLE);
            viewHolder.subButton.setVisibility(View.INVISIBLE);
        }

        viewHolder.subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button is only visible while the count is nonzero, so a click from a
                // drawn row starts at 1 or more; going from 1 to 0 hides the count and the button
                // on the redraw.
                item.setCount(item.getCount() - 1);
                // Redraws every row so the new count and visibility appear before the callback
                // runs.
                notifyDataSetChanged();
                if (callBack != null) {
                    callBack.onCountChanged(MealOrderAdapter.SUB, item.getPrice(), item);
                }
            }
        });
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击进入到炒菜详情界面
                Intent intent = new Intent(context, ChaocaiMealDetailActivity.class);
                // putExtra with an object needs MealItem to be Serializable or Parcelable for the
                // detail screen to read it back.
                intent.putExtra("item", item);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private Button subButton;
        private TextView name;
        private TextView num;
        private TextView price;
        private TextView prePrice;
        private TextView mealNumTextView;
        private ImageView imageView;

    }

}
