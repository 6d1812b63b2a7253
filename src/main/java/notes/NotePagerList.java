package notes;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Page count follows the items list, which must be set before the count is read.
 */
public final class NotePagerList extends FragmentStateAdapter {

    public List items;

    public int getItemCount() {
        return this.items.size();
    }

    /** The page at {@code position} is the fragment the items list holds there. */
    @Override
    public Fragment createFragment(int position) {
        return (Fragment) this.items.get(position);
    }


    public NotePagerList(FragmentActivity supportFragmentManager) {
        super(supportFragmentManager);
    }
}
