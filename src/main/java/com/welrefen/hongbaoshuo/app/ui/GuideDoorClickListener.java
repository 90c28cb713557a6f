/*
 * Forwards every click on the view it is attached to to door.enterApp(), without regard to which
 * view was clicked.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;

class GuideDoorClickListener implements View.OnClickListener
{
    final GuideViewDoor door;

    GuideDoorClickListener(GuideViewDoor door)
    {
        this.door = door;
    }


    @Override
    public void onClick(View v)
    {
        door.enterApp();
    }
}
