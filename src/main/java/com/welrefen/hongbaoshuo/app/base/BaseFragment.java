package com.welrefen.hongbaoshuo.app.base;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/** Finds the views of the inflated layout. */
	public abstract void bindViews(View view);

	/** Fills the views with the user's data. */
	public abstract void loadUserData();
}
