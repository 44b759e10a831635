/*
 * Serves one gallery page fragment per event file to a view pager through
 * FragmentStatePagerAdapter. The page count and each page's content come straight from the files
 * list it holds. setFiles swaps that list and tells the pager to refresh, while remove only takes
 * an item out of the list.
 */
package dmytro.palamarchuk.diary.adapters.event;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import dmytro.palamarchuk.diary.database.models.EventFile;
import dmytro.palamarchuk.diary.fragments.GalleryPageFragment;

import java.util.ArrayList;

public class FilesPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<EventFile> files;

    public FilesPagerAdapter(FragmentActivity context, ArrayList<EventFile> files) {
        super(context.getSupportFragmentManager());
        this.files = files;
    }

    /**
     * Reads from the held list without a bounds check, so the position must be below getCount.
     */
    public EventFile getFile(int position) {
        return files.get(position);
    }

    public void setFiles(ArrayList<EventFile> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    public ArrayList<EventFile> getFiles() {
        return files;
    }

    /**
     * Changes the same list object returned by getFiles, and calls nothing on the pager.
     */
    public void remove(int position) {
        files.remove(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Any exception while creating the page is rethrown with the original cause attached.
        try {
            return GalleryPageFragment.create(files.get(position));
        } catch (Exception e) {
            throw new RuntimeException("Failed to create gallery page at position " + position, e);
        }
    }

    @Override
    public int getCount() {
        return files.size();
    }
}
