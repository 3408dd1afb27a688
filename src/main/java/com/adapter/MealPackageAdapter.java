/*
 * Lists set meals with plus and minus buttons and a per-item count stored on each MealItem. Each
 * bind fills the name, monthly sales and description, and starts an asynchronous 70 by 70 image
 * load through a new PictureServer that uses the shared cache file. The image view is tagged with
 * the URL beforehand. Both buttons change the item's count in place, redraw the list and report an
 * option code (1 for plus, 0 for minus) with the item's price to the optional callback. The owner
 * can then keep a running total.
 */
package com.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.MealItem;
import com.example.smartschool.R;
import com.server.GlobalVar;
import com.server.PictureServer;

import java.util.ArrayList;

public class MealPackageAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<MealItem> items;
    /**
     * Null until setCallback is called; clicks then update counts without notifying anyone.
     */
    private CallBack callBack = null;
    private Context context;

    /**
     * Unlike MealOrderAdapter's callback, this one receives only the option code and the price,
     * not the item.
     */
    public interface CallBack {
        void onCountChanged(int option, String price);
    }

    public MealPackageAdapter(Context context, ArrayList<MealItem> items) {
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
            convertView = layoutInflater.inflate(R.layout.meal_package_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.meal_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.meal_name);
            viewHolder.num = (TextView) convertView.findViewById(R.id.meal_num);
            viewHolder.mealPackage = (TextView) convertView.findViewById(R.id.meal_package);
            viewHolder.addButton = (Button) convertView.findViewById(R.id.meal_add);
            viewHolder.subButton = (Button) convertView.findViewById(R.id.meal_sub);
            viewHolder.mealNumTextView = (TextView) convertView.findViewById(R.id.tv_meal_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MealItem item = items.get(position);
        viewHolder.name.setText(item.getName());
        viewHolder.num.setText("月售量:" + item.getSaleNum() + "份");
        viewHolder.mealPackage.setText(item.getDescripation());
        //设置Tag为图片Url，便于判断该View对应哪个套餐
        viewHolder.imageView.setTag(item.getImgUrl());

        //第一个参数是ImageView，第二个参数是图片的Url
        PictureServer pictureServer = new PictureServer(context, GlobalVar.cacheFile);
        // Passes the image view whose tag was just set to this item's URL, plus the URL, the cache
        // file and a 70 by 70 size.
        pictureServer.asyncDownPic(viewHolder.imageView, item.getImgUrl(), GlobalVar.cacheFile, 70, 70, null, null);

        //将加号按钮的Tag设置为位置
        viewHolder.addButton.setTag(position);

        // Nonzero counts show the number and the minus button; zero hides both but keeps their
        // space, matching the rule in MealOrderAdapter.
        if (items.get(position).getCount() != 0) {
            viewHolder.mealNumTextView.setVisibility(View.VISIBLE);
            viewHolder.mealNumTextView.setText(item.getCount() + "");

            viewHolder.subButton.setVisibility(View.VISIBLE);

        } else {
            viewHolder.mealNumTextView.setVisibility(View.INVISIBLE);
            viewHolder.subButton.setVisibility(View.INVISIBLE);
        }

        viewHolder.addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // There is no upper limit; for example 0 becomes 1, and the redraw then shows "1"
                // and the minus button.
                item.setCount(item.getCount() + 1);
                notifyDataSetChanged();
                if (callBack != null) {
                    // The literal 1 here and 0 below have the same values as MealOrderAdapter.ADD
                    // and SUB.
                    callBack.onCountChanged(1,
                            item.getPrice());
                }
            }
        });
        viewHolder.subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable while the count is nonzero, because the minus button is hidden at
                // zero.
                item.setCount(item.getCount() - 1);
                notifyDataSetChanged();
                if (callBack != null) {
                    callBack.onCountChanged(0,
                            item.getPrice());
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private Button subButton;
        private Button addButton;
        private TextView name;
        private TextView num;
        private TextView mealPackage;
        private TextView mealNumTextView;
        private ImageView imageView;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                View view = layoutInflater.inflate(R.layout.meal_package_item, null); // 将xml加载到布局文件中
                TextView nameTextView = (TextView) view.findViewById(R.id.meal_name);
                nameTextView.setText("1");
                Log.e("TAG", "gg");
            } else if (msg.what == 101) {
            }
        }
    };


    private void getMealList() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(100));
            }
        };
        new Thread(runnable).start();
    }
}
