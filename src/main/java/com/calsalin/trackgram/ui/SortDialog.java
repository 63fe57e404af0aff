/*
 * Lets the user pick a sort key and a sort order from two radio groups, starting from a
 * SortPreferences given to newInstance. onCreateView shows only the buttons whose codes are in
 * getEnabledItems and checks the saved key and order. Only after that does it attach change
 * listeners. Any later change in either group calls applySelection, which closes the dialog,
 * writes both groups' choices into the SortPreferences read from the arguments and sends it under
 * "item" to the SortResultListener. Taps on the main layout close the dialog with no result.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.model.SortPreferences;

public class SortDialog extends android.support.v4.app.DialogFragment
{
	/**
	 * Sort-key buttons; the checked id maps to a sort type code.
	 */
	private RadioGroup firstGroup;
	/**
	 * Ascending and descending buttons, order codes 7 and 8.
	 */
	private RadioGroup secondGroup;
	/**
	 * Read from the arguments in onCreateView, then changed in place by applySelection before it
	 * is sent back.
	 */
	private SortPreferences sortOptions;

	private SortResultListener resultListener;

	public void setResultListener(SortResultListener resultListener)
	{
		this.resultListener = resultListener;
	}

	public static SortDialog newInstance(SortPreferences sortOptions)
	{

		SortDialog fragment = new SortDialog();

		Bundle args = new Bundle();
		// Read back under the same "Sort" key in onCreateView.
		args.putParcelable("Sort", sortOptions);

		fragment.setArguments(args);
		fragment.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// With this, back press and touches outside the window don't close the dialog; taps on
		// layMain do, through SortCancelListener.
		getDialog().setCancelable(false);

		sortOptions = (SortPreferences) getArguments().getParcelable("Sort");

		View view = inflater.inflate(R.layout.sort_dialog, null);
		
		((LinearLayout)view.findViewById(R.id.layMain)).setOnClickListener(new SortCancelListener(this));

		firstGroup = (RadioGroup) view.findViewById(R.id.radFirst);
		secondGroup = (RadioGroup) view.findViewById(R.id.radSecond);

		//enable items necessary
		if (sortOptions != null)
		{
			// Codes share one space across both groups: sort types use 1 to 18 except 7 and 8,
			// which are the orders. Each listed code makes its button visible; unlisted buttons
			// keep the layout's visibility, and unknown codes are ignored.
			for (int value : sortOptions.getEnabledItems())
			{
				switch (value)
				{
					case 4:
						view.findViewById(R.id.radName).setVisibility(View.VISIBLE);
						break;
					case 5:
						view.findViewById(R.id.radSync).setVisibility(View.VISIBLE);
						break;
					case 6:
						view.findViewById(R.id.radFollowing).setVisibility(View.VISIBLE);
						break;
					case 10:
						view.findViewById(R.id.radDate).setVisibility(View.VISIBLE);
						break;
					case 14:
						view.findViewById(R.id.radFollower).setVisibility(View.VISIBLE);
						break;
					case 16:
						view.findViewById(R.id.radColor).setVisibility(View.VISIBLE);
						break;
					case 17:
						view.findViewById(R.id.radNewest).setVisibility(View.VISIBLE);
						break;
					case 18:
						view.findViewById(R.id.radBlocked).setVisibility(View.VISIBLE);
						break;
					case 11:
						view.findViewById(R.id.radUniqueEngagers).setVisibility(View.VISIBLE);
						break;
					case 1:
						view.findViewById(R.id.radLikes).setVisibility(View.VISIBLE);
						break;
					case 2:
						view.findViewById(R.id.radComments).setVisibility(View.VISIBLE);
						break;
					case 3:
						view.findViewById(R.id.radLikesComments).setVisibility(View.VISIBLE);
						break;
					case 9:
						view.findViewById(R.id.radLastInteractPost).setVisibility(View.VISIBLE);
						break;
					case 7:
						view.findViewById(R.id.radAscending).setVisibility(View.VISIBLE);
						break;
					case 8:
						view.findViewById(R.id.radDescending).setVisibility(View.VISIBLE);
						break;
					case 12:
						view.findViewById(R.id.radYouLiked).setVisibility(View.VISIBLE);
						break;
					case 13:
						view.findViewById(R.id.radLikesYouLiked).setVisibility(View.VISIBLE);
						break;
					case 15:
						view.findViewById(R.id.radLikesDiffYouLiked).setVisibility(View.VISIBLE);
						break;
				}
			}

			// For example, type 10 checks radDate. A type with no case here, such as 7, leaves the
			// group as the layout set it.
			switch (sortOptions.getSortType())
			{
				case 4:
					firstGroup.check(R.id.radName);
					break;

				case 5:
					firstGroup.check(R.id.radSync);
					break;

				case 6:
					firstGroup.check(R.id.radFollowing);
					break;

				case 10:
					firstGroup.check(R.id.radDate);
					break;

				case 14:
					firstGroup.check(R.id.radFollower);
					break;

				case 16:
					firstGroup.check(R.id.radColor);
					break;

				case 17:
					firstGroup.check(R.id.radNewest);
					break;

				case 18:
					firstGroup.check(R.id.radBlocked);
					break;

				case 11:
					firstGroup.check(R.id.radUniqueEngagers);
					break;

				case 1:
					firstGroup.check(R.id.radLikes);
					break;

				case 2:
					firstGroup.check(R.id.radComments);
					break;

				case 3:
					firstGroup.check(R.id.radLikesComments);
					break;

				case 9:
					firstGroup.check(R.id.radLastInteractPost);
					break;
				case 12:
					firstGroup.check(R.id.radYouLiked);
					break;
				case 13:
					firstGroup.check(R.id.radLikesYouLiked);
					break;
				case 15:
					firstGroup.check(R.id.radLikesDiffYouLiked);
					break;
			}

			// Any order other than 7 or 8 leaves this group unchanged.
			switch (sortOptions.getSortOrder())
			{
				case 7:
					secondGroup.check(R.id.radAscending);
					break;

				case 8:
					secondGroup.check(R.id.radDescending);
					break;
			}
		}

		// Attached after the initial checks so restoring the saved state doesn't trigger
		// applySelection.
		firstGroup.setOnCheckedChangeListener(new SortFirstChangeListener(this));

		secondGroup.setOnCheckedChangeListener(new SortSecondChangeListener(this));

		return view;

	}

	/**
	 * Reverses onCreateView's code-to-button mapping: radFollower checked gives sort type 14,
	 * radDescending gives order 8. A group with nothing checked returns -1, matches no case and
	 * leaves that field as it was. Both group listeners call this, so the first change in either
	 * group ends the dialog.
	 */
	final void applySelection()
	{
		// Allows state loss so the dialog can close even after the host's state was saved.
		dismissAllowingStateLoss();

		Bundle data = new Bundle();

		switch (firstGroup.getCheckedRadioButtonId())
		{
			case R.id.radName:
				sortOptions.setSortType(4);
				break;

			case R.id.radSync:
				sortOptions.setSortType(5);
				break;

			case R.id.radFollowing:
				sortOptions.setSortType(6);
				break;

			case R.id.radDate:
				sortOptions.setSortType(10);
				break;

			case R.id.radFollower:
				sortOptions.setSortType(14);
				break;

			case R.id.radColor:
				sortOptions.setSortType(16);
				break;

			case R.id.radNewest:
				sortOptions.setSortType(17);
				break;

			case R.id.radBlocked:
				sortOptions.setSortType(18);
				break;

			case R.id.radUniqueEngagers:
				sortOptions.setSortType(11);
				break;

			case R.id.radLikes:
				sortOptions.setSortType(1);
				break;

			case R.id.radComments:
				sortOptions.setSortType(2);
				break;

			case R.id.radLikesComments:
				sortOptions.setSortType(3);
				break;

			case R.id.radLastInteractPost:
				sortOptions.setSortType(9);
				break;
				
			case R.id.radYouLiked:
				sortOptions.setSortType(12);
				break;
				
			case R.id.radLikesYouLiked:
				sortOptions.setSortType(13);
				break;
				
			case R.id.radLikesDiffYouLiked:
				sortOptions.setSortType(15);
				break;
		}

		switch (secondGroup.getCheckedRadioButtonId())
		{
			case R.id.radAscending:
				sortOptions.setSortOrder(7);
				break;

			case R.id.radDescending:
				sortOptions.setSortOrder(8);
				break;
		}

		data.putParcelable("item", sortOptions);

		// With no listener the choice is still written into sortOptions but nobody is told.
		if (resultListener != null)
			resultListener.onResult(data);
	}

}
