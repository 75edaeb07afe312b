/*
 * Lets the user pick one department from the list passed in the "data" extra and submits a
 * transfer of complaint "id" to it. The selection lives in select, which starts as a placeholder
 * whose Id is "-1" and counts as nothing chosen. The adapter marks the selected row and replaces
 * select on a tap. Submit sends the ids stored in Utils along with the chosen department to
 * "submit_transfer". It finishes with result 2 on success, or 1 on failure or cancel.
 */
package com.elrolia.bwmb.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.api.AsyncDataLoader;
import com.elrolia.bwmb.api.AsyncDataLoader.isLoadDataListener;
import com.elrolia.bwmb.models.DeptItem;
import com.elrolia.bwmb.tools.ToastUtil;
import com.elrolia.bwmb.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class TransferActivity extends BaseActivity {
    private ListView list;
    private TxtAdapter adapter;
    private ArrayList<DeptItem> data;
    private Button cancelBtn;
    TextView submitBtn;
    /**
     * Placeholder and current choice; getView and the submit check compare Ids against it, so it
     * is never null.
     */
    DeptItem select;

    private String ComplaintID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.transfer);
        list = (ListView) findViewById(R.id.list);
        cancelBtn = (Button) findViewById(R.id.return_btn);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        // The adapter reads this list directly, so it must be present in the Intent.
        data = (ArrayList<DeptItem>) getIntent().getSerializableExtra("data");
        ComplaintID = getIntent().getStringExtra("id");
        select = new DeptItem();
        select.Id = "-1";
        adapter = new TxtAdapter();
        list.setAdapter(adapter);

        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Result 1 tells the caller that nothing was transferred.
                setResult(1);
                finish();
            }
        });
        submitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id "-1" means no department has been picked yet, so the user is asked to choose
                // one.
                if (select.Id.equals("-1")) {
                    ToastUtil.show(TransferActivity.this, "请选择一个部门",
                            1500);
                } else {
                    // Order matters to the loader: UserID, HotelID, Token, ComplaintID, department
                    // Id, department name. The first three come from MainActivity.zhuzhong_list.
                    ArrayList<String> arr = new ArrayList<String>();
                    arr.add(Utils.UserID);
                    arr.add(Utils.HotelID);
                    arr.add(Utils.Token);
                    arr.add(ComplaintID);
                    arr.add(select.Id);
                    arr.add(select.name);
                    Utils.task = new AsyncDataLoader(TransferActivity.this,
                            "submit_transfer");
                    Utils.task.execute(arr);
                    Utils.task.setLoadDataComplete(new isLoadDataListener() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void loadComplete(Object obj) {
                            HashMap<String, Object> res = (HashMap<String, Object>) obj;
                            String errorCode = (String) res.get("errorCode");
                            // Only errorCode "200" counts as success and gives result 2; every
                            // other code gives result 1. The activity closes in both cases.
                            if (errorCode.equals("200")) {
                                setResult(2);
                                ToastUtil.show(
                                        TransferActivity.this, "转交成功", 1000);
                            } else {
                                setResult(1);
                                ToastUtil.show(
                                        TransferActivity.this, "转交失败", 1000);
                            }
                            finish();
                        }
                    });
                }

            }
        });


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            int mOrientation = this.getResources().getConfiguration().orientation;

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            } else {

            }
        } catch (Exception ex) {

        }
    }

    class TxtItem {
        public TextView txt;
        public ImageView img;
        public RelativeLayout layout;
    }

    /**
     * Rows show data in list order; the position doubles as the item id.
     */
    class TxtAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TxtItem mItem;
            // New rows are inflated once and their views are kept in a TxtItem tag; recycled rows
            // reuse that tag.
            if (convertView == null) {
                mItem = new TxtItem();
                convertView = LayoutInflater.from(TransferActivity.this)
                        .inflate(R.layout.txt_item, null);
                mItem.img = (ImageView) convertView.findViewById(R.id.img);
                mItem.txt = (TextView) convertView.findViewById(R.id.txt);
                mItem.layout = (RelativeLayout) convertView
                        .findViewById(R.id.body_layout);
                // Row height is a tenth of the screen height set by MainActivity, for example 1920
                // gives 192 px.
                mItem.layout.getLayoutParams().height = Utils.ScreenHeight / 10;
                convertView.setTag(mItem);
            } else {
                mItem = (TxtItem) convertView.getTag();
            }
            mItem.txt.setText(data.get(position).name);
            // Only the row whose Id equals the current selection shows its check image.
            if (data.get(position).Id.equals(select.Id)) {
                mItem.img.setVisibility(View.VISIBLE);
            } else {
                mItem.img.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the selected row does nothing; tapping another row makes it the
                    // selection and redraws the list to move the mark.
                    if (!data.get(position).Id.equals(select.Id)) {
                        select = data.get(position);
                        notifyDataSetInvalidated();
                    }

                }
            });
            return convertView;
        }

    }

}
