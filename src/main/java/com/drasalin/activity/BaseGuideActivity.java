/*
 * Guide screen that pages through a fixed set of centre-cropped image views in a ViewPager, with
 * one dot per page and a skip button. Subclasses supply the view ids, the page count and the home
 * class, and put images on imageViewList. A page change recolours the dots. Skip, a tap on the
 * last image or a further swipe on the last page each lead to jumpToHome; the last two need
 * isLastPageAutoJump to be true.
 */
package com.drasalin.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drasalin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页基类：getPageCount() 张图片（imageViewList）、页码圆点、跳过；最后一页点击或继续滑动进首页
 */
public abstract class BaseGuideActivity extends AbstractBaseActivity {

	protected List<ImageView> imageViewList = new ArrayList<>();
	private ViewPager viewPager;
	private LinearLayout linearDot;
	/**
	 * Page at which the current drag began, or -1 when no drag is in progress.
	 */
	private int dragStartPage = -1;

	protected abstract int findViewPagerById();

	protected abstract int getPageCount();

	protected abstract int findLinearDotById();

	protected abstract int findTvSkipById();

	protected abstract boolean isLastPageAutoJump();

	protected abstract Class getHomeActivityClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 图片在 initValue 之前建好
		for (int i = 0; i < getPageCount(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViewList.add(imageView);
		}
		super.onCreate(savedInstanceState);
		setTopGone();
		viewPager = (ViewPager) findViewById(findViewPagerById());
		linearDot = (LinearLayout) findViewById(findLinearDotById());
		int size = getResources().getDimensionPixelSize(R.dimen.zbase_act_dot_size);
		for (int i = 0; i < getPageCount(); i++) {
			View dot = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			// Half a dot of margin on each side leaves a full dot's width between neighbours; size
			// 10 gives 5 + 5 = 10 pixels.
			params.setMargins(size / 2, 0, size / 2, 0);
			linearDot.addView(dot, params);
		}
		selectDot(0);
		findViewById(findTvSkipById()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToHome();
			}
		});
		if (isLastPageAutoJump() && !imageViewList.isEmpty()) {
			imageViewList.get(imageViewList.size() - 1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToHome();
				}
			});
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViewList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each position always maps to the same prebuilt ImageView, which is only added
				// and removed, never recreated.
				container.addView(imageViewList.get(position));
				return imageViewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// A swipe past the last page does not change the page, so it shows up as a drag
				// that both starts and settles on the last index.
				int last = imageViewList.size() - 1;
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					dragStartPage = viewPager.getCurrentItem();
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					// 在最后一页继续向后滑
					if (isLastPageAutoJump() && dragStartPage == last && viewPager.getCurrentItem() == last) jumpToHome();
					dragStartPage = -1;
				}
			}
		});
	}

	private void selectDot(int position) {
		for (int i = 0; i < linearDot.getChildCount(); i++) {
			// A new oval drawable is built for every dot on each call, coloured by whether that
			// dot is the selected one.
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.OVAL);
			drawable.setColor(getColorCustom(i == position ? R.color.zbase_act_dot_selected : R.color.zbase_act_dot_normal));
			linearDot.getChildAt(i).setBackground(drawable);
			linearDot.getChildAt(i).setSelected(i == position);
		}
	}

	protected void jumpToHome() {
		// Skip, the last-page tap and the swipe can fire close together; this guard keeps home
		// from being started twice.
		if (isFinishing()) return;
		startActivity(new Intent(this, getHomeActivityClass()));
		finish();
	}
}
