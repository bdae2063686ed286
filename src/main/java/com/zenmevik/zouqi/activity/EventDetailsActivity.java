/*
 * Shows one activity fetched from the server by id and lets the viewer act on it according to
 * whether they created it and what state it is in. initValue reads the activity_id extra and calls
 * requestActivityDetails. That method's callback fills the views, sets isMyself by comparing the
 * logged-in user with the creator, and rewires the bottom button and top-right label for states 0
 * to 3. Each action (apply, cancel, exit, approve, kick out, start, end, dissolve, comment) sends
 * a request built from a parameter map from UrlParamsUtil. On a 200 code the screen either
 * finishes or reloads the details, so the views follow the server's new state. Clicks from the two
 * people grids and from the comment save button all land in the one onClick switch.
 */
package com.zenmevik.zouqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.enums.LeftRightEnum;
import com.drasalin.enums.OrientationEnum;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.util.DateTimeUtil;
import com.drasalin.util.PopUtil;
import com.drasalin.util.ViewUtil;
import com.drasalin.view.adapterview.FullGridView;
import com.drasalin.view.adapterview.SmartWrapLinearLayout;
import com.drasalin.view.dialog.CustomDialog;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.adapter.ActivityListLabelAdapter;
import com.zenmevik.zouqi.adapter.AgreeOrApplyPeopleAdapter;
import com.zenmevik.zouqi.adapter.CommentAdapter;
import com.zenmevik.zouqi.bean.ActivityDetailsBean;
import com.zenmevik.zouqi.bean.CommonBean;
import com.zenmevik.zouqi.bean.EvaluationBean;
import com.zenmevik.zouqi.bean.PostEvaluationBean;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.ProjectUtil;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Overrides the BaseActivity hooks for layout, views, listeners and initial values. The class is
 * also the View.OnClickListener handed to its adapters, so their row buttons are dispatched by
 * this class's onClick.
 */
public class EventDetailsActivity extends BaseActivity {

    private ImageView iv_head;
    private TextView tv_nickname;
    private TextView tv_active_state;
    private TextView tv_category;
    private TextView tv_title;
    private TextView tv_content;
    /**
     * Rebuilt on every details load rather than created once in initView, so the labels always
     * match the latest response.
     */
    private ActivityListLabelAdapter activityListLabelAdapter;
    private SmartWrapLinearLayout smartWrapLinearLayout;
    private TextView tv_release_time;
    private TextView tv_activity_site;
    private TextView tv_collection_site;
    private TextView tv_set_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_per_capita_consumption;
    private TextView tv_call_the_number;
    private TextView tv_number_of_approval;
    private TextView tv_group_sent_message;
    /**
     * The approved-people grid and the applicant grid below share one adapter class;
     * setApply(false) or setApply(true) in the details callback tells the two instances apart.
     */
    private FullGridView agreeFullGridView;
    private AgreeOrApplyPeopleAdapter agreePeopleAdapter;
    private LinearLayout ll_apply_people;
    private TextView tv_apply_people_count;
    private FullGridView applyFullGridView;
    private AgreeOrApplyPeopleAdapter applyPeopleAdapter;
    private LinearLayout ll_comment;
    private TextView tv_comment;
    private RecyclerView recyclerView;
    private LinearLayout ll_i_comment;
    private EditText et_comment;
    private TextView tv_save;
    private TextView tv_big_button;
    private TextView topRightTextView;

    /**
     * Read once from the launching intent and sent as the activityId parameter by every request on
     * this screen.
     */
    private String activityId;
    /**
     * Starts true and is only set to false when a details response names another creator. It gates
     * the dissolve click, the group-message button, the owner-only bottom buttons and the
     * adapters' owner mode.
     */
    private boolean isMyself = true;
    private CommentAdapter commentAdapter;

