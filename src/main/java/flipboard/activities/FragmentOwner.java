package flipboard.activities;

/** The screen that shows a fragment which a {@link FragmentDismissListener} closes. */
interface FragmentOwner {
}
