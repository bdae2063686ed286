/*
 * Composes a private message to one user or, in group mode, to a list of people, and posts it to
 * the server. The is_group_send extra picks the mode. In group mode, the recipients passed as
 * group_send_people appear in a grid where each one can be deleted; otherwise the single target
 * comes from the other_id extra. The send button checks the trimmed text and, for groups, that
 * someone is left, then builds the request and finishes the screen on a 200 reply. A counter under
 * the text field tracks its length as the user types.
 */
package com.zenmevik.zouqi.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.enums.LeftRightEnum;
import com.drasalin.template.TextWatcherAfter;
import com.drasalin.util.PopUtil;
import com.drasalin.util.ViewUtil;
import com.drasalin.view.adapterview.FullGridView;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.adapter.AgreeOrApplyPeopleAdapter;
import com.zenmevik.zouqi.bean.ActivityDetailsBean;
import com.zenmevik.zouqi.bean.CommonBean;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发送私信
 * 
 * 
 */

public class SendAMessageActivity extends BaseActivity
{

	private EditText et_content;
	private TextView tv_word_count;
	private FullGridView agreeFullGridView;
	private AgreeOrApplyPeopleAdapter agreePeopleAdapter;

	/**
	 * Set once in initValue from the intent. requestSendMessage reads it to choose where
	 * targetUserIds comes from.
	 */
	private boolean isGroupSend;
	private List<ActivityDetailsBean.Result.AgreeOrApplyPeople> peopleList = new ArrayList<>();

	@Override
	protected int inflateMainLayoutId()
	{
		return R.layout.activity_send_a_message;
	}

	@Override
	protected void initView(View root)
	{
		et_content = (EditText) root.findViewById(R.id.et_content);
		tv_word_count = (TextView) root.findViewById(R.id.tv_word_count);
		agreeFullGridView = (FullGridView) root.findViewById(R.id.agreeFullGridView);

		agreePeopleAdapter = new AgreeOrApplyPeopleAdapter(context);
		agreePeopleAdapter.setOnClickListener(this);
		agreeFullGridView.setAdapter(agreePeopleAdapter);
	}

	@Override
	protected void setListener()
	{
		et_content.addTextChangedListener(new TextWatcherAfter()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				// Counts the raw length, including leading and trailing spaces that are trimmed
				// before sending.
				tv_word_count.setText(getString(R.string.word_count_200, s.length()));
			}
		});
	}

	@Override
	protected void initValue()
	{
		isGroupSend = getIntent().getBooleanExtra("is_group_send", false);
		if (isGroupSend)
		{
			setTopTitle(R.string.group_sent_message);
			agreeFullGridView.setVisibility(View.VISIBLE);
			// Replaces the empty default list with the recipients passed by the caller.
			peopleList = (List<ActivityDetailsBean.Result.AgreeOrApplyPeople>) getIntent().getSerializableExtra("group_send_people");
			agreePeopleAdapter.setMyself(true);
			agreePeopleAdapter.setState(0);
			agreePeopleAdapter.setApply(false);
			agreePeopleAdapter.setList(peopleList);
		}
		else
		{
			setTopTitle(R.string.send_a_message);
		}

		TextView textView = ViewUtil.buildTopTextView(LeftRightEnum.RIGHT, context, R.string.send, R.color.c1, 16, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				requestSendMessage();
			}
		});
		getTopRightLinearLayout().addView(textView);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.iv_delete)
		{
			// The row index comes from the tag keyed by R.id.iv_delete on the clicked view and is
			// unboxed to an int.
			int position = (int) v.getTag(R.id.iv_delete);
			agreePeopleAdapter.removeItem(position);
		}
	}

	/**
	 * 发送私信
	 *
	 */
	private void requestSendMessage() {
		// Text made only of whitespace counts as empty, so nothing is sent.
		if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
			PopUtil.toast(context, R.string.content_cant_be_empty);
			return;
		}
		Request request = OkGo.post("http://203.0.113.10:8080/zouqi/api/v1_0_0/message/send").tag(this);
		Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
		paramsMap.put("userId", getMyApplication().getLoggedInUser().getUserId());
		if (isGroupSend) {
			// Ids come from the adapter's list, which onClick removes items from, rather than from
			// peopleList. Deleting every recipient yields an empty string, and the send stops
			// here.
			String ids = getIdsFromPeopleList(agreePeopleAdapter.getList());
			if (TextUtils.isEmpty(ids)) {
				PopUtil.toast(context, R.string.choose_at_least_one_sender);
				return;
			}
			paramsMap.put("targetUserIds", ids);
		} else {
			// In single mode, the caller's other_id string is sent as the only target.
			paramsMap.put("targetUserIds", getIntent().getStringExtra("other_id"));
		}
		paramsMap.put("content", et_content.getText().toString().trim());
		UrlParamsUtil.buildParams(context, request, paramsMap);
		// On a 200 reply the screen closes; any other code shows the server message and keeps the
		// typed text for another attempt.
		request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class, true) {
			@Override
			public void onSuccess(CommonBean commonBean) {
				if (commonBean.getCode() == 200) {
					PopUtil.toast(context, R.string.send_a_success);
					finish();
				} else {
					PopUtil.toast(context, commonBean.getMessage());
				}
			}
		});
	}

	/**
	 * 获取集合中的Ids，以逗号分隔
	 */
	private String getIdsFromPeopleList(
			List<ActivityDetailsBean.Result.AgreeOrApplyPeople> peopleList) {
		// Joins ids with commas and no trailing comma: ids 3, 7 and 9 give "3,7,9", and a single
		// id 5 gives "5". A null or empty list returns an empty string.
		String ids = "";
		if (peopleList != null && peopleList.size() > 0) {
			for (int i = 0; i < peopleList.size(); i++) {
				if (i != peopleList.size() - 1) {
					ids += peopleList.get(i).getApplyPeopleId() + ",";
				} else {
					ids += peopleList.get(i).getApplyPeopleId();
				}
			}
		}
		return ids;
	}

}
