package notes;

import androidx.fragment.app.x_2;

import java.util.List;

import pager.FragmentPagerAdapterBase;

/**
 * Page count follows the items list, which must be set before the count is read.
 */
public final class NotePagerList extends FragmentPagerAdapterBase {

    public List items;

    public int getItemCount() {
        return this.items.size();
    }


    public NotePagerList(x_2 supportFragmentManager) {
        super(supportFragmentManager);
    }
}
