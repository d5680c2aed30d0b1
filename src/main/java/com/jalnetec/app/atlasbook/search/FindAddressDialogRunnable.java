/*
 * Wraps showDialog(3927450) on FindAddressView in a Runnable, so the dialog appears whenever the
 * runnable is run.
 */
package com.jalnetec.app.atlasbook.search;

class FindAddressDialogRunnable implements Runnable
{
    final FindAddressView  addressView;

    FindAddressDialogRunnable(FindAddressView addressView)
    {
        this.addressView = addressView;
    }

    @Override
    public void run()
    {
        addressView.showDialog(3927450);
    }
}
