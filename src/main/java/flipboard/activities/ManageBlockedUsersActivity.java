/*
 * Fetches the blocked users on an IO thread and shows their names in a multiple-choice list on the
 * main thread. userIds runs parallel to the adapter's names, so a checked row position maps
 * straight to an id. Unblocking sends the checked ids through UnblockUsersFunction; success
 * reloads the list, and a failed result or an error shows a message.
 */
package flipboard.activities;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import flipboard.app.R;
import flipboard.model.UserService;
import flipboard.service.FlipboardManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The users the signed-in user has blocked, as the server has them; unblocks the ones the user picks.
 */
public class ManageBlockedUsersActivity extends ActivityLogger {

    /**
     * Index i matches row i of the names adapter; both are cleared and refilled together.
     */
    private final List<String> userIds = new ArrayList<>();
    private ArrayAdapter<String> names;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_blocked_users);
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        list = findViewById(R.id.blocked_users_list);
        list.setAdapter(names);
        list.setEmptyView(findViewById(R.id.blocked_users_empty));
        findViewById(R.id.blocked_users_unblock).setOnClickListener(v -> unblockPicked());
        loadBlockedUsers();
    }

    private void loadBlockedUsers() {
        FlipboardManager.getInstance().getFlap().getBlockedUsers().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(users -> {
                    // Without this, old checked positions would apply to the rows of the new list.
                    list.clearChoices();
                    userIds.clear();
                    names.clear();
                    for (UserService user : users) {
                        userIds.add(user.userid);
                        names.add(user.name);
                    }
                }, this::showError);
    }

    private void unblockPicked() {
        List<String> picked = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        // Walks the row positions: with rows 0 to 2 and rows 0 and 2 checked, picked holds the
        // first and third ids.
        for (int i = 0; i < userIds.size(); i++) {
            if (checked.get(i)) {
                picked.add(userIds.get(i));
            }
        }
        Observable.just(picked).flatMap(new UnblockUsersFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.success) {
                        // Reloading fetches the list again and clears the checks.
                        loadBlockedUsers();
                    } else {
                        getToastManager().showMessage(result.errormessage);
                    }
                }, this::showError);
    }

    private void showError(Throwable error) {
        getToastManager().showMessage(error.getMessage());
    }
}
