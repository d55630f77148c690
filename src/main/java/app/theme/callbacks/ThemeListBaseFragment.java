/*
 * Loads one post id's themes a page at a time and shows them in a grid with swipe-to-refresh. Page
 * 0 is loaded on creation and on refresh, and it replaces both the list and the adapter. Reaching
 * the end of the grid loads the page in page, which each loaded page sets to its own number plus
 * one. The loading flag lets only one request run at a time, and lastPage stops paging after an
 * empty page. Subclasses supply the adapter and the click action.
 */
package app.theme.callbacks;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.theme.R;
import app.theme.fragment.ThemeObj;
import app.theme.the.yellow.car.rotatewatch.ThemeApplication;

/**
 * A grid of the themes of one post id, loaded page by page from the theme server.
 */
public abstract class ThemeListBaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private static final String TAG = ThemeListBaseFragment.class.getSimpleName();

    protected Activity activity;
    protected List<ThemeObj.ThemeData> themes = new ArrayList<>();
    protected ThemeAdapter adapter;
    protected int page;
    protected int mode;
    SwipeRefreshLayout refreshLayout;
    private GridView grid;
    private boolean loading;
    private boolean lastPage;

    /**
     * The type needs a public no-argument constructor; if it has none, the failure is rethrown as
     * IllegalArgumentException naming the class. The post id goes into the arguments bundle, which
     * the system keeps when it recreates the fragment.
     */
    public static ThemeListBaseFragment newInstance(Class<? extends ThemeListBaseFragment> type, int postid) {
        try {
            ThemeListBaseFragment fragment = type.newInstance();
            Bundle args = new Bundle();
            args.putInt("postid", postid);
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }

    public void setActivity(Activity inActivity) {
        activity = inActivity;
    }

    protected abstract void initAdapter();

    public abstract void onThemeClick(View view, ThemeObj.ThemeData data);

    public int getPostId() {
        // Needs the arguments to be set, as newInstance does.
        return getArguments().getInt("postid");
    }

    String getStringRes(int resId) {
        return activity.getString(resId);
    }

    /**
     * onLoaded leaves loading set, so the next page waits until this runs. For example, with first
     * visible 0, 6 children and 6 items, 0 + 6 >= 6 loads the next page.
     */
    void finishLoad() {
        loading = false;
        // A page that leaves the last item in sight is followed by the next, as a scroll would be.
        onScroll(grid, grid.getFirstVisiblePosition(), grid.getChildCount(), grid.getCount());
    }

    @Override
    public void onAttach(Activity inActivity) {
        super.onAttach(inActivity);
        setActivity(inActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.theme_list, container, false);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        // refreshLayout and grid are assigned before load(0) because its callbacks use both of
        // them.
        grid = (GridView) root.findViewById(R.id.grid);
        grid.setOnScrollListener(this);
        grid.setOnItemClickListener(this);
        load(0);
        return root;
    }

    @Override
    public void onRefresh() {
        load(0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last item in sight asks for the next page.
        if (!loading && !lastPage && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            load(page);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes themes directly, so the adapter must show themes in the same order.
        onThemeClick(view, themes.get(position));
    }

    private void load(final int nextPage) {
        // Set before the request is queued, so scroll events during the request start no further
        // load.
        loading = true;
        ThemeApplication.getRequestQueue().add(new StringRequest(ServerUrls.themes(getPostId(), nextPage),
                response -> onLoaded(nextPage, response),
                error -> {
                    Logger.d(TAG, "load failed: " + error);
                    loading = false;
                    // Stops the swipe spinner. page and lastPage are unchanged, so a later scroll
                    // retries the same page.
                    refreshLayout.setRefreshing(false);
                }));
    }

    private void onLoaded(int loadedPage, String response) {
        ThemeObj.ThemeData[] data = new Gson().fromJson(response, ThemeObj.class).data;
        if (loadedPage == 0) {
            // Page 0 replaces everything, so a refresh keeps none of the old items.
            themes.clear();
        }
        for (ThemeObj.ThemeData theme : data) {
            theme.installed = isInstalled(theme.n);
            themes.add(theme);
        }
        // An empty page stops paging until a later load of page 0 sets this flag again.
        lastPage = data.length == 0;
        if (loadedPage == 0) {
            // A new first page starts a new adapter, and so new enter animations.
            initAdapter();
            grid.setAdapter(adapter);
        }
        // After page 0 this becomes 1, so the next scroll asks for page 1.
        page = loadedPage + 1;
        adapter.notifyDataSetChanged();
        grid.post(new ThemeRefreshRunnable(this));
    }

    private static boolean isInstalled(String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException when no package of that name is
            // installed, and that is read as not installed.
            ThemeApplication.packageManager.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
