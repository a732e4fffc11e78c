package flipboard.activities;

/**
 * On a positive click both the dialog and the wrapped fragment are dismissed; a negative click
 * closes only the dialog.
 */
class FragmentDismissListener extends flipboard.gui.dialog.DialogListener {
  final FragmentOwner owner;
  final android.support.v4.app.h_2 fragment;

  FragmentDismissListener(FragmentOwner owner, android.support.v4.app.h_2 fragment) {
    this.owner = owner;
    this.fragment = fragment;
  }

  @Override
  public void onNegativeClicked(android.support.v4.app.h_2 dialog) {
    dialog.Ha();
  }

  @Override
  public void onPositiveClicked(android.support.v4.app.h_2 dialog) {
    dialog.Ha();
    fragment.Ha();
    com.mattprecious.telescope.e_2.a(dialog.z());
  }
}
