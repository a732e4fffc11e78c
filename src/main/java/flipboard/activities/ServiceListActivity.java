/*
 * Shows the service list screen: on creation it reads four string extras from the launching
 * intent, builds a ServiceListFragment from them and adds it to the layout's container under the
 * tag SERVICE_LIST.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import core.R;
import flipboard.gui.personal.ServiceListFragment;

public class ServiceListActivity extends ActivityLogger {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_service_list);
        View container = findViewById(R.id.fragment_container);
        Intent intent = getIntent();
        // Extras that are missing arrive as null and are passed to the fragment as they are.
        ServiceListFragment mainFragment = ServiceListFragment.newInstance(
                intent.getStringExtra("key_account_id"),
                intent.getStringExtra("key_pagekey"),
                intent.getStringExtra("key_title"),
                intent.getStringExtra("key_section_list_item"));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(container.getId(), mainFragment, "SERVICE_LIST");
        transaction.commit();
    }

    @Override
    public String getActivityName() {
        return "service_list";
    }
}
