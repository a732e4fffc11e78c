/*
 * Lookup table that maps each popup state's ordinal to a case number: 1 for showing, 2 for
 * will-dismiss and 3 for dismissed. Any other state maps to 0.
 */
package flipboard.activities;

public final class ImagePopupStateSwitchMap {
    public static final int[] CASE_BY_STATE = new int[ImagePopupActivity.Popup.State.values().length];

    static {
        CASE_BY_STATE[ImagePopupActivity.Popup.State.SHOWING.ordinal()] = 1;
        CASE_BY_STATE[ImagePopupActivity.Popup.State.WILL_DISMISS.ordinal()] = 2;
        CASE_BY_STATE[ImagePopupActivity.Popup.State.DISMISSED.ordinal()] = 3;
    }
}
