package app.theme.callbacks;

/**
 * The category list (post id 102): the theme list's grid and clicks, for another post id.
 */
public class ThemeCategoryFragment extends ThemeListFragment {
}
