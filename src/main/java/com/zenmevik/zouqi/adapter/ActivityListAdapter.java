/*
 * Binds activity summaries into a RecyclerView. Each row shows the poster's head image and name, a
 * state label, the category, title, body text and a wrapping strip of labels. Tapping the row
 * builds an intent for EventDetailsActivity that carries the activity id under "activity_id", and
 * hands it to the host activity's doOrLogin instead of starting it directly.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.enums.OrientationEnum;
import com.drasalin.view.adapterview.SmartWrapLinearLayout;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.activity.EventDetailsActivity;
import com.zenmevik.zouqi.bean.ActivityListBean;
import com.zenmevik.zouqi.util.ProjectUtil;

public class ActivityListAdapter extends ZBaseRecyclerAdapter<ActivityListBean.Result> {

    public ActivityListAdapter(Context context, OrientationEnum orientationEnum) {
        super(context, orientationEnum);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Every row inflates adapter_common_activity_brief, and the orientation given to the
        // constructor goes unchanged to ZBaseRecyclerAdapter.
        return new MyViewHolder(inflate(R.layout.adapter_common_activity_brief, parent));
    }

    public class MyViewHolder extends ZBaseRecyclerAdapter<ActivityListBean.Result>.ItemViewHolder {

        private LinearLayout ll_item;
        private ImageView iv_head;
        private TextView tv_nickname;
        private TextView tv_active_state;
        private TextView tv_category;
        private TextView tv_title;
        private TextView tv_content;
        private SmartWrapLinearLayout smartWrapLinearLayout;
        private ActivityListLabelAdapter adapter;

        /**
         * All child views are looked up once, here, so initValue only fills them on each bind.
         */
        public MyViewHolder(View view) {
            super(view);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            tv_active_state = (TextView) view.findViewById(R.id.tv_active_state);
            tv_category = (TextView) view.findViewById(R.id.tv_category);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            smartWrapLinearLayout = (SmartWrapLinearLayout) view.findViewById(R.id.smartWrapLinearLayout);
        }

        @Override
        protected void initValue(int position, final ActivityListBean.Result item) {
            ProjectUtil.setHeadAndJump(context, iv_head, item.getHeadPicUrl(), item.getUserId());
            ProjectUtil.setAccountIfNull(tv_nickname, item.getNickname(), item.getAccount());
            // ProjectUtil.getStateString turns the item's state value into the text shown.
            tv_active_state.setText(ProjectUtil.getStateString(item.getState()));
            tv_category.setText(item.getCategoryName());
            tv_title.setText(item.getTitle());
            tv_content.setText(item.getContent());

            // Unlike ActivityCategoriesAdapter, this class makes a new label adapter on every
            // bind, built from this item's labels only.
            adapter = new ActivityListLabelAdapter(context);
            adapter.setList(item.getLabels());
            smartWrapLinearLayout.setAdapter(adapter);

            // The listener is replaced on every bind and captures the final item parameter, so a
            // tap uses the id of the item this holder currently shows.
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EventDetailsActivity.class);
                    intent.putExtra("activity_id", item.getId());
                    abstractBaseActivity.doOrLogin(intent);
                }
            });
        }

        @Override
        protected void setListener(int position) {

        }

    }

}