    @Override
    protected void initView(View convertView) {

        iv_head = convertView.findViewById(R.id.iv_head);
        tv_nickname = convertView.findViewById(R.id.tv_nickname);
        tv_active_state = convertView.findViewById(R.id.tv_active_state);
        tv_category = convertView.findViewById(R.id.tv_category);
        tv_title = convertView.findViewById(R.id.tv_title);
        tv_content = convertView.findViewById(R.id.tv_content);
        smartWrapLinearLayout = convertView.findViewById(R.id.smartWrapLinearLayout);
        tv_release_time = convertView.findViewById(R.id.tv_release_time);
        tv_activity_site = convertView.findViewById(R.id.tv_activity_site);
        tv_collection_site = convertView.findViewById(R.id.tv_collection_site);
        tv_set_time = convertView.findViewById(R.id.tv_set_time);
        tv_start_time = convertView.findViewById(R.id.tv_start_time);
        tv_end_time = convertView.findViewById(R.id.tv_end_time);
        tv_per_capita_consumption = convertView.findViewById(R.id.tv_per_capita_consumption);
        tv_call_the_number = convertView.findViewById(R.id.tv_call_the_number);
        tv_number_of_approval = convertView.findViewById(R.id.tv_number_of_approval);
        tv_group_sent_message = convertView.findViewById(R.id.tv_group_sent_message);
        agreeFullGridView = convertView.findViewById(R.id.agreeFullGridView);
        // Passing this as the listener routes the grid's delete clicks to onClick under
        // R.id.iv_delete.
        agreePeopleAdapter = new AgreeOrApplyPeopleAdapter(context);
        agreePeopleAdapter.setOnClickListener(this);
        agreeFullGridView.setAdapter(agreePeopleAdapter);



        applyFullGridView = convertView.findViewById(R.id.applyFullGridView);
        // The applicant adapter also reports approval clicks, under R.id.tv_approval.
        applyPeopleAdapter = new AgreeOrApplyPeopleAdapter(context);
        applyPeopleAdapter.setOnClickListener(this);
        applyFullGridView.setAdapter(applyPeopleAdapter);

        ll_apply_people = convertView.findViewById(R.id.ll_apply_people);
        tv_apply_people_count = convertView.findViewById(R.id.tv_apply_people_count);
        ll_comment = convertView.findViewById(R.id.ll_comment);
        tv_comment = convertView.findViewById(R.id.tv_comment);
        ll_i_comment = convertView.findViewById(R.id.ll_i_comment);
        et_comment = convertView.findViewById(R.id.et_comment);
        tv_save = convertView.findViewById(R.id.tv_save);

        //评论列表
        RecyclerView commentRecyclerView = convertView.findViewById(R.id.recyclerView);
        // Fixed size lets RecyclerView skip re-measuring itself when comment items change; only
        // the comment contents change here, not the list's own bounds.
        commentRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(OrientationHelper.VERTICAL);
        commentRecyclerView.setLayoutManager(manager);
        commentRecyclerView.addItemDecoration(new LinearLayoutDecoration(context, OrientationEnum.VERTICAL));
        commentAdapter = new CommentAdapter(context, OrientationEnum.VERTICAL);
        commentAdapter.setOnClickListener(this);
        commentAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
            }
        });
        commentAdapter.inflaterEmptyView(R.layout.empty_view, commentRecyclerView);
        commentRecyclerView.setAdapter(commentAdapter);

        tv_big_button = convertView.findViewById(R.id.tv_big_button);
    }


    /**
     * Only the two static buttons are wired here. The bottom button gets a new listener, chosen by
     * state and role, each time the details load.
     */
    @Override
    protected void setListener() {
        tv_group_sent_message.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }


    @Override
    protected void initValue() {
        setTopTitle(R.string.event_details);
        // The key must match the one the launching screen uses; without it activityId is null for
        // every request.
        activityId = getIntent().getStringExtra("activity_id");

        // Every viewer sees this label in state 0, but the click only opens the dissolve dialog
        // for the creator. For others the label just shows their application status, as set in the
        // details callback.
        topRightTextView = ViewUtil.buildTopTextView(LeftRightEnum.RIGHT, context, R.string.the_dissolution_of, R.color.c1, 16, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMyself) {
                    showSureDissolveDialog();
                }
            }
        });
        getTopRightLinearLayout().addView(topRightTextView);

        // Kept hidden until a details response reports state 0, which is the only case that makes
        // it visible.
        topRightTextView.setVisibility(View.GONE);

        requestActivityDetails();
    }

    /**
     * Asks for confirmation before dissolving; confirming sends state "4" through
     * requestChangeActivityState.
     */
    private void showSureDissolveDialog() {
        CustomDialog customDialog = new CustomDialog.Builder(context, inflate(R.layout.dialog_content_confirm_cancel))
                .setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_confirm)
                .setCancelId(R.id.tv_cancel)
                .build();
        customDialog.setContent(R.string.sure_you_want_to_dissolve_activities);
        customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                requestChangeActivityState("4");
            }
        });
        customDialog.show();
    }

    /**
     * Shared by dissolve ("4"), start ("1") and end ("2"). Unlike the other actions it does not
     * reload the details on success: it broadcasts refresh_my_release_activity_list so the
     * creator's list can update, then closes this screen.
     */
    private void requestChangeActivityState(String state) {
        // Tagging with the activity lets OkGo cancel all of this screen's requests together by
        // tag.
        Request request = OkGo.post("http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/changeState")
                .tag(this);
        // Each request follows the same steps: get a map from UrlParamsUtil, add the endpoint's
        // fields, then let buildParams attach them to the request before execute.
        Map<String, String> sortMap = UrlParamsUtil.getSortMap();
        sortMap.put("activityId", activityId);
        sortMap.put("state", state);
        UrlParamsUtil.buildParams(context, request, sortMap);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class, true) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // Only code 200 counts as success; any other code shows the server's message and
                // leaves the screen as it is.
                if (commonBean.getCode() == 200) {
                    PopUtil.toast(context, R.string.operation_is_successful);
                    sendCommonBroadcast("refresh_my_release_activity_list");
                    finish();
                } else {
                    PopUtil.toast(context, commonBean.getMessage());
                }
            }

        });

    }


    /**
     * Receives the two static buttons plus the row buttons forwarded by the people adapters, which
     * tell rows apart through view tags.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_approval:
                // The approval button carries its row position as an Integer tag under its own id.
                // The position indexes the applicant adapter, because approval only applies to
                // applicants.
                int approvalPos = (int) v.getTag(R.id.tv_approval);
                requestPassApply(applyPeopleAdapter.getItem(approvalPos).getApplyPeopleId());
                break;

            case R.id.iv_delete:
                int position = (int) v.getTag(R.id.iv_delete);
                // The plain tag holds a Boolean. True means the delete came from the applicant
                // grid (kick type 2), false from the approved grid (kick type 3). Both pass
                // isActive "0", marking a removal by the creator.
                if ((boolean) v.getTag()) {//剔除申请人员
                    requestActivityOut(applyPeopleAdapter.getItem(position).getApplyPeopleId(), "0", 2);
                } else {//剔除已同意人员
                    requestActivityOut(agreePeopleAdapter.getItem(position).getApplyPeopleId(), "0", 3);
                }
                break;

            case R.id.tv_group_sent_message://群发消息
                // Opens the message screen in group mode with the current approved-people list as
                // the recipients.
                Intent intent = new Intent(context, SendAMessageActivity.class);
                intent.putExtra("is_group_send", true);
                intent.putExtra("group_send_people", (ArrayList) agreePeopleAdapter.getList());
                startActivity(intent);

                break;


            case R.id.tv_save:
                // Validation of the comment text happens inside requestPostEvaluation, not here.
                requestPostEvaluation();
                break;
        }
    }

    /**
     * Called on start, after apply, approve, cancel, exit and kick-out succeed, and on the
     * refresh_activity_detail broadcast. Each response rebuilds the views, flags and button
     * listeners from scratch.
     */
    private void requestActivityDetails() {
        Request request = OkGo.get("http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/info")
                .tag(this);
        Map<String, String> sortMap = UrlParamsUtil.getSortMap();
        sortMap.put("activityId", activityId);
        UrlParamsUtil.buildParams(context, request, sortMap);
        request.execute(new SignJsonCallback<ActivityDetailsBean>(context, ActivityDetailsBean.class, true) {
            @Override
            public void onSuccess(ActivityDetailsBean activityDetailsBean) {
                if (activityDetailsBean.getCode() == 200) {
                    ActivityDetailsBean.Result result = activityDetailsBean.getResult();

                    // equals is called on the logged-in user's id, so a null creator id in the
                    // response simply counts as another user's activity.
                    if (!getMyApplication().getLoggedInUser().getUserId().equals(result.getUserId())) {
                        isMyself = false;
                    }

                    //设置参数适应组件内容
                    agreePeopleAdapter.setMyself(isMyself);
                    applyPeopleAdapter.setMyself(isMyself);

                    // Owner flag, state and list role are all set on both adapters before their
                    // lists are assigned further down.
                    agreePeopleAdapter.setState(result.getState());
                    applyPeopleAdapter.setState(result.getState());
                    agreePeopleAdapter.setApply(false);
                    applyPeopleAdapter.setApply(true);

                    //赋值
                    ProjectUtil.setHeadAndJump(context, iv_head, result.getHeadPicUrl(), result.getUserId());
                    ProjectUtil.setAccountIfNull(tv_nickname, result.getNickname(), result.getAccount());
                    tv_active_state.setText(ProjectUtil.getStateString(result.getState()));
                    tv_category.setText(result.getCategoryName());
                    tv_title.setText(result.getTitle());
                    tv_content.setText(result.getContent());

                    activityListLabelAdapter = new ActivityListLabelAdapter(context);
                    activityListLabelAdapter.setList(result.getLabels());
                    smartWrapLinearLayout.setAdapter(activityListLabelAdapter);

                    // Only the creation time is formatted here, to minute precision; the meeting,
                    // begin and end times are shown as the server sends them.
                    tv_release_time.setText(DateTimeUtil.formatDate(result.getCreateTime(), "yyyy-MM-dd HH:mm"));
                    tv_activity_site.setText(result.getActivitySite());
                    tv_collection_site.setText(result.getMeetingPoint());
                    tv_set_time.setText(result.getMeetingTime());
                    tv_start_time.setText(result.getBeginTime());
                    tv_end_time.setText(result.getEndTime());
                    // The number is joined with a localized suffix; for example a cost of 50 shows
                    // as "50" followed by the yuan_reference text.
                    tv_per_capita_consumption.setText(result.getCost() + getString(R.string.yuan_reference));
                    tv_call_the_number.setText(result.getCallPeopleCount() + getString(R.string.people));
                    tv_number_of_approval.setText(result.getAgreeNumber() + getString(R.string.people));
                    // With zero approved people both the grid and the group-message button are
                    // hidden. With at least one, the grid shows for everyone but the message
                    // button only for the creator.
                    if (result.getAgreeNumber() > 0) {
                        if (isMyself) {
                            tv_group_sent_message.setVisibility(View.VISIBLE);
                        }
                        agreeFullGridView.setVisibility(View.VISIBLE);
                    } else {
                        tv_group_sent_message.setVisibility(View.GONE);
                        agreeFullGridView.setVisibility(View.GONE);
                    }

                    // The approved list is assigned even when its grid is hidden, so group sending
                    // and kicking always index the current response's list.
                    agreePeopleAdapter.setList(result.getAgreePeoples());

                    // The activity state from the server picks the bottom-area layout: 0 allows
                    // applying and starting, 1 allows ending, 2 shows comments, and 3 only hides
                    // the button.
                    switch (result.getState()) {
                        case 0:
                            // Made visible for every viewer here. Only the creator's label keeps
                            // the dissolve text, because the inner branch retitles it for everyone
                            // else.
                            topRightTextView.setVisibility(View.VISIBLE);
                            //底部按钮的状态标记 0-初始状态 1-已申请 2-已同意
                            int bottomState = 0;
                            //判断当前创建用户是不是我。
                            if (!isMyself) {
                                // Membership is decided by the logged-in user's id in each list.
                                boolean isAgree = ProjectUtil.isUserInThePeople(getMyApplication().getLoggedInUser().getUserId(), result.getAgreePeoples());
                                if (isAgree) {
                                    bottomState = 2;
                                }

                                // This check runs after the approved check, so a user found in
                                // both lists ends with bottomState 1 (applying) rather than 2.
                                boolean isApply = ProjectUtil.isUserInThePeople(getMyApplication().getLoggedInUser().getUserId(), result.getApplyPeoples());
                                if (isApply) {
                                    bottomState = 1;
                                }

                                // Example: a user listed only among applicants gets bottomState 1,
                                // sees the in_the_application label and, below, a cancel-request
                                // button.
                                switch (bottomState) {
                                    case 0:
                                        topRightTextView.setText(R.string.did_not_apply_for);
                                        break;

                                    case 1:
                                        topRightTextView.setText(R.string.in_the_application);
                                        break;

                                    case 2:
                                        topRightTextView.setText(R.string.approved);
                                        break;
                                }
                            }

                            // Unlike the approved grid, the applicant section's container and
                            // count show in state 0 even when the count is 0; only the grid itself
                            // is hidden.
                            ll_apply_people.setVisibility(View.VISIBLE);
                            tv_apply_people_count.setText(result.getApplyNumber() + getString(R.string.people));
                            if (result.getApplyNumber() > 0) {
                                applyFullGridView.setVisibility(View.VISIBLE);
                            } else {
                                applyFullGridView.setVisibility(View.GONE);
                            }
                            applyPeopleAdapter.setList(result.getApplyPeoples());

                            // The creator's bottom button starts the activity; other users get
                            // apply, cancel or exit according to bottomState.
                            if (isMyself) {
                                tv_big_button.setText(R.string.start_activities);
                                tv_big_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads the agree count from the response this listener
                                        // was created with. A later reload replaces the listener,
                                        // so the check always uses the latest loaded count.
                                        if (result.getAgreeNumber() > 0) {
                                            showSureStartDialog();
                                        } else {
                                            PopUtil.toast(context, R.string.approval_of_at_least_one_person);
                                        }
                                    }
                                });
                            } else {

                                switch (bottomState) {
                                    case 0:
                                        tv_big_button.setText(R.string.apply_for_the);
                                        tv_big_button.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                requestApplyJoinActivity();
                                            }
                                        });

                                        break;

                                    case 1:
                                        tv_big_button.setText(R.string.cancellation_request);
                                        tv_big_button.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // isActive "1" marks the user removing themselves.
                                                // Type 0 picks the cancel-application toast and the
                                                // join-list broadcast in requestActivityOut.
                                                requestActivityOut(getMyApplication().getLoggedInUser().getUserId(), "1", 0);
                                            }
                                        });
                                        break;

                                    case 2:
                                        tv_big_button.setText(R.string.exit_the_activity);
                                        tv_big_button.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Same self-removal call as cancelling, but type 1
                                                // selects the exit-activity toast.
                                                requestActivityOut(getMyApplication().getLoggedInUser().getUserId(), "1", 1);
                                            }
                                        });
                                        break;
                                }
                            }

                            break;

                        case 1:
                            // In state 1 only the creator has an action, ending the activity;
                            // other viewers lose the bottom button.
                            if (isMyself) {
                                tv_big_button.setText(R.string.the_end_of_the_event);
                                tv_big_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showSureEndDialog();
                                    }
                                });
                            } else {
                                tv_big_button.setVisibility(View.GONE);
                            }
                            break;

                        // State 2 is the only state that shows the comment section and loads its
                        // list.
                        case 2:
                            tv_big_button.setVisibility(View.GONE);
                            ll_comment.setVisibility(View.VISIBLE);
                            requestEvaluationList();
                            break;

                        // State 3 only hides the bottom button; no other view is changed in this
                        // branch.
                        case 3:
                            tv_big_button.setVisibility(View.GONE);
                            break;

                    }

                } else {
                    // A non-200 response leaves any views from an earlier load untouched and only
                    // shows the server's message.
                    PopUtil.toast(context, activityDetailsBean.getMessage());
                }
            }
        });

    }

    /**
     * Reached only when at least one person is approved; confirming sends state "1".
     */
    private void showSureStartDialog() {
        CustomDialog customDialog = new CustomDialog.Builder(context, inflate(R.layout.dialog_content_confirm_cancel))
                .setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_confirm)
                .setCancelId(R.id.tv_cancel)
                .build();

        customDialog.setContent(R.string.sure_you_want_to_start_activities);
        customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                requestChangeActivityState("1");
            }
        });
        customDialog.show();
    }

    /**
     * Confirming sends state "2", which on success also closes the screen.
     */
    private void showSureEndDialog() {
        CustomDialog customDialog = new CustomDialog.Builder(context, inflate(R.layout.dialog_content_confirm_cancel))
                .setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_confirm)
                .setCancelId(R.id.tv_cancel)
                .build();
        customDialog.setContent(R.string.sure_you_want_to_end_activities);
        customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                requestChangeActivityState("2");
            }
        });
        customDialog.show();
    }

    //申请加入活动
    private void requestApplyJoinActivity() {
        // Sends the logged-in user as the applicant. On success it broadcasts
        // refresh_my_join_activity_list and reloads the details, so the bottom button moves to the
        // cancel-request form.
        Request request = OkGo.post("http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/applyPart")
                .tag(this);
        Map<String, String> sortMap = UrlParamsUtil.getSortMap();
        sortMap.put("activityId", activityId);
        sortMap.put("userId", getMyApplication().getLoggedInUser().getUserId());
        UrlParamsUtil.buildParams(context, request, sortMap);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class, true) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                if (commonBean.getCode() == 200) {
                    PopUtil.toast(context, R.string.application_is_successful);
                    sendCommonBroadcast("refresh_my_join_activity_list");
                    requestActivityDetails();
                } else {
                    PopUtil.toast(context, commonBean.getMessage());
                }
            }
        });
    }

    //审核申请加入活动的人员
    private void requestPassApply(String applyUserId) {
        // Approves one applicant by their applyPeopleId, then reloads so that person moves from
        // the applicant grid to the approved grid.
        Request request = OkGo.post("http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/passApply")
                .tag(this);
        Map<String, String> sortMap = UrlParamsUtil.getSortMap();
        sortMap.put("activityId", activityId);
        sortMap.put("applyUserId", applyUserId);
        UrlParamsUtil.buildParams(context, request, sortMap);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class, true) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                if (commonBean.getCode() == 200) {
                    PopUtil.toast(context, R.string.approved_successfully);
                    requestActivityDetails();
                } else {
                    PopUtil.toast(context, commonBean.getMessage());
                }
            }
        });
    }

    //退出或踢出活动
    private void requestActivityOut(String outUserId, String isActive, int type) {
        // One endpoint serves four cases. isActive tells self-removal ("1") from removal by the
        // creator ("0"), and type only chooses the toast and whether to broadcast.
        Request request = OkGo.post("http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/out")
                .tag(this);
        Map<String, String> sortMap = UrlParamsUtil.getSortMap();
        sortMap.put("activityId", activityId);
        sortMap.put("outUserId", outUserId);
        sortMap.put("isActive", isActive);
        UrlParamsUtil.buildParams(context, request, sortMap);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class, true) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                if (commonBean.getCode() == 200) {
                    // Types 0 and 1 are the user's own cancel or exit, so they also refresh the
                    // joined-activities list; types 2 and 3 are the creator's kick-outs and only
                    // show a toast.
                    switch (type) {
                        case 0:
                            PopUtil.toast(context, R.string.cancel_the_application_is_successful);
                            sendCommonBroadcast("refresh_my_join_activity_list");
                            break;

                        case 1:
                            PopUtil.toast(context, R.string.exit_the_activity_success);
                            sendCommonBroadcast("refresh_my_join_activity_list");
                            break;

                        case 2:
                            PopUtil.toast(context, R.string.researchers_have_successfully_kicked_out_application);
                            break;

                        case 3:
                            PopUtil.toast(context, R.string.kicked_out_successfully_approved_personnel);
                            break;
                    }

                    // Runs for every type after success, so both grids and the bottom button
                    // reflect the change.
                    requestActivityDetails();
                } else {
                    PopUtil.toast(context, commonBean.getMessage());
                }
            }
        });
    }


    //查看评论列表
    private void requestEvaluationList() {
        // Always asks for page 1, and the result replaces the adapter's whole list.
        Request request = OkGo.get("http://203.0.113.10:8080/zouqi/api/v1_0_0/comment/list")
                .tag(this);
        Map<String, String> sortMap = UrlParamsUtil.getSortMap();
        sortMap.put("pageNumber", "1");
        sortMap.put("activityId", activityId);
        UrlParamsUtil.buildParams(context, request, sortMap);
        request.execute(new SignJsonCallback<EvaluationBean>(context, EvaluationBean.class, true) {
            @Override
            public void onSuccess(EvaluationBean evaluationBean) {
                if (evaluationBean.getCode() == 200) {
                    // setList replaces the adapter's comments with this page's results.
                    commentAdapter.setList(evaluationBean.getResult());
                } else {
                    PopUtil.toast(context, evaluationBean.getMessage());
                }
            }
        });
    }

    //提交评论
    private void requestPostEvaluation() {
        // TextUtils.isEmpty only rejects zero-length text, so text made only of spaces still gets
        // submitted.
        if (!TextUtils.isEmpty(et_comment.getText().toString())) {
            Request request = OkGo.get("http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/comment")
                    .tag(this);
            Map<String, String> sortMap = UrlParamsUtil.getSortMap();
            sortMap.put("userId", getMyApplication().getLoggedInUser().getUserId());
            sortMap.put("activityId", activityId);
            sortMap.put("content", et_comment.getText().toString());
            UrlParamsUtil.buildParams(context, request, sortMap);
            request.execute(new SignJsonCallback<PostEvaluationBean>(context, PostEvaluationBean.class, true) {
                @Override
                public void onSuccess(PostEvaluationBean postEvaluationBean) {
                    if (postEvaluationBean.getCode() == 200) {
                        PopUtil.toast(context, R.string.evaluation_of_success);
                        // After a successful post the comment list is fetched again from page 1,
                        // so the new comment appears through the server's list.
                        requestEvaluationList();
                    } else {
                        PopUtil.toast(context, postEvaluationBean.getMessage());
                    }

                }
            });

        } else {
            PopUtil.toast(context, R.string.content_cant_be_empty);
        }
    }


    /**
     * Only refresh_activity_detail is handled, by reloading the details; any other action is
     * ignored.
     */
    @Override
    public void onCommonBroadcastReceive(String action, Bundle extras) {
        switch (action) {
            case "refresh_activity_detail":
                requestActivityDetails();
                break;
        }
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_event_details;
    }


}
