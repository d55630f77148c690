/*
 * Maps a post id to the fragment class that shows it. The fragment is built through
 * ThemeListBaseFragment.newInstance, with the id passed along.
 */
package app.theme.callbacks;

public class ThemeFragmentFactory {
    private static final String TAG = ThemeFragmentFactory.class.getSimpleName();

    public static ThemeListBaseFragment create(int postid) {
        ThemeListBaseFragment fragment;
        // 101 gives a ThemeListFragment and 102 a ThemeCategoryFragment; any other id throws
        // IllegalArgumentException.
        switch (postid) {

            case 101 :
                fragment = ThemeListBaseFragment.newInstance(ThemeListFragment.class, postid);
                break;

            case 102 :
                fragment = ThemeListBaseFragment.newInstance(ThemeCategoryFragment.class, postid);
                break;

            default :
                throw new IllegalArgumentException("wrong postid:" + postid);
        }
        return fragment;
    }
}
