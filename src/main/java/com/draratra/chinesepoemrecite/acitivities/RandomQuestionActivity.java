/*
 * Shows the poems as swipeable pages, one PoemFragment per poem, in stored or shuffled order as
 * the intent extra chooses. poemOrder maps each page position to a poem id. In ordered mode each
 * page change is saved through QuestionService, and the saved page is restored on start. Menu
 * actions and Back move one page at a time. Going past the last page offers a restart that redraws
 * the order, rebuilds every page and resets the saved position.
 */
package com.draratra.chinesepoemrecite.acitivities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.draratra.chinesepoemrecite.R;
import com.draratra.chinesepoemrecite.datas.Data;
import com.draratra.chinesepoemrecite.domains.Poem;
import com.draratra.chinesepoemrecite.fragments.PoemFragment;
import com.draratra.chinesepoemrecite.services.QuestionService;
import com.draratra.chinesepoemrecite.sys.Const;
import com.draratra.chinesepoemrecite.transformer.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomQuestionActivity extends BaseActivity {

	/**
	 * Id passed to showDialog; onCreateDialog ignores the id and always builds the restart dialog.
	 */
	private static final int DIALOG_END_OF_DATA = 0;
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	/**
	 * Maps page position to poem id; its length must equal Data's size, which getCount reports.
	 */
	private List<Integer> poemOrder;
	private boolean randomOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		randomOrder = getIntent().getBooleanExtra(Const.KEY_QUESTION_RANDOM_ORDER, false);// 是否随机模式
		// Built before setAdapter because the adapter's getItem reads poemOrder as soon as pages
		// are created.
		poemOrder = generateRandomOrder(randomOrder);

		setContentView(R.layout.activity_recite);

		mPager = findViewById(R.id.pager);
		mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		mPager.setPageTransformer(true, new ZoomOutPageTransformer());
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Ordered mode saves the page the user is on.
				if (!randomOrder) {
					QuestionService.storeQuestionPosition(RandomQuestionActivity.this, position);
				}
			}
		});

		// Restoring comes after the adapter is set, since setCurrentItem needs the pages to exist
		// to reach the saved index.
		if (!randomOrder) {
			int position = QuestionService
					.getQuestionPosition(RandomQuestionActivity.this);
			mPager.setCurrentItem(position);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actions, menu);
		MenuItem preQuestionItem = menu.findItem(R.id.action_pre_question);
		MenuItem nextQuestionItem = menu.findItem(R.id.action_next_question);

		preQuestionItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// On the first page this action does nothing but still reports the click as
				// handled.
				if (mPager.getCurrentItem() != 0) {
					mPager.setCurrentItem(mPager.getCurrentItem() - 1);
				}
				return true;
			}
		});

		nextQuestionItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// On the last page, for example page 9 of 10, the restart dialog appears instead
				// of a move.
				if (mPager.getCurrentItem() == mPagerAdapter.getCount() - 1) {
					showDialog(DIALOG_END_OF_DATA);
				} else if (mPager.getCurrentItem() < mPagerAdapter.getCount()) {
					mPager.setCurrentItem(mPager.getCurrentItem() + 1);
				}
				return true;
			}
		});

		return true;
	}

	@Override
	public void onBackPressed() {
		if (mPager.getCurrentItem() == 0) {
			// If the user is currently looking at the first step, allow the
			// system to handle the
			// Back button. This calls finish() on this activity and pops the
			// back stack.
			super.onBackPressed();
		} else {
			// Otherwise, select the previous step.
			mPager.setCurrentItem(mPager.getCurrentItem() - 1);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(this).setTitle("做完啦").setMessage("恭喜您做完题目，重来一遍？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Restarting draws a fresh order, rebuilds the pages from it and resets the
						// saved position to 0.
						poemOrder = generateRandomOrder(randomOrder);
						mPagerAdapter.notifyDataSetChanged();
						mPager.setCurrentItem(0);
						QuestionService.storeQuestionPosition(
								RandomQuestionActivity.this, 0);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
	}

	/**
	 * 生成排序队列，是否需要乱序生成
	 * 
	 * @param needRandom
	 */
	private List<Integer> generateRandomOrder(boolean needRandom) {
		// Starts from the order 0..n-1, which matches poem ids because Data gives each poem its
		// index as id. In random mode it then makes n/2 random swaps.
		List<Integer> intlist = new ArrayList<Integer>(Data.getInstance().size());

		for (int i = 0; i < Data.getInstance().size(); i++) {
			intlist.add(i);
		}

		if (needRandom) {
			// For 7 poems this gives 3 swaps. A swap may pick the same index twice and change
			// nothing, so some poems can keep their place.
			int swapCount = Data.getInstance().size() / 2;
			int size = Data.getInstance().size();
			Random r = new Random();
			for (int j = 0; j < swapCount; j++) {
				int firstIndex = r.nextInt(size);
				int secondIndex = r.nextInt(size);

				Integer firstInt = intlist.get(firstIndex);
				Integer secondInt = intlist.get(secondIndex);

				intlist.set(firstIndex, secondInt);
				intlist.set(secondIndex, firstInt);

			}

			return intlist;
		} else {
			return intlist;
		}

	}

	/**
	 * 诗歌PagerAdapter
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a new fragment with the poem whose id poemOrder holds at that
			// position; for poemOrder [2,0,1], page 0 shows poem 2.
			PoemFragment frm = new PoemFragment();
			Poem poem = Data.getInstance().get(poemOrder.get(position));

			frm.setPoem(poem);
			return frm;
		}

		@Override
		public int getItemPosition(Object object) {
			// Only a restart notifies, and its new order may put another poem on every page.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// Page count follows the poem count, so poemOrder must have the same length.
			return Data.getInstance().size();
		}

	}

}
