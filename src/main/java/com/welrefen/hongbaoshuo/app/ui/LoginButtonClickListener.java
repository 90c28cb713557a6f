package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;

import com.welrefen.hongbaoshuo.app.util.Navigator;

class LoginButtonClickListener implements View.OnClickListener
{
	final LeftMenuFragment fragment;

	LoginButtonClickListener(LeftMenuFragment leftMenuFragment)
	{
		fragment=leftMenuFragment;
	}

	@Override
	public void onClick(View v)
	{
		Navigator.showLogin(fragment.getActivity());
	}
}
