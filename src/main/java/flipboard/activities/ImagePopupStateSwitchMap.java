package flipboard.activities;

public final class ImagePopupStateSwitchMap {
    public static final int[] $SwitchMap$flipboard$activities$ImagePopupActivity$Popup$State = new int[ImagePopupActivity.Popup.State.values().length];

    static {
        $SwitchMap$flipboard$activities$ImagePopupActivity$Popup$State[ImagePopupActivity.Popup.State.SHOWING.ordinal()] = 1;
        $SwitchMap$flipboard$activities$ImagePopupActivity$Popup$State[ImagePopupActivity.Popup.State.WILL_DISMISS.ordinal()] = 2;
        $SwitchMap$flipboard$activities$ImagePopupActivity$Popup$State[ImagePopupActivity.Popup.State.DISMISSED.ordinal()] = 3;
    }
}
