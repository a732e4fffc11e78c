/*
 * Dialog listener: the negative button closes only the clicked dialog, while the positive button
 * closes the dialog and the held fragment, then runs TelescopeLayout cleanup for the dialog's
 * activity.
 */
package flipboard.activities;

class FragmentDismissListener extends flipboard.gui.dialog.DialogListener {
  final FragmentOwner owner;
  final android.support.v4.app.DialogFragment fragment;

  FragmentDismissListener(FragmentOwner owner, android.support.v4.app.DialogFragment fragment) {
    this.owner = owner;
    this.fragment = fragment;
  }

  @Override
  public void onNegativeClicked(android.support.v4.app.DialogFragment dialog) {
    dialog.dismiss();
  }

  @Override
  public void onPositiveClicked(android.support.v4.app.DialogFragment dialog) {
    dialog.dismiss();
    fragment.dismiss();
    com.mattprecious.telescope.TelescopeLayout.cleanUp(dialog.getActivity());
  }
}
