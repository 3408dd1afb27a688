/*
 * Shows a user's repair requests, one row each, with the date, a location line and a status
 * message picked from the request's numeric status. Only status 3 shows the finish button, which
 * opens a dialog with a whole-star rating bar. Confirming the dialog passes the request id, the
 * worker id and the rating to sendMsg. sendMsg issues the request on a new thread and reports the
 * outcome through the Handler given to the constructor, as message 1 when the server replies "1"
 * or message 2 when no reply comes back.
 */
package com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bean.RepairItem;
import com.example.smartschool.R;
import com.server.GlobalVar;
import com.server.HttpServer;

import java.util.ArrayList;

//后勤主页面ListView 和后勤中心 的 适配器
public class Logistic_MsgListViewAdapter extends BaseAdapter {
    /**
     * Supplied by the owner; it receives the result codes of sendMsg so the UI thread can react.
     */
    private Handler handler;
    private LayoutInflater layoutInflater;
    private ArrayList<RepairItem> dataArrayList;
    private Context context;

    public Logistic_MsgListViewAdapter(Context context, ArrayList<RepairItem> items, Handler handler) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataArrayList = items;
        this.handler = handler;

    }

    @Override
    public int getCount() {
        return dataArrayList.size();
    }

    @Override
    public RepairItem getItem(int i) {
        return dataArrayList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_logistic_msg, null);// 将xml文件加载到布局文件中
            viewHolder = new ViewHolder();
            viewHolder.datetime = (TextView) convertView.findViewById(R.id.datetime);
            viewHolder.detail = (TextView) convertView.findViewById(R.id.detail);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.button = (Button) convertView.findViewById(R.id.finish_bt);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        final RepairItem serviceItem = getItem(position);

        viewHolder.datetime.setText(serviceItem.getDate());
        // Campus, dormitory, dormitory detail and public detail are joined with single spaces into
        // one line.
        viewHolder.detail.setText(serviceItem.getCampus() + " " + serviceItem.getSdormitory() + " "
                + serviceItem.getDordetail() + " " + serviceItem.getPubdetail());

        int status = serviceItem.getStatus();// 获取状态
        // Statuses 0, 1, 2, 4 and 5 hide the button and set a fixed message; any other value
        // changes neither the button nor the text.
        switch (status) {
            case 0:
                viewHolder.button.setVisibility(View.GONE);
                viewHolder.status.setText("已提交，请等待！");
                break;
            case 1:
                viewHolder.button.setVisibility(View.GONE);
                viewHolder.status.setText("预约已接受，请保持手机畅通！");
                break;
            case 2:
                viewHolder.button.setVisibility(View.GONE);
                // The refusal reason is put on a second line under the fixed refusal text.
                viewHolder.status.setText("预约已拒绝！" + "\n" + serviceItem.getRefuse());

                break;
            case 3:
                viewHolder.status.setText("维修完成，请为本次服务打分！");
                viewHolder.button.setVisibility(View.VISIBLE);
                // The listener is set again on each bind so the click captures the serviceItem of
                // the row as it is shown now.
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View mydialogView = LayoutInflater.from(context).inflate(R.layout.logistic_mydiolag, null);
                        final RatingBar myRatingBar = (RatingBar) mydialogView.findViewById(R.id.l_logistic_rank);
                        // A step of 1.0 limits the rating to whole stars, so three stars reads
                        // back as 3.0.
                        myRatingBar.setStepSize(1.0f);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("请为本次服务打分！");
                        builder.setTitle("后勤服务中心");
                        builder.setView(mydialogView);

                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });

                        builder.setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // All three values go out as strings; for example id 12,
                                        // worker 3 and three stars give "12", "3" and "3.0".
                                        sendMsg(Integer.toString(serviceItem.getId()), Integer.toString(serviceItem.getWid()), Float.toString(myRatingBar.getRating()));
                                        dialog.dismiss();
                                    }
                                });

                        builder.create().show();
                    }
                });

                break;
            case 4:
                viewHolder.status.setText("由于材料或人工问题等，暂时无法维修，如有问题请致电！");
                viewHolder.button.setVisibility(View.GONE);

                break;
            case 5:
                viewHolder.button.setVisibility(View.GONE);
                viewHolder.status.setText("已完成项目");
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Runs the request on its own thread because Android does not allow network calls on the main
     * thread; results reach the UI only through handler messages.
     */
    private void sendMsg(final String id, final String wid, final String grade) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HttpServer httpServer = new HttpServer();
                // For example id "12", wid "3" and grade "3.0" give repairServer +
                // "/Evaluation.php?id=12&wid=3&grade=3.0".
                String urlString = GlobalVar.repairServer + "/Evaluation.php?id=" + id + "&wid=" + wid + "&grade=" + grade;
                String backmsg = httpServer.getData(urlString);
                // A null reply sends message 2, the reply "1" sends message 1, and any other reply
                // sends nothing.
                if (backmsg != null) {
                    if (backmsg.equals("1")) {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }

            }
        };
        new Thread(runnable).start();
    }

    private class ViewHolder {
        public TextView datetime;
        public TextView detail;
        public TextView status;
        public Button button;

    }
}
