/*
 * Shows a single-choice list under a title inside an AlertDialog; Builder gathers the title,
 * choices, first selection and listener, and show creates and displays the dialog. Taps go to the
 * listener with the tapped position, and the dialog stays open unless the listener closes it.
 */
package flipboard.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** A dialog of choices under a title, one of them selected; a tap selects a choice and tells the listener. */
public class FLDialog extends AlertDialog {
    private final ListView listView;

    /**
     * Package-private: outside this package the Builder is the way to make one.
     */
    FLDialog(Context context, CharSequence title, String[] items, int selectedIndex, DialogInterface.OnClickListener listener) {
        super(context);
        setTitle(title);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
        listView.setItemChecked(selectedIndex, true);
        // In single-choice mode the list checks the tapped row before this listener runs, so
        // getSelectedIndex already gives the new position.
        listView.setOnItemClickListener((parent, view, position, id) -> listener.onClick(this, position));
        setView(listView);
    }

    /** The index of the selected choice. */
    public int getSelectedIndex() {
        // ListView.INVALID_POSITION, -1, when nothing is checked.
        return listView.getCheckedItemPosition();
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private String[] items;
        /**
         * 0, the first choice, when setItems is never called.
         */
        private int selectedIndex;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /** The choices, the one selected at first, and who hears of a tap. */
        public Builder setItems(String[] items, int selectedIndex, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.selectedIndex = selectedIndex;
            this.listener = listener;
            return this;
        }

        public FLDialog show() {
            FLDialog dialog = new FLDialog(context, title, items, selectedIndex, listener);
            dialog.show();
            return dialog;
        }
    }
}
